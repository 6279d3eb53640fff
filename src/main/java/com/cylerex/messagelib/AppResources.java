/*
 * Lets the library code refer to the app's string resources through fixed names.
 */
package com.cylerex.messagelib;

import com.cylerex.boxmessage.R;

/**
 * Resource ids the library reads from the app.
 */
public class AppResources {

    /**
     * Copies of the generated string ids.
     */
    public static class Strings {
        public static final int new_messages = R.string.new_messages;
        public static final int floating_head_messages = R.string.floating_head_messages;
        public static final int chat_heads_active_messages = R.string.chat_heads_active_messages;
    }
}
