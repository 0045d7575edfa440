/*
 * Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptor): the image of a
 * marker, here a drawable or mipmap resource.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Read by the stand-in GoogleMap to draw the marker.
     */
    public int getResourceId() {
        return resourceId;
    }
}
