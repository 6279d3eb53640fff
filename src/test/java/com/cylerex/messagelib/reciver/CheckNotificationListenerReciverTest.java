/*
 * Checks when the collector's component enabled state is changed. Screen on, screen off, battery
 * changed and user present broadcasts each move it from default to enabled only when the secure
 * setting enabled_notification_listeners does not list the collector. Starting MessageBoxService
 * through AppExecutors changes it even while the collector is listed.
 */
package com.cylerex.messagelib.reciver;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.cylerex.messagebox.AppExecutors;
import com.cylerex.messagebox.AppTest;
import com.cylerex.messagebox.service.MessageBoxService;
import com.cylerex.messagelib.notification.NotificationCollectorService;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CheckNotificationListenerReciverTest extends AppTest {

    private static final int UNTOUCHED = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    private static final int ENABLED = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;

    @Test
    public void togglesTheCollectorWhenItIsNoListenerOrWhenAskedTo() {
        PackageManager pm = app().getPackageManager();
        ComponentName collector = new ComponentName(app(), NotificationCollectorService.class);
        String[] actions = {Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF,
                Intent.ACTION_BATTERY_CHANGED, Intent.ACTION_USER_PRESENT};
        for (boolean listening : new boolean[]{true, false}) {
            // An empty string lists no listener at all.
            Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                    listening ? collector.flattenToString() : "");
            for (String action : actions) {
                // Resetting to the default state before each broadcast lets each action be judged
                // on its own.
                pm.setComponentEnabledSetting(collector, UNTOUCHED, PackageManager.DONT_KILL_APP);
                app().sendBroadcast(new Intent(action));
                // settle waits for the receiver's work to finish before the state is read.
                settle();
                assertEquals(action, listening ? UNTOUCHED : ENABLED, pm.getComponentEnabledSetting(collector));
            }
        }

        // MessageBoxService asks for the check when it starts: the collector is toggled even
        // while it is a listener.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                collector.flattenToString());
        pm.setComponentEnabledSetting(collector, UNTOUCHED, PackageManager.DONT_KILL_APP);
        AppExecutors.getInstance().startMessageService(app());
        // startMessageService only records the start intent here. Building the service from that
        // intent and calling create runs its start-up check.
        Robolectric.buildService(MessageBoxService.class, shadowOf(app()).getNextStartedService()).create();
        settle();
        assertEquals(ENABLED, pm.getComponentEnabledSetting(collector));
    }
}
