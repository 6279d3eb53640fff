/*
 * Logs each broadcast's action and calls NotificationListenerUtils.resetListener, passing true
 * only for the CHECK_NOTIFICATION_LISTENER action and false for any other.
 */
package com.cylerex.messagelib.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylerex.messagelib.util.Logger;
import com.cylerex.messagelib.util.NotificationListenerUtils;

public class CheckNotificationListenerReciver extends BroadcastReceiver {
    private String tag = this.getClass().getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log(tag, "CheckNotificationListenerReciver:action="+(intent==null?"null":intent.getAction()));
        // With the literal on the left, a null action takes the false branch instead of throwing.
        if ("android.intent.action.CHECK_NOTIFICATION_LISTENER".equals(intent.getAction())){
            NotificationListenerUtils.resetListener(context, true);
        }else {
            NotificationListenerUtils.resetListener(context, false);
        }
    }
}
