// Stands in for the AMap SDK (old 2015 API): a marker icon, kept as the drawable resource id that
// MapView draws.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
