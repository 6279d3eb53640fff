/*
 * Home screen with a side drawer, a search button and one tab page per selected app. Tab views are
 * built in the same order as the pager's pages, and a page-change listener moves the selected
 * state between them. Each onResume checks notification-listener access and, on Android M and
 * later, storage permission. It opens OpenSwitchActivity if either is missing; otherwise it starts
 * the message service once and may show a guide. Close broadcasts finish the activity, and the
 * time from resume to stop is sent as an analytics event.
 */
package com.cylerex.messagebox.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppConstants;
import com.cylerex.messagebox.AppExecutors;
import com.cylerex.messagebox.adapter.AppPagerAdapter;
import com.cylerex.messagebox.font.MessageUtils;
import com.cylerex.messagebox.font.NotificationGuide;
import com.cylerex.messagebox.stats.FlurryAnalytics;
import com.cylerex.messagebox.widget.CustomPagerSlidingTabStrip;
import com.cylerex.messagelib.MessageManager;
import com.cylerex.messagelib.bean.AppBean;
import com.cylerex.messagelib.permission.PermissionUtil;
import com.cylerex.messagelib.util.Logger;
import com.cylerex.messagelib.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private DrawerLayout drawerLayout;
    private ImageView searchView;
    /**
     * Registered in onCreate and unregistered in onDestroy through the same LocalBroadcastManager.
     */
    private CloseReceiver closeReceiver;
    /**
     * Reset on every onResume, so onStop measures only the latest visible period.
     */
    private long resumedAt;
    private static long noTimestamp = -1;

    /**
     * Both actions lead to finish(), so either broadcast closes this screen.
     */
    private void registerCloseReceiver() {
        closeReceiver = new CloseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.ACTION_CLOSE_APP);
        intentFilter.addAction(AppConstants.ACTION_CLOSE_DIALOG);
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, intentFilter);
    }

    /**
     * Looks up views in activity_main, so it must run after setContentView.
     */
    private void initViews() {
        setupDrawer();
        setupTabs();
        searchView = (ImageView) findViewById(R.id.search);
        searchView.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    private void setupTabs() {
        // Tab i is built from the same list as the adapter, so it lines up with page i. An empty
        // selection gives no tabs and no pages.
        final CustomPagerSlidingTabStrip tabs = (CustomPagerSlidingTabStrip) findViewById(R.id.tabs);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        final List<AppBean> list = MessageManager.getInstance().getSelectedAppBeans();
        viewPager.setAdapter(new AppPagerAdapter(getSupportFragmentManager(), list));
        final ArrayList<View> tabViews = new ArrayList<View>();

        for (int i = 0; i < list.size(); i++) {
            AppBean appBean = list.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.pager_sliding_tab, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.tab_img);
            Drawable drawable = getTabIcon(appBean.getIconId());
            // getTabIcon returns null for unknown icon ids, and then the image from the tab layout
            // is kept.
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            }
            TextView textView = (TextView) view.findViewById(R.id.tab_tv);
            textView.setTypeface(MessageUtils.getRegularTypeface());
            textView.setText(appBean.getAppName());
            // The pager starts on page 0, and the listener below runs only on page changes, so the
            // first tab's selected state is set here.
            if (i == 0) {
                imageView.setSelected(true);
                textView.setSelected(true);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            tabViews.add(view);
        }

        tabs.setTabViews(tabViews);
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Selects only the tab at position and clears all others. For three tabs and
                // position 2, tabs 0 and 1 are cleared and tab 2 becomes bold.
                for (int i = 0; i < tabViews.size(); i++) {
                    View view = tabViews.get(i);
                    ImageView imageView = (ImageView) view.findViewById(R.id.tab_img);
                    TextView textView = (TextView) view.findViewById(R.id.tab_tv);
                    if (i == position) {
                        imageView.setSelected(true);
                        textView.setSelected(true);
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        imageView.setSelected(false);
                        textView.setSelected(false);
                        textView.setTypeface(Typeface.SANS_SERIF);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * The menu button opens the drawer from the start edge. The four drawer entries go to this
     * activity's onClick.
     */
    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        findViewById(R.id.menu_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
                FlurryAnalytics.logEvent("home_sidebar");
            }
        });
        ((TextView) findViewById(R.id.menu_starred_name)).setTypeface(MessageUtils.getRegularTypeface());
        ((TextView) findViewById(R.id.menu_feedback_name)).setTypeface(MessageUtils.getRegularTypeface());
        ((TextView) findViewById(R.id.menu_privacy_name)).setTypeface(MessageUtils.getRegularTypeface());
        ((TextView) findViewById(R.id.select_app_name)).setTypeface(MessageUtils.getRegularTypeface());
        findViewById(R.id.select_app).setOnClickListener(this);
        findViewById(R.id.menu_starred).setOnClickListener(this);
        findViewById(R.id.menu_feedback).setOnClickListener(this);
        findViewById(R.id.menu_privacy).setOnClickListener(this);
    }

    /**
     * Ids 1 and 2 map to selector drawables whose image follows the selected state set on the tab.
     * Any other id returns null.
     */
    public Drawable getTabIcon(int iconId) {
        Drawable drawable = null;
        switch (iconId) {
            case 1:
                drawable = getDrawable(R.drawable.selector_tab_whatsapp);
                break;
            case 2:
                drawable = getDrawable(R.drawable.selector_tab_messenger);
                break;
        }
        return drawable;
    }

    @Override
    protected void refreshContent() {
        super.refreshContent();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each case opens its screen and logs an event. Any click, including search, ends by
        // closing the drawer, which does nothing when it is already closed.
        switch (v.getId()) {
            case R.id.search:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("searchtype", "from_main");
                startActivity(intent);
                FlurryAnalytics.logEvent("home_search");
                break;
            case R.id.menu_starred:
                startActivity(new Intent(this, StarredMsgActivity.class));
                FlurryAnalytics.logEvent("sidebar_starred");
                break;
            case R.id.select_app:
                startActivity(new Intent(this, SelectAppActivity.class));
                FlurryAnalytics.logEvent("sidebar_selectapp");
                break;
            case R.id.menu_feedback:
                // The locale string is appended to FEEDBACK_URL so the web page receives the
                // user's language.
                String language = MessageUtils.getLocaleString(this);
                Logger.log("jdoe", "language:" + language);
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("web_title", getString(R.string.feedback_title));
                intent.putExtra("web_url", AppConstants.FEEDBACK_URL+language);
                startActivity(intent);
                FlurryAnalytics.logEvent("sidebar_feedback");
                break;
            case R.id.menu_privacy:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("web_title", getString(R.string.privacy_title));
                intent.putExtra("web_url", AppConstants.PRIVACY_URL);
                startActivity(intent);
                FlurryAnalytics.logEvent("sidebar_privacy");
                break;
        }
        drawerLayout.closeDrawers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_main);
        initViews();
        registerCloseReceiver();
        FlurryAnalytics.logEvent("home_pageview");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so permissions granted in settings are checked
        // again each time.
        super.onResume();
        resumedAt = System.currentTimeMillis();
        // check have permissions access notification
        boolean haspermission = PermissionUtil.isNotificationEnabled(this);
        if (!haspermission) {
            startActivity(new Intent(this, OpenSwitchActivity.class));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Storage permission is requested at runtime only from Android M, so older releases
            // skip this check.
            haspermission = PermissionUtil.isStoragePermissionGranted(this);
            if (!haspermission) {
                startActivity(new Intent(this, OpenSwitchActivity.class));
            } else {
                // The service is started only while this flag is unset. The flag is then written
                // as true so later resumes skip the start.
                if (!PreferenceHelper.getInstance().getBoolean("is_first_start_service")) {
                    AppExecutors.getInstance().startMessageService(this);
                    PreferenceHelper.getInstance().putBoolean("is_first_start_service", true);
                }
                // The guide appears on each resume for as long as this preference reads false,
                // which is also its default.
                if (!PreferenceHelper.getInstance().readBoolean("is_notice_open_setting", false)) {
                    NotificationGuide.showNotificationGuide(this);
                }
            }
        } else {
            // Same start-once and guide logic as the M branch, reached on older releases where
            // only notification access is checked.
            if (!PreferenceHelper.getInstance().getBoolean("is_first_start_service")) {
                AppExecutors.getInstance().startMessageService(this);
                PreferenceHelper.getInstance().putBoolean("is_first_start_service", true);
            }
            if (!PreferenceHelper.getInstance().readBoolean("is_notice_open_setting", false)) {
                NotificationGuide.showNotificationGuide(this);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        HashMap<String, String> map = new HashMap<>();
        // Elapsed milliseconds since the last onResume, sent as a string. Resumed at 10000 and
        // stopped at 13500 gives "3500".
        map.put("home_pageview_stop_time", "" + (System.currentTimeMillis() - resumedAt));
        FlurryAnalytics.logEvent("home_pageview_stop_time", map);
    }

    /**
     * Registered only for the two close actions, yet it still checks the action before calling
     * finish.
     */
    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppConstants.ACTION_CLOSE_APP.equals(intent.getAction()) || AppConstants.ACTION_CLOSE_DIALOG.equals(intent.getAction())) {
                finish();
            }
        }
    }
}
