/*
 * Dialog on a fixed layout whose custom content container shows the body text. Static factories
 * build it with a title (divider hidden), content and two buttons, and showWithButtons also
 * displays it. Title, content and button setup all go through BaseDialog's views, so they need the
 * matching ids in that layout.
 */
package com.transsion.ossdk.dialog;

import android.content.Context;
import android.view.View;

import com.transsion.ossdk.OssdkResources;
import com.transsion.ossdk.dialog.view.TalpaOssdkDialogBtnContainer;
import com.transsion.ossdk.dialog.view.TalpaOssdkDialogCustomeContentContainer;

public class ContentDialog extends BaseDialog {
    private TalpaOssdkDialogCustomeContentContainer contentContainer;
    public ContentDialog(Context context) {
        super(context,OssdkResources.LayoutRes.talpaossdk_content_dialog);

        // This lookup runs only after super returns.
        initContentContainer();
    }
    /**
     * Empty or null title text hides the title view, and the divider is hidden in every case.
     */
    private static ContentDialog createWithTitle(Context context,CharSequence titleText){
        ContentDialog contentDialog=new ContentDialog(context);
        contentDialog.setTitleText(titleText);
        contentDialog.setDividerVisibility(View.GONE);
        return contentDialog;
    }

    /**
     * Returns the dialog unshown, so the caller decides when to call show.
     */
    public static ContentDialog createWithButtons(Context context,CharSequence titleText,CharSequence contentText,CharSequence leftButtonText,CharSequence rightButtonText,
                                                           TalpaOssdkDialogBtnContainer.ButtonConfig leftButtonConfig, TalpaOssdkDialogBtnContainer.ButtonConfig rightButtonConfig){
        ContentDialog contentDialog=createWithTitle(context, titleText);
        contentDialog.setContent(contentText);
        contentDialog.setButtons(leftButtonText, rightButtonText, leftButtonConfig, rightButtonConfig);
        return contentDialog;
    }

    private void initContentContainer() {
        contentContainer = contentView.findViewById(OssdkResources.IdRes.talpaossdk_dialog_custome_content_container);
    }

    /**
     * Returns the shown dialog so the caller can keep it to dismiss later.
     */
    public static ContentDialog showWithButtons(Context context,CharSequence titleText,CharSequence contentText,CharSequence leftButtonText,CharSequence rightButtonText,
                                                TalpaOssdkDialogBtnContainer.ButtonConfig leftButtonConfig, TalpaOssdkDialogBtnContainer.ButtonConfig rightButtonConfig) {
        ContentDialog contentDialog = createWithButtons(context, titleText, contentText, leftButtonText, rightButtonText, leftButtonConfig, rightButtonConfig);
        contentDialog.show();
        return contentDialog;
    }

    /**
     * Depends on contentContainer having been set in the constructor; a layout without that id
     * makes this throw.
     */
    private void setContent(CharSequence contentText) {
        contentContainer.setContent(contentText);
    }
}
