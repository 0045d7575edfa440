/*
 * Stand-in for Google Play services' availability check (com.google.android.gms.common.GoogleApiAvailability).
 * Play services can't be had here; the Firebase stand-ins take their place, so they are reported as
 * available (0, ConnectionResult.SUCCESS).
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    /**
     * Missing (1), out of date (2), disabled (3) and invalid (9) Play services are the errors the user
     * can resolve.
     */
    public boolean isUserResolvableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }
}
