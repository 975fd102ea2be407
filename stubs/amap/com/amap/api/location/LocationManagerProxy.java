// Stands in for the AMap SDK (old 2015 API): location updates. There is no positioning here: the
// fixes come from a setting or from a test, and are posted on the main looper to each listener that
// asked, the first at once and then one every `interval` ms, going through the list and then
// repeating the last fix, until removeUpdates or destroy. A fix closer than `distance` metres to
// the one the listener last got is skipped, as the minimum distance asks.
//
// Setting: system property "amap.fixes" names a UTF-8 text file, one fix per line:
//     latitude,longitude[,speed m/s[,city,province,address]]
// Blank lines and lines starting with # are skipped. A line without city, province and address
// takes them from the POI data by reverse geocoding (GeocodeSearch.regeocode). Without the
// property there is one fix, 39.9042,116.4074 (Beijing, 北京市), speed 0.
//
// Test hook: LocationManagerProxy.setFixes(List<AMapLocation>) replaces the fixes (null: back to
// the setting) and sends every listener back to the first of them at its next delivery. Make the
// fixes with new AMapLocation(lat, lng, speed, city, province, address).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    private static final String DEFAULT_FIX = "39.9042,116.4074,0";
    private static List<AMapLocation> fixes;
    /** 每个 listener 当前的请求，不论是哪个 proxy 发起的。 */
    private static final Map<AMapLocationListener, Request> requests = new HashMap<AMapLocationListener, Request>();

    /** removeUpdates 对任何 proxy 发起的请求都有效；destroy 只停这个 proxy 发起的。 */
    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public static synchronized void setFixes(List<AMapLocation> newFixes) {
        fixes = newFixes == null ? null : new ArrayList<AMapLocation>(newFixes);
        for (Request request : requests.values()) {
            request.next = 0;
        }
    }

    public void requestLocationData(String provider, long interval, float distance, AMapLocationListener listener) {
        removeUpdates(listener);
        Request request = new Request(this, listener, interval, distance);
        requests.put(listener, request);
        request.handler.post(request);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Request request = requests.remove(listener);
        if (request != null) {
            request.handler.removeCallbacks(request);
        }
    }

    /** 停掉经这个 proxy 发起的请求。 */
    public void destroy() {
        for (Request request : new ArrayList<Request>(requests.values())) {
            if (request.owner == this) {
                removeUpdates(request.listener);
            }
        }
    }

    /** 定位点来自设置或测试，与用不用 GPS 无关。 */
    public void setGpsEnable(boolean enable) {
    }

    private static synchronized List<AMapLocation> fixes() {
        if (fixes == null) {
            String path = System.getProperty("amap.fixes");
            List<String> lines;
            try {
                lines = path == null ? Collections.singletonList(DEFAULT_FIX)
                        : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            fixes = new ArrayList<AMapLocation>();
            for (String line : lines) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                    fixes.add(parse(line.split(",", 6)));
                }
            }
        }
        return fixes;
    }

    private static AMapLocation parse(String[] f) {
        double latitude = Double.parseDouble(f[0].trim());
        double longitude = Double.parseDouble(f[1].trim());
        float speed = f.length > 2 ? Float.parseFloat(f[2].trim()) : 0;
        if (f.length == 6) {
            return new AMapLocation(latitude, longitude, speed, f[3].trim(), f[4].trim(), f[5].trim());
        }
        RegeocodeAddress place = GeocodeSearch.regeocode(new LatLonPoint(latitude, longitude), 200);
        return place == null ? new AMapLocation(latitude, longitude, speed, "", "", "")
                : new AMapLocation(latitude, longitude, speed, place.getCity(), place.getProvince(), place.getFormatAddress());
    }

    private static class Request implements Runnable {
        final Handler handler = new Handler(Looper.getMainLooper());
        final LocationManagerProxy owner;
        final AMapLocationListener listener;
        final long interval;
        final float distance;
        int next;
        AMapLocation last;

        Request(LocationManagerProxy owner, AMapLocationListener listener, long interval, float distance) {
            this.owner = owner;
            this.listener = listener;
            this.interval = interval;
            this.distance = distance;
        }

        @Override
        public void run() {
            List<AMapLocation> all = fixes();
            AMapLocation fix = all.get(Math.min(next++, all.size() - 1));
            if (last == null || AMapUtils.calculateLineDistance(new LatLng(last.getLatitude(), last.getLongitude()),
                    new LatLng(fix.getLatitude(), fix.getLongitude())) >= distance) {
                last = fix;
                listener.onLocationChanged(fix);
            }
            // 回调里可能已经 removeUpdates 或重新请求
            if (requests.get(listener) == this) {
                handler.postDelayed(this, interval);
            }
        }
    }
}
