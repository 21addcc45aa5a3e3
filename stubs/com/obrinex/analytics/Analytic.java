package com.obrinex.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service: events are written to the log under the tag "Analytic".
 */
public final class Analytic {
    private static final LoggerApi loggerApi = event -> Log.i("Analytic", event);

    private Analytic() {
    }

    public static LoggerApi getLoggerApi() {
        return loggerApi;
    }
}
