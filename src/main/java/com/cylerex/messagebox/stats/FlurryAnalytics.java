/*
 * Wraps the Flurry analytics SDK. One call sets up the agent with verbose logging and
 * uncaught-exception capture, and two overloads send named events, each also writing a line to the
 * Android log.
 */
package com.cylerex.messagebox.stats;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.Map;

public class FlurryAnalytics {

    public static void initFlurry(Context context) {
        new FlurryAgent.Builder().withLogEnabled(true).withCaptureUncaughtExceptions(true).withContinueSessionMillis(10L).withLogLevel(Log.VERBOSE).build(context,
                "YOUR_FLURRY_API_KEY");
    }

    public static void logEvent(String eventId) {
        // The event is sent inside the log expression, and its returned status is what gets
        // logged.
        Log.i("FlurryHelper", "logEvent eventId = " + eventId + ", result = " + FlurryAgent.logEvent(eventId));
    }

    public static void logEvent(String eventId, Map params) {
        // params must be non-null, since toString is called on it. This line logs the parameters,
        // not the SDK's result.
        Log.i("FlurryHelper", "logEvent eventId = " + eventId + ", result = " + params.toString());
        FlurryAgent.logEvent(eventId, params);
    }
}
