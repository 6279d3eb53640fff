/*
 * Listens for posted status bar notifications and turns chat-style ones from enabled packages into
 * stored messages. handleNotification drops a notification whose package MessageManager does not
 * enable, whose title is empty or equals the app name, whose text is empty or holds the
 * new_messages string, or whose text or title is in MessageManager's titles. It then picks and
 * normalizes a sender. A new message updates or creates a ChatRecord, inserts a NotificationMsg,
 * hands it to every registered MessageCallback and caches the large icon. CallbackManager.init
 * must have run first, since notifyListeners calls getInstance.
 */
package com.cylerex.messagelib.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.cylerex.messagelib.AppResources;
import com.cylerex.messagelib.MessageManager;
import com.cylerex.messagelib.db.ChatRecord;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.NotificationMsg;
import com.cylerex.messagelib.util.ImageCache;
import com.cylerex.messagelib.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息监听类
 */
public class NotificationCollectorService extends NotificationListenerService {

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private String tag = this.getClass().getSimpleName();

    /**
     * 处理特殊的消息标题
     */
    private String normalizeSender(String title) {
        // Cuts at the first separator of each kind in turn; for example "Alice(3)" becomes "Alice"
        // and "Bob：hi" becomes "Bob".
        String result = title;

        // 如果带有"("select only string before "("
        if (result.contains("(") && result.indexOf("(") != 0) {
            // Reached only when "(" is not the first character, because splitting there would
            // leave an empty first part; "(3)Alice" passes this step unchanged.
            result = result.split("\\(")[0];
        }
        // 如果带有"："select only string before ":"
        if (result.contains("：")) {
            result = result.split("：")[0];
        }
        // 如果带有":"select only string before ":"
        if (result.contains(":")) {
            result = result.split(":")[0];
        }
        // Strips en, em and thin spaces, zero-width non-joiner and joiner, left-to-right and
        // right-to-left marks and U+202A; none of these is a regex metacharacter, so each is
        // removed literally.
        return result
                .replaceAll("\u2002", "")
                .replaceAll("\u2003", "")
                .replaceAll("\u2009", "")
                .replaceAll("\u200C", "")
                .replaceAll("\u200D", "")
                .replaceAll("\u200E", "")
                .replaceAll("\u200F", "")
                .replaceAll("\u202A", "");
    }

    /**
     * 当系统收到新的通知后出发回调
     * @param sbn 系统的通知类
     */
    @SuppressLint("LongLogTag")
    private void handleNotification(StatusBarNotification sbn){
        // Each early return drops the notification without storing or reporting anything.
        Notification notification = sbn.getNotification();
        String pkgName = sbn.getPackageName().trim();

        Logger.log(tag, "msg coming:" + pkgName);


        if (!MessageManager.getInstance().getEnabledPkgs().contains(pkgName)){
            return;
        }

        // The post time is stored as the message time and is also part of the duplicate check
        // below.
        long time = notification.when;
        Bundle extras = sbn.getNotification().extras;
        String notificationTitle = extras.getString(Notification.EXTRA_TITLE);
        String appName = MessageManager.getInstance().getAppName(pkgName);
        if (TextUtils.isEmpty(notificationTitle))
            return;
        if (notificationTitle.equals(appName)){
            return;
        }
        Object textExtra = extras.get(Notification.EXTRA_TEXT);
        // EXTRA_TEXT may be a styled CharSequence rather than a String, so it is read as an Object
        // and converted with toString.
        String notificationText = textExtra == null ? null : textExtra.toString();
        if (TextUtils.isEmpty(notificationText)){
            return;
        }
        if (!TextUtils.isEmpty(notificationText)){
            if (notificationText.contains(getString(AppResources.Strings.new_messages))){
                return;
            }
        }
        if (!TextUtils.isEmpty(notificationText)){
            if (MessageManager.getInstance().getTitles().contains(notificationText)){
                return;
            }
        }
        if (MessageManager.getInstance().getTitles().contains(notificationTitle)){
            return;
        }
        // Since Android 6.0 the large icon is an Icon; the bitmap it draws is the one cached.
        Object iconExtra = extras.getParcelable(Notification.EXTRA_LARGE_ICON);
        Drawable iconDrawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && iconExtra instanceof Icon ? ((Icon) iconExtra).loadDrawable(this) : null;
        // A Bitmap extra is used as is, and an Icon only when it loads as a BitmapDrawable; any
        // other case leaves largeIcon null, which is still passed to saveImage.
        Bitmap largeIcon = iconExtra instanceof Bitmap ? (Bitmap) iconExtra
                : iconDrawable instanceof BitmapDrawable ? ((BitmapDrawable) iconDrawable).getBitmap() : null;
        String selfDisplayName = extras.getString(Notification.EXTRA_SELF_DISPLAY_NAME);
        String conversation = extras.getString(Notification.EXTRA_CONVERSATION_TITLE);

        Logger.log("msgtrace", "新通知应用包名："+pkgName+"  time："+time+" notificationTitle:"+notificationTitle+" notificationText:"+notificationText+" displayName:"+selfDisplayName+" conversationName:"+conversation);

        // With a self display name, that name is kept only when the title contains it, and
        // otherwise the normalized title is used; without one, the normalized title is used.
        // Example: display name Me and title "Alice(2)" give Alice.
        String title = selfDisplayName;
        if (selfDisplayName != null){
            if (notificationTitle != null && !notificationTitle.contains(title)){
                title = normalizeSender(notificationTitle);
            }
        }else {
            if (notificationTitle != null){
                title = normalizeSender(notificationTitle);
            }
        }

        // title.trim() is passed to every later call, so storage, listeners and the image cache
        // get the same key.
        if (title == null || MessageDbHelper.hasNotification(pkgName, title.trim(), notificationText, time)){
            //db exists
            return;
        }
        //to db
        saveMessage(pkgName, appName, title.trim(), notificationText, time);
        // Runs after saveMessage, so a listener already finds the chat record updated.
        notifyListeners(pkgName, appName, title.trim(), notificationText, time);
        //save image
        ImageCache.getInstance().saveImage(largeIcon, appName, title.trim());
    }

