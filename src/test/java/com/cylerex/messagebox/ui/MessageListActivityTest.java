/*
 * Checks the conversation screen: its header, newest-first paging with read marking, star and
 * delete actions that are stored only when the snackbar times out, the end of paging, and a new
 * intent arriving while a page loads. open() registers a local receiver that keeps every matching
 * broadcast in order, then waits until the first read broadcast is sent and the adapter is set.
 * stored() counts rows straight from the database file, so checks see what was written. Message
 * times are set relative to now, one minute apart, so the last one stored is the newest.
 */
package com.cylerex.messagebox.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppConstants;
import com.cylerex.messagebox.AppTest;
import com.cylerex.messagebox.service.MessageBoxService;
import com.cylerex.messagebox.widget.recyclerView.PullRefreshRecyclerView;
import com.cylerex.messagelib.db.ChatRecord;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.NotificationMsg;
import com.cylerex.messagelib.util.ImageCache;
import com.transsion.ossdk.OssdkResources;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.cylerex.messagebox.ui.StoredRows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageListActivityTest extends AppTest {

    private static final String PKG = "com.whatsapp";
    private final long now = System.currentTimeMillis();
    private final List<Intent> broadcasts = new ArrayList<>();

    private void store(String title, String text, long utcTime) {
        MessageDbHelper.insertNotification(new NotificationMsg(null, PKG, "WhatsApp", title, null, text, utcTime,
                false, false, false));
    }

    private void storeAnn(int count) {
        for (int i = 0; i < count; i++) {
            // Message i is (count - i) minutes old, so "text count-1" is newest at one minute. The
            // conversation record carries that text and time, with a status equal to count.
            store("Ann", "text " + i, now - (count - i) * 60000L);
        }
        MessageDbHelper.insertChatRecord(new ChatRecord(null, PKG, "WhatsApp", "Ann", null, "text " + (count - 1),
                now - 60000L, count));
    }

    /** The intent MessageFragment starts the conversation with. */
    private Intent chat(String title) {
        return new Intent(app(), MessageListActivity.class)
                .putExtra("intent_extra_pkgname", PKG)
                .putExtra("intent_extra_appname", "WhatsApp")
                .putExtra("intent_extra_title", title)
                .putExtra("intent_extra_restart_main", true);
    }

    /**
     * Opens the conversation with the extras MessageFragment puts, and waits until its first page
     * is shown and stored read.
     */
    private ActivityController<MessageListActivity> open() {
        listen(AppConstants.ACTION_MESSAGES_READ, AppConstants.ACTION_REFRESH_CHAT,
                AppConstants.ACTION_REFRESH_MESSAGES);
        final ActivityController<MessageListActivity> controller =
                Robolectric.buildActivity(MessageListActivity.class, chat("Ann")).setup();
        // Waits on both the first read broadcast and an attached adapter, so the first page is
        // both stored read and shown before tests look at rows.
        settleUntil(() -> sent(AppConstants.ACTION_MESSAGES_READ) == 1
                && ((RecyclerView) controller.get().findViewById(R.id.recyclerView)).getAdapter() != null);
        return controller;
    }

    private void listen(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every matching intent is appended in arrival order, so sent() can count them and
                // the last element is the newest broadcast.
                broadcasts.add(intent);
            }
        }, filter);
    }

    private int sent(String action) {
        int count = 0;
        for (Intent intent : broadcasts) {
            count += action.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    private void idle(long millis) {
        // Advances the main looper's clock by the given time so delayed work, such as the snackbar
        // timeout or the paging delay, runs before settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    private static View row(RecyclerView list, int position) {
        // Only positions laid out on screen have a view holder to read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean loading(RecyclerView list) {
        View footer = ((PullRefreshRecyclerView) list).getFooterView();
        // Paging is in progress while the footer's loading view is visible.
        return footer.findViewById(R.id.pull_Loading_view).getVisibility() == View.VISIBLE;
    }

    private static String snack(MessageListActivity activity) {
        return text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
    }

    /** Rows of the app's database file that match where, read past greenDAO's identity scope. */
    private long stored(String where) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("message.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            // where is appended to the query as given, so callers pass a complete condition such
            // as "1 = 1" to count every row.
            return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM NOTIFICATION_MSG WHERE " + where, null);
        } finally {
            db.close();
        }
    }

    private static String statusCount(MessageBoxService service) {
        // Inflates the service's last foreground notification with no parent, only to read its
        // count.
        View view = shadowOf(service).getLastForegroundNotification().contentView.apply(service, null);
        return text(view, R.id.notif_count);
    }

    @Test
    public void opensNewestFirstPagesAndMarksRead() throws Exception {
        storeAnn(25);
        // The 61-day-old message counts toward the first total of 27, which is 25 for Ann plus
        // this one plus Bob's. Once paging ends Ann has 25 stored and only Bob's stays unread, so
        // this one no longer counts.
        store("Ann", "expired", now - 61L * 24 * 60 * 60 * 1000);
        store("Bob", "other chat", now);
        ImageCache.getInstance().saveImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "WhatsApp", "Ann");
        settleUntil(() -> ImageCache.getInstance().loadImage("WhatsApp", "Ann") != null);
        final MessageBoxService service = Robolectric.buildService(MessageBoxService.class).create().get();
        settleUntil(() -> statusCount(service).equals("27"));
        assertEquals("27", statusCount(service));

        ActivityController<MessageListActivity> controller = open();
        View bar = controller.get().findViewById(R.id.actionbar);
        assertEquals("Ann", text(bar, R.id.actionbar_msg_title));
        assertEquals("WhatsApp", text(bar, R.id.actionbar_msg_app_name));
        assertEquals(R.drawable.ic_messagelist_whatsapp, shadowOf(((ImageView) bar.findViewById(
                R.id.actionbar_msg_app_logo)).getDrawable()).getCreatedFromResId());
        assertSame(ImageCache.getInstance().loadImage("WhatsApp", "Ann"), ((BitmapDrawable) ((ImageView) bar
                .findViewById(R.id.actionbar_head_portrait_img)).getDrawable()).getBitmap());

        final RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // 21 items: the first page of 20 rows plus the footer.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("text 24", text(row(list, 0), R.id.message_content_tv));
        assertEquals("text 23", text(row(list, 1), R.id.message_content_tv));
        // 27 unread less the 20 shown and marked read leaves 7.
        assertEquals(7, MessageDbHelper.countUnreadNotifications());

        // Scrolling to the footer starts the next page, which arrives after a delay that the 500
        // ms idle covers.
        list.scrollToPosition(20);
        settle();
        assertTrue(loading(list));
        idle(500);
        settleUntil(() -> !loading(list) && sent(AppConstants.ACTION_MESSAGES_READ) == 2
                && statusCount(service).equals("1"));
        // 20 rows plus the remaining 5 plus the footer make 26; the second read broadcast comes
        // after those 5 are marked read.
        assertEquals(26, list.getAdapter().getItemCount());
        assertEquals(25, MessageDbHelper.countNotifications(PKG, "Ann"));
        assertEquals(1, MessageDbHelper.countUnreadNotifications());
        assertEquals("1", statusCount(service));

        // The stored status is 0 right after destroy, while the chat refresh naming Ann is only
        // checked after settling.
        controller.pause().stop().destroy();
        assertEquals(0, MessageDbHelper.queryChatRecords(PKG, "Ann").get(0).getStatus());
        settle();
        assertEquals(1, sent(AppConstants.ACTION_REFRESH_CHAT));
        assertEquals("Ann", broadcasts.get(broadcasts.size() - 1).getStringExtra("intent_refresh_title"));
    }

    @Test
    public void starIsStoredOnTimeoutAndUndoneByTheButton() {
        storeAnn(3);
        MessageListActivity activity = open().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View starButton = activity.findViewById(R.id.actionbar_starred);

        // A long click starts selection with one row: the header shows the count and the star and
        // share buttons appear; back ends the selection instead of finishing.
        row(list, 0).performLongClick();
        settle();
        assertEquals("1", text(activity.findViewById(R.id.actionbar), R.id.actionbar_head_portrait_tv));
        assertEquals(View.VISIBLE, starButton.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionbar_share).getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, starButton.getVisibility());
        settle();

        // Star "text 2" and let the snackbar time out.
        row(list, 0).performLongClick();
        starButton.performClick();
        settle();
        assertEquals("1 messages starred", snack(activity));
        // The star is written only when the 4-second idle lets the snackbar time out, and stored()
        // confirms it reached the file.
        idle(4000);
        assertEquals(1, MessageDbHelper.loadAllCollections().size());
        assertEquals(1, stored("IS_COLLECTION = 1"));

        // One starred, one not: only the unstarred one is starred, and undo keeps it unstarred.
        row(list, 0).performLongClick();
        settle();
        // Row 0 is already starred; row 1 is added to the selection.
        row(list, 1).performClick();
        settle();
        assertEquals("2", text(activity.findViewById(R.id.actionbar), R.id.actionbar_head_portrait_tv));
        starButton.performClick();
        settle();
        // Only one of the two selected was unstarred, so the message counts one starred.
        assertEquals("1 messages starred", snack(activity));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.message_star_iv).getVisibility());
        // Undo returns row 1 to unstarred, while row 0 keeps its earlier star and the store still
        // holds one.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        idle(1000);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.message_star_iv).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.message_star_iv).getVisibility());
        assertEquals(1, MessageDbHelper.loadAllCollections().size());
        assertEquals(1, stored("IS_COLLECTION = 1"));

        // All selected are starred: they are unstarred on timeout.
        row(list, 0).performLongClick();
        starButton.performClick();
        settle();
        // With every selected row already starred, the button unstars instead.
        assertEquals("1 messages unstarred", snack(activity));
        idle(4000);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.message_star_iv).getVisibility());
        assertEquals(0, MessageDbHelper.loadAllCollections().size());
        assertEquals(0, stored("IS_COLLECTION = 1"));
    }

    @Test
    public void deleteIsStoredOnTimeoutAndUndonePutsRowsBack() {
        storeAnn(6);
        MessageListActivity activity = open().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        for (int round = 0; round < 2; round++) {
            row(list, 0).performLongClick();
            settle();
            row(list, 1).performClick();
            settle();
            row(list, 2).performClick();
            // Delete asks for confirmation in a dialog, and its right button confirms.
            activity.findViewById(R.id.actionbar_delete).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(OssdkResources.IdRes.talpaossdk_right_btn).performClick();
            settle();
            assertEquals("3 messages deleted", snack(activity));
            // The footer comes into view while the snackbar waits: its paging delay passes and no
            // row shows twice.
            idle(600);
            // Rows 0 to 2 were text 5, 4 and 3; removing them leaves three rows plus the footer, 4
            // items, with text 2 on top.
            assertEquals(4, list.getAdapter().getItemCount());
            assertEquals("text 2", text(row(list, 0), R.id.message_content_tv));
            if (round == 0) {
                activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
                idle(1000);
                // Undo puts the three rows back (six plus the footer), removes nothing from the
                // file and sends no reload broadcast.
                assertEquals(7, list.getAdapter().getItemCount());
                for (int i = 0; i < 3; i++) {
                    assertEquals("text " + (5 - i), text(row(list, i), R.id.message_content_tv));
                }
                assertEquals(6, stored("1 = 1"));
                assertEquals(0, sent(AppConstants.ACTION_REFRESH_MESSAGES));
            }
        }
        // The second round is not undone, so after the timeout three rows are deleted from the
        // file. The conversation's content becomes the newest one left, text 2, and one reload
        // broadcast names the package.
        idle(4000);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(3, stored("1 = 1"));
        assertEquals("text 2", MessageDbHelper.queryChatRecords(PKG, "Ann").get(0).getContent());
        assertEquals(1, sent(AppConstants.ACTION_REFRESH_MESSAGES));
        assertEquals(PKG, broadcasts.get(broadcasts.size() - 1).getStringExtra("intent_refresh_pkgname"));
    }

    @Test
    public void pagingStopsOnceEveryStoredMessageIsShown() {
        storeAnn(21);
        final RecyclerView list = open().get().findViewById(R.id.recyclerView);
        list.scrollToPosition(20);
        settle();
        idle(500);
        settleUntil(() -> !loading(list) && sent(AppConstants.ACTION_MESSAGES_READ) == 2);
        // 21 stored: the first page shows 20, and the next page brings the last one, so 21 rows
        // plus the footer make 22.
        assertEquals(22, list.getAdapter().getItemCount());

        list.scrollToPosition(21);
        settle();
        assertEquals("No more messages", text(row(list, 21), R.id.footer_hint_TextView));
        // Paging stays off: a message stored later is not paged in when the end is reached again.
        store("Ann", "stored later", now - 3600000L);
        list.scrollBy(0, -5000);
        settle();
        list.scrollToPosition(21);
        idle(1000);
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals("No more messages", text(row(list, 21), R.id.footer_hint_TextView));
    }

    @Test
    public void anotherChatOpenedWhileAPageLoadsShowsOnlyItsOwnRows() throws Exception {
        storeAnn(3);
        store("Bob", "from Bob", now);
        SQLiteDatabase db = StoredRows.appDatabase();
        // The open transaction holds the first query for Ann while the new intent switches the
        // screen to Bob. Ending the transaction lets the held query go on, and only Bob's rows
        // must show.
        db.beginTransaction();
        ActivityController<MessageListActivity> controller =
                Robolectric.buildActivity(MessageListActivity.class, chat("Ann")).setup();
        StoredRows.heldIn("LoadDataTask.doInBackground");
        controller.newIntent(chat("Bob"));
        db.endTransaction();
        final RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        settleUntil(() -> list.getAdapter() != null);
        settle();
        // One message from Bob plus the footer.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("from Bob", text(row(list, 0), R.id.message_content_tv));
    }
}
