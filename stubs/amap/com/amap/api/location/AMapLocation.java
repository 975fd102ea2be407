// Stands in for the AMap SDK (old 2015 API): a location fix with the place it lies in. Latitude,
// longitude and speed (m/s) are the platform Location's; the provider is "lbs". Tests make fixes
// with the public constructor and hand them to LocationManagerProxy.setFixes.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String city;
    private final String province;
    private final String address;
    private final AMapLocException exception = new AMapLocException(0);

    public AMapLocation(double latitude, double longitude, float speed, String city, String province, String address) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        setSpeed(speed);
        setTime(System.currentTimeMillis());
        this.city = city;
        this.province = province;
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getAddress() {
        return address;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
