package com.alvonor.main.riding;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alvonor.main.Activity.RidingActivity.PositionService;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.v2.Action.PositionMessage;
import com.alvonor.main.Model.v2.Action.PositonArray;
import com.alvonor.main.Model.v2.Action.RidingUpload;
import com.alvonor.main.R;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

/** Support for the riding tests: the ride kept in memory and Realm, fixes, clicks and what a map draws. */
final class Rides {

    /** What a map draws for the track (R.color.line_color) and its start and finish markers. */
    static final String LINE = "line #ff1e88e5", START = "drawable/activity_publish_riding_point",
            FINISH = "drawable/activity_publish_riding_finish_point";

    private Rides() {
    }

    /** No ride: no stored track, nothing buffered, the next fix starts a ride. */
    static void clearRide() {
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        realm.where(PositionMessage.class).findAll().clear();
        realm.commitTransaction();
        PositionService.latLngIterator.clear();
        PositionService.isFirstLocation = true;
        PositionService.time = 0;
    }

    /** The row a recorded ride leaves for the finish screen. */
    static void storeRide(List<LatLng> track, double mileage, String averageSpeed, long time, String city) {
        PositonArray array = new PositonArray();
        array.setList(track);
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        PositionMessage row = realm.createObject(PositionMessage.class);
        row.setMessage(new Gson().toJson(array));
        row.setMileage(mileage);
        row.setAverageSpeed(averageSpeed);
        row.setAllTime(time);
        row.setMaxSpeed("61.2");
        row.setBegin_city(city);
        row.setEnd_city(city);
        row.setBegin_location_name("0");
        row.setEnd_location_name("0");
        row.setStart_time("2016-05-01T08:00:00Z");
        row.setEnd_time("2016-05-01T08:12:34Z");
        realm.commitTransaction();
    }

    /** POST /ridings as the signed-in user; answers the new ride's id. */
    static int postRide(String distance, String averageSpeed, long time, float beat, String trackUrl) {
        RidingUpload ride = new RidingUpload();
        ride.setDistance(distance);
        ride.setAverage_speed(averageSpeed);
        ride.setTime(time + "");
        ride.setBeat(beat);
        ride.setBegin_city("北京市");
        ride.setEnd_city("天津市");
        ride.setStart_time("2016-05-01T08:00:00Z");
        ride.setEnd_time("2016-05-01T09:00:00Z");
        ride.setThumbnail_map_image_url(trackUrl);
        ride.setLocation_coordinates_url(trackUrl);
        return Requestv2.adapter(ride).create(RidingUpload.Action.class).uploadRidingData(ride).toBlocking().first().getRiding_id();
    }

    static AMapLocation fix(double lat, double lng, float speed, String city, String address) {
        return new AMapLocation(lat, lng, speed, city, city, address);
    }

    static List<String> points(List<LatLng> list) {
        List<String> out = new ArrayList<>();
        for (LatLng point : list) {
            out.add(point.latitude + "," + point.longitude);
        }
        return out;
    }

    /** Clicks and lets the main looper run what the click posted. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickDialogOk() {
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_dialog_button_download));
    }

    /**
     * What the view draws, as Robolectric's canvas records it: the pictures (by resource name) and
     * one "line #colour" per path.
     */
    static String drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder out = new StringBuilder(shadow.getDescription());
        for (int i = 0; i < shadow.getPathPaintHistoryCount(); i++) {
            out.append("\nline #").append(Integer.toHexString(shadow.getDrawnPathPaint(i).getColor()));
        }
        return out.toString();
    }
}
