/*
 * Holds the intent action strings that the app's screens and service send and listen for, plus two
 * web page addresses. Each alias below is assigned from its partner constant, not given its own
 * literal, so the two names cannot drift apart. A receiver filtering on one name also matches
 * broadcasts sent under the other.
 */
package com.cylerex.messagebox;

/**
 * Broadcast actions and web addresses. Where a sender and a receiver name one broadcast under two
 * names, both constants hold the same value.
 */
public class AppConstants {

    // The conversation list of a package must be reloaded.
    public static final String INTENT_REFRESH_LIST = "com.cylerex.messagebox.action.REFRESH_LIST";
    public static final String ACTION_REFRESH_MESSAGES = INTENT_REFRESH_LIST;

    // One conversation was read, so its unread count changes.
    public static final String INTENT_REFRESH_COUNT = "com.cylerex.messagebox.action.REFRESH_COUNT";
    public static final String ACTION_REFRESH_CHAT = INTENT_REFRESH_COUNT;

    // The service recounts the unread messages shown in its notification.
    public static final String ACTION_REFRESH = "com.cylerex.messagebox.action.REFRESH";
    public static final String ACTION_MESSAGES_READ = ACTION_REFRESH;

    /**
     * This action has no alias, and unlike the others its value lies outside the app's own action
     * namespace.
     */
    public static final String ACTION_CHECK_LISTENER = "android.intent.action.CHECK_NOTIFICATION_LISTENER";

    // Both close the running MainActivity.
    public static final String ACTION_CLOSE_APP = "com.cylerex.messagebox.action.CLOSE_APP";
    public static final String ACTION_SELECTION_CHANGED = ACTION_CLOSE_APP;
    public static final String ACTION_CLOSE_DIALOG = "com.cylerex.messagebox.action.CLOSE_DIALOG";
    public static final String ACTION_BACK_TO_MAIN = ACTION_CLOSE_DIALOG;

    // Placeholder pages; the locale string (for example "en_US") is appended to FEEDBACK_URL.
    public static final String FEEDBACK_URL = "https://example.com/feedback?lang=";
    public static final String PRIVACY_URL = "https://example.com/privacy";
}
