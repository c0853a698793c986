/*
 * Sends debug messages and exceptions to the Android log under one tag; String.valueOf turns a
 * null message into the text "null".
 */
package com.lorvilix.coverscreen.util;

import android.util.Log;

final class Logger {
    private static final String TAG = "coverscreen";

    private Logger() {
    }

    static void log(String message) {
        Log.d(TAG, message);
    }

    static void logException(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
