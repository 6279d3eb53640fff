/*
 * Runs the app's first launch under Robolectric and prints the text on each screen it reaches, so
 * the start can be read from the console rather than asserted.
 */
package com.cylerex.messagebox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: `mvn -q test -Dtest=StartApp`. Robolectric plays the device: a fresh install with
 * WhatsApp and Messenger on it. It launches the splash, lets its 1.5 s pass, prints the privacy
 * statement dialog, taps its button and prints the screen that opens.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        install("com.whatsapp", "com.facebook.orca");
        // setupActivity takes the splash through create, start and resume.
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        System.out.println("== Splash");
        print(splash.getWindow().getDecorView());
        // Advances the main looper's clock by 1500 ms, running everything posted with delays in
        // that span.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== Privacy statement dialog");
        print(dialog.getWindow().getDecorView());
        // Pressing the dialog's button is what starts the next activity read below.
        dialog.findViewById(R.id.statement_btn).performClick();

        // Returns the intent the splash started and removes it from the shadow's list; null here
        // would make the next line throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("== " + next.getComponent().getShortClassName());
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        print(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints every shown text of the view tree, one a line, in layout order. */
    static void print(View view) {
        // GONE and INVISIBLE views are skipped with their whole subtree, so hidden text is never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as Button count too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
