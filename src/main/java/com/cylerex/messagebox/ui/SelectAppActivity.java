/*
 * Lets the user switch message collection on or off for each known app, with one switch row per
 * app from MessageManager. selectedApps starts as the enabled packages, or as every app when none
 * are enabled, minus apps that are not installed. The switches then edit it. Confirming needs at
 * least one app: the selection is sorted by id and written to the database on the disk-IO
 * executor, and the main screen may open while the chosen names are logged. isFirstSetup, read
 * from the preference "is_first_in", switches texts, analytics event names, back-key behaviour and
 * whether the main screen opens without changes.
 */
package com.cylerex.messagebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppConstants;
import com.cylerex.messagebox.AppExecutors;
import com.cylerex.messagebox.font.MessageUtils;
import com.cylerex.messagebox.stats.FlurryAnalytics;
import com.cylerex.messagelib.MessageManager;
import com.cylerex.messagelib.bean.AppBean;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.SelectedApp;
import com.cylerex.messagelib.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectAppActivity extends BaseActivity implements View.OnClickListener {

    private  LinearLayout itemsContainer;
    /**
     * Apps currently switched on. Membership is tested with contains, which also sets each
     * switch's starting state.
     */
    private  List<AppBean> selectedApps = new ArrayList<AppBean>();
    private  Button confirmButton;
    /**
     * Set by the first switch change. Outside first setup it blocks the back key and decides
     * whether confirming broadcasts and opens the main screen.
     */
    private  boolean hasChanged = false;
    /**
     * True while "is_first_in" has not been set true. It is set in onCreate before initViews and
     * loadApps read it.
     */
    private  boolean isFirstSetup;

    /**
     * Only ids 1 and 2 get an icon here; any other id keeps whatever image the row layout defines.
     */
    private void setAppIcon(AppBean app, ImageView appIcon) {
        switch (app.getId()) {
            case 1:
                appIcon.setImageResource(R.drawable.ic_selectapp_whatsapp);
                break;
            case 2:
                appIcon.setImageResource(R.drawable.ic_selectapp_messenger);
                break;
        }
    }

    private void initViews() {
        itemsContainer = (LinearLayout) findViewById(R.id.item_apps_container);
        final TextView tipsTextView = (TextView) findViewById(R.id.selectapps_tips);
        TextView selectTitle = (TextView) findViewById(R.id.title);
        selectTitle.setTypeface(MessageUtils.getBoldTypeface());
        TextView explain = (TextView) findViewById(R.id.select_apps_explain);
        explain.setTypeface(MessageUtils.getRegularTypeface());
        TextView selectTips = (TextView) findViewById(R.id.selectapps_tips);
        selectTips.setTypeface(MessageUtils.getRegularTypeface());

        confirmButton = (Button) findViewById(R.id.btn);
        confirmButton.setTypeface(MessageUtils.getBoldTypeface());
        confirmButton.setOnClickListener(this);

        if (isFirstSetup) {
            tipsTextView.setText(R.string.select_apps_guide_tips);
            confirmButton.setText(R.string.select_apps_guide_button);
        } else {
            confirmButton.setText(R.string.select_apps_select_button);
            tipsTextView.setText(R.string.select_apps_select_tips);
        }
    }

    private void loadApps() {
        final List<AppBean> allApps = MessageManager.getInstance().getAppBeans();
        List<String> pkgList = MessageManager.getInstance().getEnabledPkgs();
        // An empty enabled list means nothing has been chosen yet, so every app starts switched
        // on.
        if (pkgList.size() > 0) {
            for (String pkg : pkgList) {
                selectedApps.add(MessageManager.getInstance().getAppBean(pkg));
            }
        } else {
            selectedApps.addAll(allApps);
        }
        // Removing through the iterator drops uninstalled apps during the loop without a
        // ConcurrentModificationException.
        for (Iterator<AppBean> iterator = selectedApps.iterator(); iterator.hasNext();) {
            AppBean app = iterator.next();
            if (!MessageUtils.isPackageInstalled(this, app.getPkgName())) {
                iterator.remove();
            }
        }
        // A row is built for every known app, installed or not, but only apps in selectedApps
        // start checked.
        for (int i = 0; i < allApps.size(); i++) {
            final AppBean app = allApps.get(i);
            // Inflated without a parent; the layout params are supplied when the row is added
            // below.
            RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_selectapps, null);
            ImageView appIcon = (ImageView) itemView.findViewById(R.id.app_icon);
            setAppIcon(app, appIcon);
            TextView appName = (TextView) itemView.findViewById(R.id.app_name);
            appName.setTypeface(MessageUtils.getBoldTypeface());
            appName.setText(app.getAppName());
            final Switch appSwitch = (Switch) itemView.findViewById(R.id.app_switch);
            appSwitch.setChecked(selectedApps.contains(app));
            appSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning an uninstalled app on is undone at once, and the selection is left
                    // unchanged. The undo itself calls back here unchecked and ends at once.
                    if (!MessageUtils.isPackageInstalled(SelectAppActivity.this, app.getPkgName())) {
                        if (!isChecked) {
                            return;
                        }
                        AppExecutors.getInstance().showToast(getString(R.string.select_apps_uninstall_tip, app.getAppName()), Toast.LENGTH_LONG);
                        appSwitch.setChecked(false);

                        if (isFirstSetup) {
                            FlurryAnalytics.logEvent("ug_selectapp_error_noapp");
                        } else {
                            FlurryAnalytics.logEvent("selectapp_error_noapp");
                        }
                        return;
                    }

                    // The contains checks keep selectedApps free of duplicates and make an
                    // unchecked app's removal a no-op when absent.
                    if (isChecked) {
                        if (!selectedApps.contains(app)) {
                            selectedApps.add(app);
                        }
                    } else {
                        if (selectedApps.contains(app)) {
                            selectedApps.remove(app);
                        }
                    }
                    // Any toggle counts, even one that returns to the starting state; for example,
                    // switching an app off and on again still sets hasChanged.
                    if (!hasChanged) {
                        hasChanged = true;
                    }
                    updateButtonState();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every row after the first gets a top margin, so the first row sits flush with the
            // container.
            if (i != 0) {
                params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.item_apps_margintop), 0, 0);
            }
            itemsContainer.addView(itemView, params);
        }
        updateButtonState();
    }

    private void updateButtonState() {
        // Only the selected state changes; the button stays clickable, and onClick re-checks the
        // count.
        confirmButton.setSelected(selectedApps.size() > 0);
    }

    private void openMainAndReport() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Joins names with commas and no trailing comma; for example, selected apps "A" and "B"
        // give "A,B".
        StringBuffer appNames = new StringBuffer();
        for (int i = 0; i < selectedApps.size(); i++) {
            if (i != 0) {
                appNames.append(",");
            }
            appNames.append(selectedApps.get(i).getAppName());
        }
        Map<String, String> params = new HashMap<String, String>();
        if (isFirstSetup) {
            params.put("ug_selectapp_packagename", appNames.toString());
            FlurryAnalytics.logEvent("ug_selectapp_finish", params);
        } else {
            params.put("selectapp_packagename", appNames.toString());
            FlurryAnalytics.logEvent("selectapp_finish", params);
        }
    }

    private void sortAndSaveSelection() {
        // Sorting by id ascending means saveSelectionToDb, which walks selectedApps in order,
        // writes apps in id order; for example, ids 2 then 1 are saved as 1, 2.
        Collections.sort(selectedApps, new Comparator<AppBean>() {
            @Override
            public int compare(AppBean lhs, AppBean rhs) {
                return lhs.getId() - rhs.getId();
            }
        });
        saveSelectionToDb();
    }

    private void saveSelectionToDb() {
        // Runs on the disk-IO executor, so onClick goes on to finish() before the writes complete,
        // and this thread reads selectedApps.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // First turns listening off for every stored app, then on for each selected app,
                // so deselected apps end up off.
                List<SelectedApp> appInfos = MessageDbHelper.loadAllSelectedApps();
                for (int i = 0; i < appInfos.size(); i++) {
                    appInfos.get(i).setListenerMsg(false);
                }
                MessageDbHelper.insertSelectedApps(appInfos);

                List<String> storedPkgs = MessageManager.getInstance().getPkgNames();
                for (AppBean app : selectedApps) {
                    // Packages listed by getPkgNames have their first stored row updated; any
                    // other package gets a new row inserted.
                    if (storedPkgs.contains(app.getPkgName())) {
                        List<SelectedApp> selectedInfos = MessageDbHelper.querySelectedAppsByPkg(app.getPkgName());
                        SelectedApp selectedApp = selectedInfos.get(0);
                        selectedApp.setListenerMsg(true);
                        MessageDbHelper.updateSelectedApp(selectedApp);
                    } else {
                        SelectedApp selectedApp = new SelectedApp();
                        selectedApp.setPkgName(app.getPkgName());
                        selectedApp.setAppName(app.getAppName());
                        selectedApp.setListenerMsg(true);
                        MessageDbHelper.insertSelectedApp(selectedApp);
                    }
                }
                // Called on the same thread after all writes above.
                MessageManager.getInstance().reloadSettings();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back works only on a later visit with no switch changed; otherwise it is swallowed,
        // leaving the confirm button as the way out.
        if (!isFirstSetup && !hasChanged) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                if (selectedApps.size() > 0) {
                    sortAndSaveSelection();
                    // During first setup the main screen always opens, and "is_first_in" is set so
                    // later visits are not treated as first setup.
                    if (isFirstSetup) {
                        openMainAndReport();
                        PreferenceHelper.getInstance().putBoolean("is_first_in", true);
                    } else {
                        // On a later visit with no change, the screen just finishes. With a
                        // change, a local broadcast goes out before the main screen opens.
                        if (hasChanged) {
                            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AppConstants.ACTION_SELECTION_CHANGED));
                            openMainAndReport();
                        }
                    }
                    finish();
                } else {
                    AppExecutors.getInstance().showToast(getString(R.string.select_apps_least_one_tip), Toast.LENGTH_LONG);
                    if (isFirstSetup) {
                        FlurryAnalytics.logEvent("ug_selectapp_error_noselection");
                    } else {
                        FlurryAnalytics.logEvent("selectapp_error_noselection");
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_app);
        // Negated, so a missing or false "is_first_in" means first setup.
        isFirstSetup = !(PreferenceHelper.getInstance().getBoolean("is_first_in"));
        initViews();
        loadApps();
        if (!isFirstSetup) {
            FlurryAnalytics.logEvent("selectapp_pageview");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