    /**
     * 是否已经在数据库保存，若有则更新，若无则保存
     */
    private void saveMessage(String pkgName, String appName, String title, String text, long time){
        // Only the first matching record is updated: content and time are replaced and status
        // rises by one, so 2 becomes 3. A new record starts at 1.
        List<ChatRecord> listRecords = MessageDbHelper.queryChatRecords(pkgName, title);
        if (listRecords != null && listRecords.size() > 0){
            ChatRecord chatRecord = listRecords.get(0);
            chatRecord.setContent(text);
            chatRecord.setUtcTime(time);
            chatRecord.setStatus(chatRecord.getStatus() + 1);
            MessageDbHelper.updateChatRecord(chatRecord);
        }else {
            ChatRecord chatRecord = new ChatRecord();
            chatRecord.setPkgName(pkgName);
            chatRecord.setAppName(appName);
            chatRecord.setTitle(title);
            chatRecord.setContent(text);
            chatRecord.setUtcTime(time);
            chatRecord.setStatus(1);
            MessageDbHelper.insertChatRecord(chatRecord);
        }
    }

    /**
     * 当有新的应用消息通知触发回调,接口方式
     * @param pkgName 应用的包名
     * @param appName 应用程序名称
     * @param sender 消息发送者
     * @param text 消息内容
     * @param time 收到的时间
     */
    private void notifyListeners(String pkgName, String appName, String sender, String text, long time){
        Logger.log("msgtrace", "msg insert title:"+sender+" content:"+text);
        NotificationMsg notificationMsg = new NotificationMsg();
        notificationMsg.setPkgName(pkgName);
        notificationMsg.setAppName(appName);
        notificationMsg.setTitle(sender);
        notificationMsg.setContent(text);
        notificationMsg.setUtcTime(time);
        notificationMsg.setIsRead(false);
        notificationMsg.setIsCollection(false);
        notificationMsg.setIsRemind(false);
        MessageDbHelper.insertNotification(notificationMsg);
        // Every listener receives the same NotificationMsg object that was just inserted, in the
        // order the listeners were added.
        ArrayList<MessageCallback> listeners = CallbackManager.getInstance().getListeners();
        if (listeners != null && listeners.size() > 0){
            for (MessageCallback messageCallback : listeners){
                messageCallback.onMessageReceived(notificationMsg);
            }
        }
    }



    @Override
    public IBinder onBind(Intent intent) {
        Logger.log(tag, "onBind");
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        Logger.log(tag, "onCreate");
        super.onCreate();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(tag, "onDestroy");
        stopForeground(true);
    }

    @Override
    public void onListenerDisconnected() {
        Logger.log(tag, "onListenerDisconnected");
        super.onListenerDisconnected();
        // Asks the system to bind this listener component again once it is disconnected.
        requestRebind(new ComponentName(this.getPackageName(), NotificationCollectorService.class.getName()));
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        handleNotification(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(tag, "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed; the intent and
        // flags are not read.
        return START_STICKY;
    }


}
