/*
 * A static logging facade. Every method checks the public enabled flag, which any code can switch
 * off at run time. log and debug both route through logDebug, using either the caller's tag or
 * TAG.
 */
package com.prirenia.util;

import android.util.Log;

/**
 * The SDK's log: every call goes to android.util.Log while {@link #enabled} is on.
 */
public class Logger {

    public static final String TAG = "prirenia";

    public static boolean enabled = true;

    public static void log(String msg) {
        debug(msg);
    }

    public static void log(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        logDebug(TAG, msg);
    }

    public static void info(String msg) {
        if (enabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        if (enabled) Log.e(TAG, String.valueOf(msg));
    }

    public static void verbose(String msg) {
        if (enabled) Log.v(TAG, String.valueOf(msg));
    }
}
