/*
 * Holds process-wide message state: a fixed table of two supported messaging apps, the selected
 * and enabled package lists read from the database, and three title strings. initialize builds the
 * single instance once from the Application. Its constructor sets up preferences, callbacks and
 * the DAO layer, fills the app table, loads settings, subscribes itself to incoming messages and
 * registers broadcast receivers. getInstance returns null until initialize has run. Lookups by
 * package name search the table built in initAppBeans, and reloadSettings must be called again
 * after the stored selection changes for the package lists to reflect it.
 */
package com.cylerex.messagelib;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.cylerex.messagelib.bean.AppBean;
import com.cylerex.messagelib.db.ChatRecord;
import com.cylerex.messagelib.db.DaoManager;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.NotificationMsg;
import com.cylerex.messagelib.db.SelectedApp;
import com.cylerex.messagelib.notification.CallbackManager;
import com.cylerex.messagelib.notification.MessageCallback;
import com.cylerex.messagelib.reciver.CheckNotificationListenerReciver;
import com.cylerex.messagelib.util.PreferenceHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageManager implements MessageCallback  {
    private static MessageManager instance;

    private final Context context;
    private     List<AppBean> appBeans = new ArrayList<>();
    private     ArrayList<String> pkgNames = new ArrayList<>();
    private     ArrayList<String> enabledPkgs = new ArrayList<>();
    private     List<SelectedApp> appSettings;
    /**
     * A soft reference, so the garbage collector may drop the whole map under memory pressure;
     * this is why callers check both the reference and its referent.
     */
    private SoftReference<HashMap<String, List<ChatRecord>>> messageCache;
    private List<String> titles=new ArrayList<>();
    private MessageManager(Context context) {
        this.context = context;
        PreferenceHelper.init(context);
        CallbackManager.init();
        DaoManager.init(context);
        initAppBeans();
        reloadSettings();
        CallbackManager.getInstance().addListener(this);
        registerReceivers(context);
        initTitles(context);
    }

    public static synchronized void initialize(Application application) {
        // Only the first call constructs the instance; later calls, even with another Application,
        // keep the existing one.
        if (instance == null) {
            instance = new MessageManager(application);
        }
    }

    public static  MessageManager getInstance(){
        return  instance;
    }

    private void initTitles(Context context){
        titles.add(context.getString(AppResources.Strings.new_messages));
        titles.add(context.getString(AppResources.Strings.floating_head_messages));
        titles.add(context.getString(AppResources.Strings.chat_heads_active_messages));
    }

    public String getAppName(String pkgName) {
        String result=null;
        // Linear search that returns the first matching bean's name, or null when none matches,
        // for example for any package other than the two added in initAppBeans.
        for(int i=0;i<appBeans.size();i++){
            if(appBeans.get(i).getPkgName().equals(pkgName)){
                result=appBeans.get(i).getAppName();
                break;
            }
        }

        return result;
    }

    public List<String> getTitles() {
        return titles;
    }


    /**
     * Registers two separate receiver objects. One is registered with the system for screen,
     * battery and unlock broadcasts, and the other with the in-process LocalBroadcastManager for
     * the custom check action. Each call registers new instances again.
     */
    public void registerReceivers(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(new CheckNotificationListenerReciver(), intentFilter);
        LocalBroadcastManager.getInstance(context).
                registerReceiver(new CheckNotificationListenerReciver(),
                        new IntentFilter("android.intent.action.CHECK_NOTIFICATION_LISTENER"));
    }

    @Override
    public void onMessageReceived(final NotificationMsg notificationMsg) {
        if ((messageCache != null)
                && (messageCache.get() != null)
                && (messageCache.get().containsKey(notificationMsg.getPkgName()))) {

        }
    }

    public AppBean  getAppBean(String pkgName){
        AppBean result=null;
        for(int i=0;i<appBeans.size();i++){
            if(appBeans.get(i).getPkgName().equals(pkgName)){
                result=appBeans.get(i);
                break;
            }
        }
        return  result;
    }

    public void initAppBeans() {
            appBeans.add(new AppBean(1,"com.whatsapp","WhatsApp",1));
            appBeans.add(new AppBean(2,"com.facebook.orca","Messenger",2));
    }

    public List<AppBean> getAppBeans() {
        return appBeans;
    }

    public void reloadSettings() {
        // Both lists are cleared first, so repeated calls replace their contents rather than
        // append to them. pkgNames gets every stored app in database order, and enabledPkgs gets
        // only those whose isListenerMsg is true.
        pkgNames.clear();
        enabledPkgs.clear();
        appSettings = MessageDbHelper.loadAllSelectedApps();

        for (int i = 0; i < appSettings.size(); i++) {
            SelectedApp appSetting = appSettings.get(i);
            pkgNames.add(appSetting.getPkgName());
            if (appSetting.isListenerMsg()) {
                enabledPkgs.add(appSetting.getPkgName());
            }
        }
    }



    public List<AppBean> getSelectedAppBeans(){
        List<AppBean> selectedAppBeans=new ArrayList<>();
        // Adds one entry per selected package, in pkgNames order. A package missing from the app
        // table yields a null entry, since getAppBean returns null for it.
        for(int i=0;i<pkgNames.size();i++){
            selectedAppBeans.add(getAppBean(pkgNames.get(i)));
        }
        return selectedAppBeans;
    }


    public List<String> getPkgNames() {
        return pkgNames;
    }

    public List<String> getEnabledPkgs() {
        return enabledPkgs;
    }
    public void clearCache() {
        // Does nothing when no cache has been set or its referent has already been collected.
        if (messageCache == null || messageCache.get() == null) {
            return;
        }
        messageCache.get().clear();
    }
}
