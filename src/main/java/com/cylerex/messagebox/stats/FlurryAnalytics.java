package com.cylerex.messagebox.stats;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAnalytics {

    public static void initFlurry(Context context) {
        new com.a.a.a.a_2().a(true).b(true).a(10L).a(2).a(context,
                "YOUR_FLURRY_API_KEY");
    }

    public static void logEvent(String eventId) {
        // The call's return value is written into the log line, so the call runs while the message
        // is built.
        Log.i("FlurryHelper", "logEvent eventId = " + eventId + ", result = " + com.a.a.a.a(eventId));
    }

    public static void logEvent(String eventId, Map params) {
        // params.toString() throws NullPointerException for null params before the call below
        // runs.
        Log.i("FlurryHelper", "logEvent eventId = " + eventId + ", result = " + params.toString());
        com.a.a.a.a(eventId, params);
    }
}
