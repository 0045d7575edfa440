/*
 * Stand-in for the Facebook SDK's entry point (com.facebook.FacebookSdk). The Facebook service can't be
 * had here and the stand-in share dialog needs no setup, so initializing does nothing.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
