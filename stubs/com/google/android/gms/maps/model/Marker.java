/*
 * Stand-in for Google Maps (com.google.android.gms.maps.model.Marker): a marker kept by the stand-in
 * GoogleMap, with its position and the app's tag.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private final LatLng position;
    private Object tag;

    /**
     * Made by GoogleMap.addMarker.
     */
    public Marker(GoogleMap map, LatLng position) {
        this.map = map;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
