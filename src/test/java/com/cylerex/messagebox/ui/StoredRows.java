/*
 * Writes test rows into the app's database through MessageDbHelper and gives the tests small view
 * helpers. Most tests call apps() first, because msg() rows are grouped and shown per selected
 * app. All times are counted back from one NOW, which keeps their relative order fixed. The last
 * two helpers let a test get hold of the greenDAO database and wait until a background thread is
 * blocked inside a named method.
 */
package com.cylerex.messagebox.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cylerex.messagelib.db.CollectionMsg;
import com.cylerex.messagelib.db.DaoManager;
import com.cylerex.messagelib.db.DaoSession;
import com.cylerex.messagelib.db.MessageDbHelper;
import com.cylerex.messagelib.db.NotificationMsg;
import com.cylerex.messagelib.db.SelectedApp;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

/** Stores rows as SelectAppActivity, the collector and MessageListActivity's star do. */
class StoredRows {

    /**
     * Read once when the class loads, so every row in a run shares one reference instant.
     */
    static final long NOW = System.currentTimeMillis();

    /**
     * Stores two selected apps, both listening, in this order. Group order in the lists follows
     * this order.
     */
    static void apps() {
        MessageDbHelper.insertSelectedApps(Arrays.asList(new SelectedApp(null, "com.whatsapp", "WhatsApp", true),
                new SelectedApp(null, "com.facebook.orca", "Messenger", true)));
    }

    static NotificationMsg msg(String pkg, String app, String title, String content, long minutesAgo, boolean star) {
        // Each minute is 60000 ms, so minutesAgo 30 gives NOW minus 1,800,000.
        NotificationMsg msg = new NotificationMsg(null, pkg, app, title, null, content, NOW - minutesAgo * 60000, false, false, false);
        MessageDbHelper.insertNotification(msg);
        if (star) {
            // Starring uses msg.getId(), so it has to come after insertNotification. The message
            // is then written again with its star flag set.
            msg.setIsCollection(true);
            MessageDbHelper.insertCollections(Collections.singletonList(new CollectionMsg(msg.getId(), pkg, app, title, null, content, msg.getUtcTime())));
            MessageDbHelper.insertNotifications(Collections.singletonList(msg));
        }
        return msg;
    }

    static String time(long utcTime) {
        // Uses the default locale and time zone, with two spaces between the time and the date.
        return new SimpleDateFormat("HH:mm  yyyy/MM/dd").format(new Date(utcTime));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(ExpandableListView list, int group, int child) {
        // Converts the group and child to the flat position the list uses, which counts group
        // headers and expanded children. It then clicks that position without passing a view.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    /**
     * greenDAO's own database. While the test (the main thread) holds a transaction on it, the
     * app's queries on other threads wait for the connection, as behind a long write on a device.
     */
    static SQLiteDatabase appDatabase() throws Exception {
        // Both DaoManager methods are looked up as declared methods and made accessible with
        // setAccessible, so they can be called even if they are not public.
        Method instance = DaoManager.class.getDeclaredMethod("getInstance");
        Method session = DaoManager.class.getDeclaredMethod("getDaoSession");
        instance.setAccessible(true);
        session.setAccessible(true);
        // The DAOs of one session share the session's database, so the chat-record DAO is enough
        // to reach it.
        return (SQLiteDatabase) ((DaoSession) session.invoke(instance.invoke(null))).getChatRecordDao()
                .getDatabase().getRawDatabase();
    }

    /** Waits until a thread is held inside method ("Class.method"), e.g. by appDatabase's lock. */
    static void heldIn(String method) throws InterruptedException {
        // 1000 rounds with a 5 ms sleep each give a wait of at least about five seconds before the
        // method fails.
        for (int round = 0; round < 1000; round++) {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : thread.getValue()) {
                    // A thread counts only if it is not running and has a frame whose
                    // "Class.method" ends with the argument. For example,
                    // "MessageDbHelper.loadAllCollections" also matches the fully qualified class
                    // name.
                    if (thread.getKey().getState() != Thread.State.RUNNABLE
                            && (frame.getClassName() + "." + frame.getMethodName()).endsWith(method)) {
                        return;
                    }
                }
            }
            Thread.sleep(5);
        }
        throw new AssertionError("no thread waits in " + method);
    }
}
