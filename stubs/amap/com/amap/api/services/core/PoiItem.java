// Stands in for the AMap SDK (old 2015 API): a point of interest from the stand-in's data file
// (pois.json beside this file; Gson fills the fields by name).
package com.amap.api.services.core;

public class PoiItem {
    private String title;
    private String snippet;
    private LatLonPoint point;
    private String province;
    private String city;
    private String district;
    private int distance = -1;

    /** 数据里的 item 加上它离搜索中心的距离（米）。 */
    PoiItem(PoiItem item, int distance) {
        title = item.title;
        snippet = item.snippet;
        point = item.point;
        province = item.province;
        city = item.city;
        district = item.district;
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    /** 地址 */
    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getProvinceName() {
        return province;
    }

    public String getCityName() {
        return city;
    }

    /** 区县 */
    public String getAdName() {
        return district;
    }

    /** 离搜索中心的距离（米），没有中心时为 -1。 */
    public int getDistance() {
        return distance;
    }
}
