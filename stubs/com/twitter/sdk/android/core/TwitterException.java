/*
 * Stand-in for Twitter Kit's error (com.twitter.sdk.android.core.TwitterException).
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
}
