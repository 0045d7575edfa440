/*
 * Stand-in for the VK SDK's entry point (com.vk.sdk.VKSdk). The VK service can't be had here. Login
 * signs the user in at once, for the life of the process; initializing starts signed out, as at the
 * start of the app. As with the real login, the app's next tap finds the user logged in.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;

public final class VKSdk {
    private static boolean loggedIn;

    private VKSdk() {
    }

    public static void initialize(Context context) {
        loggedIn = false;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void login(Activity activity, String... scope) {
        loggedIn = true;
    }
}
