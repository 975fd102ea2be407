/*
 * Drives PublishRidingFinishActivity under Robolectric against the local Backend. Each test stores
 * a finished ride through the shared Rides helpers, opens the screen with a type extra, and then
 * clicks, dispatches keys or waits on its views. setUp and tearDown empty the stored ride rows and
 * the Realm drafts around every test, and setUp signs in a new name so rides from earlier tests
 * are unlikely to show up under it. A publish is checked on the screen (result code 201, cleared
 * rows, toast) and on the server by reading back the posted ride and its uploaded files. The
 * failure paths check the draft left in Realm, its notification, and the drafts screen that
 * reopens it.
 */
package com.alvonor.main.riding;

import static com.alvonor.main.riding.Rides.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonor.main.Activity.DraftActivity.DraftActivity;
import com.alvonor.main.Activity.RidingActivity.PublishRidingFinishActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Backend;
import com.alvonor.main.account.UserPagesTest;
import com.alvonor.main.Model.params.Draft;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.v2.Action.PositionMessage;
import com.alvonor.main.Model.v2.Action.RidingUpload;
import com.alvonor.main.R;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.FileUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Finishing a ride on PublishRidingFinishActivity: its summary and beat share, publishing (at least
 * two points), a failed address lookup that keeps the ride as a type-8 draft, reopening that draft,
 * and deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishRideTest {

    /**
     * A short track of three points, stepping 0.01 degrees north and then east; most tests store
     * it as the ride's track.
     */
    private final double lat = 39.9042, lng = 116.4074;
    private final List<LatLng> beijing = Arrays.asList(new LatLng(lat, lng), new LatLng(lat + 0.01, lng), new LatLng(lat + 0.02, lng + 0.01));

    @Before
    public void setUp() {
        Backend.start();
        clearRide();
        clearDrafts();
        // The nanoTime remainder gives a suffix below 100000, so each test normally signs in under
        // a different name.
        Backend.signIn("rider" + System.nanoTime() % 100000);
    }

    @After
    public void tearDown() {
        // Runs what is still queued on the main looper first, so callbacks started by the test
        // land before the rows and drafts they might touch are cleared.
        shadowOf(Looper.getMainLooper()).idle();
        clearRide();
        clearDrafts();
        User.logout();
    }

    private static void clearDrafts() {
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        // Realm only allows writes inside a transaction; clear() on the results removes every
        // stored draft.
        realm.beginTransaction();
        realm.where(Draft.class).findAll().clear();
        realm.commitTransaction();
    }

    private static RealmResults<PositionMessage> rows() {
        return Realm.getInstance(ApplicationRunTime.getAppContext()).where(PositionMessage.class).findAll();
    }

    private static PublishRidingFinishActivity open(Intent extras) {
        Intent intent = new Intent(ApplicationRunTime.getAppContext(), PublishRidingFinishActivity.class);
        intent.putExtras(extras);
        // setup() takes the activity through create, start and resume, so its views and first
        // loads exist when this returns.
        return Robolectric.buildActivity(PublishRidingFinishActivity.class, intent).setup().get();
    }

    private static PublishRidingFinishActivity openFresh() {
        // Type 1 opens the ride just recorded; a draft reopened from the drafts screen comes back
        // with type 8 instead.
        return open(new Intent().putExtra("type", 1));
    }

    private static String text(PublishRidingFinishActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void summaryAndBeatShare() {
        // one slower ride on the server, so a ride at 999 km/h beats all of them
        RidingUpload slower = new RidingUpload();
        slower.setAverage_speed("20");
        slower.setDistance("3");
        // toBlocking().first() waits for the server's answer, so the slower ride exists before the
        // finish screen asks for the speed ranking.
        Requestv2.adapter(slower).create(RidingUpload.Action.class).uploadRidingData(slower).toBlocking().first();
        // The assertions below trace these values: 12345 is shown as "12.3", "999" as given, and
        // 754 as "00:12:34" (12 × 60 + 34).
        storeRide(beijing, 12345, "999", 754, "北京市");

        PublishRidingFinishActivity activity = openFresh();

        assertEquals("12.3", text(activity, R.id.activity_publish_riding_finish_mile_text));
        assertEquals("999", text(activity, R.id.activity_publish_riding_finish_average_text));
        assertEquals("00:12:34", text(activity, R.id.activity_publish_riding_finish_time_text));
        String beat = activity.getString(R.string.riding_beat) + "100%" + activity.getString(R.string.riding_driver);
        // The beat text is filled in after a server answer, so it is polled instead of read once.
        Backend.waitFor(() -> text(activity, R.id.activity_publish_riding_finish_record).equals(beat));
        // the map shows the track with its start and finish
        Backend.waitFor(() -> drawn(activity.findViewById(R.id.activity_publish_riding_finish_map)).contains(FINISH));
        assertTrue(drawn(activity.findViewById(R.id.activity_publish_riding_finish_map)).contains(START));
        assertTrue(drawn(activity.findViewById(R.id.activity_publish_riding_finish_map)).contains(LINE));
    }

    @Test
    public void publishUploadsTheTrackAndPostsTheRide() throws Exception {
        String name = User.currentUser().getName();
        // With these values the posted ride reads distance "3.5" (3456 rounded to one decimal) and
        // time "488", as asserted further down.
        storeRide(beijing, 3456, "25.5", 488, "北京市");
        PublishRidingFinishActivity activity = openFresh();

        click(activity.findViewById(R.id.activity_publish_riding_finish_text));
        // The screen finishes before the network work is done, so only the result code and the
        // cleared rows are checked at this point.
        Backend.waitFor(activity::isFinishing);
        assertEquals(201, shadowOf(activity).getResultCode());
        assertEquals(0, rows().size());

        // the uploads, then POST /ridings; on its answer the sending draft goes away
        RidingUpload.Action ridings = Requestv2.adapter("").create(RidingUpload.Action.class);
        // Both conditions are polled together because the post and the removal of the sending
        // draft complete after the activity has gone.
        Backend.waitFor(() -> ridings.getUserRidingData(name, 0).toBlocking().first().size() == 1
                && Realm.getInstance(ApplicationRunTime.getAppContext()).where(Draft.class).count() == 0);
        assertEquals(activity.getString(R.string.toast_publish_success), ShadowToast.getTextOfLatestToast());
        RidingUpload ride = ridings.getUserRidingData(name, 0).toBlocking().first().get(0).getRiding_content();
        assertEquals("3.5", ride.getDistance());
        assertEquals("25.5", ride.getAverage_speed());
        assertEquals("488", ride.getTime());
        assertEquals("北京市", ride.getBegin_city());
        assertTrue(ride.getBegin_location_name().startsWith("北京市"));
        String track = read(ride.getLocation_coordinates_url());
        // The uploaded track file is JSON whose first object is the first Beijing point, written
        // with lat and lon keys.
        assertTrue(track, track.startsWith("[{\"lat\":39.9042,\"lon\":116.4074}"));
        // Requiring more than 1000 bytes shows that a real map image was uploaded and not an empty
        // file.
        assertTrue(read(ride.getThumbnail_map_image_url()).length() > 1000);
    }

    @Test
    public void publishingRefreshesMyRideList() {
        // One ride is already on the server, so the list has one row before the publish and two
        // after it.
        postRide("1", "20", 60, 0, "");
        UserPagesTest.Host tab = Robolectric.buildActivity(UserPagesTest.Host.class).setup().get();
        // The user tab's pages are read by reflection from its fragmentArray field; page 1 holds
        // the ride list.
        Fragment[] pages = ReflectionHelpers.getField(tab.getSupportFragmentManager().findFragmentByTag("user"), "fragmentArray");
        AdapterView<?> rides = pages[1].getView().findViewById(R.id.scroll);
        Backend.waitFor(() -> UserPagesTest.rows(rides) == 1);
        storeRide(beijing, 3456, "25.5", 488, "北京市");
        click(openFresh().findViewById(R.id.activity_publish_riding_finish_text));
        // The count reaches 2 without the tab being rebuilt, which shows that publishing refreshes
        // the open list.
        Backend.waitFor(() -> UserPagesTest.rows(rides) == 2);
    }

    @Test
    public void aFailedPostLeavesItsFailureNotification() {
        storeRide(beijing, 3456, "25.5", 488, "北京市");
        PublishRidingFinishActivity activity = openFresh();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Port 1 on the loopback address refuses connections, so any request sent to this base URL
        // fails at once.
        Requestv2.apiServerUrl = "http://127.0.0.1:1/v2"; // the uploads go through, the post fails

        click(activity.findViewById(R.id.activity_publish_riding_finish_text));
        // The draft is polled until its state becomes 1, the same state the failed address lookup
        // test leaves.
        Backend.waitFor(() -> {
            Draft draft = Realm.getInstance(ApplicationRunTime.getAppContext()).where(Draft.class).findFirst();
            return draft != null && draft.getState() == 1;
        });

        // Exactly one notification is posted, and its text is the publish_send_failed string.
        assertEquals(1, shadowOf(manager).size());
        assertEquals(activity.getString(R.string.publish_send_failed),
                shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
    }

    private static String read(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            // ISO_8859_1 maps each byte to one char, so length() equals the byte count even for
            // binary image data.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void aRideOfOnePointIsTooShortToPublish() {
        // A one-point track with distance 0 and time 3; publishing it must be refused on the
        // screen.
        storeRide(beijing.subList(0, 1), 0, "0", 3, "北京市");
        PublishRidingFinishActivity activity = openFresh();

        click(activity.findViewById(R.id.activity_publish_riding_finish_text));

        assertEquals(activity.getString(R.string.riding_short), ShadowToast.getTextOfLatestToast());
        // The button stays enabled and the single row stays stored, so nothing was sent and the
        // rider can still act.
        assertTrue(activity.findViewById(R.id.activity_publish_riding_finish_text).isEnabled());
        assertEquals(1, rows().size());
    }

    @Test
    public void aFailedAddressLookupKeepsTheRideAsADraftToReopen() {
        // out at sea: no place within reach of the address lookup
        List<LatLng> sea = Arrays.asList(new LatLng(20.0, 150.0), new LatLng(20.01, 150.0));
        // The city passed here is "0", unlike the city name used in the other tests.
        storeRide(sea, 1112, "40", 100, "0");
        PublishRidingFinishActivity activity = openFresh();

        click(activity.findViewById(R.id.activity_publish_riding_finish_text));
        Backend.waitFor(activity::isFinishing);

        assertEquals(201, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.toast_send_faild_draft), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows().size());
        Draft draft = Realm.getInstance(ApplicationRunTime.getAppContext()).where(Draft.class).findFirst();
        // The kept ride is a type-8 draft in state 1, and its post_param_json holds the
        // RidingUpload as Gson JSON.
        assertEquals(8, draft.getPost_type());
        assertEquals(1, draft.getState());
        RidingUpload saved = new Gson().fromJson(draft.getPost_param_json(), RidingUpload.class);
        // 1112 is shown as "1.1" once rounded to one decimal.
        assertEquals("1.1", saved.getDistance());
        assertEquals(points(sea), points(saved.getList()));
        // The coordinates URL points to a local file, read with FileUtils, that holds the second
        // sea point.
        assertTrue(FileUtils.ReadTxtFile(saved.getLocation_coordinates_url()).contains("\"lat\":20.01"));

        // the drafts screen lists it; a tap reopens the same ride, and delete removes the draft
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
        ListView list = drafts.findViewById(R.id.activity_draft_swipelistview);
        assertEquals(1, list.getAdapter().getCount());
        // Clicks the first row; a null view and id 0 are enough for the list's item listener.
        list.performItemClick(null, 0, 0);
        Intent reopen = shadowOf(drafts).getNextStartedActivity();
        // The reopen intent carries type 8, so the finish screen loads the draft in place of the
        // recorded row.
        assertEquals(8, reopen.getIntExtra("type", 0));
        PublishRidingFinishActivity reopened = Robolectric.buildActivity(PublishRidingFinishActivity.class, reopen).setup().get();
        assertEquals("1.1", text(reopened, R.id.activity_publish_riding_finish_mile_text));
        // 100 seconds is formatted as 00:01:40.
        assertEquals("00:01:40", text(reopened, R.id.activity_publish_riding_finish_time_text));
        click(reopened.findViewById(R.id.activity_publish_riding_finish_delete));
        // Delete asks for confirmation; only OK removes the draft.
        clickDialogOk();
        assertEquals(0, Realm.getInstance(ApplicationRunTime.getAppContext()).where(Draft.class).count());
        assertEquals(201, shadowOf(reopened).getResultCode());
    }

    @Test
    public void deleteClearsEveryPositionRowAndVolumeKeysReachTheSystem() {
        storeRide(beijing, 2000, "30", 240, "北京市");
        // Two rows are stored on purpose, so the delete below has to remove more than one.
        storeRide(beijing, 1000, "20", 120, "北京市");
        PublishRidingFinishActivity activity = openFresh();
        // false means the volume key is not consumed by the activity and goes on to the system.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Back is consumed (true) and, as the next line checks, does not finish the screen.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing()); // Back does not leave the ride

        click(activity.findViewById(R.id.activity_publish_riding_finish_delete));
        clickDialogOk();

        // Both stored rows are gone after a single confirmed delete.
        assertEquals(0, rows().size());
    }

    @Test
    public void deleteConfirmedClearsTheRide() {
        storeRide(beijing, 2000, "30", 240, "北京市");
        PublishRidingFinishActivity activity = openFresh();

        click(activity.findViewById(R.id.activity_publish_riding_finish_delete));
        assertEquals(1, rows().size()); // asked first
        clickDialogOk();

        assertEquals(0, rows().size());
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // Deleting ends with the same result code 201 that publishing returns.
        assertEquals(201, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
