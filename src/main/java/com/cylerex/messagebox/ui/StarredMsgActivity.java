/*
 * Screen that lists starred messages grouped by selected app in an expandable list. loadData reads
 * the selected apps and all starred messages from the database on a worker thread and sends
 * message 291 to a main-thread handler. That handler rebuilds the groups, sorts the messages
 * newest first, fills the adapter and expands every group. Tapping a message opens
 * StarredMsgDetailActivity with that message, and the EventBus string "starredsearchtorefresh",
 * which the detail screen posts after unstarring, triggers a reload. onDestroy drops pending
 * handler messages, unregisters from EventBus and logs the time spent on the page.
 */
package com.cylerex.messagebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.adapter.StarredAdapter;
import com.cylerex.messagebox.bean.StarredBean;
import com.cylerex.messagebox.font.MessageUtils;
import com.cylerex.messagebox.stats.FlurryAnalytics;
import com.cylerex.messagelib.db.CollectionMsg;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.SelectedApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StarredMsgActivity extends BaseActivity implements View.OnClickListener {

    private ExpandableListView expandableList;
    private StarredAdapter adapter;
    private ImageView ivBack, ivSearch;
    private LinearLayout emptyLayout;
    private TextView titleView;
    private View spinKit;
    /**
     * Holds one group per selected app; it is cleared and refilled on each load and shared with
     * the adapter built from it.
     */
    private List<StarredBean> starredBeans = new ArrayList<>();
    /**
     * appList and collectionMsgs are assigned on the worker thread in loadData and read only by
     * the handler after message 291 arrives.
     */
    private List<SelectedApp> appList;
    private List<CollectionMsg> collectionMsgs;
    private long startTime;
    /**
     * The handler is created on the main thread during construction, so handleMessage runs there
     * and may touch views; returning false leaves the message to the Handler's own default
     * handling.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 291) {
                starredBeans.clear();
                // A group is created for every selected app, in appList order, even when the app
                // has no starred messages.
                for (int i = 0; i < appList.size(); i++) {
                    StarredBean starredBean = new StarredBean();
                    starredBean.setAppName(appList.get(i).getAppName());
                    starredBean.setCollectionMsgs(new ArrayList<CollectionMsg>());
                    starredBeans.add(starredBean);
                }

                if (collectionMsgs.size() > 0) {
                    //the logic that confirm date belongs to which group
                    expandableList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    Collections.sort(collectionMsgs, new DateComparator());
                    // Each message is added to every group whose app name matches, ignoring case;
                    // a message whose app is not selected lands in no group and is not shown.
                    // Because the list was sorted first, each group's children stay newest first.
                    for (int i = 0; i < collectionMsgs.size(); i++) {
                        for (int k = 0; k < starredBeans.size(); k++) {
                            String appName = collectionMsgs.get(i).getAppName();
                            String appTitle = starredBeans.get(k).getAppName();
                            if (appName.equalsIgnoreCase(appTitle)) {
                                starredBeans.get(k).getCollectionMsgs().add(collectionMsgs.get(i));
                            }
                        }
                    }
                }

                spinKit.setVisibility(View.GONE);
                if (collectionMsgs.size() > 0) {
                    // show starred messages data by group and child
                    adapter = new StarredAdapter(StarredMsgActivity.this, starredBeans);
                    expandableList.setAdapter(adapter);
                    // default expend child view
                    int count = expandableList.getCount();
                    // default is expend
                    for (int i = 0; i < count; i++) {
                        // count was read before any group of the fresh adapter was expanded, so it
                        // equals the number of groups rather than groups plus children.
                        expandableList.expandGroup(i);
                    }
                    expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            // Returning false keeps the default behaviour of collapsing or
                            // expanding the tapped group.
                            return false;
                        }
                    });

                    expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            // The positions index straight into starredBeans because the adapter
                            // was built from the same list in the same order.
                            CollectionMsg clickedMsg = starredBeans.get(groupPosition).getCollectionMsgs().get(childPosition);
                            //jump to starredmsgdetailactivity.
                            Intent intent = new Intent(StarredMsgActivity.this, StarredMsgDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // StarredMsgDetailActivity reads the message back from the "data"
                            // bundle under the "collectionmsg" key, so both keys must stay in
                            // step.
                            bundle.putSerializable("collectionmsg", clickedMsg);
                            intent.putExtra("data", bundle);
                            startActivity(intent);
                            return true;
                        }
                    });
                } else {
                    expandableList.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    // When nothing is starred, any adapter left from an earlier load is told that
                    // its shared list changed, so it reflects the rebuilt groups, which now have
                    // no children; the list itself is hidden.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            return false;
        }
    });

    /**
     * Custom data sorting method class
     */
    private class DateComparator implements Comparator<CollectionMsg> {
        @Override
        public int compare(CollectionMsg msg1, CollectionMsg msg2) {
            // Sorts by utcTime in descending order: for times 100 and 200, compare(100, 200)
            // returns 1, so the message at 200 comes first.
            if (msg1.getUtcTime() < msg2.getUtcTime()) {
                return 1;
            } else if (msg1.getUtcTime() > msg2.getUtcTime()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.starred_tv);
        titleView.setTypeface(MessageUtils.getBoldTypeface());
        spinKit = findViewById(R.id.spin_kit);
        ivBack = (ImageView) findViewById(R.id.starred_back_iv);
        ivBack.setOnClickListener(this);
        ivSearch = (ImageView) findViewById(R.id.starred_search_iv);
        ivSearch.setOnClickListener(this);
        expandableList = (ExpandableListView) findViewById(R.id.starred_elv);
        expandableList.setGroupIndicator(null);
        emptyLayout = (LinearLayout) findViewById(R.id.starred_nothing_ll);
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both queries run off the main thread, and their results reach the UI only
                // through message 291.
                appList = MessageDbHelper.loadAllSelectedApps();
                collectionMsgs = MessageDbHelper.loadAllCollections();
                handler.sendEmptyMessage(291);
            }
        }).start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(String msg) {
        // Other strings posted on the default EventBus are ignored.
        if (msg.equals("starredsearchtorefresh")) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.starred_back_iv:
                finish();
                break;
            case R.id.starred_search_iv:
                Intent intent = new Intent(StarredMsgActivity.this, SearchActivity.class);
                intent.putExtra("searchtype", "from_starredmsg");
                startActivity(intent);
                FlurryAnalytics.logEvent("star_search");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starredmsg);
        startTime = System.currentTimeMillis();
        EventBus.getDefault().register(this);
        initViews();
        loadData();
        FlurryAnalytics.logEvent("star_pageview");
    }

    @Override
    protected void onDestroy() {
        if (null != handler) {
            // Drops a pending message 291 so the handler does not touch the views of a destroyed
            // activity.
            handler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        HashMap<String, String> params = new HashMap<>();
        // The value is the number of milliseconds since onCreate, sent as a string.
        params.put("home_pageview_destroy_time", "" + (System.currentTimeMillis() - startTime));
        FlurryAnalytics.logEvent("star_pageview_time", params);
        super.onDestroy();
        if (spinKit != null) {
            spinKit.clearAnimation();
        }
    }
}
