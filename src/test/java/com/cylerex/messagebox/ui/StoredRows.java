package com.cylerex.messagebox.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cylerex.messagelib.db.CollectionMsg;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.NotificationMsg;
import com.cylerex.messagelib.db.SelectedApp;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/** Stores rows as SelectAppActivity, the collector and MessageListActivity's star do. */
class StoredRows {

    static final long NOW = System.currentTimeMillis();

    static void apps() {
        MessageDbHelper.insertSelectedApps(Arrays.asList(new SelectedApp(null, "com.whatsapp", "WhatsApp", true),
                new SelectedApp(null, "com.facebook.orca", "Messenger", true)));
    }

    static NotificationMsg msg(String pkg, String app, String title, String content, long minutesAgo, boolean star) {
        NotificationMsg msg = new NotificationMsg(null, pkg, app, title, null, content, NOW - minutesAgo * 60000, false, false, false);
        MessageDbHelper.updateNotification(msg);
        if (star) {
            msg.setIsCollection(true);
            MessageDbHelper.insertCollections(Collections.singletonList(new CollectionMsg(msg.getId(), pkg, app, title, null, content, msg.getUtcTime())));
            MessageDbHelper.insertNotifications(Collections.singletonList(msg));
        }
        return msg;
    }

    static String time(long utcTime) {
        return new SimpleDateFormat("HH:mm  yyyy/MM/dd").format(new Date(utcTime));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(ExpandableListView list, int group, int child) {
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }
}
