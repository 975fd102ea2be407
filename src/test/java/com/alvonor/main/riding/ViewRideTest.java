/*
 * Checks the ride screen, CardMainRidingActivity, when it is opened by ride id. Each test signs in
 * a fresh user, posts a ride with Rides.postRide, opens the screen with the id in the intent, and
 * polls with Backend.waitFor until the texts or the drawn map match. The track is either uploaded
 * first through the Qiniu uploader, already written under filesDir/JLocations, or pointed at a URL
 * that cannot be fetched. The last two tests expect an error toast instead of a map.
 */
package com.alvonor.main.riding;

import static com.alvonor.main.riding.Rides.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alvonor.main.Activity.CardMainActivity.CardMainRidingActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.uploader.QiniuFile;
import com.alvonor.main.Utils.uploader.QiniuUploader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Looking at rides: one ride by id (CardMainRidingActivity, with the track file fetched from the
 * server and drawn), and the ride lists of the signed-in user and of another user, paged by the
 * last ride's id.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewRideTest {

    @Before
    public void setUp() {
        // Backend.start() runs before every test, so each test can sign in, post and fetch against
        // it.
        Backend.start();
    }

    @After
    public void tearDown() {
        // Runs what the screens left posted on the main looper while the user is still signed in,
        // and only then signs out.
        shadowOf(Looper.getMainLooper()).idle();
        User.logout();
    }

    /** Uploads a track file the way the finish screen does and answers its URL. */
    private static String uploadTrack(String key, String content) throws Exception {
        // The upload key is also the file name, so the same key later names the local copy under
        // JLocations.
        File file = new File(ApplicationRunTime.getAppContext().getCacheDir(), key);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // A one-element array lets the anonymous listener hand the key back, since a captured
        // local must be effectively final.
        String[] uploaded = new String[1];
        new QiniuUploader(new QiniuFile(file.getPath(), "1")).uploadOneRidingFile(new QiniuUploader.UploadListener() {
            @Override
            public void onOneFileCompleted(int i, long l, String k) {
                uploaded[0] = k;
            }

            @Override
            public void onOneFileError(int i, Throwable e) {
                // An upload error fails the test from inside the listener, instead of leaving the
                // wait below to poll for a key that never comes.
                throw new AssertionError(e);
            }

            @Override
            public void onAllFilesCompleted() {
            }
        }, key);
        Backend.waitFor(() -> uploaded[0] != null);
        // The key reported by the upload becomes the URL that the ride's thumbnail and coordinates
        // fields point to.
        return ImageUrlUtils.translateUpdateUrl(uploaded[0]);
    }

    private static CardMainRidingActivity openRide(int id) {
        Intent intent = new Intent(ApplicationRunTime.getAppContext(), CardMainRidingActivity.class);
        intent.putExtra("riding_id", id);
        // setup() takes the screen through create, start and resume, so its loading starts here.
        return Robolectric.buildActivity(CardMainRidingActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRideByIdShowsItsNumbersAndTrack() throws Exception {
        // nanoTime mod 100000 gives a suffix of at most five digits, so each run usually signs in
        // as a new user.
        Backend.signIn("viewer" + System.nanoTime() % 100000);
        String key = "track" + System.nanoTime() + ".txt";
        String url = uploadTrack(key, "[{\"lat\":39.9042,\"lon\":116.4074},{\"lat\":39.9142,\"lon\":116.4074},{\"lat\":39.9242,\"lon\":116.4174}]");
        // 488 seconds and a beat of 0.734 are the inputs behind the time and record texts checked
        // below.
        int id = postRide("12.3", "25.5", 488, 0.734f, url);

        CardMainRidingActivity activity = openRide(id);

        // The wait uses the mileage because the screen fills its numbers only once the ride has
        // arrived; "12.3" is shown exactly as sent.
        Backend.waitFor(() -> text(activity, R.id.activity_card_main_riding_finish_mile_text).equals("12.3"));
        // The average "25.5" is shown with two decimals.
        assertEquals("25.50", text(activity, R.id.activity_card_main_riding_finish_average_text));
        // 488 s is 8 min 8 s, so under an hour the time reads "08:08" with the unit mm:ss.
        assertEquals("08:08", text(activity, R.id.activity_card_main_riding_finish_time_text));
        assertEquals("mm:ss", text(activity, R.id.activity_card_main_riding_finish_time_text_unit));
        // A beat of 0.734 shows as 73 between the two tip strings.
        assertEquals(activity.getString(R.string.card_main_riding_front_tip) + 73 + activity.getString(R.string.card_main_riding_behind_tip),
                text(activity, R.id.activity_card_main_riding_finish_record));
        // the track file comes from the server and is drawn: line, start and finish
        File local = new File(activity.getFilesDir(), "JLocations/" + key);
        // The track counts as fetched once the file exists under filesDir/JLocations/<key> and the
        // finish marker has been drawn.
        Backend.waitFor(() -> local.isFile() && drawn(activity.findViewById(R.id.activity_card_main_riding_map)).contains(FINISH));
        assertTrue(drawn(activity.findViewById(R.id.activity_card_main_riding_map)).contains(START));
        assertTrue(drawn(activity.findViewById(R.id.activity_card_main_riding_map)).contains(LINE));
    }

    /** A track already fetched is read from its file; an hour or more shows as hours and minutes. */
    @Test
    public void aLongRideWithItsTrackAtHand() throws Exception {
        Backend.signIn("viewer" + System.nanoTime() % 100000);
        String key = "track" + System.nanoTime() + ".txt";
        File local = new File(ApplicationRunTime.getAppContext().getFilesDir(), "JLocations/" + key);
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), "[{\"lat\":31.2304,\"lon\":121.4737},{\"lat\":31.2404,\"lon\":121.4837}]".getBytes(StandardCharsets.UTF_8));
        // the server has no such file: only the local one can give the track
        int id = postRide("80.1", "40", 5025, 0.5f, Request.apiHost + "/files/" + key);

        CardMainRidingActivity activity = openRide(id);

        // 5025 s is 1 h 23 min 45 s, so at an hour or more the time reads "01:23" in hours and
        // minutes, with the seconds dropped.
        Backend.waitFor(() -> text(activity, R.id.activity_card_main_riding_finish_time_text).equals("01:23"));
        assertEquals("HH:mm", text(activity, R.id.activity_card_main_riding_finish_time_text_unit));
        Backend.waitFor(() -> drawn(activity.findViewById(R.id.activity_card_main_riding_map)).contains(FINISH));
    }

    @Test
    public void aTrackThatCannotBeFetchedIsToldToTheUser() throws Exception {
        Backend.signIn("viewer" + System.nanoTime() % 100000);
        // Binding to port 0 picks a free port. Closing it leaves that port with nothing listening,
        // so fetching the track fails.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        int id = postRide("5", "30", 600, 0.1f, "http://127.0.0.1:" + port + "/files/gone" + System.nanoTime() + ".txt");

        openRide(id);

        Backend.waitFor(() -> "对不起，获取地图信息出错".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The server answers 404 for the track: the user is told, and no file stands in for the track. */
    @Test
    public void aTrackTheServerDoesNotHaveIsToldAndNotKept() throws Exception {
        Backend.signIn("viewer" + System.nanoTime() % 100000);
        String key = "gone" + System.nanoTime() + ".txt";
        int id = postRide("5", "30", 600, 0.1f, Request.apiHost + "/files/" + key);

        openRide(id);

        Backend.waitFor(() -> "对不起，获取地图信息出错".equals(ShadowToast.getTextOfLatestToast()));
        // A failed fetch must leave no file under the key, or a later opening would read it as the
        // track.
        assertFalse(new File(ApplicationRunTime.getAppContext().getFilesDir(), "JLocations/" + key).exists());
    }
}
