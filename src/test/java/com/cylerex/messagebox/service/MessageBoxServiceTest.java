/*
 * Checks the foreground notification the message service keeps up: its unread count, the newest
 * conversation it names and where a tap on it leads. Each test starts the service the way the app
 * does, feeds captured notifications through the collector service, and reads the results back. It
 * reads the text by inflating the notification's remote views and reads the destination from the
 * intent behind its content.
 */
package com.cylerex.messagebox.service;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppExecutors;
import com.cylerex.messagebox.AppTest;
import com.cylerex.messagebox.ui.MainActivity;
import com.cylerex.messagebox.ui.MessageListActivity;
import com.cylerex.messagelib.notification.NotificationCollectorService;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.cylerex.messagelib.notification.NotificationCollectorServiceTest.choose;
import static com.cylerex.messagelib.notification.NotificationCollectorServiceTest.sbn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageBoxServiceTest extends AppTest {

    private MessageBoxService service;
    private NotificationCollectorService collector;
    /**
     * Fixed once per test so post() can place each message a given number of milliseconds before
     * it; a smaller age means a newer message.
     */
    private long now = System.currentTimeMillis();

    private void start() {
        choose("com.whatsapp", "WhatsApp", true);
        // The service is started through the app's executor helper, and the started intent is
        // taken from the application shadow to build it, so the service receives the same intent
        // the app sends.
        AppExecutors.getInstance().startMessageService(app());
        Intent started = shadowOf(app()).getNextStartedService();
        service = Robolectric.buildService(MessageBoxService.class, started).create().startCommand(0, 1).get();
        collector = Robolectric.buildService(NotificationCollectorService.class).create().get();
        settle();
    }

    private void post(String sender, String text, long age) {
        collector.onNotificationPosted(sbn("com.whatsapp", sender, text, now - age, null, null));
    }

    private Notification shown() {
        return shadowOf(service).getLastForegroundNotification();
    }

    private String text(int id) {
        // The remote views are inflated into a throwaway parent so their text views can be read
        // like any layout.
        View view = shown().contentView.apply(app(), new FrameLayout(app()));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Intent tapped() {
        return shadowOf(shown().contentIntent).getSavedIntent();
    }

    @Test
    public void showsUnreadCountAndNewestConversationAndOpensIt() {
        start();
        assertEquals("0", text(R.id.notif_count));
        assertEquals("No new messages", text(R.id.notif_content));
        assertEquals(MainActivity.class.getName(), tapped().getComponent().getClassName());

        post("Ann", "hi", 60000);
        // Bob's age of 1000 against Ann's 60000 makes Bob newer, so he is the one the notification
        // names and opens, while the count covers both.
        post("Bob", "hey", 1000);
        settle();
        assertEquals("2", text(R.id.notif_count));
        assertEquals("Bob from WhatsApp", text(R.id.notif_from));
        assertEquals("hey", text(R.id.notif_content));
        Intent tap = tapped();
        assertEquals(MessageListActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("com.whatsapp", tap.getStringExtra("intent_extra_pkgname"));
        assertEquals("WhatsApp", tap.getStringExtra("intent_extra_appname"));
        assertEquals("Bob", tap.getStringExtra("intent_extra_title"));
    }

    @Test
    public void capsTheCountAndRecountsWhenMessagesAreRead() {
        start();
        for (int i = 0; i < 100; i++) {
            post("Ann", "message " + i, 1000 + i);
        }
        settle();
        // 100 unread messages show as "99+", so the count is capped above 99.
        assertEquals("99+", text(R.id.notif_count));

        // The conversation opened from the notification marks its first page of 20 read.
        Robolectric.buildActivity(MessageListActivity.class, tapped()).setup();
        settle();
        // After 20 of the 100 are read the count is 100 - 20 = 80, below the cap, and the same
        // conversation is still named.
        assertEquals("80", text(R.id.notif_count));
        assertEquals("Ann from WhatsApp", text(R.id.notif_from));
    }
}
