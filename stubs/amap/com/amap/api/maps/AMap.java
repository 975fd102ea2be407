// Stands in for the AMap SDK (old 2015 API): the map behind a MapView. It keeps the camera, the
// polylines and markers the app adds, and the listeners; MapView draws them (Web Mercator, 256 px
// tiles, like the real map's zoom levels) and takes the screenshots.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera and the added polylines and markers for MapView to draw. It fits bounds to the
 * view's current size with a Mercator zoom clamped to 3..20. The loaded callback fires once, from
 * MapView's layout or from a posted run.
 */
public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Polyline> polylines = new ArrayList<Polyline>();
    final List<Marker> markers = new ArrayList<Marker>();
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    OnMapTouchListener touchListener;
    private OnMapLoadedListener loadedListener;

    AMap(MapView view) {
        this.view = view;
    }

    public void clear() {
        polylines.clear();
        markers.clear();
        view.invalidate();
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            double dx = x(b.northeast.longitude) - x(b.southwest.longitude);
            double dy = y(b.southwest.latitude) - y(b.northeast.latitude);
            double fit = Math.min((view.getWidth() - 2 * update.padding) / (256 * dx),
                    (view.getHeight() - 2 * update.padding) / (256 * dy));
            float zoom = (float) Math.max(3, Math.min(20, Math.log(fit) / Math.log(2)));
            camera = new CameraPosition(new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                    (b.southwest.longitude + b.northeast.longitude) / 2), zoom);
        } else {
            camera = new CameraPosition(update.target != null ? update.target : camera.target,
                    Float.isNaN(update.zoom) ? camera.zoom : update.zoom);
        }
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** 地图布局完成后回调一次；已经布局好的地图马上（下一轮消息）回调。 */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
        if (view.isLaidOut()) {
            view.post(this::mapLoaded);
        }
    }

    void mapLoaded() {
        OnMapLoadedListener listener = loadedListener;
        loadedListener = null;
        if (listener != null) {
            listener.onMapLoaded();
        }
    }

    boolean waitsForLoad() {
        return loadedListener != null;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    /** 地图文字与覆盖物的上下次序；这张地图不画文字，没有次序可排。 */
    public void setMapTextZIndex(int zIndex) {
    }

    /** 把地图当前的样子画进一张 Bitmap 交给 listener；地图还没有大小时给 null。 */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        view.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bitmap));
                }
                listener.onMapScreenShot(bitmap);
            }
        });
    }

    /** Web Mercator: longitude to 0..1 across the world. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Web Mercator: latitude to 0..1 from north to south. */
    static double y(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
