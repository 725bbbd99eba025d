/*
 * Thin wrapper over android.util.Log for debug and error lines.
 */
package com.ixbevan.pay.util;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String... messages) {
        StringBuilder text = new StringBuilder();
        for (String message : messages) {
            // Parts are joined with no separator, so debug(tag, "a", "b") logs "ab".
            text.append(message);
        }
        Log.d(tag, text.toString());
    }

    public static void error(String tag, Throwable error) {
        // String.valueOf gives "null" when the throwable has no message.
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }

}
