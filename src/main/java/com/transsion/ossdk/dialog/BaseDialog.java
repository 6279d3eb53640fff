/*
 * Base dialog that inflates a given layout, anchors its window to the bottom and bounds the root
 * panel's height between min and max dimension resources, each widened by the panel's vertical
 * padding. It looks up the title and divider from the inflated content. setButtons wires the
 * button container so that either button dismisses the dialog.
 */
package com.transsion.ossdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.transsion.ossdk.OssdkResources;
import com.transsion.ossdk.dialog.view.LimitedWHLinearLayout;
import com.transsion.ossdk.dialog.view.TalpaOssdkDialogBtnContainer;

public class BaseDialog extends Dialog {

    protected View contentView;
    private View titleDivider;
    protected TextView titleView;
    protected TalpaOssdkDialogBtnContainer buttonContainer;

    protected Context context;

    public BaseDialog(Context context,int contentId) {
        super(context, OssdkResources.StyleRes.CylerexOssdk_Theme_Dialog);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(contentId,null);
        setContentView(contentView);
        // window.findViewById searches the installed content, so setContentView must run first;
        // otherwise llRootView is null and reading its padding throws.
        initWindow();
        initViews();
    }

    private void initWindow() {
        Window window = getWindow();
        LimitedWHLinearLayout llRootView = window.findViewById(OssdkResources.IdRes.parentPanel);
        int paddingTop = llRootView.getPaddingTop();
        int paddingBottom = llRootView.getPaddingBottom();
        // Padding is added so the dimension bounds the inner content. For example, a 600 px
        // dimension with 24 px padding top and bottom gives 648.
        int maxHeight = context.getResources().getDimensionPixelSize(OssdkResources.DimenRes.talpaossdk_dialog_max_height) + paddingTop + paddingBottom;
        llRootView.setMaxHeight(maxHeight);

        applyMinHeight(llRootView, paddingBottom, paddingTop);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Gravity is set on the window's own attributes object, and onWindowAttributesChanged is
        // then called with it.
        lp.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(lp);
    }

    private void initViews() {
        titleDivider = contentView.findViewById(OssdkResources.IdRes.talpaossdk_dialog_title_divider);
        titleView = contentView.findViewById(OssdkResources.IdRes.talpaossdk_dialog_title);
    }

    /**
     * Throws if the inflated layout lacks the divider id.
     */
    public void setDividerVisibility(int visibility) {
        titleDivider.setVisibility(visibility);
    }

    public void applyMinHeight(View view , int paddingBottom, int paddingTop) {
        int minHeight = context.getResources()
                .getDimensionPixelSize(OssdkResources.DimenRes.talpaossdk_dialog_min_height) + paddingBottom + paddingTop;
        view.setMinimumHeight(minHeight);
    }

    /**
     * Null or empty text hides the title. A later non-empty call sets the text but leaves the
     * visibility as it is.
     */
    public void setTitleText(CharSequence titleText) {
        if (!TextUtils.isEmpty(titleText)){
            titleView.setText(titleText);
        }else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     *
     * @param leftButtonText 左侧按钮文本
     * @param rightButtonText 右侧按钮文本
     * @param leftButtonConfig 左侧按钮配置
     * @param rightButtonConfig 右侧按钮配置
     */
    public void setButtons(CharSequence leftButtonText, CharSequence rightButtonText,
                              TalpaOssdkDialogBtnContainer.ButtonConfig leftButtonConfig, TalpaOssdkDialogBtnContainer.ButtonConfig rightButtonConfig) {
        // Searched in the dialog's window; when the layout has no button container, the call does
        // nothing.
        buttonContainer = findViewById(OssdkResources.IdRes.talpaossdk_dialog_btn_container);
        if (buttonContainer!=null){
            buttonContainer.setButtons(leftButtonText,rightButtonText,leftButtonConfig,rightButtonConfig, new TalpaOssdkDialogBtnContainer.OnButtonClickListener() {
                @Override
                public void onButtonClick() {
                    dismiss();
                }
            });
        }
    }
}
