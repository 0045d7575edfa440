/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric), which starts the Crashlytics crash reporter.
 * Crash reporting can't be had here, so starting it does nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Crashlytics crashlytics) {
    }
}
