/*
 * Stand-in for SimpleFacebook (com.sromku.simple.fb.SimpleFacebook), a wrapper around Facebook sign-in.
 * The Facebook service can't be had here; the app only sets the configuration and takes the shared
 * instance, so this keeps the one and hands out the other.
 */
package com.sromku.simple.fb;

import android.app.Activity;

public class SimpleFacebook {
    private static final SimpleFacebook INSTANCE = new SimpleFacebook();
    private static SimpleFacebookConfiguration configuration;

    private SimpleFacebook() {
    }

    public static void setConfiguration(SimpleFacebookConfiguration simpleFacebookConfiguration) {
        configuration = simpleFacebookConfiguration;
    }

    public static SimpleFacebook getInstance(Activity activity) {
        return INSTANCE;
    }
}
