/*
 * Wraps the default SharedPreferences in a static instance that init creates and getInstance
 * returns; it is null until init runs, and each init replaces it.
 */
package com.cylerex.messagelib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {

    private static PreferenceHelper instance;
    private SharedPreferences sharedPrefs;

    public static PreferenceHelper getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new PreferenceHelper(context);
    }

    public PreferenceHelper(Context context) {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes synchronously on the calling thread before returning; getBoolean reads
        // with a default of false.
        sharedPrefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return readBoolean(key, false);
    }


    public boolean readBoolean(String key, boolean defaultValue) {
        return sharedPrefs.getBoolean(key, defaultValue);
    }
}
