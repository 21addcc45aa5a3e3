package com.obrinex.rxbase;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the SDK's integration base class; ecoErrorSend writes the error to the log.
 */
public abstract class Wrapper {

    public static void ecoErrorSend(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void ecoErrorSend(String tag, Throwable t, Map<String, String> extra) {
        Log.e(tag, t + " " + extra, t);
    }
}
