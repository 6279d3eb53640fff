/*
 * Robolectric tests that hand built notifications straight to
 * NotificationCollectorService.onNotificationPosted and then check the database, the image cache
 * and the MessageCallback listeners held by the CallbackManager singleton. choose must run before
 * posting, because it stores an app's capture switch and makes MessageManager reload its settings.
 * sbn builds each StatusBarNotification from a title, text, time, optional self name and optional
 * large icon. Listeners are added before the posts so that they see every announcement. Icons are
 * cached on another thread, so the tests poll with settleUntil before checking them.
 */
package com.cylerex.messagelib.notification;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.cylerex.messagebox.AppTest;
import com.cylerex.messagelib.MessageManager;
import com.cylerex.messagelib.db.ChatRecord;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.NotificationMsg;
import com.cylerex.messagelib.db.SelectedApp;
import com.cylerex.messagelib.util.ImageCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class NotificationCollectorServiceTest extends AppTest {

    /** Stores the capture switches as SelectAppActivity does and lets the manager reload them. */
    public static void choose(String pkgName, String appName, boolean listenerMsg) {
        MessageDbHelper.insertSelectedApp(new SelectedApp(null, pkgName, appName, listenerMsg));
        // Reloading after each insert makes the manager pick up the new row before the next post.
        MessageManager.getInstance().reloadSettings();
    }

    /**
     * A posted notification as a messaging app builds it (the icon through setLargeIcon, so the
     * extras hold an Icon); selfName and icon may be null.
     */
    public static StatusBarNotification sbn(String pkg, String title, String text, long when,
                                            String selfName, Bitmap icon) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication())
                .setLargeIcon(icon).build();
        // The same value is also passed as the post time below, so one number sets both the sort
        // order and the duplicate check.
        notification.when = when;
        notification.extras.putString(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        // A null self name is still stored under the key; the sender cases below rely on this key
        // when it is set.
        notification.extras.putString(Notification.EXTRA_SELF_DISPLAY_NAME, selfName);
        // Every post shares id 1 and a null tag, so repeated posts can only be told apart by
        // package, title, text and time.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, when);
    }

    @Test
    public void storesCountsAndAnnouncesEachNewMessageOnce() throws Exception {
        choose("com.whatsapp", "WhatsApp", true);
        // Messenger's switch is off, so its later post is neither stored nor announced.
        choose("com.facebook.orca", "Messenger", false);
        final List<NotificationMsg> first = new ArrayList<>();
        final List<NotificationMsg> second = new ArrayList<>();
        CallbackManager.getInstance().addListener(new MessageCallback() {
            @Override
            public void onMessageReceived(NotificationMsg msg) {
                // The row is already in the database when the listener runs, so the message is
                // stored before it is announced.
                assertTrue(MessageDbHelper.hasNotification(msg.getPkgName(), msg.getTitle(),
                        msg.getContent(), msg.getUtcTime()));
                first.add(msg);
            }
        });
        CallbackManager.getInstance().addListener(new MessageCallback() {
            @Override
            public void onMessageReceived(NotificationMsg msg) {
                second.add(msg);
            }
        });
        NotificationCollectorService service = Robolectric.buildService(NotificationCollectorService.class).create().get();
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        service.onNotificationPosted(sbn("com.whatsapp", "Ann", "hi", 1000L, null, icon));
        // This is an exact repeat of the post above; it is stored and announced only once.
        service.onNotificationPosted(sbn("com.whatsapp", "Ann", "hi", 1000L, null, icon));
        service.onNotificationPosted(sbn("com.whatsapp", "Ann", "lunch?", 3000L, null, icon));
        service.onNotificationPosted(sbn("com.whatsapp", "Bob", "hey", 2000L, null, null));
        // This post is dropped because Messenger's switch is off.
        service.onNotificationPosted(sbn("com.facebook.orca", "Cid", "yo", 4000L, null, null));
        // A title equal to the app name marks a summary, which is dropped.
        service.onNotificationPosted(sbn("com.whatsapp", "WhatsApp", "3 new messages", 5000L, null, null));

        // Records come newest first: Ann at 3000, then Bob at 2000.
        List<ChatRecord> records = MessageDbHelper.loadChatRecordsSorted();
        assertEquals(2, records.size());
        assertEquals("Ann", records.get(0).getTitle());
        assertEquals("lunch?", records.get(0).getContent());
        assertEquals(3000L, (long) records.get(0).getUtcTime());
        // Status reads 2 for Ann, who has two stored messages, and 1 for Bob, who has one.
        assertEquals(2, records.get(0).getStatus());
        assertEquals("Bob", records.get(1).getTitle());
        assertEquals(1, records.get(1).getStatus());
        assertEquals(2, MessageDbHelper.queryNotifications("com.whatsapp", "Ann").size());
        // The three unread messages are Ann's two and Bob's one.
        assertEquals(3, MessageDbHelper.countUnreadNotifications());

        assertEquals(3, first.size());
        assertEquals(3, second.size());
        for (int i = 0; i < first.size(); i++) {
            NotificationMsg msg = first.get(i);
            // Both listeners receive the same object, in the same order.
            assertSame(msg, second.get(i));
            assertNotNull(msg.getId());
            // The app name comes from the selected app row, not from the notification.
            assertEquals("WhatsApp", msg.getAppName());
            assertFalse(msg.getIsRead() || msg.getIsCollection() || msg.getIsRemind());
        }
        // Announcements follow the order of posting, so Bob's message is third even though its
        // time is earlier than Ann's last one.
        assertEquals("hey", first.get(2).getContent());

        // The icon is written on a thread of its own.
        settleUntil(() -> ImageCache.getInstance().loadImage("WhatsApp", "Ann") != null);
        // Bob was posted without a large icon, so nothing is cached for him.
        assertNull(ImageCache.getInstance().loadImage("WhatsApp", "Bob"));

        // A listener may leave on its first message, and a sender's slash keeps its icon.
        CallbackManager.getInstance().addListener(new MessageCallback() {
            @Override
            public void onMessageReceived(NotificationMsg msg) {
                CallbackManager.getInstance().removeListener(this);
            }
        });
        // The cache key keeps the slash in the sender's name.
        service.onNotificationPosted(sbn("com.whatsapp", "Mom/Dad", "home", 6000L, null, icon));
        assertEquals(4, second.size());
        settleUntil(() -> ImageCache.getInstance().loadImage("WhatsApp", "Mom/Dad") != null);
    }

    @Test
    public void dropsAppTitlesAndSummariesAndCleansTheSender() {
        choose("com.whatsapp", "WhatsApp", true);
        NotificationCollectorService service = Robolectric.buildService(NotificationCollectorService.class).create().get();
        service.onNotificationPosted(sbn("com.whatsapp", "WhatsApp", "hello", 1L, null, null));
        service.onNotificationPosted(sbn("com.whatsapp", "Ann", "2 new messages", 2L, null, null));
        service.onNotificationPosted(sbn("com.whatsapp", "Floating head messages", "hello", 3L, null, null));
        service.onNotificationPosted(sbn("com.whatsapp", "Ann", "Chat heads active", 4L, null, null));
        // None of these four posts creates a chat record: an app-name title, a message-count
        // summary, and the two chat-head texts are all filtered out.
        assertEquals(0, MessageDbHelper.loadChatRecordsSorted().size());

        // The rules shown are: a trailing message count is cut; a leading bracket is kept; text
        // after an ASCII or full-width colon is cut; invisible marks and odd spaces around the
        // name are trimmed. A set self name keeps the part before " @ ". A self name that does not
        // match leaves the colon rule in force.
        String[][] cases = {
                // title, EXTRA_SELF_DISPLAY_NAME, sender
                {"Ann (2 messages)", null, "Ann"},
                {"(Work) Bob", null, "(Work) Bob"},
                {"Cid: Family", null, "Cid"},
                {"Dee\uFF1A Team", null, "Dee"},
                {"\u202AEve\u200E\u2002", null, "Eve"},
                {"Fay @ Team", "Fay", "Fay"},
                {"Gus: Team", "Me", "Gus"},
        };
        for (int i = 0; i < cases.length; i++) {
            // Times rise as 10, 11, 12 and so on, so each case is the newest record and sorts
            // first.
            service.onNotificationPosted(sbn("com.whatsapp", cases[i][0], "text", 10L + i, cases[i][1], null));
            // The title is used as the assertion message, so a failure names its case.
            assertEquals(cases[i][0], cases[i][2], MessageDbHelper.loadChatRecordsSorted().get(0).getTitle());
        }
    }
}
