/*
 * Serializable place of a post, with coordinates kept as strings and a place name, sent inside
 * PostParam.
 */
package com.alvonor.main.Model.params;

import java.io.Serializable;

public class LocationParam implements Serializable {

    /**
     * Gson uses the field names as JSON keys, so renaming latitude or longtitude changes the keys
     * the server receives.
     */
    private String latitude;
    private String longtitude;
    private String name;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
