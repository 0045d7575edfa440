/*
 * Stand-in for the Dynatrace monitoring agent (com.dynatrace.android.agent.Dynatrace). Monitoring can't
 * be had here, so the user tag is ignored.
 */
package com.dynatrace.android.agent;

public final class Dynatrace {

    private Dynatrace() {
    }

    public static void identifyUser(String user) {
    }
}
