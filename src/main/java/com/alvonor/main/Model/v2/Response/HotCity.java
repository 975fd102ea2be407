/*
 * Holds a single city name as parsed from JSON.
 */
package com.alvonor.main.Model.v2.Response;

public class HotCity {

    private String city_name;

    public String getCity_name() {
        return city_name;
    }
}
