package com.andro.utility;

import android.util.Log;

/**
 * The app's log: hands each line on to android.util.Log while ENABLE_LOG is on.
 */
public class PLog {

    public static boolean ENABLE_LOG = true;

    public static void d(String tag, String message) {
        if (ENABLE_LOG) Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        if (ENABLE_LOG) Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        if (ENABLE_LOG) Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, Throwable error) {
        if (ENABLE_LOG) Log.e(tag, String.valueOf(error), error);
    }
}
