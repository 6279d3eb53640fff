/*
 * Base activity that gives subclasses two empty hooks and a snackbar helper that reports how the
 * snackbar closed. showSnackbar passes the dismissal to a SnackbarCallback: a timeout confirms the
 * pending action, while a swipe or the action button undoes it. onContentReady is run only from
 * the two-argument onCreate overload, which Android calls only for activities declared with
 * persistableMode persistAcrossReboots.
 */
package com.cylerex.messagebox.ui;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cylerex.boxmessage.R;
import com.cylerex.messagelib.util.Logger;

public class BaseActivity extends AppCompatActivity {

    protected void onContentReady(Bundle instance) {
    }

    protected void refreshContent() {
    }

    /**
     * The callback may be null; the snackbar then still shows and dismisses, but nothing is
     * reported back.
     */
    protected void showSnackbar(CoordinatorLayout snackbarView, final CharSequence msg, final BaseActivity.SnackbarCallback callback) {
        final Snackbar snackbar = Snackbar.make(snackbarView, msg, 3000);

        // The action button dismisses the snackbar
        snackbar.setAction(getString(R.string.snackbar_action_btn_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        // Event codes follow the Snackbar.Callback constants: 2 (timeout) calls onConfirm, while 0
        // (swipe) and 1 (action button) call onUndo. Codes 3 and 4 (manual, consecutive) call
        // neither method.
        snackbar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                Logger.log("zjj", "event:" + event);
                if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                } else if (event == Snackbar.Callback.DISMISS_EVENT_SWIPE || event == Snackbar.Callback.DISMISS_EVENT_ACTION) {
                    if (callback != null) {
                        callback.onUndo();
                    }
                }
            }
        });
        snackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstance, PersistableBundle persistentState) {
        super.onCreate(savedInstance, persistentState);
        onContentReady(savedInstance);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Implementations get at most one of the two calls per snackbar, and neither when the snackbar
     * is dismissed manually or replaced by another one.
     */
    public interface SnackbarCallback {

        public void onConfirm();

        public void onUndo();
    }

}
