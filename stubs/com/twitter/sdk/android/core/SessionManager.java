/*
 * Stand-in for Twitter Kit's session store (com.twitter.sdk.android.core.SessionManager): the active
 * session, set when the stand-in TwitterLoginButton signs in, kept in memory for the life of the process.
 */
package com.twitter.sdk.android.core;

public class SessionManager {
    private TwitterSession activeSession;

    public synchronized TwitterSession getActiveSession() {
        return activeSession;
    }

    public synchronized void setActiveSession(TwitterSession session) {
        activeSession = session;
    }
}
