// Stand-in: the analytics SDK (Flurry) under its shrunk name com.a.a.a, as FlurryAnalytics calls
// it. No network: it logs through android.util.Log and keeps in memory what it was given.
package com.a.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a {

    private static final String TAG = "Analytics";

    /**
     * Every logged event, with its parameters if it had any.
     */
    private static final List<String> events = new ArrayList<String>();

    private static Context appContext;
    private static String appKey;

    /**
     * Logs an event and returns how many events are kept, which FlurryAnalytics writes into its
     * log line.
     */
    public static synchronized int a(String eventId) {
        events.add(eventId);
        Log.i(TAG, "event " + eventId);
        return events.size();
    }

    /**
     * Logs an event with its parameters.
     */
    public static synchronized int a(String eventId, Map params) {
        events.add(eventId + " " + params);
        Log.i(TAG, "event " + eventId + " " + params);
        return events.size();
    }

    /**
     * Builder of the SDK session.
     */
    public static class a_2 {

        private boolean logEnabled;
        private boolean captureUncaughtExceptions;
        private long continueSessionMillis;
        private int logLevel;

        public a_2 a(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public a_2 b(boolean captureUncaughtExceptions) {
            this.captureUncaughtExceptions = captureUncaughtExceptions;
            return this;
        }

        public a_2 a(long continueSessionMillis) {
            this.continueSessionMillis = continueSessionMillis;
            return this;
        }

        public a_2 a(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * Starts the session for the app with the given key.
         */
        public void a(Context context, String apiKey) {
            appContext = context;
            appKey = apiKey;
            Log.i(TAG, "init key=" + apiKey + " logEnabled=" + logEnabled + " captureUncaughtExceptions="
                    + captureUncaughtExceptions + " continueSessionMillis=" + continueSessionMillis + " logLevel=" + logLevel);
        }
    }
}
