/*
 * Stand-in for the Crashlytics crash reporter kit (com.crashlytics.android.Crashlytics) that the app
 * hands to Fabric. Crash reporting can't be had here, so it carries nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
