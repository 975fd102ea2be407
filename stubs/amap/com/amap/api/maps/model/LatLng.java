// Stands in for the AMap SDK (old 2015 API): a latitude/longitude pair. Gson fills and writes the
// two fields by name (PositonArray, RidingUpload and the track files hold lists of these).
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
