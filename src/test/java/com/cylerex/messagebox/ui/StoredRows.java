package com.cylerex.messagebox.ui;

import android.os.Looper;

import com.cylerex.messagelib.db.CollectionMsg;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.NotificationMsg;
import com.cylerex.messagelib.db.SelectedApp;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stores rows as the app does: apps as SelectAppActivity, captures as the collector, stars as MessageListActivity. */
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

    /** Runs the main looper until done holds; app code fills some screens from a plain Thread. */
    static void poll(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }
}
