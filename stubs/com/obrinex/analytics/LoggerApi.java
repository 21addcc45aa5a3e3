package com.obrinex.analytics;

/**
 * Stand-in for the analytics service's event logger.
 */
public interface LoggerApi {
    void logEvent(String event);
}
