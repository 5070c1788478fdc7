/*
 * Writes debug and error messages to the Android log under one shared tag; setting enabled to
 * false silences both.
 */
package com.selrelin.jiading.utils.date;

import android.util.Log;

public class DebugLog {
    public static boolean enabled = true;
    public static String tag = "甲丁";

    public static void debug(String msg) {
        if (enabled)
            Log.d(tag, msg);
    }

    public static void error(String msg) {
        if (enabled)
            Log.e(tag, msg);
    }
}
