/*
 * Drives the permission screen through both grants with Robolectric and checks how the main screen
 * reacts at each stage. Until notification-listener access and storage permission are both in
 * place, the main screen sends the user to OpenSwitchActivity on every resume. Once both are
 * granted it starts MessageBoxService once and records that it did. Each grant is simulated
 * outside the activity, and a pause and resume then makes the screen read the state again, so the
 * order of the steps matters.
 */
package com.cylerex.messagebox.ui;

import android.Manifest;
import android.provider.Settings;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppTest;
import com.cylerex.messagebox.service.MessageBoxService;
import com.cylerex.messagelib.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OpenSwitchActivityTest extends AppTest {

    /**
     * The main screen's next started activity must be the permission screen. Reading it also
     * removes it from the shadow's queue, so each call checks only the launches made since the
     * last check.
     */
    private void assertOpensPermissions(MainActivity main) {
        assertEquals(OpenSwitchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps finish; while a permission is missing the screen stays and tells why. */
    private void assertFinishRefused(OpenSwitchActivity screen) {
        // Clearing earlier toasts makes the latest-toast check refer to this click only.
        ShadowToast.reset();
        screen.findViewById(R.id.finish_btn).performClick();
        settle();
        assertEquals(screen.getString(R.string.permission_btn_click_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void grantsBothPermissionsThenMainStartsServiceOnce() {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        assertOpensPermissions(main);

        ActivityController<OpenSwitchActivity> controller = Robolectric.buildActivity(OpenSwitchActivity.class).setup();
        OpenSwitchActivity screen = controller.get();
        assertFalse(screen.findViewById(R.id.permission_one_iv).isSelected());
        assertFalse(screen.findViewById(R.id.permission_two_iv).isSelected());
        assertFinishRefused(screen);
        // Back is refused as well while a permission is missing.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.permission_two_rl).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // The listener grant is written into the secure setting that holds enabled notification
        // listeners. The screen sees it only after the pause and resume below.
        Settings.Secure.putString(screen.getContentResolver(), "enabled_notification_listeners",
                "com.cylerex.boxmessage/com.cylerex.messagelib.notification.NotificationCollectorService");
        controller.pause().resume();
        assertTrue(screen.findViewById(R.id.permission_two_iv).isSelected());
        assertFalse(screen.findViewById(R.id.permission_one_iv).isSelected());
        assertFinishRefused(screen);
        // With only one of the two grants, the main screen still redirects on resume.
        mainController.pause().resume();
        assertOpensPermissions(main);

        screen.findViewById(R.id.permission_one_rl).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // Storage is granted through the application's shadow instead of by answering the request
        // dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.pause().resume();
        assertTrue(screen.findViewById(R.id.permission_one_iv).isSelected());
        screen.findViewById(R.id.finish_btn).performClick();
        assertTrue(screen.isFinishing());

        // Clears launches queued by earlier steps, so the null check below sees only what this
        // resume starts.
        shadowOf(app()).clearNextStartedActivities();
        mainController.pause().resume();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(MessageBoxService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertTrue(PreferenceHelper.getInstance().getBoolean("is_first_start_service"));
        // The flag above is set and a second resume starts no service, so the service start
        // happens exactly once.
        mainController.pause().resume();
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
