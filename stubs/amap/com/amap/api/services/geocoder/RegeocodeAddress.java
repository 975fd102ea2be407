// Stands in for the AMap SDK (old 2015 API): the address a reverse geocoding found.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;

    RegeocodeAddress(String formatAddress, String province, String city) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
