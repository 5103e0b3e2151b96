/*
 * Stand-in for the missing com.net.api HTTP library: logs through android.util.Log.
 */
package com.net.api.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "NetApi";

    public static void msg(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * level is an android.util.Log priority (3 DEBUG, 4 INFO ...).
     */
    public static void msg(String msg, int level) {
        Log.println(level, TAG, String.valueOf(msg));
    }
}
