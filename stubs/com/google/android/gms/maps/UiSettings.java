/*
 * Stand-in for Google Maps (com.google.android.gms.maps.UiSettings). This stand-in map draws no
 * toolbar, so there is nothing to switch.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
