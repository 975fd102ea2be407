// Stands in for the AMap SDK (old 2015 API): the map view. A plain View with no tiles: it fills a
// land colour and draws the polylines and markers of its AMap around the camera centre at the
// camera zoom, so screens and screenshots show the track.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;

/**
 * Saves and restores the camera under the Bundle keys amap.latitude, amap.longitude and amap.zoom.
 * It posts the map-loaded callback after each layout while one waits, and passes every touch to
 * the map's listener, always consuming it.
 */
public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /** 恢复 onSaveInstanceState 存下的镜头。 */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap.zoom")) {
            map.camera = new CameraPosition(new LatLng(savedInstanceState.getDouble("amap.latitude"),
                    savedInstanceState.getDouble("amap.longitude")), savedInstanceState.getFloat("amap.zoom"));
        }
    }

    /** 没有瓦片也没有绘制线程，恢复与暂停都无事可做。 */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("amap.latitude", map.camera.target.latitude);
        outState.putDouble("amap.longitude", map.camera.target.longitude);
        outState.putFloat("amap.zoom", map.camera.zoom);
    }

    public void onDestroy() {
        map.clear();
        map.touchListener = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (map.waitsForLoad()) {
            post(map::mapLoaded);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.touchListener != null) {
            map.touchListener.onTouch(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        for (Polyline polyline : map.polylines) {
            Path path = new Path();
            for (LatLng point : polyline.getOptions().getPoints()) {
                if (path.isEmpty()) {
                    path.moveTo(px(point), py(point));
                } else {
                    path.lineTo(px(point), py(point));
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(polyline.getOptions().getWidth());
            paint.setColor(polyline.getOptions().getColor());
            canvas.drawPath(path, paint);
        }
        for (Marker marker : map.markers) {
            MarkerOptions options = marker.getOptions();
            Drawable icon = getContext().getDrawable(options.getIcon().getResourceId());
            // 没有固有大小的图形（如 shape）画成 24dp 见方
            int size = Math.round(24 * getResources().getDisplayMetrics().density);
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : size;
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : size;
            int left = Math.round(px(options.getPosition()) - w * options.getAnchorU());
            int top = Math.round(py(options.getPosition()) - h * options.getAnchorV());
            icon.setBounds(left, top, left + w, top + h);
            icon.draw(canvas);
        }
    }

    private double scale() {
        return 256 * Math.pow(2, map.camera.zoom);
    }

    private float px(LatLng point) {
        return (float) (getWidth() / 2.0 + (AMap.x(point.longitude) - AMap.x(map.camera.target.longitude)) * scale());
    }

    private float py(LatLng point) {
        return (float) (getHeight() / 2.0 + (AMap.y(point.latitude) - AMap.y(map.camera.target.latitude)) * scale());
    }
}
