/*
 * Checks the starred list. Starred rows load in the background into one group per stored app, in
 * apps() order, newest first within a group, with sender icons from ImageCache. Taps open the
 * detail screen or the starred search. A first screen with nothing starred checks the empty view,
 * and rows added after that are checked on a newly built screen.
 */
package com.cylerex.messagebox.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppTest;
import com.cylerex.messagelib.db.CollectionMsg;
import com.cylerex.messagelib.util.ImageCache;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.cylerex.messagebox.ui.StoredRows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StarredMsgActivityTest extends AppTest {

    @Test
    public void groupsStarredPerAppNewestFirstAndOpensDetailAndSearch() throws Exception {
        StoredRows.apps();
        StoredRows.msg("com.whatsapp", "WhatsApp", "Ann", "not starred", 1, false);
        // Only an unstarred row exists, so the list must end up empty. settleUntil waits for the
        // background load instead of a fixed time.
        final StarredMsgActivity empty = Robolectric.buildActivity(StarredMsgActivity.class).setup().get();
        settleUntil(() -> empty.findViewById(R.id.starred_nothing_ll).getVisibility() == View.VISIBLE);
        // The loading spinner is hidden once the empty result is shown.
        assertEquals(View.GONE, empty.findViewById(R.id.spin_kit).getVisibility());

        StoredRows.msg("com.whatsapp", "WhatsApp", "Ann", "older", 30, true);
        StoredRows.msg("com.whatsapp", "WhatsApp", "Starred Bob", "newer", 10, true);
        StoredRows.msg("com.facebook.orca", "Messenger", "Cy", "hey", 5, true);
        // A 4×4 bitmap is saved as the icon for this app and sender. The save may finish later, so
        // the test waits until the icon can be read back.
        ImageCache.getInstance().saveImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "WhatsApp", "Starred Bob");
        settleUntil(() -> ImageCache.getInstance().loadImage("WhatsApp", "Starred Bob") != null);

        StarredMsgActivity activity = Robolectric.buildActivity(StarredMsgActivity.class).setup().get();
        final ExpandableListView list = activity.findViewById(R.id.starred_elv);
        settleUntil(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("WhatsApp", adapter.getGroup(0));
        assertEquals("Messenger", adapter.getGroup(1));
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        // A row from 10 minutes ago comes before one from 30 minutes ago, so "newer" is child 0.
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(1, adapter.getChildrenCount(1));

        View newer = adapter.getChildView(0, 0, false, null, list);
        assertEquals("Starred Bob", text(newer, R.id.starred_child_title_tv));
        assertEquals("newer", text(newer, R.id.starred_child_content_tv));
        // The time text uses the same pattern as StoredRows.time.
        assertEquals(StoredRows.time(((CollectionMsg) adapter.getChild(0, 0)).getUtcTime()),
                text(newer, R.id.starred_child_time_tv));
        assertNotNull(((ImageView) newer.findViewById(R.id.starred_child_head_iv)).getDrawable());
        // The row that showed an icon is recycled for a sender without one.
        View older = adapter.getChildView(0, 1, true, newer, list);
        assertEquals("older", text(older, R.id.starred_child_content_tv));
        // Reusing a row that had an icon must clear it when the new sender has none; otherwise the
        // old sender's icon would stay visible.
        assertNull(((ImageView) older.findViewById(R.id.starred_child_head_iv)).getDrawable());

        StoredRows.click(list, 0, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StarredMsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("older", ((CollectionMsg) detail.getBundleExtra("data").getSerializable("collectionmsg")).getContent());
        // The search icon tags the search with "from_starredmsg", so only starred rows are
        // searched.
        activity.findViewById(R.id.starred_search_iv).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("from_starredmsg", search.getStringExtra("searchtype"));
    }
}
