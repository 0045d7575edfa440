/*
 * Stand-in for Twitter Kit's logger (com.twitter.sdk.android.core.DefaultLogger): the log level the app
 * configures.
 */
package com.twitter.sdk.android.core;

public class DefaultLogger {
    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
