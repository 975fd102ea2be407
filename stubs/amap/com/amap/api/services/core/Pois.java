// Part of the AMap SDK stand-in (no such class in the SDK): the POI data that PoiSearch and
// GeocodeSearch answer from. The data is pois.json beside this file, read from the class path
// (the pom copies stubs/amap/**/*.json as resources).
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Pois {
    private static List<PoiItem> all;

    private static synchronized List<PoiItem> all() {
        if (all == null) {
            JsonElement pois = JsonParser.parseReader(new InputStreamReader(
                    Pois.class.getResourceAsStream("pois.json"), StandardCharsets.UTF_8)).getAsJsonObject().get("pois");
            all = Arrays.asList(new Gson().fromJson(pois, PoiItem[].class));
        }
        return all;
    }

    private static float distance(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }

    /** 每个 POI 的副本，带上离 center 的距离（center 为 null 时距离为 -1）。 */
    public static List<PoiItem> from(LatLonPoint center) {
        List<PoiItem> items = new ArrayList<PoiItem>();
        for (PoiItem item : all()) {
            items.add(new PoiItem(item, center == null ? -1 : Math.round(distance(center, item.getLatLonPoint()))));
        }
        return items;
    }

    /** 离 point 最近的 POI。 */
    public static PoiItem nearest(LatLonPoint point) {
        PoiItem nearest = null;
        for (PoiItem item : from(point)) {
            if (nearest == null || item.getDistance() < nearest.getDistance()) {
                nearest = item;
            }
        }
        return nearest;
    }
}
