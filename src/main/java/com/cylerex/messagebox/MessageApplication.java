/*
 * Sets up the message library, the shared AppExecutors context and analytics once per process, in
 * onCreate, which runs before any activity or service of the app is created.
 */
package com.cylerex.messagebox;

import android.app.Application;

import com.cylerex.messagebox.stats.FlurryAnalytics;
import com.cylerex.messagelib.MessageManager;

public class MessageApplication extends Application {
    /**
     * Set by SplashActivity once the splash has run in this process.
     */
    public static boolean splashShown;

    @Override
    public void onCreate() {
        super.onCreate();
        MessageManager.initialize(this);
        AppExecutors.getInstance().init(this);
        FlurryAnalytics.initFlurry(this);
    }
}
