/*
 * Entry screen that decides, once per process, whether to show the splash layout and where to send
 * the user next. On creation it reads the setup flag, and if the splash has already appeared in
 * this process and setup is done, it forwards at once. Otherwise it marks the splash as shown,
 * displays the version and, 1500 ms later, either shows a privacy statement dialog the first time
 * or forwards directly. Confirming the dialog records that it was shown and then forwards;
 * gotoNextPage picks the setup flow or the main screen and finishes this activity.
 */
package com.cylerex.messagebox.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.MessageApplication;
import com.cylerex.messagebox.font.MessageUtils;
import com.cylerex.messagebox.stats.FlurryAnalytics;
import com.cylerex.messagelib.util.PreferenceHelper;

public class SplashActivity extends BaseActivity {

    /**
     * Read from the "is_first_in" preference in onCreate; true sends the user to MainActivity,
     * false to SelectAppActivity.
     */
    private boolean setupDone;
    /**
     * Time of the last key press on the privacy dialog, used to detect a double press; it starts
     * at 0, so the first press only records its time.
     */
    private long lastBackPressTime;
    private Handler handler = new Handler();

    /**
     * show privacy statement dialog
     */
    private void showPrivacyDialog() {
        final Dialog dialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_statement, null);
        TextView titleView = (TextView) dialogView.findViewById(R.id.statement_title);
        titleView.setTypeface(MessageUtils.getBoldTypeface());
        TextView tv = (TextView) dialogView.findViewById(R.id.statement_content);
        tv.setTypeface(MessageUtils.getRegularTypeface());
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        Button confirmBtn = (Button) dialogView.findViewById(R.id.statement_btn);
        confirmBtn.setTypeface(MessageUtils.getBoldTypeface());
        dialog.setContentView(dialogView);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceHelper.getInstance().putBoolean("is_showed_privacy_statement_dialog ", true);
                FlurryAnalytics.logEvent("useragreement_confirm");
                dialog.dismiss();
                gotoNextPage();
            }
        });

        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_privacy_statement_dialog);
        // The dialog is not cancelable, so the only ways out are the confirm button or the double
        // key press handled below.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Every key's down event is consumed, not only Back. Example: a press at t=5000 ms
                // stores 5000; a second press at 5800 ms gives 800 <= 1000 and ends the process,
                // while one at 6200 ms gives 1200 and only stores the new time.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (System.currentTimeMillis() - lastBackPressTime <= 1000) {
                        System.exit(0);
                    } else {
                        lastBackPressTime = System.currentTimeMillis();
                    }
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * show App version
     */
    private void showVersion() {
        TextView versionView = (TextView) findViewById(R.id.splash_version);
        String version = "V" + MessageUtils.getVersionName(this);
        versionView.setText(version);
    }

    private void gotoNextPage() {
        if (!setupDone) {
            startActivity(new Intent(this, SelectAppActivity.class));
            FlurryAnalytics.logEvent("ug_selectapp_start");
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing in both branches removes the splash from the back stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDone = PreferenceHelper.getInstance().getBoolean("is_first_in");
        // MessageApplication.splashShown is read through the class, so it is static and resets
        // only when the process restarts.
        if (MessageApplication.splashShown && setupDone) {
            gotoNextPage();
        } else {
            MessageApplication.splashShown = true;
            setContentView(R.layout.activity_splash);
            showVersion();
            // After 1500 ms, either show the privacy dialog (first time only) or move on, unless
            // the splash was destroyed before (onDestroy drops the pending task).
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean alreadyShowedPrivacyDialog = PreferenceHelper.getInstance().getBoolean("is_showed_privacy_statement_dialog ");
                    if (!alreadyShowedPrivacyDialog) {
                        showPrivacyDialog();
                    } else {
                        gotoNextPage();
                    }
                }
            }, 1500);
            FlurryAnalytics.logEvent("userguide_start");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
