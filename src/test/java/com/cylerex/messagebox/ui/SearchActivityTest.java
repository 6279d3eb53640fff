/*
 * Checks the search screen: typed text is searched only after a pause in typing, and hits are
 * grouped per app with the keyword coloured. Tapping a hit opens either the conversation scrolled
 * to it or the starred detail, depending on the "searchtype" extra the screen was opened with.
 * Rows come from StoredRows, and their minutes-ago times fix the newest-first order that the
 * assertions rely on.
 */
package com.cylerex.messagebox.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppTest;
import com.cylerex.messagebox.bean.SearchMsg;
import com.cylerex.messagelib.db.CollectionMsg;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTest {

    /**
     * Builds and fully sets up the screen. source is the caller tag ("from_main" or
     * "from_starredmsg") that decides whether all messages or only starred ones are searched.
     */
    private SearchActivity search(String source) {
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(app(), SearchActivity.class).putExtra("searchtype", source)).setup().get();
    }

    /**
     * Sets the search text, then advances the main looper by millis without real waiting. A queued
     * delayed search runs only if its delay has passed.
     */
    private ExpandableListView type(SearchActivity activity, String text, long millis) {
        ((EditText) activity.findViewById(R.id.search_et)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return activity.findViewById(R.id.search_elv);
    }

    @Test
    public void findsNotificationsPerAppAndOpensTheConversationAtTheHit() {
        StoredRows.apps();
        for (int i = 0; i < 25; i++) {
            StoredRows.msg("com.whatsapp", "WhatsApp", "Ann", "filler " + i, i, false);
        }
        StoredRows.msg("com.whatsapp", "WhatsApp", "Ann", "see you at Lunch", 26, false);
        StoredRows.msg("com.whatsapp", "WhatsApp", "Ann", "lunch today?", 30, true);
        StoredRows.msg("com.facebook.orca", "Messenger", "Cy", "no lunch", 5, false);
        SearchActivity activity = search("from_main");
        // The test types "lun" and waits 400 ms, then types "lunch" and waits 499 ms, so 899 ms
        // pass after the first text. A still-pending "lun" search would have fired at 500 ms. The
        // list stays hidden, which shows that new text restarts the 500 ms wait.
        type(activity, "lun", 400);
        ExpandableListView list = type(activity, "lunch", 499);
        assertEquals(View.INVISIBLE, list.getVisibility());
        // One more millisecond reaches 500 ms after "lunch", and the search runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.VISIBLE, list.getVisibility());
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("WhatsApp", adapter.getGroup(0));
        assertEquals("Messenger", adapter.getGroup(1));
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        // Matching ignores case, so "Lunch" and "lunch" both hit, while none of the 25 fillers do.
        assertEquals(2, adapter.getChildrenCount(0));
        // Child 0 is the newer hit, 26 minutes old, listed ahead of the 30-minute-old one.
        View newer = adapter.getChildView(0, 0, false, null, list);
        Spanned text = (Spanned) ((TextView) newer.findViewById(R.id.search_child_content_tv)).getText();
        assertEquals("see you at Lunch", text.toString());
        // "see you at " is 11 characters long, so the coloured span over "Lunch" starts at 11. The
        // whole content is 16 characters long.
        assertEquals(11, text.getSpanStart(text.getSpans(0, 16, ForegroundColorSpan.class)[0]));
        // Only the starred hit shows the star icon.
        assertEquals(View.GONE, newer.findViewById(R.id.search_child_collect_iv).getVisibility());
        assertEquals(View.VISIBLE, adapter.getChildView(0, 1, true, null, list).findViewById(R.id.search_child_collect_iv).getVisibility());

        // Taps the older, starred hit, "lunch today?".
        StoredRows.click(list, 0, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());
        RecyclerView messages = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get()
                .findViewById(R.id.recyclerView);
        settle();
        LinearLayoutManager rows = (LinearLayoutManager) messages.getLayoutManager();
        // The conversation holds 27 rows: 25 fillers and both hits. First visible above 0 and last
        // visible at least 26 show that the list was scrolled away from the top down to its last
        // index.
        assertTrue(rows.findFirstVisibleItemPosition() > 0 && rows.findLastVisibleItemPosition() >= 26);

        // A regex character is literal text: the hit is listed and exactly the keyword is coloured.
        adapter = type(activity, "today?", 500).getExpandableListAdapter();
        assertEquals(1, adapter.getChildrenCount(0));
        text = (Spanned) ((TextView) adapter.getChildView(0, 0, true, null, list)
                .findViewById(R.id.search_child_content_tv)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("today?", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        // A query with no hits shows the empty view. The cancel icon clears the text and hides
        // that view again.
        type(activity, "zzz", 500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_nothing_ll).getVisibility());
        activity.findViewById(R.id.search_cancle_iv).performClick();
        assertEquals("", StoredRows.text(activity.getWindow().getDecorView(), R.id.search_et));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.search_nothing_ll).getVisibility());
    }

    @Test
    public void keywordInOneAppsTitleAndTheOthersTextLandsInBothGroupsOfEachSource() {
        // The keyword hits the first app only through a title and the second app only through
        // content, and upper-case "LUNCH" still matches.
        StoredRows.apps();
        StoredRows.msg("com.whatsapp", "WhatsApp", "Lunch club", "see you", 20, true);
        StoredRows.msg("com.facebook.orca", "Messenger", "Cy", "lunch?", 10, true);
        StoredRows.msg("com.facebook.orca", "Messenger", "Dee", "no lunch", 5, false);
        for (String source : new String[]{"from_main", "from_starredmsg"}) {
            ExpandableListAdapter adapter = type(search(source), "LUNCH", 500).getExpandableListAdapter();
            assertEquals(1, adapter.getChildrenCount(0));
            assertEquals("Lunch club", ((SearchMsg) adapter.getChild(0, 0)).getTitle());
            // Searching from main, both of the second app's messages match. Searching from the
            // starred list, only the starred one does.
            assertEquals(source.equals("from_main") ? 2 : 1, adapter.getChildrenCount(1));
            // The starred "lunch?" is 10 minutes old against 5 for the other row, so newest-first
            // order puts it last.
            assertEquals("lunch?", ((SearchMsg) adapter.getChild(1, adapter.getChildrenCount(1) - 1)).getContent());
        }
        SearchActivity starred = search("from_starredmsg");
        // From the starred list, a tap opens the starred detail with the CollectionMsg stored
        // under "collectionmsg" inside the "data" bundle.
        StoredRows.click(type(starred, "lunch", 500), 1, 0);
        Intent detail = shadowOf(starred).getNextStartedActivity();
        assertEquals(StarredMsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("lunch?", ((CollectionMsg) detail.getBundleExtra("data").getSerializable("collectionmsg")).getContent());
    }
}
