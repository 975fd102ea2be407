// Stands in for the AMap SDK (old 2015 API): a reverse geocoding request: the point, the radius in
// metres to name a nearby POI, and the coordinate type (the app asks for GeocodeSearch.AMAP, the
// one coordinate system of the stand-in's data).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getRadius() {
        return radius;
    }
}
