/*
 * Stand-in for Twitter Kit's app credentials (com.twitter.sdk.android.core.TwitterAuthConfig): the
 * consumer key and secret the app configures.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
