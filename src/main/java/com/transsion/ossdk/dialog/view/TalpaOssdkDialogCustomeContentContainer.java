/*
 * Sets the dialog's content text by finding the content text view among this layout's children.
 */
package com.transsion.ossdk.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.transsion.ossdk.OssdkResources;

/**
 * The dialog's content area; its text view talpaossdk_dialog_content_tv is a child in the dialog
 * layout.
 */
public class TalpaOssdkDialogCustomeContentContainer extends FrameLayout {

    public TalpaOssdkDialogCustomeContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks the view up on every call; the text view must be in this layout, or findViewById
     * returns null.
     */
    public void setContent(CharSequence text) {
        ((TextView) findViewById(OssdkResources.IdRes.talpaossdk_dialog_content_tv)).setText(text);
    }
}
