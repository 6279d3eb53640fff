/*
 * Checks the launch screen's timed routing after its 1500 ms delay. On the very first launch it
 * shows a privacy dialog and then opens the app chooser. Once both preference flags are set, it
 * goes straight to the main screen. It does nothing if it is closed before the delay ends.
 */
package com.cylerex.messagebox.ui;

import android.app.Dialog;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppTest;
import com.cylerex.messagelib.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

    @Test
    public void firstLaunchShowsVersionThenPrivacyDialogThenSelectApps() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The version label is shown at once, while the dialog waits for the delay.
        assertEquals("V1.0", ((TextView) splash.findViewById(R.id.splash_version)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // Advances the main looper past the delay instead of sleeping.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Accepting records the flag, opens the chooser and closes the splash.
        dialog.findViewById(R.id.statement_btn).performClick();

        assertTrue(PreferenceHelper.getInstance().getBoolean("is_showed_privacy_statement_dialog "));
        assertEquals(SelectAppActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchGoesToMainWithoutDialog() {
        // Both flags are set in advance, as after an accepted dialog and a finished app setup.
        PreferenceHelper.getInstance().putBoolean("is_showed_privacy_statement_dialog ", true);
        PreferenceHelper.getInstance().putBoolean("is_first_in", true);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashClosedWithinItsDelayShowsAndOpensNothing() {
        // The activity is taken all the way to destroy before the delay elapses. The later idle
        // then proves that nothing from the delayed step happens afterwards.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
