/*
 * Drives the ride-tracking screen: its buttons start, pause, resume and stop PositionService, and
 * the ride state outlives the activity in two SharedPreferences files whose "state" string is
 * non-empty while set. The service broadcasts "service.position" intents; MyReceiver copies their
 * extras into fields and posts to handler, which appends the newest point and redraws the track
 * and info panel. On each resume and pause, the service's static point buffer is saved except for
 * its last point, and setaMap rebuilds the track from the stored Realm record plus that buffer. A
 * "ridingRefreshTime" notification updates the elapsed time shown.
 */
package com.alvonor.main.Activity.RidingActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.alvonor.main.Activity.RidingActivity.GpsSpeed.AppSettings;
import com.alvonor.main.Activity.RidingActivity.GpsSpeed.Constants;
import com.alvonor.main.Model.v2.Action.PositionMessage;
import com.alvonor.main.Model.v2.Action.PositonArray;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.DateUtils;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.View.PanelBom.PanelBom;

import io.realm.Realm;
import io.realm.RealmResults;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RidingActivity extends Activity {

    /**
     * Loaded in onCreate; setViewGone and setViewShow use them, so those must not run before
     * onCreate.
     */
    private Animation animHidden, animShow;

    @InjectView(R.id.riding_info_panel)
    PanelBom riding_info_panel;


    @InjectView(R.id.riding_start_layout)
    LinearLayout riding_start_layout;

    @InjectView(R.id.riding_pause_and_stop_layout)
    LinearLayout riding_pause_and_stop_layout;

    @InjectView(R.id.riding_pause_image)
    ImageView riding_pause_image;

    @OnClick(R.id.riding_panel_focus)
    void riding_panel_focus() {
        // Passes the panel's own hidden flag back to it, so a single button toggles the panel in
        // either direction.
        riding_info_panel.focusClicked(riding_info_panel.getIsHidding());
    }

    @OnClick(R.id.riding_exit)
    void riding_exit() {
        finish();
    }

    /**
     * True while the service is recording rather than paused; onResume reloads it from the 开始暂停
     * preference.
     */
    private boolean isRiding = false;
    private double speed = 0.0;

    @OnClick(R.id.riding_start_layout)
    void riding_start_layout() {

        // With GPS off, the ride does not start; the dialog can only open the location settings,
        // and the user must tap start again afterwards.
        if (!isGpsOPen(this)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.update_dialog, null);
            alertDialogBuilder.setView(view);
            // Both dialogs share this field, and their button listeners dismiss through it, so it
            // always refers to the dialog created last.
            updateAlertDialog = alertDialogBuilder.create();
            // Zero spacing removes the default padding around the custom view.
            updateAlertDialog.setView(view, 0, 0, 0, 0);

            TextView title = (TextView) view.findViewById(R.id.update_dialog_title);
            title.setText(getResources().getString(R.string.please_setting));

            TextView textView = (TextView) view.findViewById(R.id.update_dialog_message);
            textView.setText(getResources().getString(R.string.please_open_gps));

            TextView download = (TextView) view.findViewById(R.id.update_dialog_button_download);
            download.setText(getResources().getString(R.string.open));
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateAlertDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);

                }
            });
            TextView downloadNo = (TextView) view.findViewById(R.id.update_dialog_button_not_download);
            downloadNo.setText(getResources().getString(R.string.cancel));
            downloadNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateAlertDialog.dismiss();

                }
            });

            updateAlertDialog.show();
        } else {

            // Swaps the start button for the pause/stop controls; the same swap is repeated in
            // onResume while the ride flag is set.
            setViewGone(riding_start_layout);
            setViewShow(riding_pause_and_stop_layout);
            riding_pause_image.setImageResource(R.drawable.riding_pause);
            isRiding = true;
            // A non-empty value marks the ride as running; riding_pause_layout clears it by
            // writing "".
            saveMenuSharedPreferences(this, "轨迹", "开始暂停");

            // The service starts only if the 数据库 ride flag is still empty; the flag is then set,
            // so onResume keeps the start button hidden until stop clears it.
            if (!takeMenuSharedPreferences(this, "数据库")) {
                startService(new Intent(this, PositionService.class));
            }
            saveMenuSharedPreferences(this, "轨迹", "数据库");
        }


    }

    @OnClick(R.id.riding_pause_layout)
    void riding_pause_layout() {
        // Pausing stops the service and shows zero speed, because no broadcasts arrive while it is
        // stopped. The 数据库 flag is not touched, so the ride stays open and resuming simply
        // restarts the service.
        if (isRiding) {
            riding_pause_image.setImageResource(R.drawable.riding_start);
            isRiding = false;
            stopService(new Intent(this, PositionService.class));
            saveMenuSharedPreferences(this, "", "开始暂停");
            riding_info_panel.setSpeedDatas("0.0");
        } else {
            riding_pause_image.setImageResource(R.drawable.riding_pause);
            isRiding = true;
            startService(new Intent(this, PositionService.class));
            saveMenuSharedPreferences(this, "轨迹", "开始暂停");
        }

    }

    /**
     * Nothing changes until the user confirms in the dialog; cancel only dismisses it.
     */
    @OnClick(R.id.riding_stop_layout)
    void riding_stop_layout() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.update_dialog, null);
        alertDialogBuilder.setView(view);
        updateAlertDialog = alertDialogBuilder.create();
        updateAlertDialog.setView(view, 0, 0, 0, 0);

        TextView title = (TextView) view.findViewById(R.id.update_dialog_title);
        title.setText(getResources().getString(R.string.riding_finish));

        TextView textView = (TextView) view.findViewById(R.id.update_dialog_message);
        textView.setText(getResources().getString(R.string.riding_finish_ok));

        TextView download = (TextView) view.findViewById(R.id.update_dialog_button_download);
        download.setText(getResources().getString(R.string.ok));
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAlertDialog.dismiss();
                // Order matters. Clear the ride flag and stop the service first, then stamp the end
                // time and save the buffered points with it. Only after that reset the static buffer
                // and first-location flag for the next ride.
                saveMenuSharedPreferences(RidingActivity.this, "", "数据库");
                stopService(new Intent(RidingActivity.this, PositionService.class));
                PositionService.end_time = DateUtils.getUTCCurrentTimestamp();
                PositionService.savePositionData();
                PositionService.latLngIterator.clear();
                PositionService.isFirstLocation = true;
                // The track overlays belong to the finished ride, so the map is cleared; handler
                // and setaMap fetch it again from mapView when needed.
                if (aMap != null) {
                    aMap.clear();
                    aMap = null;
                }
                Intent intent = new Intent(RidingActivity.this, PublishRidingFinishActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                // onActivityResult closes this screen when the finish screen returns result code
                // 201.
                startActivityForResult(intent, 201);


            }
        });
        TextView downloadNo = (TextView) view.findViewById(R.id.update_dialog_button_not_download);
        downloadNo.setText(getResources().getString(R.string.cancel));
        downloadNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAlertDialog.dismiss();

            }
        });

        updateAlertDialog.show();

    }


    /**
     * Repeatedly nulled and fetched again from mapView on each redraw; code that clears it must
     * also reassign it before setUpMap runs.
     */
    private AMap aMap;
    private UiSettings mUiSettings;
    private MapView mapView;
    /**
     * Points decoded from the stored Realm record by getPositionData.
     */
    private List<LatLng> latLngIterator;
    /**
     * Overwritten on each preference read or write, so it holds whichever file was accessed last.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riding);

        ButterKnife.inject(this);

        // NotificationCenter is given the method name as a string, so it must match the public
        // ridingRefreshTime below.
        NotificationCenter.getInstance().addObserver("ridingRefreshTime", this, "ridingRefreshTime");

        mapView = (MapView) findViewById(R.id.riding_map);
        // MapView needs every lifecycle call forwarded; onResume, onPause, onSaveInstanceState and
        // onDestroy do the rest.
        mapView.onCreate(savedInstanceState);

        animHidden = AnimationUtils.loadAnimation(this, R.anim.alpha_gone);
        animShow = AnimationUtils.loadAnimation(this, R.anim.alpha_in);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) riding_info_panel.getLayoutParams();
        // A negative top margin equal to the panel's maximum height moves it up out of view at
        // start; for a height of 300 px the margin becomes -300.
        layoutParams.topMargin = riding_info_panel.getMaxHeight() * (-1);
        riding_info_panel.setLayoutParams(layoutParams);
        riding_info_panel.setDatas("0.0", "0.0", "0.0", "00:00");

        // Indexes Constants.UNIT_MULTIPLIERS in convertSpeed; measurementUnitString maps 0 to km/h
        // and 1 to mi/h.
        measurement_index = AppSettings.getMeasureUnit(this);

        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16.894136f));
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
        }

    }

    /**
     * Created on the main thread without a Looper argument, so messages are handled on the UI
     * thread and may touch views. When haveSpeed is false, only the speed readout and seek bar are
     * reset and the map is left as it is.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (haveSpeed) {
                if (aMap != null) {
                    aMap.clear();
                    aMap = null;
                }

                if (aMap == null) {
                    aMap = mapView.getMap();
                    // Each broadcast adds one point to allList, and the whole track is redrawn
                    // from scratch. Missing coordinates arrive as 0, 0.
                    allList.add(new LatLng(geolat, geolng));
                    setUpMap(allList);
                }
            } else {
                riding_info_panel.setSpeedDatas("0.0");
                riding_info_panel.setSeekBarProgress(0);
            }
            super.handleMessage(msg);
        }
    };

    public void ridingRefreshTime(final Long time) {
        // The 300 ms delay goes through handler, so the panel is updated on the UI thread even if
        // the notification was posted on another thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                riding_info_panel.setTimeDatas(DateUtils.formatTimeForRidingDuration(time));
            }
        }, 300);


    }


    /**
     * The stored record is read first, and the live buffer points are appended after it to get the
     * whole ride in order. allList is replaced only when the stored record has points.
     */
    private void setaMap() {

        getPositionData();

        if (latLngIterator != null && latLngIterator.size() > 0) {
            allList.clear();
            allList.addAll(latLngIterator);

        }

        if (PositionService.latLngIterator != null && PositionService.latLngIterator.size() > 0) {
            allList.addAll(PositionService.latLngIterator);
        }

        if (aMap != null) {
            aMap.clear();
            aMap = null;
        }

        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap(allList);
        }

    }

    /**
     * The parameter shadows the field of the same name, and the local speed shadows the speed
     * field. The panel values always come from the fields last set by the receiver or
     * getPositionData, whatever list is passed.
     */
    private void setUpMap(List<LatLng> latLngIterator) {
        riding_info_panel.setMileDatas(mileString);

        // Raw speed is converted to the chosen unit and rounded to 2 places; for example, 12.3456
        // becomes 12.35.
        double speed = roundDecimal(convertSpeed(speed_Now), 2);

        String str = speed + "";
        riding_info_panel.setSpeedDatas(str);
        // The cast truncates, so 12.35 sets the seek bar to 12.
        riding_info_panel.setSeekBarProgress((int) speed);
        riding_info_panel.setAverageSpeedDatas(averageSpeedSstring);

        aMap.setMapTextZIndex(2);

        if (latLngIterator != null) {
            // Two or more points get start and end markers and a polyline; a single point gets one
            // marker; an empty list draws nothing. Either way, the camera centres on the newest
            // point at the current zoom.
            if (latLngIterator.size() > 1) {
                addMarkersToMap(latLngIterator.get(0));
                addMarkersToMap(latLngIterator.get(latLngIterator.size() - 1));
                aMap.addPolyline((new PolylineOptions())
                        .width(DensityUtil.dip2px(this, 6))
                        .addAll(latLngIterator)
                        .color(getResources().getColor(R.color.line_color)));
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngIterator.get(latLngIterator.size() - 1), aMap.getCameraPosition().zoom));
            } else if (latLngIterator.size() > 0) {
                addMarkersToMap(latLngIterator.get(0));
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngIterator.get(latLngIterator.size() - 1), aMap.getCameraPosition().zoom));
            }
        }
    }

    private void addMarkersToMap(LatLng latLng) {
        // The 0.5, 0.5 anchor centres the icon on the point instead of placing its bottom edge
        // there.
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .title("位置")
                .snippet("运动轨迹")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.activity_publish_riding_point))
                .perspective(true)
                .draggable(true)
                .period(1000));

    }


    /**
     * Reads every PositionMessage row but uses only the first; its message is JSON for a
     * PositonArray. With no rows, the fields keep their earlier values.
     */
    private void getPositionData() {

        Realm realm = Realm.getInstance(this);

        RealmResults<PositionMessage> result = realm.where(PositionMessage.class).findAll();


        if (result != null && result.size() > 0) {

            latLngIterator = new Gson().fromJson(result.get(0).getMessage(), PositonArray.class).getList();
            // Mileage is divided by 1000 and formatted with "###.#", so 12345 gives "12.3" and 0
            // gives "0".
            mileString = format.format(result.get(0).getMileage() / 1000.0);
            averageSpeedSstring = result.get(0).getAverageSpeed();
            riding_info_panel.setTimeDatas(DateUtils.formatTimeForRidingDuration(result.get(0).getAllTime()));

        }

        // Gson builds plain objects, so latLngIterator still holds its points after the Realm is
        // closed.
        realm.close();

    }

    private void setViewGone(View goneView) {
        goneView.startAnimation(animHidden);
        // The fade animation is started before the view is hidden.
        goneView.setVisibility(View.GONE);
    }

    private void setViewShow(View showView) {
        showView.startAnimation(animShow);
        showView.setVisibility(View.VISIBLE);
    }

    public void saveMenuSharedPreferences(Context context, String save, String database) {
        // The database argument names the preferences file, and the value goes under the key
        // "state". commit writes synchronously, so a read right after sees the new value.
        sp = context.getSharedPreferences(database, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("state", save);
        editor.commit();
    }

    public boolean takeMenuSharedPreferences(Context context, String database) {
        sp = context.getSharedPreferences(database, Context.MODE_PRIVATE);
        // A missing key defaults to "", so a file that was never written reads as false.
        boolean bool = !sp.getString("state", "").equals("");
        return bool;
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    private double convertSpeed(double speedMetersPerSecond) {
        // The rate is multiplied by 3600 seconds per hour, then by the multiplier for the selected
        // unit.
        return speedMetersPerSecond * 3600D * Constants.UNIT_MULTIPLIERS[measurement_index];
    }

    private String measurementUnitString(int unitIndex) {
        String str = "";
        // Any index other than 0 or 1 yields an empty string.
        switch (unitIndex) {
            default:
                break;
            case 0:
                str = "km/h";
                break;
            case 1:
                str = "mi/h";
                break;
        }

        return str;
    }

    private double roundDecimal(double value, int decimalPlace) {

        // new BigDecimal(double) takes the exact binary value, so 2.675, stored as 2.67499999…,
        // rounds to 2.67 even with HALF_UP.
        BigDecimal bd = new BigDecimal(value);

        BigDecimal bd2 = bd.setScale(decimalPlace, RoundingMode.HALF_UP);

        return bd2.doubleValue();

    }

    private int measurement_index = 0;

    private void setSpeedText(String speed) {
        riding_info_panel.setSpeedDatas(speed);
    }

    private AbsoluteSizeSpan sizeSpanLarge = null;
    private AbsoluteSizeSpan sizeSpanSmall = null;

    @Override
    public void onResume() {
        super.onResume();

        // The service buffer is saved without its last point, and the buffer is then reset to hold
        // only that point, so the next save starts where this one ended. onPause does the same.
        if (PositionService.latLngIterator != null && PositionService.latLngIterator.size() > 0) {
            LatLng latLng1 = PositionService.latLngIterator.get(PositionService.latLngIterator.size() - 1);
            PositionService.latLngIterator.remove(PositionService.latLngIterator.size() - 1);
            PositionService.savePositionData();
            PositionService.isOverHundred = false;
            PositionService.latLngIterator.clear();
            PositionService.latLngIterator.add(latLng1);
        }

        // Must follow the flush so the stored record includes the points that were just saved.
        setaMap();

        receiver = new MyReceiver();
        // Registered here and unregistered in onPause, so broadcasts are handled only while the
        // screen is in the foreground.
        registerReceiver(receiver, new IntentFilter("service.position"));

        // Rebuilds the button state from the preferences, because the ride can still be open after
        // this activity was recreated.
        if (takeMenuSharedPreferences(this, "数据库")) {
            setViewGone(riding_start_layout);
            setViewShow(riding_pause_and_stop_layout);
        }

        if (takeMenuSharedPreferences(this, "开始暂停")) {
            isRiding = true;
            riding_pause_image.setImageResource(R.drawable.riding_pause);
        } else {
            isRiding = false;
            riding_pause_image.setImageResource(R.drawable.riding_start);
        }

        mapView.onResume();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    private List<LatLng> allList = new ArrayList<LatLng>();


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

        if (PositionService.latLngIterator != null && PositionService.latLngIterator.size() > 0) {
            LatLng latLng1 = PositionService.latLngIterator.get(PositionService.latLngIterator.size() - 1);
            PositionService.latLngIterator.remove(PositionService.latLngIterator.size() - 1);
            PositionService.savePositionData();
            PositionService.isOverHundred = false;
            PositionService.latLngIterator.clear();
            PositionService.latLngIterator.add(latLng1);
        }

        if (receiver != null) {
            unregisterReceiver(receiver);
        }

    }

    private boolean isGpsOPen(final Context context) {
        boolean bool;
        if (((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }


    private AlertDialog updateAlertDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Checks the result code, not the request code, so any child that returns 201 closes this
        // screen.
        switch (resultCode) {
            case 201:
                finish();
                break;
        }
    }

    private MyReceiver receiver;
    private String mileString = "0";
    private String averageSpeedSstring = "0";
    private double geolat = 0;
    private double geolng = 0;
    /**
     * The raw speed from the last broadcast; setUpMap converts it for display.
     */
    double speed_Now = 0.0;
    /**
     * Used by getPositionData to show kilometres with at most one decimal place.
     */
    DecimalFormat format = new DecimalFormat("###.#");
    private String speedString = "0";
    private String timeString = "00:00:00";

    /**
     * Registered without a Handler, so onReceive runs on the main thread. It copies the extras,
     * then posts to handler for drawing.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An absent string extra gives null, which then reaches the panel through setUpMap.
            mileString = intent.getStringExtra("mile");
            averageSpeedSstring = intent.getStringExtra("averageSpeed");
            geolat = intent.getDoubleExtra("geolat", 0);
            geolng = intent.getDoubleExtra("geolng", 0);
            speed_Now = intent.getDoubleExtra("Speed", 0.0);
            // A missing flag counts as true, so broadcasts without it always redraw the map.
            haveSpeed = intent.getBooleanExtra("haveSpeed", true);
            Message msg = new Message();
            msg.obj = mileString;
            handler.sendMessage(msg);

        }

    }

    /**
     * Last value from MyReceiver; it selects redraw or speed reset in handler.
     */
    boolean haveSpeed = true;

}
