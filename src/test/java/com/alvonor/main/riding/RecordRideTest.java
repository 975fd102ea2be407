/*
 * Drives the ride recorder end to end under Robolectric. The publish menu opens RidingActivity,
 * its start button asks the system to start PositionService, and the test builds that service
 * itself from the started intent. Location fixes are fed through LocationManagerProxy.setFixes,
 * while the test reads the service's static state (latLngIterator, time, end_time) and the panel
 * views during the ride. Pause, stop and PositionService.savePositionData are checked through the
 * single PositionMessage row in Realm, whose message holds the track as JSON. Each service the
 * test builds is kept in a list, so tearDown can destroy those still running before the fixes and
 * the stored ride are cleared.
 */
package com.alvonor.main.riding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.alvonor.main.riding.Rides.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alvonor.main.Activity.PublishActivity.PublishMenuActivity;
import com.alvonor.main.Activity.RidingActivity.PositionService;
import com.alvonor.main.Activity.RidingActivity.PublishRidingFinishActivity;
import com.alvonor.main.Activity.RidingActivity.RidingActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.v2.Action.PositionMessage;
import com.alvonor.main.Model.v2.Action.PositonArray;
import com.alvonor.main.R;
import com.alvonor.main.Utils.DateUtils;
import com.alvonor.main.View.BottomSheet.MenuSheet;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Recording a ride: RidingActivity starts PositionService, which takes the AMap fixes, keeps the
 * track, distance, maximum speed and moving time, and the stop button saves the one
 * PositionMessage row and opens PublishRidingFinishActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordRideTest {

    /**
     * Filled by startedService; a test that destroys a service itself removes it, so tearDown does
     * not destroy it twice.
     */
    private final List<ServiceController<PositionService>> services = new ArrayList<>();

    @Before
    public void setUp() {
        Backend.start();
        clearRide();
        // GPS is on by default; gpsOffOffersTheLocationSettings switches it off.
        setGps(true);
    }

    @After
    public void tearDown() {
        for (ServiceController<PositionService> service : services) {
            service.destroy();
        }
        // Clears the fixes fed by this test so they cannot reach the next one.
        LocationManagerProxy.setFixes(null);
        shadowOf(Looper.getMainLooper()).idle();
        clearRide();
    }

    private static void setGps(boolean on) {
        LocationManager manager = (LocationManager) ApplicationRunTime.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private static PositionMessage row() {
        RealmResults<PositionMessage> rows = Realm.getInstance(ApplicationRunTime.getAppContext()).where(PositionMessage.class).findAll();
        // Asserting exactly one row means every read also checks that saving left a single
        // PositionMessage.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static List<LatLng> track(PositionMessage row) {
        // The row's message is the track as JSON, parsed back into its PositonArray list of
        // points.
        return new Gson().fromJson(row.getMessage(), PositonArray.class).getList();
    }

    private static String panelText(RidingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Follows RidingActivity's startService the way the system would start the service. */
    private ServiceController<PositionService> startedService() {
        // Robolectric records startService calls without running them, so the intent is taken from
        // the shadow application.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("PositionService was not started", started);
        assertEquals(PositionService.class.getName(), started.getComponent().getClassName());
        // Creates the service and delivers the intent with flags 0 and start id 1, as a first
        // start would.
        ServiceController<PositionService> service = Robolectric.buildService(PositionService.class, started).create().startCommand(0, 1);
        services.add(service);
        return service;
    }

    /** Opens the ride screen from the publish menu's riding entry. */
    private static ActivityController<RidingActivity> openRiding() {
        PublishMenuActivity menu = Robolectric.buildActivity(PublishMenuActivity.class).setup().get();
        // The publish menu shows its entries in a MenuSheet dialog, taken here as the latest
        // dialog shown.
        MenuSheet sheet = (MenuSheet) ShadowDialog.getLatestDialog();
        GridView grid = find(sheet.getWindow().getDecorView());
        // The riding entry is found by its id, so the click still works if the menu order changes.
        for (int i = 0; i < sheet.menuItem.size(); i++) {
            if (sheet.menuItem.get(i).id == R.id.publish_riding) {
                grid.performItemClick(null, i, i);
            }
        }
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(RidingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RidingActivity.class, intent).setup();
    }

    /**
     * Depth-first search of the view tree that returns the first GridView found, or null if there
     * is none.
     */
    private static GridView find(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GridView grid = find(((android.view.ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    @Test
    public void recordPauseResumeAndStop() {
        double lat = 39.9042, lng = 116.4074;
        // p3 is named so because the fix between p1 and p3 is dropped and never becomes a track
        // point.
        LatLng p0 = new LatLng(lat, lng), p1 = new LatLng(lat + 0.001, lng), p3 = new LatLng(lat + 0.002, lng);
        LocationManagerProxy.setFixes(Arrays.asList(
                fix(lat, lng, 0, "北京市", "天安门"),
                fix(lat + 0.001, lng, 15, "北京市", "王府井"),
                fix(lat + 0.00101, lng, 20, "北京市", "王府井"), // 1.1 m from the last kept point: dropped
                fix(lat + 0.002, lng, 12, "北京市", "东单")));
        RidingActivity activity = openRiding().get();

        click(activity.findViewById(R.id.riding_start_layout));
        ServiceController<PositionService> service = startedService();
        // A foreground notification shows that the service has moved to the foreground after its
        // start command.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        // the last fix repeats while moving: the moving time runs and reaches the panel
        Backend.waitFor(() -> PositionService.time >= 2
                && panelText(activity, R.id.riding_time_text).equals(DateUtils.formatTimeForRidingDuration(PositionService.time)));
        // the map shows the track: the line and its start and end markers
        MapView map = activity.findViewById(R.id.riding_map);
        assertTrue(drawn(map).contains(LINE));
        assertTrue(drawn(map).contains(START));
        // Each 0.001-degree step north is about 111 m, so the sum is about 222 m and the panel
        // shows "0.2" km.
        float expected = AMapUtils.calculateLineDistance(p0, p1) + AMapUtils.calculateLineDistance(p1, p3);
        assertEquals("0.2", panelText(activity, R.id.riding_distance_text));
        assertEquals("43.2", panelText(activity, R.id.riding_now_speed)); // 12 m/s
        assertEquals(points(Arrays.asList(p0, p1, p3)), points(PositionService.latLngIterator));

        // pause: the service is stopped and saves the track
        click(activity.findViewById(R.id.riding_pause_layout));
        // Pause stops the service; Robolectric does not destroy it, so the test does, and then
        // drops it from the teardown list.
        assertEquals(PositionService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        services.remove(service);
        PositionMessage paused = row();
        assertEquals(points(Arrays.asList(p0, p1, p3)), points(track(paused)));
        // The saved mileage matches the distance summed from the kept points to within 0.01.
        assertEquals(expected, paused.getMileage(), 0.01);
        assertTrue(paused.getAllTime() >= 2);

        // resume: the new service goes on from the saved distance and time
        LatLng p4 = new LatLng(lat + 0.003, lng), p5 = new LatLng(lat + 0.004, lng);
        // The last fix repeats p5 at speed 0, so the rider stands still at the end.
        LocationManagerProxy.setFixes(Arrays.asList(fix(lat + 0.003, lng, 11, "北京市", "建国门"),
                fix(lat + 0.004, lng, 11, "北京市", "北京站"), fix(lat + 0.004, lng, 0, "北京市", "北京站")));
        click(activity.findViewById(R.id.riding_pause_layout));
        startedService();
        // Waits until p5 is in the buffer, which shows the resumed service has taken the new
        // fixes.
        Backend.waitFor(() -> points(PositionService.latLngIterator).contains(points(Arrays.asList(p5)).get(0)));
        // standing still: the end time stays at the last moving fix until the ride is stopped
        String lastMoving = PositionService.end_time;
        // Waits for the clock to pass the last moving time, so an end time taken at stop can be
        // told apart from it.
        Backend.waitFor(() -> DateUtils.getUTCCurrentTimestamp().compareTo(lastMoving) > 0);

        // stop, confirmed: one row with the whole track and the end time, then the finish screen
        click(activity.findViewById(R.id.riding_stop_layout));
        // no looper run after OK: the stopped service is not destroyed here, and its next fix would start a new buffer
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_dialog_button_download).performClick();
        assertTrue(PositionService.latLngIterator.isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PublishRidingFinishActivity.class.getName(), next.getComponent().getClassName());
        PositionMessage saved = row();
        assertEquals(points(Arrays.asList(p0, p1, p3, p4, p5)), points(track(saved)));
        // Only p4 to p5 is added after the resume; the gap p3 to p4 crossed while paused is not
        // counted.
        assertEquals(expected + AMapUtils.calculateLineDistance(p4, p5), saved.getMileage(), 0.01);
        // 54.0 is 15 m/s × 3.6; the dropped 20 m/s fix (72.0) does not count, and 12 and 11 m/s
        // are lower.
        assertEquals("54.0", saved.getMaxSpeed());
        assertNotEquals("0", saved.getAverageSpeed());
        assertEquals(saved.getAverageSpeed(), panelText(activity, R.id.riding_average_speed_text));
        assertEquals("天安门", saved.getBegin_location_name());
        // The begin name comes from the first fix and the end name from the last one, across the
        // pause.
        assertEquals("北京站", saved.getEnd_location_name());
        assertTrue(saved.getEnd_time().compareTo(lastMoving) > 0);
    }

    @Test
    public void gpsOffOffersTheLocationSettings() {
        setGps(false);
        RidingActivity activity = openRiding().get();

        click(activity.findViewById(R.id.riding_start_layout));
        assertEquals(activity.getString(R.string.please_open_gps),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_dialog_message)).getText().toString());
        // OK on the GPS dialog opens the system location settings and does not start the service.
        clickDialogOk();

        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // No state key is written to this preferences file, so no ride is recorded as started.
        assertFalse(activity.getSharedPreferences("数据库", 0).contains("state"));
    }

    /** The maximum speed and the start of one ride do not pass on to the next. */
    @Test
    public void theNextRideStartsAfresh() {
        double lat = 31.2304, lng = 121.4737;
        LocationManagerProxy.setFixes(Arrays.asList(fix(lat, lng, 0, "上海市", "人民广场"),
                fix(lat + 0.001, lng, 25, "上海市", "南京东路")));
        ride();
        // 25 m/s × 3.6 = 90.0 km/h.
        assertEquals("90.0", row().getMaxSpeed());
        clearRide(); // what the finish screen does once the ride is published or deleted

        LocationManagerProxy.setFixes(Arrays.asList(fix(lat + 0.01, lng, 0, "上海市", "外滩"),
                fix(lat + 0.011, lng, 10, "上海市", "外白渡桥")));
        ride();
        PositionMessage second = row();
        // 10 m/s gives 36.0; if the first ride's 90.0 carried over, this would still read 90.0.
        assertEquals("36.0", second.getMaxSpeed());
        assertEquals("外滩", second.getBegin_location_name());
        // Two points: the second ride's own fixes only, with nothing from the first ride.
        assertEquals(2, track(second).size());
    }

    @Test
    public void savingOverSeveralLeftRowsKeepsOne() {
        List<LatLng> old = Arrays.asList(new LatLng(39.9, 116.4), new LatLng(39.91, 116.4));
        storeRide(old, 1000, "20", 120, "北京市");
        storeRide(old, 2000, "30", 240, "北京市");
        // Puts one point straight into the service's static buffer without starting the service.
        PositionService.latLngIterator.add(new LatLng(39.92, 116.4));
        PositionService.savePositionData();
        // 3 points is one stored track (2) plus the buffered point; combining both stored rows
        // would give 5.
        assertEquals(3, track(row()).size());
    }

    /** Starts, waits for two kept points and stops, as a rider would. */
    private void ride() {
        ActivityController<RidingActivity> controller = openRiding();
        RidingActivity activity = controller.get();
        click(activity.findViewById(R.id.riding_start_layout));
        ServiceController<PositionService> service = startedService();
        // Two kept points means both fed fixes were taken before the ride is stopped.
        Backend.waitFor(() -> PositionService.latLngIterator.size() == 2);
        click(activity.findViewById(R.id.riding_stop_layout));
        clickDialogOk();
        service.destroy();
        services.remove(service);
        // Tears the activity down fully, so the next ride() opens a new one.
        controller.pause().stop().destroy();
    }
}
