/*
 * Wraps an ordered list of map coordinates so that a whole track serializes to one JSON object.
 */
package com.alvonor.main.Model.v2.Action;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class PositonArray {

    private List<LatLng> list;

    public List<LatLng> getList() {
        return list;
    }

    public void setList(List<LatLng> list) {
        this.list = list;
    }
}
