/*
 * Follows one starred message from the starred list into its detail screen. It checks the header
 * and body text, the share text, and unstarring. Unstarring closes the detail, reloads the list
 * without the message and clears the star on the stored notification, while the message stays in
 * its conversation. The detail is built from the intent the list started, so the list must have
 * loaded first.
 */
package com.cylerex.messagebox.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppTest;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.NotificationMsg;
import com.transsion.ossdk.OssdkResources;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.cylerex.messagebox.ui.StoredRows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StarredMsgDetailActivityTest extends AppTest {

    /**
     * Taps child 0 of the given group, then builds the detail screen from the intent that tap
     * queued.
     */
    private StarredMsgDetailActivity open(StarredMsgActivity starred, int group) {
        StoredRows.click((ExpandableListView) starred.findViewById(R.id.starred_elv), group, 0);
        return Robolectric.buildActivity(StarredMsgDetailActivity.class, shadowOf(starred).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void showsSharesAndUnstarsReloadingTheListAndKeepingTheConversation() throws Exception {
        StoredRows.apps();
        NotificationMsg msg = StoredRows.msg("com.whatsapp", "WhatsApp", "Ann", "see you", 10, true);
        StoredRows.msg("com.facebook.orca", "Messenger", "Cy", "hey", 5, true);
        final StarredMsgActivity starred = Robolectric.buildActivity(StarredMsgActivity.class).setup().get();
        final ExpandableListView list = starred.findViewById(R.id.starred_elv);
        settleUntil(() -> list.getExpandableListAdapter() != null);

        // Opening the second group first checks that the header follows the tapped message's app.
        assertEquals("Messenger", text(open(starred, 1).getWindow().getDecorView(), R.id.actionbar_msg_app_name));
        StarredMsgDetailActivity detail = open(starred, 0);
        View screen = detail.getWindow().getDecorView();
        String time = StoredRows.time(msg.getUtcTime());
        assertEquals("Ann", text(screen, R.id.actionbar_msg_title));
        assertEquals(time, text(screen, R.id.starred_detail_time_tv));
        assertEquals("see you", text(screen, R.id.starred_detail_content_tv));
        assertEquals("WhatsApp", text(screen, R.id.actionbar_msg_app_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.actionbar_msg_app_logo).getVisibility());

        screen.findViewById(R.id.actionbar_share).performClick();
        // The share click starts a chooser, and the text to send is carried in the wrapped
        // EXTRA_INTENT.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the title, a comma, the time, a colon, the quoted content, a tab and
        // then the suffix.
        assertEquals("Ann," + time + ":\"see you\"\tShared from Message Box", send.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.actionbar_starred).performClick();
        // The star icon asks for confirmation, and the dialog's right button confirms it.
        ShadowDialog.getLatestDialog().findViewById(OssdkResources.IdRes.talpaossdk_right_btn).performClick();
        assertTrue(detail.isFinishing());
        // The list beneath the detail reloads until the first group has no children.
        settleUntil(() -> list.getExpandableListAdapter().getChildrenCount(0) == 0);
        // Only the other app's collection row remains.
        assertEquals(1, MessageDbHelper.loadAllCollections().size());
        // Reads the table directly with SQL to check columns that no helper exposes. Flag 0 opens
        // the database read-write.
        Cursor row = SQLiteDatabase.openDatabase(app().getDatabasePath("message.db").getPath(), null, 0)
                .rawQuery("SELECT IS_COLLECTION, IS_READ FROM NOTIFICATION_MSG WHERE _id = ?", new String[]{"" + msg.getId()});
        assertTrue(row.moveToFirst());
        // The notification row is kept, with its star cleared and marked as read.
        assertEquals("0 1", row.getInt(0) + " " + row.getInt(1));

        // Opens this app and sender's conversation through its intent extras.
        Intent intent = new Intent(app(), MessageListActivity.class).putExtra("intent_extra_pkgname", "com.whatsapp")
                .putExtra("intent_extra_appname", "WhatsApp").putExtra("intent_extra_title", "Ann");
        RecyclerView messages = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get()
                .findViewById(R.id.recyclerView);
        settle();
        assertEquals(2, messages.getAdapter().getItemCount());
        View first = messages.getLayoutManager().findViewByPosition(0);
        assertEquals("see you", text(first, R.id.message_content_tv));
        // The message is still listed, now without the star icon.
        assertEquals(View.GONE, first.findViewById(R.id.message_star_iv).getVisibility());
    }
}
