/*
 * Shows a guide dialog, whose texts come from per-manufacturer string resources, on Xiaomi and
 * samsung devices only. The dialog's second handler stores a preference and opens a settings page.
 * A static guideShown flag keeps a second dialog from being shown while one is open, and either
 * button clears it so a later call can show the guide again. openAppSettings picks a settings
 * screen by manufacturer and, for samsung, by product, falling back to the general settings page
 * when building or starting the chosen intent throws.
 */
package com.cylerex.messagebox.font;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.cylerex.boxmessage.R;
import com.cylerex.messagelib.util.PreferenceHelper;
import com.transsion.ossdk.dialog.view.TalpaOssdkDialogBtnContainer;

public class NotificationGuide {

    /**
     * Set true just before the dialog is shown and cleared by either button handler; while it is
     * true, showNotificationGuide does nothing.
     */
    public static boolean  guideShown = false;

    public static String getManufacturer() {//手机厂商
         return Build.MANUFACTURER;
    }

    private static String getProduct() {//手机型号
        return Build.PRODUCT;
    }

    public static void showNotificationGuide(final Activity activity){
        if(!guideShown){
            String manufacturer = getManufacturer();
            String note = null;
            String okString = null;
            String cancelString = null;

            // Manufacturer names are compared exactly and case-sensitively, so only these two
            // strings pick texts. Any other device returns before the flag is set.
            if(manufacturer.equals("Xiaomi")){
                 note = activity.getString(R.string.xiaomi_guide_setting_notification);
                 okString = activity.getString(R.string.xiaomi_guide_setting_ok_text);
                 cancelString = activity.getString(R.string.xiaomi_guide_setting_cancel_text);
            }else if(manufacturer.equals("samsung")){
                 note = activity.getString(R.string.samsung_guide_setting_notification);
                 okString = activity.getString(R.string.samsung_guide_setting_ok_text);
                 cancelString = activity.getString(R.string.samsung_guide_setting_cancel_text);
            }else {
                return;
            }
            guideShown = true;
            // The dialog has an empty title. The cancel text is passed before the ok text, and the
            // two handlers follow in that same order.
            com.transsion.ossdk.dialog.ContentDialog.showWithButtons(activity,"",note,cancelString,okString,
                    new TalpaOssdkDialogBtnContainer.ButtonConfig(){
                        @Override
                        public boolean onClick() {
                            guideShown = false;
                            return false;
                        }
                    },new TalpaOssdkDialogBtnContainer.ButtonConfig(){
                        @Override
                        public boolean onClick() {
                            guideShown = false;
                            // Records under the is_notice_open_setting key that the user was sent
                            // to settings, before the settings screen is opened.
                            PreferenceHelper.getInstance().putBoolean("is_notice_open_setting",true);
                            openAppSettings(activity);
                            return true;
                        }
                    }).setCanceledOnTouchOutside(false);
        }
    }

    public static void openAppSettings(Context mContext) {
        Intent i = new Intent();
        try {
            //Open the vendor-specific settings page:
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(getManufacturer().equals("Xiaomi")){
                i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", mContext.getPackageName(), null));
            }else if(getManufacturer().equals("samsung")){
                ComponentName cn = null;
                // One specific product value selects a different Samsung component from the one
                // used for all other products.
                if(getProduct().equals("c5proltezc")){
                    cn = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity");
                }else{
                    cn = new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.scoreboard.ScoreBoardActivity");
                }
                i.setComponent(cn);
            }
            // For other manufacturers the intent has neither an action nor a component set.
            mContext.startActivity(i);
        }catch (Exception e) {
            //Open the general settings page:
            i = new Intent(android.provider.Settings.ACTION_SETTINGS);
            mContext.startActivity(i);
        }
    }
}
