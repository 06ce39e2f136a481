/*
 * Writes messages to Logcat at error level, under the fixed tag or a given one; String.valueOf
 * turns a null message into the text "null".
 */
package com.calrelio.score.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log at error level.
 */
public class Logger {

    private static final String TAG = "score";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
