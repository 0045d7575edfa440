/*
 * Stand-in for the Facebook SDK's Sharer (com.facebook.share.Sharer): only its Result, what a finished
 * share hands to the callback.
 */
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
