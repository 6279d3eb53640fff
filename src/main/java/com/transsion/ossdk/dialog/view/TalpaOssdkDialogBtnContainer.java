/*
 * Wires the dialog's two buttons: setButtons finds each child button by id and gives it its text
 * and a click handler that runs the button's config and then the shared listener.
 */
package com.transsion.ossdk.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.transsion.ossdk.OssdkResources;

/**
 * The dialog's button row. The two buttons are its children in the dialog layout
 * (talpaossdk_left_btn and talpaossdk_right_btn).
 */
public class TalpaOssdkDialogBtnContainer extends LinearLayout {

    /**
     * What one button does when clicked. The result of onClick() is not used: the dialog closes after
     * either button.
     */
    public abstract static class ButtonConfig {
        public abstract boolean onClick();
    }

    public interface OnButtonClickListener {
        void onButtonClick();
    }

    public TalpaOssdkDialogBtnContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets both button texts. A click runs that button's config, when there is one, then the
     * listener.
     */
    public void setButtons(CharSequence leftText, CharSequence rightText, ButtonConfig leftConfig,
                           ButtonConfig rightConfig, OnButtonClickListener listener) {
        // Both ids must be present among this view's descendants; otherwise findViewById returns
        // null and bind fails at setText.
        bind((Button) findViewById(OssdkResources.IdRes.talpaossdk_left_btn), leftText, leftConfig, listener);
        bind((Button) findViewById(OssdkResources.IdRes.talpaossdk_right_btn), rightText, rightConfig, listener);
    }

    /**
     * config and listener are final so the anonymous click handler can capture them.
     */
    private static void bind(Button button, CharSequence text, final ButtonConfig config,
                             final OnButtonClickListener listener) {
        button.setText(text);
        // Replaces any earlier handler, so calling setButtons again rebinds both buttons.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null config is allowed; the listener still runs, and it runs whatever onClick
                // returned.
                if (config != null) {
                    config.onClick();
                }
                if (listener != null) {
                    listener.onButtonClick();
                }
            }
        });
    }
}
