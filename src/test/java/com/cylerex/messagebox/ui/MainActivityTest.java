/*
 * Checks the main screen: one tab per stored app in stored order, tab selection that follows both
 * taps and paging, the conversation list on each page, and the drawer and search entries that
 * start other screens. launch() is shared with the other screen tests. It stores two apps, reloads
 * the manager's settings, enables the capture service as a notification listener and grants
 * storage permission before the activity is built, so the screen starts without sending the user
 * elsewhere. rows() turns the first page into a short string that tests compare or wait on.
 */
package com.cylerex.messagebox.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppTest;
import com.cylerex.messagebox.font.MessageUtils;
import com.cylerex.messagelib.MessageManager;
import com.cylerex.messagelib.db.ChatRecord;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.SelectedApp;
import com.cylerex.messagelib.notification.NotificationCollectorService;
import com.cylerex.messagelib.util.ImageCache;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import static com.cylerex.messagebox.ui.StoredRows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /** Stores both apps (Messenger's capture as given), grants both permissions, starts the screen. */
    static MainActivity launch(Application app, boolean messengerOn) {
        MessageDbHelper.insertSelectedApp(new SelectedApp(null, "com.whatsapp", "WhatsApp", true));
        MessageDbHelper.insertSelectedApp(new SelectedApp(null, "com.facebook.orca", "Messenger", messengerOn));
        // Settings are reloaded after the inserts so the manager sees both apps before the screen
        // asks for them.
        MessageManager.getInstance().reloadSettings();
        // The listener entry is the package name and the service class joined by a slash. With it
        // and the storage grant in place, the launch starts no other activity, as the first test
        // checks.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationCollectorService.class.getName());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.setupActivity(MainActivity.class);
    }

    static ChatRecord record(String title, String content, long time, int status) {
        // Package and app name are fixed for the first app; the last argument is the stored
        // status, which the list shows as the row's unread badge, with 0 shown as no badge.
        return new ChatRecord(null, "com.whatsapp", "WhatsApp", title, null, content, time, status);
    }

    private static View tab(MainActivity main, int i) {
        // The tab strip's first child holds the tab views, so index i is the i-th app's tab.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(i);
    }

    private static void assertSelectedTab(MainActivity main, int selected) {
        // Exactly the selected tab has both its icon and its label selected; the loop covers the
        // two tabs launch() creates.
        for (int i = 0; i < 2; i++) {
            assertEquals(i == selected, tab(main, i).findViewById(R.id.tab_img).isSelected());
            assertEquals(i == selected, tab(main, i).findViewById(R.id.tab_tv).isSelected());
        }
    }

    static String started(MainActivity main) {
        // Takes the next intent from the shadow's queue of started activities, so each call
        // consumes one.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** The first page's rows as "title:badge" (badge "-" when hidden). */
    static String rows(MainActivity main) {
        // Only the first fragment's list is read, which is the first app's page.
        RecyclerView list = main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler);
        String rows = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i), badge = row.findViewById(R.id.chat_unread_tv);
            rows += " " + text(row, R.id.chat_title_tv) + ":"
                    + (badge.getVisibility() == View.VISIBLE ? text(row, R.id.chat_unread_tv) : "-");
        }
        // Example: Bob with a hidden badge above Ann with badge 2 gives "Bob:- Ann:2"; an empty
        // list gives "".
        return rows.trim();
    }

    @Test
    public void tabsPerAppWithConversationLists() throws Exception {
        MessageDbHelper.insertChatRecord(record("Ann", "hi", 1000L, 2));
        MessageDbHelper.insertChatRecord(record("Bob", "yo", 2000L, 0));
        ImageCache.getInstance().saveImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "WhatsApp", "Ann");
        // saveImage writes on a thread of its own: wait until the image can be read back.
        settleUntil(() -> ImageCache.getInstance().loadImage("WhatsApp", "Ann") != null);
        MainActivity main = launch(app(), true);
        settle();
        // Nothing was started, so what launch() set up is enough to stay on this screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        assertEquals(2, ((ViewGroup) tab(main, 0).getParent()).getChildCount());
        assertEquals("WhatsApp", text(tab(main, 0), R.id.tab_tv));
        assertEquals("Messenger", text(tab(main, 1), R.id.tab_tv));
        ImageView icon = (ImageView) tab(main, 1).findViewById(R.id.tab_img);
        assertEquals(R.drawable.selector_tab_messenger, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertSelectedTab(main, 0);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // A tab click moves the pager, and setting the pager back moves the selection, so both
        // directions are checked.
        tab(main, 1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertSelectedTab(main, 1);
        pager.setCurrentItem(0);
        assertSelectedTab(main, 0);
        settle();

        List<Fragment> pages = main.getSupportFragmentManager().getFragments();
        assertEquals("com.whatsapp", pages.get(0).getArguments().getString("pkg_name"));
        assertEquals("com.facebook.orca", pages.get(1).getArguments().getString("pkg_name"));
        RecyclerView list = pages.get(0).getView().findViewById(R.id.recycler);
        // Bob at time 2000 is listed above Ann at 1000, so conversations are newest first; Bob's
        // status 0 hides his badge and Ann's 2 shows.
        settleUntil(() -> rows(main).equals("Bob:- Ann:2"));
        View bob = list.getChildAt(0), ann = list.getChildAt(1);
        assertEquals("yo", text(bob, R.id.chat_content_tv));
        assertEquals(MessageUtils.formatDateTimeShort(2000L), text(bob, R.id.chat_time_tv));
        ImageView annHead = ann.findViewById(R.id.chat_head_iv), bobHead = bob.findViewById(R.id.chat_head_iv);
        // assertSame requires the cached bitmap object itself; Bob has no saved image and falls
        // back to the default icon.
        assertSame(ImageCache.getInstance().loadImage("WhatsApp", "Ann"), ((BitmapDrawable) annHead.getDrawable()).getBitmap());
        assertEquals(R.drawable.default_icon, shadowOf(bobHead.getDrawable()).getCreatedFromResId());
        // The loading spinner is hidden once the list has loaded.
        assertEquals(View.GONE, pages.get(0).getView().findViewById(R.id.spin_kit).getVisibility());
    }

    @Test
    public void drawerMenuAndSearchOpenTheirScreens() {
        MainActivity main = launch(app(), true);
        settle();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.menu_drawer).performClick();
        // The drawer slides in over the frames a device draws: here one frame after the slide's time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll moves the drawer's slide forward to where the idled time puts it, because
        // no frames are drawn here.
        drawer.computeScroll();
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        main.findViewById(R.id.menu_starred).performClick();
        // Each click is followed by reading exactly one started intent, so the queue is empty
        // before the next click.
        assertEquals(StarredMsgActivity.class.getName(), started(main));
        main.findViewById(R.id.select_app).performClick();
        assertEquals(SelectAppActivity.class.getName(), started(main));
        main.findViewById(R.id.menu_feedback).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Feedback", web.getStringExtra("web_title"));
        assertEquals("https://example.com/feedback?lang=en_US", web.getStringExtra("web_url"));
        main.findViewById(R.id.menu_privacy).performClick();
        web = shadowOf(main).getNextStartedActivity();
        assertEquals("Privacy policy", web.getStringExtra("web_title"));
        assertEquals("https://example.com/privacy", web.getStringExtra("web_url"));
        main.findViewById(R.id.search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The searchtype extra tells the search screen it was opened from the main screen.
        assertEquals("from_main", search.getStringExtra("searchtype"));
    }
}
