/*
 * Checks the conversation list on each app page as it changes while the screen is open. Live
 * captured messages reorder the list and raise counts, local broadcasts mark conversations read or
 * reload them, and the page for an app whose capture is off shows a warning. Messages enter
 * through the capture service's onNotificationPosted as hand-built status bar notifications. The
 * page is read back through MainActivityTest.rows().
 */
package com.cylerex.messagebox.ui;

import android.app.Notification;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppConstants;
import com.cylerex.messagebox.AppTest;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.notification.NotificationCollectorService;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.cylerex.messagebox.ui.MainActivityTest.record;
import static com.cylerex.messagebox.ui.MainActivityTest.rows;
import static com.cylerex.messagebox.ui.StoredRows.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageFragmentTest extends AppTest {

    private MainActivity main;

    private View page(int i) {
        return main.getSupportFragmentManager().getFragments().get(i).getView();
    }

    /** Posts a WhatsApp notification to the capture service, as the system does. */
    private void post(String sender, String text, long when) {
        // post() settles after capturing so assertions see the updated page; capture() does not,
        // so it can run while a query is held.
        capture(sender, text, when);
        settle();
    }

    private void capture(String sender, String text, long when) {
        Notification notification = new Notification();
        notification.when = when;
        notification.extras.putString(Notification.EXTRA_TITLE, sender);
        notification.extras.putString(Notification.EXTRA_TEXT, text);
        // A new capture service is built for every message; the notification carries the package,
        // id 1, the current user and the message time as its post time.
        Robolectric.buildService(NotificationCollectorService.class).create().get().onNotificationPosted(
                new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, 0, 0, 0, notification,
                        Process.myUserHandle(), when));
    }

    private void refresh(String action, String pkgName, String title) {
        Intent intent = new Intent(action);
        intent.putExtra("intent_refresh_pkgname", pkgName);
        intent.putExtra("intent_refresh_title", title);
        LocalBroadcastManager.getInstance(main).sendBroadcast(intent);
        settle();
    }

    private int storedStatus(String title) {
        // Reads the status of the first stored conversation with this title, the value the badge
        // shows.
        return MessageDbHelper.queryChatRecords("com.whatsapp", title).get(0).getStatus();
    }

    @Test
    public void liveMessageMovesConversationToTopWithCount() {
        MessageDbHelper.insertChatRecord(record("Ann", "hi", 1000L, 2));
        MessageDbHelper.insertChatRecord(record("Bob", "yo", 2000L, 0));
        main = MainActivityTest.launch(app(), true);
        settleUntil(() -> rows(main).equals("Bob:- Ann:2"));

        post("Ann", "again", 3000L);
        // Ann had 2 and one more message makes 3, and her conversation, now newest at 3000, moves
        // above Bob.
        assertEquals("Ann:3 Bob:-", rows(main));
        assertEquals("again", text(page(0), R.id.chat_content_tv));
        post("Cy", "new", 4000L);
        // An unknown sender starts a new conversation with count 1, and at time 4000 it goes to
        // the top.
        assertEquals("Cy:1 Ann:3 Bob:-", rows(main));
    }

    @Test
    public void liveMessageDuringTheQueryShowsItsConversationOnce() throws Exception {
        MessageDbHelper.insertChatRecord(record("Ann", "hi", 1000L, 2));
        SQLiteDatabase db = StoredRows.appDatabase();
        // The open transaction holds back the page's query, so the capture below arrives while the
        // query waits. The page must still end with one Ann row at 3, not two.
        db.beginTransaction();
        main = MainActivityTest.launch(app(), true);
        StoredRows.heldIn("MessageQueryTask.doInBackground");
        capture("Ann", "again", 3000L);
        db.setTransactionSuccessful();
        db.endTransaction();
        settleUntil(() -> rows(main).equals("Ann:3"));
    }

    @Test
    public void tapAndRefreshBroadcastsMarkReadAndReload() {
        MessageDbHelper.insertChatRecord(record("Ann", "hi", 1000L, 2));
        MessageDbHelper.insertChatRecord(record("Bob", "yo", 2000L, 4));
        main = MainActivityTest.launch(app(), true);
        settleUntil(() -> rows(main).equals("Bob:4 Ann:2"));

        ((RecyclerView) page(0).findViewById(R.id.recycler)).getChildAt(1).performClick();
        settle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.whatsapp", open.getStringExtra("intent_extra_pkgname"));
        assertEquals("Ann", open.getStringExtra("intent_extra_title"));
        assertEquals("WhatsApp", open.getStringExtra("intent_extra_appname"));
        // Opening a conversation clears its badge on screen and sets its stored status to 0.
        assertEquals("Bob:4 Ann:-", rows(main));
        assertEquals(0, storedStatus("Ann"));

        // A refresh naming another package leaves this page alone, even though a Bob conversation
        // exists here.
        refresh(AppConstants.ACTION_REFRESH_CHAT, "com.facebook.orca", "Bob");
        assertEquals("Bob:4 Ann:-", rows(main));
        refresh(AppConstants.ACTION_REFRESH_CHAT, "com.whatsapp", "Bob");
        assertEquals("Bob:- Ann:-", rows(main));
        assertEquals(0, storedStatus("Bob"));

        // MessageListActivity deleted every conversation, then a new message comes in.
        MessageDbHelper.deleteChatRecords(MessageDbHelper.queryChatRecordsByPkg("com.whatsapp"));
        // The reload broadcast carries no title; the page queries the package again and, finding
        // nothing, shows its empty view.
        refresh(AppConstants.ACTION_REFRESH_MESSAGES, "com.whatsapp", null);
        settleUntil(() -> rows(main).equals(""));
        View empty = page(0).findViewById(R.id.no_msg_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        post("Ann", "back", 5000L);
        // A message after the empty state adds a single row with count 1 and hides the empty view.
        assertEquals("Ann:1", rows(main));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void warningRowForAppWhoseCaptureIsOff() {
        // The second app is stored with capture off, so only its page shows the warning, and the
        // warning's settings button opens the app selection screen.
        main = MainActivityTest.launch(app(), false);
        settle();
        assertEquals(View.GONE, page(0).findViewById(R.id.close_msg_tip).getVisibility());
        View messenger = page(1);
        assertEquals(View.VISIBLE, messenger.findViewById(R.id.close_msg_tip).getVisibility());
        assertEquals("Messages from Messenger are not being kept.", text(messenger, R.id.close_msg_tip_tv));
        messenger.findViewById(R.id.close_msg_tip_settings).performClick();
        assertEquals(SelectAppActivity.class.getName(), MainActivityTest.started(main));
    }
}
