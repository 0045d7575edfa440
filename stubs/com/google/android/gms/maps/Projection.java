/*
 * Stand-in for Google Maps (com.google.android.gms.maps.Projection): converts between coordinates
 * and pixels of the stand-in map's view with its flat (equirectangular) camera.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng location) {
        return map.toScreen(location);
    }

    public LatLng fromScreenLocation(Point point) {
        return map.fromScreen(point);
    }
}
