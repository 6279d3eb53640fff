/*
 * Checks the notification-access guide dialog that MainActivity shows on some makers' devices.
 * mainOn sets the maker and grants both permissions, and guide checks the shown dialog's three
 * texts. Each test then presses a button and checks the dialog, the stored choice and the started
 * intent.
 */
package com.cylerex.messagebox.font;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppTest;
import com.cylerex.messagebox.ui.MainActivity;
import com.cylerex.messagelib.util.PreferenceHelper;
import com.transsion.ossdk.OssdkResources.IdRes;
import com.transsion.ossdk.dialog.ContentDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationGuideTest extends AppTest {

    /** A MainActivity on a device of that maker where both permissions are granted. */
    private ActivityController<MainActivity> mainOn(String maker) {
        // ShadowBuild changes Build.MANUFACTURER for this test only; Robolectric resets it
        // afterwards.
        ShadowBuild.setManufacturer(maker);
        // The listed component belongs to the app's package, so isNotificationEnabled reports
        // access as granted.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                "com.cylerex.boxmessage/com.cylerex.messagelib.notification.NotificationCollectorService");
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup runs create, start and resume, so the guide is already shown when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The shown guide dialog, checked to carry that maker's text and button labels. */
    private Dialog guide(MainActivity main, int... texts) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ContentDialog && dialog.isShowing());
        // texts must give the content, left-button and right-button strings in that order, at
        // least three of them.
        int[] ids = {IdRes.talpaossdk_dialog_content_tv, IdRes.talpaossdk_left_btn, IdRes.talpaossdk_right_btn};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(main.getString(texts[i]), ((TextView) dialog.findViewById(ids[i])).getText().toString());
        }
        return dialog;
    }

    @Test
    public void xiaomiGuideOkStoresChoiceAndOpensAppDetails() {
        ActivityController<MainActivity> controller = mainOn("Xiaomi");
        MainActivity main = controller.get();
        Dialog dialog = guide(main, R.string.xiaomi_guide_setting_notification,
                R.string.xiaomi_guide_setting_cancel_text, R.string.xiaomi_guide_setting_ok_text);
        // The right button carries the OK text.
        dialog.findViewById(IdRes.talpaossdk_right_btn).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(PreferenceHelper.getInstance().getBoolean("is_notice_open_setting"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals(Uri.fromParts("package", "com.cylerex.boxmessage", null), next.getData());
        // Resuming again opens no new dialog: the latest one is still the first.
        controller.pause().resume();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void samsungGuideCancelOnlyClosesAndOkFallsBackToSettings() {
        ActivityController<MainActivity> controller = mainOn("Google");
        // On the first maker no guide appears at all.
        assertNull(ShadowDialog.getLatestDialog());

        // With checkActivities on, startActivity throws for an intent nothing resolves; only
        // ACTION_SETTINGS is registered, so that is the one intent the OK path can start.
        shadowOf(app()).checkActivities(true);
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS), new ResolveInfo());
        ShadowBuild.setManufacturer("samsung");
        // Resuming with the new maker is what brings up the guide.
        controller.pause().resume();
        MainActivity main = controller.get();
        Dialog dialog = guide(main, R.string.samsung_guide_setting_notification,
                R.string.samsung_guide_setting_cancel_text, R.string.samsung_guide_setting_ok_text);
        dialog.findViewById(IdRes.talpaossdk_left_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(PreferenceHelper.getInstance().getBoolean("is_notice_open_setting"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Because cancel stored nothing, the next resume shows the guide again.
        controller.pause().resume();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(IdRes.talpaossdk_right_btn).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
