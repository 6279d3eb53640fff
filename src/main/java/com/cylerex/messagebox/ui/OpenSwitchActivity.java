/*
 * Shows a setup screen with two permission rows and a finish button. Tapping the storage row
 * requests storage permission, and tapping the notification row opens the notification settings.
 * The finish button closes the screen only once the permissions it checks are on. onResume
 * re-reads both states each time the screen comes back to the front, so the icons and the button
 * follow changes made in system screens. The preference flag "is_first_in_permission" separates
 * the first run of the guide from later visits: it picks which analytics events are logged and is
 * set true when the screen is first destroyed.
 */
package com.cylerex.messagebox.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppExecutors;
import com.cylerex.messagebox.font.MessageUtils;
import com.cylerex.messagebox.stats.FlurryAnalytics;
import com.cylerex.messagelib.permission.PermissionUtil;
import com.cylerex.messagelib.util.PreferenceHelper;

public class OpenSwitchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * initViews fills these views in onCreate, before onResume reads them. onClick tells the
     * clicked view apart by comparing it to these fields by identity.
     */
    private  RelativeLayout storagePermissionLayout;
    private  ImageView storagePermissionIcon;
    private  RelativeLayout notificationPermissionLayout;
    private  ImageView notificationPermissionIcon;
    private  Button finishButton;

    private void initViews() {
        TextView explain = (TextView) findViewById(R.id.explain);
        explain.setTypeface(MessageUtils.getRegularTypeface());

        storagePermissionLayout = (RelativeLayout) findViewById(R.id.permission_one_rl);
        storagePermissionIcon = (ImageView) findViewById(R.id.permission_one_iv);

        notificationPermissionLayout = (RelativeLayout) findViewById(R.id.permission_two_rl);
        notificationPermissionIcon = (ImageView) findViewById(R.id.permission_two_iv);

        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(MessageUtils.getBoldTypeface());
        TextView permissionOneName = (TextView) findViewById(R.id.permission_one_name);
        permissionOneName.setTypeface(MessageUtils.getBoldTypeface());
        TextView permissionTwoName = (TextView) findViewById(R.id.permission_two_name);
        permissionTwoName.setTypeface(MessageUtils.getBoldTypeface());

        finishButton = (Button) findViewById(R.id.finish_btn);
        finishButton.setTypeface(MessageUtils.getBoldTypeface());

        storagePermissionLayout.setOnClickListener(this);
        notificationPermissionLayout.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    /**
     * Left empty so the back key does nothing; the finish button, once its checks pass, is the
     * only way this code closes the screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // The "fix" events are logged only on a repeat visit, meaning the flag was set by an
        // earlier onDestroy, so they count returns through the error path and not the first guide.
        if (v == storagePermissionLayout) {
            PermissionUtil.requestStoragePermission(this);
            if (PreferenceHelper.getInstance().getBoolean("is_first_in_permission")) {
                FlurryAnalytics.logEvent("permission_error_fix_storage");
            }
        } else if (v == notificationPermissionLayout) {
            PermissionUtil.openNotificationSettings(this);
            if (PreferenceHelper.getInstance().getBoolean("is_first_in_permission")) {
                FlurryAnalytics.logEvent("permission_error_fix_notification");
            }
        } else if (v == finishButton) {
            // Both failing branches show the same toast. Below API 23 there is no runtime storage
            // permission, so there only notification access is required; for example, on API 22
            // with notifications enabled the screen finishes at once.
            if (PermissionUtil.isNotificationEnabled(this)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtil.isStoragePermissionGranted(this)) {
                    finish();
                } else {
                    AppExecutors.getInstance().showToast(getString(R.string.permission_btn_click_tip), Toast.LENGTH_SHORT);
                }
            } else {
                AppExecutors.getInstance().showToast(getString(R.string.permission_btn_click_tip), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_switch);
        initViews();
        // A false flag means the guide has not been destroyed before, so this visit is logged as
        // the first guide and any later visit as an error return.
        if (!PreferenceHelper.getInstance().getBoolean("is_first_in_permission")) {
            FlurryAnalytics.logEvent("permission_guide");
        } else {
            FlurryAnalytics.logEvent("permission_error");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on any destroy of this screen, not only through the finish button, so the first
        // destroy flips the flag and every later visit takes the error branch.
        if (!PreferenceHelper.getInstance().getBoolean("is_first_in_permission")) {
            PreferenceHelper.getInstance().putBoolean("is_first_in_permission", true);
            FlurryAnalytics.logEvent("permission_finish");
        } else {
            FlurryAnalytics.logEvent("permission_error_finish");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume because the user grants these in a permission dialog or
        // settings screen outside this activity. The selected state of each icon and of the button
        // shows whether the condition holds.
        boolean enableNotification = PermissionUtil.isNotificationEnabled(this);
        notificationPermissionIcon.setSelected(enableNotification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean storageEnabled = PermissionUtil.isStoragePermissionGranted(this);
            storagePermissionIcon.setSelected(storageEnabled);
            finishButton.setSelected(enableNotification && storageEnabled);
        } else {
            // Below API 23 the storage row is hidden and the finish button's state depends on
            // notification access alone, matching the check in onClick.
            storagePermissionLayout.setVisibility(View.GONE);
            finishButton.setSelected(enableNotification);
        }
    }
}
