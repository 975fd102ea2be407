// Stands in for the AMap SDK (old 2015 API): reverse geocoding over the stand-in's POI data
// (core.Pois). A point takes the province, city and district of the nearest POI if one lies within
// REACH metres; the formatted address is province + city + district, plus the POI's address and
// name when it lies within the query's radius. Nothing within REACH gives rCode NOT_FOUND and no
// result. Results come on the main looper; rCode 0 is success.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Pois;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    static final int REACH = 50000;
    static final int NOT_FOUND = 1;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress address = regeocode(query.getPoint(), query.getRadius());
                listener.onRegeocodeSearched(address == null ? null : new RegeocodeResult(address),
                        address == null ? NOT_FOUND : 0);
            }
        });
    }

    /** 逆地理编码本身；定位替身也用它给没写城市和地址的定位点补上。 */
    public static RegeocodeAddress regeocode(LatLonPoint point, float radius) {
        PoiItem nearest = Pois.nearest(point);
        if (nearest.getDistance() > REACH) {
            return null;
        }
        String city = nearest.getCityName().equals(nearest.getProvinceName()) ? "" : nearest.getCityName();
        String format = nearest.getProvinceName() + city + nearest.getAdName();
        if (nearest.getDistance() <= radius) {
            format += nearest.getSnippet() + nearest.getTitle();
        }
        return new RegeocodeAddress(format, nearest.getProvinceName(), nearest.getCityName());
    }
}
