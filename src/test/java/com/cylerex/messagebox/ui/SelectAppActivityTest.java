/*
 * Exercises the app chooser, which lists two fixed apps, each with an icon, a name and a switch.
 * It refuses apps that aren't installed and refuses an empty choice. On confirm it writes the
 * choice to the SELECTED_APP table, MessageManager and preferences, then opens the main screen. A
 * later change also closes the running main screen and opens a new one whose page count follows
 * the new choice. install comes from AppTest and decides which apps count as present.
 */
package com.cylerex.messagebox.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppTest;
import com.cylerex.messagelib.MessageManager;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.SelectedApp;
import com.cylerex.messagelib.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectAppActivityTest extends AppTest {

    /**
     * Returns row i of the container in display order, so index 0 is the first listed app and
     * index 1 the second.
     */
    private ViewGroup row(SelectAppActivity activity, int i) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.item_apps_container)).getChildAt(i);
    }

    private Switch appSwitch(SelectAppActivity activity, int i) {
        return (Switch) row(activity, i).findViewById(R.id.app_switch);
    }

    private int tabCount(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount();
    }

    /** "pkg=listenerMsg" for every stored SELECTED_APP row. */
    private String storedRows() {
        StringBuilder rows = new StringBuilder();
        for (SelectedApp app : MessageDbHelper.loadAllSelectedApps()) {
            // Each entry ends with a space, so one stored app reads "pkg=true " and an empty table
            // reads "".
            rows.append(app.getPkgName()).append('=').append(app.isListenerMsg()).append(' ');
        }
        return rows.toString();
    }

    @Test
    public void firstSetupStoresChoiceAndOpensMain() {
        install("com.whatsapp");
        SelectAppActivity activity = Robolectric.buildActivity(SelectAppActivity.class).setup().get();

        // Both rows are listed even though only the first app is installed.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.item_apps_container)).getChildCount());
        int[] icons = {R.drawable.ic_selectapp_whatsapp, R.drawable.ic_selectapp_messenger};
        for (int i = 0; i < 2; i++) {
            ImageView icon = (ImageView) row(activity, i).findViewById(R.id.app_icon);
            // Compares the resource each icon was created from, not its pixels.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals("Messenger", ((TextView) row(activity, 1).findViewById(R.id.app_name)).getText().toString());
        // The installed app starts switched on and the uninstalled one starts off.
        assertTrue(appSwitch(activity, 0).isChecked());
        assertFalse(appSwitch(activity, 1).isChecked());

        activity.findViewById(R.id.btn).performClick();
        settle();

        // Only the chosen app is stored, marked as listening.
        assertEquals("com.whatsapp=true ", storedRows());
        assertEquals("[com.whatsapp]", MessageManager.getInstance().getPkgNames().toString());
        assertEquals("[com.whatsapp]", MessageManager.getInstance().getEnabledPkgs().toString());
        // is_first_in records that first setup has been completed.
        assertTrue(PreferenceHelper.getInstance().getBoolean("is_first_in"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uninstalledAppAndEmptyChoiceAreRefused() {
        install("com.whatsapp");
        SelectAppActivity activity = Robolectric.buildActivity(SelectAppActivity.class).setup().get();

        // Switching on an uninstalled app shows a toast and turns the switch back off.
        appSwitch(activity, 1).setChecked(true);
        settle();
        assertEquals("Messenger is not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(appSwitch(activity, 1).isChecked());

        // With both switches off, confirm is refused: nothing is stored, nothing is opened and the
        // first-setup flag stays unset.
        appSwitch(activity, 0).setChecked(false);
        activity.findViewById(R.id.btn).performClick();
        settle();
        assertEquals(activity.getString(R.string.select_apps_least_one_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", storedRows());
        assertFalse(PreferenceHelper.getInstance().getBoolean("is_first_in"));
    }

    @Test
    public void laterChangeClosesMainAndReopensItWithNewTabs() {
        install("com.whatsapp", "com.facebook.orca");
        SelectAppActivity first = Robolectric.buildActivity(SelectAppActivity.class).setup().get();
        // First setup with only the first app chosen leaves main with one page.
        appSwitch(first, 1).setChecked(false);
        first.findViewById(R.id.btn).performClick();
        settle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, tabCount(main));

        // Reopening the chooser shows the stored choice, and back with no change closes it.
        SelectAppActivity untouched = Robolectric.buildActivity(SelectAppActivity.class).setup().get();
        assertTrue(appSwitch(untouched, 0).isChecked());
        assertFalse(appSwitch(untouched, 1).isChecked());
        untouched.onBackPressed();
        assertTrue(untouched.isFinishing());

        SelectAppActivity activity = Robolectric.buildActivity(SelectAppActivity.class).setup().get();
        appSwitch(activity, 1).setChecked(true);
        appSwitch(activity, 0).setChecked(false);
        // Back after a change is refused, and the screen stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn).performClick();
        settle();
        // Confirming a later change finishes the main screen built above.
        assertTrue(main.isFinishing());
        // Both apps are now stored in display order, the switched-off one with false.
        assertEquals("com.whatsapp=false com.facebook.orca=true ", storedRows());
        assertEquals("[com.facebook.orca]", MessageManager.getInstance().getEnabledPkgs().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A main screen built from the new intent has two pages, where the first one had one.
        assertEquals(2, tabCount(Robolectric.buildActivity(MainActivity.class, next).setup().get()));
    }
}
