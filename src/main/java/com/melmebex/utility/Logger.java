package com.melmebex.utility;

import android.util.Log;

import com.melmebex.BuildConfig;

/**
 * Debug logging; silent in release builds. A null message is logged as "null".
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
