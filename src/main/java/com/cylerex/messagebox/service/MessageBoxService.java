/*
 * Keeps an ongoing foreground notification that shows the unread count and the newest message, and
 * redraws it whenever a message arrives or a refresh is requested. Triggers from the message
 * callback, the local refresh broadcast and onCreate all go through startLoadTask. That task
 * counts unread rows in the background and, if it was given no message, takes one from the first
 * sorted chat record. It then hands both to updateNotification on the main thread. The
 * notification manager, layout views and channel are created once and reused by later updates.
 */
package com.cylerex.messagebox.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RemoteViews;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppConstants;
import com.cylerex.messagebox.font.MessageUtils;
import com.cylerex.messagebox.ui.MainActivity;
import com.cylerex.messagebox.ui.MessageListActivity;
import com.cylerex.messagelib.db.ChatRecord;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.NotificationMsg;
import com.cylerex.messagelib.notification.CallbackManager;
import com.cylerex.messagelib.notification.MessageCallback;
import com.cylerex.messagelib.reciver.CheckNotificationListenerReciver;
import com.cylerex.messagelib.util.Logger;

import java.util.List;

public class MessageBoxService extends Service implements MessageCallback {

    /**
     * Created and registered once in registerRefreshReceiver; the null check there keeps repeated
     * calls from registering it twice.
     */
    private BroadcastReceiver refreshReceiver;
    /**
     * Built on the first update and reused afterwards, so every update must set each text and
     * visibility again or stale values stay on screen.
     */
    private RemoteViews remoteViews;
    private Intent clickIntent;

    private NotificationManager notificationManager;
    private PendingIntent servicePendingIntent;
    /**
     * Holds the most recent load task so that a newer request can cancel one that is still
     * running.
     */
    private MessageLoadTask loadTask;
    private String logTag = getClass().getSimpleName();
    private NotificationChannel channel;


