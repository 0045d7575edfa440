/*
 * Stand-in for Twitter Kit's entry point (com.twitter.sdk.android.core.Twitter). The Twitter service
 * can't be had here. Initializing starts a TwitterCore with no one signed in, as at the start of the app.
 */
package com.twitter.sdk.android.core;

public class Twitter {
    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        TwitterCore.instance = new TwitterCore();
    }
}
