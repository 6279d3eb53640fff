/*
 * Receives each NotificationMsg after it has been inserted.
 */
package com.cylerex.messagelib.notification;

import com.cylerex.messagelib.db.NotificationMsg;

public interface MessageCallback {

    void onMessageReceived(NotificationMsg notificationMsg);
}