    /**
     * Sent through LocalBroadcastManager, so it reaches only receivers registered in this process
     * for ACTION_CHECK_LISTENER.
     */
    private void sendCheckBroadcast() {
        Intent intent = new Intent();
        intent.setAction(AppConstants.ACTION_CHECK_LISTENER);
        intent.setComponent(new ComponentName(getPackageName(), CheckNotificationListenerReciver.class.getName()));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @SuppressLint("WrongConstant")
    private void updateNotification(Long unreadNum, NotificationMsg msg) {
        Logger.log(logTag, "updateNotification");
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        if (servicePendingIntent == null) {
            Intent intent = new Intent("notification_click");
            intent.setClassName(getPackageName(), this.getClass().getName());
            servicePendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (remoteViews == null) {
            Logger.log(logTag, "BRAND:" + android.os.Build.BRAND +"  model:"+android.os.Build.MODEL);
            // This device model gets its own notification layout
            if (android.os.Build.BRAND.equals("OPPO") && android.os.Build.MODEL.equals("A37f")){
                remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout_1);
            }else{
                remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
            }
        }
        // A fresh Intent on every call means a default-content update never keeps the extras of an
        // earlier message.
        clickIntent = new Intent();
        clickIntent.setAction("notification_click");
        if (msg != null) {
            clickIntent.setClassName(getPackageName(), MessageListActivity.class.getName());
            clickIntent.putExtra("intent_extra_pkgname", msg.getPkgName());
            clickIntent.putExtra("intent_extra_appname", msg.getAppName());
            clickIntent.putExtra("intent_extra_title", msg.getTitle());
            remoteViews.setTextViewText(R.id.notif_time, MessageUtils.formatTime(msg.getUtcTime()));
            remoteViews.setViewVisibility(R.id.notif_from, View.VISIBLE);
            remoteViews.setTextViewText(R.id.notif_from, getString(R.string.notification_msg_from, msg.getTitle(), msg.getAppName()));
            remoteViews.setTextViewText(R.id.notif_content, msg.getContent());
        } else {
            clickIntent.setClassName(getPackageName(), MainActivity.class.getName());
            remoteViews.setViewVisibility(R.id.notif_from, View.GONE);
            remoteViews.setTextViewText(R.id.notif_time, "");
            remoteViews.setTextViewText(R.id.notif_content, getString(R.string.default_notification_content));
        }
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, so a tap
        // always carries the latest message's package, app and title.
        PendingIntent clickPendingIntent = PendingIntent.getActivity(MessageBoxService.this, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notif_main, clickPendingIntent);
        // Caps the badge text: 42 shows "42", 150 shows "99+". Callers in this class always pass a
        // non-null value, so unboxing cannot fail here.
        remoteViews.setTextViewText(R.id.notif_count, unreadNum > 99 ? "99+" : String.valueOf(unreadNum));

        Notification.Builder builder;
        // From Android O a notification needs a channel; the id given here must match the one the
        // builder uses below.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                if (channel == null) {
                    String channelName = getResources().getString(R.string.app_name);
                    channel = new NotificationChannel("cylerex_messagebox", channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    channel.enableLights(false);
                    channel.enableVibration(false);
                    // With lights, vibration and sound turned off, frequent count updates stay
                    // silent.
                    channel.setSound(null, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                }
                if (notificationManager!=null){
                    notificationManager.createNotificationChannel(channel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder = new Notification.Builder(this, "cylerex_messagebox")
                    .setSmallIcon(R.drawable.ic_status)
                    .setContentIntent(clickPendingIntent)
                    .setOngoing(true);
        } else {
            builder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_status)
                    .setContentIntent(clickPendingIntent)
                    .setOngoing(true);
        }
        builder.setPriority(1000);

        Notification notification;
        // From Android N the custom view goes through the builder; older releases take it by
        // assigning the contentView field after build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(remoteViews);
            notification = builder.build();
        } else {
            notification = builder.build();
            notification.contentView = remoteViews;

        }

        try {
            // The id is fixed at 1, so each update replaces the same notification while keeping
            // the service in the foreground.
            startForeground(1, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerRefreshReceiver() {
        if (refreshReceiver == null) {
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (AppConstants.ACTION_REFRESH.equals(action)){
                        // A refresh passes no message, so the task falls back to the newest stored
                        // chat record.
                        startLoadTask(null);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(AppConstants.ACTION_REFRESH);
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
        }
    }
    /**
     * Cancelling a running task stops its onPostExecute from running, so an older load cannot
     * overwrite the result of this newer one.
     */
    private void startLoadTask(NotificationMsg message) {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new MessageLoadTask(message);
        loadTask.execute();
    }

    @Override
    public void onMessageReceived(NotificationMsg message) {
        startLoadTask(message);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        updateNotification(0L, null);
        CallbackManager.getInstance().addListener(this);
        registerRefreshReceiver();
        sendCheckBroadcast();
        startLoadTask(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallbackManager.getInstance().removeListener(this);
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(logTag, "onStartCommand:" + (intent == null ? "null" : intent.getAction()));
        // START_STICKY lets the system recreate the service after it is killed. The intent can
        // then be null, which is why the log line checks for it.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }

    /**
     * The message field is replaced in doInBackground when it starts out null and is then read in
     * onPostExecute.
     */
    class MessageLoadTask extends AsyncTask<Void, Integer, Long> {

        private NotificationMsg message;

        public MessageLoadTask( NotificationMsg message) {
            this.message = message;
        }

        @Override
        protected Long doInBackground(Void... arg0) {
            long unread = MessageDbHelper.countUnreadNotifications();
            if (message == null) {
                List<ChatRecord> list = MessageDbHelper.loadChatRecordsSorted();
                // With no chat records, message stays null and the notification shows the default
                // text next to the unread count.
                if (list.size() > 0) {
                    ChatRecord record = list.get(0);
                    message = new NotificationMsg();
                    message.setPkgName(record.getPkgName());
                    message.setAppName(record.getAppName());
                    message.setTitle(record.getTitle());
                    message.setContent(record.getContent());
                    message.setUtcTime(record.getUtcTime());
                }
            }
            return unread;
        }

        @Override
        protected void onPostExecute(Long result) {
            // Runs on the main thread, where updating the notification views is allowed.
            updateNotification(result, message);
        }
    }
}
