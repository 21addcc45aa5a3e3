/*
 * Calls go to android.util.Log; a null message prints "null".
 */
package com.obrinex.utils;

import android.util.Log;

/**
 * Stand-in for the SDK's logger: android.util.Log.
 */
public final class Logger {
    private Logger() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
