/*
 * Searches stored notifications or starred messages for the typed text and shows the hits grouped
 * by selected app in an expandable list. Each edit cancels the pending search and queues a new one
 * 500 ms later, so a query runs only after typing pauses. searchSource comes first from the intent
 * extra "searchtype" and can later be changed by EventBus String events. It picks which store is
 * searched and sets searchType, which both SearchAdapter and the child-click handler read. Both
 * search methods refill the shared searchGroups list that the adapter and the click handler index
 * into, and every query runs on the main thread through the handler.
 */
package com.cylerex.messagebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.adapter.SearchAdapter;
import com.cylerex.messagebox.bean.SearchBean;
import com.cylerex.messagebox.bean.SearchMsg;
import com.cylerex.messagebox.font.MessageUtils;
import com.cylerex.messagebox.stats.FlurryAnalytics;
import com.cylerex.messagelib.db.CollectionMsg;
import com.cylerex.messagelib.db.NotificationMsg;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.SelectedApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchEditText;
    private ImageView searchBackIcon;
    private ImageView searchIcon;
    private ExpandableListView resultListView;
    private ImageView clearIcon;
    private LinearLayout emptyLayout;
    private SearchAdapter resultAdapter;
    /**
     * keyword is set from the trimmed text just before each query. While searchSource is null,
     * searchRunnable runs no search at all.
     */
    private String keyword, searchSource;

    /**
     * Created when the activity is built on the main thread, so runnables posted here run on the
     * main thread and may touch views.
     */
    private Handler handler = new Handler();

    /**
     * Rebuilt by each search with one group per selected app. Group and child positions in the
     * list map straight onto this list's indices.
     */
    private ArrayList<SearchBean> searchGroups = new ArrayList<SearchBean>();

    private List<SelectedApp> appInfos = new ArrayList<SelectedApp>();

    /**
     * Hits from the latest query: notifications when searchType is 0, starred messages when it is
     * 1.
     */
    private List<NotificationMsg> matchedNotifications;
    private List<CollectionMsg> matchedCollections;

    /**
     * 0 for a search from the main screen, 1 for starred messages; it decides which screen a
     * tapped hit opens.
     */
    private int searchType;

    private void initViews() {
        searchEditText = (EditText) findViewById(R.id.search_et);
        focusInput(searchEditText);
        searchEditText.setTypeface(MessageUtils.getRegularTypeface());
        searchBackIcon = (ImageView) findViewById(R.id.search_back_iv);
        searchBackIcon.setOnClickListener(this);

        searchIcon = (ImageView) findViewById(R.id.search_icon_iv);

        resultListView = (ExpandableListView) findViewById(R.id.search_elv);
        resultListView.setGroupIndicator(null);
        clearIcon = (ImageView) findViewById(R.id.search_cancle_iv);
        clearIcon.setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.search_nothing_ll);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Dropping the pending search here and posting a new one in afterTextChanged makes
                // quick typing run one search. For example, typing "abc" with under 500 ms between
                // keys runs a single search for "abc".
                if (searchRunnable != null) {
                    handler.removeCallbacks(searchRunnable);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text posts nothing and hides both the list and the empty view, so clearing
                // the field never runs a query; any pending one was already removed in
                // beforeTextChanged.
                if (s.length() > 0) {
                    searchIcon.setVisibility(View.INVISIBLE);
                    clearIcon.setVisibility(View.VISIBLE);
                    handler.postDelayed(searchRunnable, 500);
                } else {
                    searchIcon.setVisibility(View.VISIBLE);
                    clearIcon.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.INVISIBLE);
                    resultListView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Queries starred messages matching keyword and, if there are any, creates one empty group per
     * selected app. It then sorts the hits newest first and copies each hit into every group whose
     * app name matches, ignoring case. Apps with no hits keep an empty group.
     */
    private void searchStarredMessages() {
        matchedCollections = MessageDbHelper.searchCollections(keyword);
        appInfos.clear();
        searchGroups.clear();
        appInfos = MessageDbHelper.loadAllSelectedApps();
        // With zero hits searchGroups stays empty, which searchRunnable treats as nothing found.
        if (matchedCollections.size() > 0) {
            //设置分组标题
            for (int i = 0; i < appInfos.size(); i++) {
                SearchBean group = new SearchBean();
                group.setAppName(appInfos.get(i).getAppName());
                group.setSearchMsgs(new ArrayList<SearchMsg>());
                searchGroups.add(group);
            }
            // Sorting before the hits are sent to groups keeps each group's messages newest first.
            Collections.sort(matchedCollections, new CollectionTimeComparator());
            for (int i = 0; i < matchedCollections.size(); i++) {
                // Scanning the groups stops at the first missing app name
                for (int j = 0; j < searchGroups.size() && matchedCollections.get(i).getAppName() != null && searchGroups.get(j).getAppName() != null; j++) {
                    if (matchedCollections.get(i).getAppName().equalsIgnoreCase(searchGroups.get(j).getAppName())) {
                        SearchMsg msg = new SearchMsg();
                        msg.setId(matchedCollections.get(i).getId());
                        msg.setPackageName(matchedCollections.get(i).getPkgName());
                        msg.setAppName(matchedCollections.get(i).getAppName());
                        msg.setTitle(matchedCollections.get(i).getTitle());
                        msg.setSubTitle(matchedCollections.get(i).getSubTitle());
                        msg.setContent(matchedCollections.get(i).getContent());
                        msg.setUtcTime(matchedCollections.get(i).getUtcTime());
                        // Every hit from this search is a starred message, so the flag is set true
                        // rather than read from the record.
                        msg.setCollection(true);
                        searchGroups.get(j).getSearchMsgs().add(msg);
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread and searches at once with the current text, with no 500 ms delay.
     * "starredsearchtorefresh" behaves exactly like "from_starredmsg", and any other String is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchSourceEvent(String message) {
        if (message.equals("from_starredmsg")) {
            searchSource = "from_starredmsg";
            handler.post(searchRunnable);
        } else if (message.equals("from_main")) {
            searchSource = "from_main";
            handler.post(searchRunnable);
        } else if (message.equals("starredsearchtorefresh")) {
            searchSource = "from_starredmsg";
            handler.post(searchRunnable);
        }
    }

    /**
     * Gives the field focus and sets the window's soft input mode so the keyboard is shown;
     * searchRunnable hides it again when results appear.
     */
    public void focusInput(final EditText inputEditText) {
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Same steps as searchStarredMessages, but over stored notifications. Each hit keeps its own
     * starred flag instead of being marked starred.
     */
    public void searchMessages() {
        matchedNotifications = MessageDbHelper.searchNotifications(keyword);    //Query database by keyword
        appInfos.clear();
        searchGroups.clear();
        appInfos = MessageDbHelper.loadAllSelectedApps();
        if (matchedNotifications.size() > 0) {
            //设置分组标题
            for (int i = 0; i < appInfos.size(); i++) {
                SearchBean group = new SearchBean();
                group.setAppName(appInfos.get(i).getAppName());
                group.setSearchMsgs(new ArrayList<SearchMsg>());
                searchGroups.add(group);
            }
            // Long.compare with the arguments swapped sorts newest first; for example, times 100
            // and 200 come out as 200, then 100.
            Collections.sort(matchedNotifications, new NotificationTimeComparator());
            for (int i = 0; i < matchedNotifications.size(); i++) {
                // Scanning the groups stops at the first missing app name
                for (int j = 0; j < searchGroups.size() && matchedNotifications.get(i).getAppName() != null && searchGroups.get(j).getAppName() != null; j++) {
                    if (matchedNotifications.get(i).getAppName().equalsIgnoreCase(searchGroups.get(j).getAppName())) {
                        SearchMsg msg = new SearchMsg();
                        msg.setId(matchedNotifications.get(i).getId());
                        msg.setPackageName(matchedNotifications.get(i).getPkgName());
                        msg.setAppName(matchedNotifications.get(i).getAppName());
                        msg.setTitle(matchedNotifications.get(i).getTitle());
                        msg.setSubTitle(matchedNotifications.get(i).getSubTitle());
                        msg.setContent(matchedNotifications.get(i).getContent());
                        msg.setUtcTime(matchedNotifications.get(i).getUtcTime());
                        msg.setCollection(matchedNotifications.get(i).getIsCollection());
                        searchGroups.get(j).getSearchMsgs().add(msg);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back_iv:
                finish();
                break;
            // setText("") runs afterTextChanged at once with empty text, which sets the list
            // INVISIBLE. The next line then makes it GONE.
            case R.id.search_cancle_iv:
                searchEditText.setText("");
                resultListView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reads the trimmed text, runs the search that searchSource selects, and then shows either the
     * result list or the empty view. A new adapter and new click listeners are attached on every
     * run that finds hits.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            keyword = searchEditText.getText().toString().trim();
            if (searchSource != null) {
                if (searchSource.equalsIgnoreCase("from_main")) {
                    searchType = 0;
                    searchMessages();
                } else if (searchSource.equalsIgnoreCase("from_starredmsg")) {
                    searchType = 1;
                    searchStarredMessages();
                }
                // searchGroups is non-empty only when the query returned at least one hit, because
                // groups are built only in that case.
                if (searchGroups.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    resultListView.setVisibility(View.VISIBLE);
                    resultAdapter = new SearchAdapter(SearchActivity.this, searchGroups, keyword, searchType);
                    resultListView.setAdapter(resultAdapter);
                    // Right after a new adapter is set no group is expanded, so the count equals
                    // the number of groups. It is read before the loop because each expansion adds
                    // child rows to it.
                    int count = resultListView.getCount();
                    for (int i = 0; i < count; i++) {
                        resultListView.expandGroup(i);
                    }
                    // Hides the keyboard that focusInput keeps visible, once there are results to
                    // show.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }

                    // Returning false leaves the default group click behaviour, which expands or
                    // collapses the group.
                    resultListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            return false;
                        }
                    });
                    resultListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            // Positions index searchGroups directly, the same list the adapter was
                            // built from.
                            SearchMsg currentMsg = searchGroups.get(groupPosition).getSearchMsgs().get(childPosition);

                            // A notification hit opens MessageListActivity for its app, passing
                            // the hit's time and content under the scroll extras.
                            if (searchType == 0) {
                                Intent intent = new Intent(SearchActivity.this, MessageListActivity.class);
                                intent.putExtra("intent_extra_pkgname", currentMsg.getPackageName());
                                intent.putExtra("intent_extra_appname", currentMsg.getAppName());
                                intent.putExtra("intent_extra_title", currentMsg.getTitle());
                                intent.putExtra("intent_extra_scroll_content_time", currentMsg.getUtcTime());
                                intent.putExtra("intent_extra_scroll_content", currentMsg.getContent());
                                startActivity(intent);
                                FlurryAnalytics.logEvent("home_search_detail");
                            } else if (searchType == 1) {
                                // A starred hit is rebuilt as a CollectionMsg and passed
                                // serialized under "collectionmsg" in a Bundle stored as extra
                                // "data".
                                CollectionMsg msg = new CollectionMsg();
                                msg.setId(currentMsg.getId());
                                msg.setPkgName(currentMsg.getPackageName());
                                msg.setAppName(currentMsg.getAppName());
                                msg.setTitle(currentMsg.getTitle());
                                msg.setSubTitle(currentMsg.getSubTitle());
                                msg.setContent(currentMsg.getContent());
                                msg.setUtcTime(currentMsg.getUtcTime());
                                Intent intent = new Intent(SearchActivity.this, StarredMsgDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("collectionmsg", msg);
                                intent.putExtra("data", bundle);
                                startActivity(intent);
                                FlurryAnalytics.logEvent("star_search_detail");
                            }
                            // Returning true marks the child click as handled.
                            return true;
                        }
                    });
                } else {
                    // The previous adapter is notified because the list it was given has just been
                    // cleared by the search.
                    if (resultAdapter != null) {
                        resultAdapter.notifyDataSetChanged();
                    }
                    resultListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // May be null; in that case nothing is searched until an EventBus event sets the source.
        searchSource = getIntent().getStringExtra("searchtype");
        // Registered before initViews so events can arrive from the start; onDestroy unregisters
        // only if still registered.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Newest first, so the message with the larger UTC time sorts earlier.
     */
    private class NotificationTimeComparator implements Comparator<NotificationMsg> {
        @Override
        public int compare(NotificationMsg s1, NotificationMsg s2) {
            return Long.compare(s2.getUtcTime(), s1.getUtcTime());
        }

    }

    private class CollectionTimeComparator implements Comparator<CollectionMsg> {
        @Override
        public int compare(CollectionMsg s1, CollectionMsg s2) {
            return Long.compare(s2.getUtcTime(), s1.getUtcTime());
        }

    }
}
