/*
 * Runs a foreground Android service that records a ride from AMap location fixes. It requests
 * updates every 1000 ms, adds the straight-line distance between accepted points, counts seconds
 * on a timer only while the reported speed is above zero, and broadcasts totals with the action
 * "service.position". Static fields hold the point buffer, totals and start/end place data, shared
 * between the instance and the static savePositionData. That method merges the buffer into a
 * single stored PositionMessage in Realm. onStartCommand restores stored totals and starts the
 * timer once, and onDestroy saves, stops updates, releases the wake lock and resets the totals.
 */
package com.alvonor.main.Activity.RidingActivity;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.alvonor.main.Activity.RidingActivity.GpsSpeed.Constants;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.v2.Action.PositionMessage;
import com.alvonor.main.Model.v2.Action.PositonArray;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.DateUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PositionService extends Service implements AMapLocationListener {

    /**
     * Route points gathered since the last save. The last element is the reference for the 2 m
     * distance filter in onLocationChanged.
     */
    public static List<LatLng> latLngIterator = new ArrayList<>();
    /**
     * Total distance in meters, summed from calculateLineDistance results. init restores it from
     * Realm and onDestroy sets it to zero.
     */
    private static double mileage = 0;
    private LocationManagerProxy mLocationManagerProxy;
    /**
     * Riding seconds. The timer adds one per tick only while timePlus is true.
     */
    public static long time = 0;
    private Timer mTimer;
    private Timer poillTimer;
    /**
     * Average speed in km/h as text, formatted by format and stored as it is into the Realm
     * record.
     */
    private static String averageSpeed ="0";
    /**
     * True only while sendMileBroadCast flushes a full buffer to Realm.
     */
    public static boolean isOverHundred = false;
    /**
     * Keeps at most one decimal and drops a trailing zero, e.g. 12.34 gives "12.3" and 5.0 gives
     * "5".
     */
    DecimalFormat format = new DecimalFormat("###.#");
    /**
     * True until the first valid fix or a restored record. While true, no broadcast is sent for a
     * failed fix, and savePositionData replaces the start place with the stored one only when it
     * is false.
     */
    public static boolean isFirstLocation = true;
    private static String begin_city;
    private static String begin_location_name ;
    private static String start_time ;
    private static  String end_city ;
    public static  String end_time ;
    private static  String end_location_name ;

    /**
     * Written by location callbacks and read by the timer thread to decide whether a second
     * counts.
     */
    private boolean timePlus = false;
    /**
     * Highest speed after convertSpeed, rounded to two places. It is stored as a string and read
     * back with parseDouble in init.
     */
    private static double max_speed = 0.0;

    PowerManager.WakeLock wakeLock = null;

    /**
     * Rebuilds the location proxy. Any earlier proxy is unregistered and destroyed first, so a
     * repeated onStartCommand does not register this listener twice. Updates come every 1000 ms
     * with no minimum distance, then GPS is enabled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mLocationManagerProxy != null){
                mLocationManagerProxy.removeUpdates(PositionService.this);
                mLocationManagerProxy.destroy();
                mLocationManagerProxy = null;
            }
            mLocationManagerProxy = LocationManagerProxy.getInstance(PositionService.this);
            mLocationManagerProxy.requestLocationData("lbs", 1000, 0, PositionService.this);
            mLocationManagerProxy.setGpsEnable(true);
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * Releases the lock and clears the field, so a later acquireWakeLock creates a fresh one.
     */
    private void releaseWakeLock() {

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * A partial wake lock keeps the CPU running with the screen off, so fixes and timer ticks keep
     * arriving. It is created only when the field is null, so repeated start commands do not stack
     * acquisitions.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, PositionService.class.getName());
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Continues an unfinished ride from the first stored PositionMessage, restoring distance,
     * seconds, average and top speed. It clears isFirstLocation so the stored start place is kept
     * rather than taken from the next fix.
     */
    private void init(){
        Realm realm = Realm.getInstance(this);
        realm.beginTransaction();
        RealmResults<PositionMessage> result = realm.where(PositionMessage.class).findAll();
        if (result != null && result.size() > 0){
            mileage =  result.get(0).getMileage();
            time = result.get(0).getAllTime();
            averageSpeed = result.get(0).getAverageSpeed();
            // parseDouble succeeds on values written by savePositionData, since they come from
            // max_speed+"".
            max_speed = Double.parseDouble(result.get(0).getMaxSpeed());
            isFirstLocation = false;
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Ticks every 1000 ms with no initial delay on the timer's own thread. Each counted second
     * posts "ridingRefreshTime" with the new total.
     */
    private void startTime() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (timePlus){
                    time ++;
                    NotificationCenter.getInstance().postNotification("ridingRefreshTime",new Long(time));
                }
            }
        },0,1000);
    }

    /**
     * Cancels the timer but leaves mTimer set.
     */
    private void stopTime(){
        if (mTimer != null){
            mTimer.cancel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        acquireWakeLock();
        // onStartCommand can run more than once, so the stored state is restored and the timer
        // is started only once.
        if (mTimer == null) {
            init();
            startTime();
        }
        // Sends an empty message, so the handler sets up location updates on the thread that
        // created it.
        handler.obtainMessage().sendToTarget();

        //定义通知栏展现的内容信息
        Notification notification = new Notification(R.drawable.ic_logo, getText(R.string.app_name),
                System
                        .currentTimeMillis());
        // Tapping the notification opens RidingActivity.
        Intent notificationIntent = new Intent(this, RidingActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        // Copies icon, ticker and time from the object built above into a builder-made
        // notification.
        notification = new Notification.Builder(this).setSmallIcon(notification.icon).setTicker(notification.tickerText).setWhen(notification.when).setContentTitle(getText(R.string.app_name))
                .setContentText(getText(R.string.run_background)).setContentIntent(pendingIntent).build();
        // Foreground status with id 1 makes the system less likely to stop the service while
        // riding in the background.
        startForeground(1, notification);
        // If the process is killed, the system restarts the service and delivers the last intent
        // again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so all control goes through start commands and broadcasts.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        ATLog.e("ssss",""+isFirstLocation);

        // A fix is used only when it is non-null and its error code is 0. Otherwise, once the ride
        // has started, a zero broadcast with haveSpeed false pauses the clock.
        if (aMapLocation != null
                && aMapLocation.getAMapException().getErrorCode() == 0) {
            // 获取位置信息
            double geoLat = aMapLocation.getLatitude();
            double geoLng = aMapLocation.getLongitude();
            LatLng latLng = new LatLng(geoLat, geoLng);
            ATLog.e("ssss",""+geoLat+"  "+geoLng+"  "+aMapLocation.getProvider()+"   "+aMapLocation.getAccuracy()+"  "+aMapLocation.getSpeed());

            // The first fix sets both the start and end place and time to this point, resets
            // max_speed and seeds the buffer. If speed is also above zero, the next block compares
            // the point with itself, gets 0 m and does not add it twice.
            if (isFirstLocation) {

                ATLog.e("ssss","isFirstLocation  "+geoLat+"  "+geoLng+"  "+aMapLocation.getProvider()+"   "+aMapLocation.getAccuracy()+"  "+aMapLocation.getSpeed());

                begin_location_name = aMapLocation.getAddress();
                begin_city =  aMapLocation.getCity();
                start_time = DateUtils.getUTCCurrentTimestamp();
                max_speed = 0.0;

                isFirstLocation = false;
                latLngIterator.add(latLng);
                end_location_name = aMapLocation.getAddress();
                end_city = aMapLocation.getCity();
                end_time = DateUtils.getUTCCurrentTimestamp();
                sendMileBroadCast(geoLat,geoLng,aMapLocation.getSpeed(),true);
            }


            // A speed above zero counts as moving, so the clock runs. A point is taken only if it
            // lies more than 2 m from the last buffered one. A 1.5 m jitter is ignored, while a 10
            // m step adds 10 to mileage.
            if (aMapLocation.getSpeed() > 0) {
                timePlus = true;
                if (latLngIterator.size() > 0) {

                    ATLog.e("ssss","speed:  "+geoLat+"  "+geoLng+"  "+aMapLocation.getProvider()+"   "+aMapLocation.getAccuracy()+"  "+aMapLocation.getSpeed());
                    if (AMapUtils.calculateLineDistance(latLng, latLngIterator.get(latLngIterator.size() - 1)) > 2) {
                        ATLog.e("ssss","hege  "+geoLat+"  "+geoLng+"  "+aMapLocation.getProvider()+"   "+aMapLocation.getAccuracy()+"  "+aMapLocation.getSpeed());
                        latLngIterator.add(latLng);
                        // Recomputes the distance between the two newest entries, which equals the
                        // distance just checked.
                        float currentMile = AMapUtils.calculateLineDistance(latLngIterator.get(latLngIterator.size() - 2), latLngIterator.get(latLngIterator.size() - 1));
                        // Speed is converted and rounded to two places before it is compared with
                        // the stored maximum.
                        double max = roundDecimal(convertSpeed(aMapLocation.getSpeed()),2);

                        if (max_speed < max){
                            max_speed = max;
                        }
                        mileage += currentMile;
                        sendMileBroadCast(geoLat,geoLng,aMapLocation.getSpeed(),true);
                    }
                } else {
                    // The buffer is empty after a restore by init or after a flush. The point only
                    // seeds the buffer and adds no distance.
                    latLngIterator.add(latLng);
                    sendMileBroadCast(geoLat,geoLng,aMapLocation.getSpeed(),true);
                }
                // End place and time update on every moving fix, including fixes dropped by the 2
                // m filter.
                end_location_name = aMapLocation.getAddress();
                end_city = aMapLocation.getCity();
                end_time = DateUtils.getUTCCurrentTimestamp();
            }else{
                // A valid fix with no speed stops the clock and is broadcast with haveSpeed false.
                if (!isFirstLocation){
                    sendMileBroadCast(geoLat,geoLng,aMapLocation.getSpeed(),false);
                    timePlus = false;
                }
            }
        }else{
            if (!isFirstLocation){
                sendMileBroadCast(0,0,0,false);
                timePlus = false;
            }
        }
    }

    /**
     * Speed in m/s times 3600 gives meters per hour, which is then scaled by the first entry of
     * Constants.UNIT_MULTIPLIERS.
     */
    private double convertSpeed(double input) {
        return input * 3600d * Constants.UNIT_MULTIPLIERS[0];
    }

    /**
     * Rounds half up at the given scale, e.g. 18.456 with two places gives 18.46.
     */
    private double roundDecimal(double value, final int decimalPlace) {
        BigDecimal bd = new BigDecimal(value);

        bd = bd.setScale(decimalPlace, RoundingMode.HALF_UP);
        value = bd.doubleValue();

        return value;
    }

    /**
     * Average speed is 3.6 × meters / seconds in km/h, e.g. 1500 m over 300 s gives "18". It keeps
     * its last value while time is 0. Mileage is sent in km, e.g. 1530 m gives "1.5".
     */
    private void sendMileBroadCast(double geolat,double geolng,double Speed,boolean haveSpeed) {
        ATLog.e("ssss","size:  "+latLngIterator.size());
        if (time > 0){
            averageSpeed =format.format(3.6 * mileage / time);
        }
        String mile = format.format(mileage / 1000);


        // Past 500 points the buffer is flushed to Realm to bound memory. The newest point is held
        // back, then put back as the only entry. It stays the reference for the next distance
        // check and is saved with the next flush rather than twice.
        if (latLngIterator.size() > 500){
            isOverHundred = true;
            if (latLngIterator != null && latLngIterator.size() > 0){
                LatLng latLng1 = latLngIterator.get(latLngIterator.size() - 1);
                latLngIterator.remove(latLngIterator.size() - 1);
                savePositionData();
                isOverHundred = false;
                latLngIterator.clear();
                latLngIterator.add(latLng1);
            }
        }

        // Receivers of "service.position" get distance and average as text, and the raw speed and
        // coordinates as doubles.
        Intent intent = new Intent();
        intent.setAction("service.position");
        intent.putExtra("mile", mile);
        intent.putExtra("Speed", Speed);
        intent.putExtra("geolat", geolat);
        intent.putExtra("geolng", geolng);
        intent.putExtra("haveSpeed",haveSpeed);
        intent.putExtra("averageSpeed",averageSpeed);
        sendBroadcast(intent);
    }


    /**
     * Static and based on the application context, so it can run without a service instance. It
     * does nothing when the buffer is empty and does not clear the buffer, so callers do that.
     * Stored points come first, buffered points follow, and the current totals overwrite the
     * stored ones.
     */
    public static void savePositionData(){
        if (latLngIterator != null && latLngIterator.size() > 0) {

            Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
            realm.beginTransaction();
            RealmResults<PositionMessage> result = realm.where(PositionMessage.class).findAll();
            List<LatLng> list = new ArrayList<>();
            if (result != null && result.size() > 0){
                // Stored points are kept as Gson JSON of a PositonArray and parsed back into
                // LatLng objects.
                list.addAll(new Gson().fromJson(result.get(0).getMessage(),PositonArray.class).getList());
                // A ride already under way keeps the start place and time from the record instead
                // of any values in the static fields.
                if (!isFirstLocation){
                    begin_location_name = result.get(0).getBegin_location_name();
                    begin_city =  result.get(0).getBegin_city();
                    start_time =  result.get(0).getStart_time();
                }
            }
            realm.commitTransaction();

            isFirstLocation = false;

            // Every existing record is deleted, so after the commit at the end only the newly
            // created record remains.
            realm.beginTransaction();
            if (result != null && result.size() > 0) {
                // Backwards: the live results shrink with each removal.
                for (int i = result.size() - 1;i >= 0;i--){
                    result.get(i).removeFromRealm();
                }
            }
            realm.commitTransaction();

            realm.beginTransaction();
            PositionMessage message = realm.createObject(PositionMessage.class);
            PositonArray positonArray = new PositonArray();
            // Old points followed by new ones. With no stored points, the buffer itself is
            // serialized.
            if (list != null && list.size() > 0){
                list.addAll(latLngIterator);
                positonArray.setList(list);
            }else {
                positonArray.setList(latLngIterator);
            }
            // The list is serialized to JSON inside the transaction, before any later change to
            // the buffer.
            String mm = new Gson().toJson(positonArray);
            if (mm == null){
                mm="{}";
            }
            message.setMessage(mm);
            message.setType(1);
            if (averageSpeed == null){
                averageSpeed = "0";
            }
            message.setAverageSpeed(averageSpeed);
            message.setAllTime(time);
            message.setMileage(mileage);
            message.setMaxSpeed(max_speed+"");
            // Null text fields are stored as "0", so every field of the record is set.
            if (begin_city == null){
                begin_city = "0";
            }
            message.setBegin_city(begin_city);
            if (begin_location_name == null){
                begin_location_name = "0";
            }
            message.setBegin_location_name(begin_location_name);
            if (start_time == null){
                start_time = "0";
            }
            message.setStart_time(start_time);
            if (end_city == null){
                end_city = "0";
            }
            message.setEnd_city(end_city);
            if (end_time == null){
                end_time ="0";
            }
            message.setEnd_time(end_time);
            if (end_location_name == null){
                end_location_name = "0";
            }
            message.setEnd_location_name(end_location_name);
            isFirstLocation = false;

            message.setStatus(true);
            long timestamp = System.currentTimeMillis();
            message.setTime(timestamp);
            realm.commitTransaction();
            realm.close();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Saves before the buffer is cleared, so the last points reach Realm. Totals are then reset,
     * so the next start takes them only from the stored record through init.
     */
    @Override
    public void onDestroy() {
        stopForeground(true);
        savePositionData();
        if (latLngIterator != null && latLngIterator.size() > 0){
            latLngIterator.clear();
        }
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(PositionService.this);
            mLocationManagerProxy.destroy();
        }
        mLocationManagerProxy = null;
        releaseWakeLock();
        stopTime();
        time = 0;
        mileage = 0;
        averageSpeed = "0";
        isOverHundred = false;
        super.onDestroy();
    }
}
