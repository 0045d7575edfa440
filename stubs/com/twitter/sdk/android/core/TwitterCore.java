/*
 * Stand-in for Twitter Kit's core (com.twitter.sdk.android.core.TwitterCore): holds the SessionManager
 * of the signed-in Twitter user. Twitter.initialize creates it.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {
    static TwitterCore instance;

    private final SessionManager sessionManager = new SessionManager();

    TwitterCore() {
    }

    public static TwitterCore getInstance() {
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
