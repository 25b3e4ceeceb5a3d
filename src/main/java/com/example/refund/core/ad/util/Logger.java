package com.example.refund.core.ad.util;

import android.util.Log;

/**
 * Debug log of the ad and task code, written to android.util.Log under the given tag.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
