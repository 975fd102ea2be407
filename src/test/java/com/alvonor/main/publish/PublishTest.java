/*
 * Robolectric tests that drive the publish screens the way a user would and check what reaches the
 * backend. Each test signs in a fresh user whose name fixes a city, so the feed query sees only
 * that test's posts. Images and videos are made on disk by the ffmpeg command-line tool and
 * inserted into the Media provider, which the picker and video grid query. Bimp.selectBitmap is
 * the picked-image list that card, picker, rotate screen and uploader all share, so it is cleared
 * before and after each test. Activities are opened one after another, and each screen's result
 * intent is handed to its caller by hand.
 */
package com.alvonor.main.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonor.main.Activity.DraftActivity.DraftActivity;
import com.alvonor.main.Activity.PublishActivity.PublishCameraActivity;
import com.alvonor.main.Activity.PublishActivity.PublishCardActivity;
import com.alvonor.main.Activity.PublishActivity.PublishImageGridActivity;
import com.alvonor.main.Activity.PublishActivity.PublishImageSetActivity;
import com.alvonor.main.Activity.PublishActivity.PublishLabelActivity;
import com.alvonor.main.Activity.PublishActivity.PublishMenuActivity;
import com.alvonor.main.Activity.PublishActivity.PublishPositionActivity;
import com.alvonor.main.Activity.PublishActivity.PublishSearchPositionActivity;
import com.alvonor.main.Activity.PublishActivity.PublishVideoActivity;
import com.alvonor.main.Activity.PublishActivity.publishVideoLabelActivity;
import com.alvonor.main.Activity.RidingActivity.RidingActivity;
import com.alvonor.main.Activity.TouchMeActivity.TouchMeActivity;
import com.alvonor.main.Activity.VideoRecorderActivity.VideoGridActivity;
import com.alvonor.main.Activity.VideoRecorderActivity.VideoNewCutActivity;
import com.alvonor.main.Activity.VideoRecorderActivity.VideoRecorderActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.params.Draft;
import com.alvonor.main.Model.params.PostParam;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.v2.Action.CardAction;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.Bimp;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.ImageItem;
import com.alvonor.main.Utils.uploader.QiniuFile;
import com.alvonor.main.Utils.uploader.QiniuUploader;
import com.alvonor.main.View.BottomSheet.CardMainMoreBottomSheet;
import com.alvonor.main.View.BottomSheet.PublishBottomSheet;
import com.alvonor.main.View.EditText.LableEditText;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.PoiItem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing: the publish menu, cards with images and labels, videos and drafts, against the
 * backend stand-in. Images and videos are real files made by ffmpeg and registered in the media
 * store; uploads go through the app's uploader (ffmpeg compression) to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Reassigned by the card test when it signs the same name in again after a friend.
     */
    private User user;
    /**
     * Derived from the user name, so two tests never share a city. The feed is queried by this
     * city, and several tests store it as the current location.
     */
    private String city;

    /**
     * Starts the backend and signs in a user whose name ends in System.nanoTime() % 100000, a
     * number from 0 to 99999. Registers the Media provider, empties the shared image selection and
     * deletes every Realm draft, so no test sees another test's picks or drafts.
     */
    @Before
    public void setUp() {
        Backend.start();
        user = Backend.signIn("pub" + System.nanoTime() % 100000);
        city = "城" + user.getName();
        // Binds Media to the "media" authority, so MediaStore uris and their queries reach the
        // rows the tests insert.
        Robolectric.setupContentProvider(Media.class, "media");
        Bimp.clearList();
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        // Realm only allows writes inside a transaction. The begin/commit pair around clear() is
        // what lets the drafts be removed.
        realm.where(Draft.class).findAll().clear();
        realm.commitTransaction();
    }

    /**
     * Undoes the global state a test may leave behind: the signed-in user, the picked images, the
     * location fixes, and the "label" preferences the label screen writes.
     */
    @After
    public void tearDown() {
        User.logout();
        Bimp.clearList();
        // Null resets the fixes that the location and card tests install.
        LocationManagerProxy.setFixes(null);
        ApplicationRunTime.getAppContext().getSharedPreferences("label", Activity.MODE_PRIVATE).edit().clear().commit();
    }

    // ---- publish menu

    @Test
    public void publishMenuNamesTheCityAndOpensEachPublishScreen() {
        // The menu reads this preference for the city it shows next to each entry.
        prefs("locations").edit().putString("current_location", city).commit();
        int[] ids = {R.id.publish_card, R.id.publish_video, R.id.publish_riding};
        Class<?>[] screens = {PublishCardActivity.class, VideoRecorderActivity.class, RidingActivity.class};
        // A fresh menu is built on each pass, because a click finishes the menu it came from.
        for (int i = 0; i < ids.length; i++) {
            PublishMenuActivity menu = Robolectric.buildActivity(PublishMenuActivity.class).setup().get();
            PublishBottomSheet sheet = (PublishBottomSheet) ShadowDialog.getLatestDialog();
            GridView grid = (GridView) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(text(R.string.publish_card) + " · " + city,
                    ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
            // Finds the grid position by menu id rather than assuming an order, so a reordered
            // menu still maps each id to its screen.
            int position = 0;
            while (sheet.menuItem.get(position).id != ids[i]) position++;
            shadowOf(grid).performItemClick(position);
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each screen is opened with type 1 and a non-zero timestamp.
            assertEquals(1, started.getIntExtra("type", 0));
            assertTrue(started.getLongExtra("timestamp", 0) > 0);
            assertTrue(menu.isFinishing());
        }
    }

    // ---- cards

    @Test
    public void cardWithImagesMentionPlaceAndLabelReachesTheFeed() throws Exception {
        // The friend must exist before it can be mentioned. Signing the user in again afterwards
        // makes the user the account the post is published as, which the author assertion checks.
        String friend = "友" + user.getName();
        Backend.signIn(friend);
        user = Backend.signIn(user.getName());
        prefs("locations").edit().putString("current_location", city).commit();
        File first = register(image("320x240"));
        File second = register(image("40x40"));
        // One fix at Tiananmen's coordinates, so the position screen has a place list to offer.
        LocationManagerProxy.setFixes(Collections.singletonList(new AMapLocation(39.9087, 116.3975, 0, "北京市", "北京市", "东长安街1号")));

        ActivityController<PublishCardActivity> cardScreen = openCard(1, 0);
        PublishCardActivity card = cardScreen.get();
        click(card, R.id.public_bottom_picture);
        PublishImageGridActivity picker = open(PublishImageGridActivity.class, started(card));
        pick(picker, 0);
        pick(picker, 1);
        click(picker, R.id.activity_publish_imagegrid_finish);
        // Pausing and resuming the card makes it show the picks the picker left in the shared
        // list.
        cardScreen.pause().resume();
        // Two picks show as three cells, one more than the number of images.
        assertEquals(3, ((GridView) card.findViewById(R.id.public_card_image_gridview)).getAdapter().getCount());

        ((EditText) card.findViewById(R.id.public_card_EmojiconEditText)).setText("周末跑山");
        click(card, R.id.public_bottom_touch);
        // the @ picker (messages' screen) answers 301 with the chosen name
        Intent toTouch = started(card);
        assertEquals(TouchMeActivity.class.getName(), toTouch.getComponent().getClassName());
        shadowOf(card).receiveResult(toTouch, 301, new Intent().putExtra("username", friend));

        click(card, R.id.public_card_bottom_location_layout);
        Intent toPosition = started(card);
        PublishPositionActivity position = open(PublishPositionActivity.class, toPosition);
        ListView places = position.findViewById(R.id.publish_position_search_listview);
        Backend.waitFor(() -> places.getAdapter() != null);
        shadowOf(places).performItemClick(0);
        // The position screen's own result code and intent are forwarded, exactly as the framework
        // would deliver them.
        shadowOf(card).receiveResult(toPosition, shadowOf(position).getResultCode(), shadowOf(position).getResultIntent());
        assertEquals("天安门", ((TextView) card.findViewById(R.id.public_card_bottom_location_text)).getText().toString());

        click(card, R.id.titlebar_right_layout);
        PublishLabelActivity label = open(PublishLabelActivity.class, started(card));
        ((LableEditText) label.findViewById(R.id.activity_publish_label_edit)).setText("跑山 ");
        click(label, R.id.titlebar_right_layout);
        // Publishing continues from the label screen, so the test waits for the success toast
        // before reading the feed.
        published();
        Postv2 post = feed().get(0);
        assertEquals(user.getName(), post.getAuthor());
        assertEquals("周末跑山 @" + friend, post.getContent().getText().trim());
        assertEquals("天安门", post.getLocation().getName());
        assertEquals("跑山", post.getLabels().get(0).getLabel_name());
        // Only the two picked images are uploaded. The extra grid cell is not an image.
        assertEquals(2, post.getImages().size());
        // the picker shows the newest first
        assertEquals(40, fetchImage(post.getImages().get(0).getImage_url()).getWidth());
        assertEquals(320, fetchImage(post.getImages().get(1).getImage_url()).getWidth());
        // the size of the compressed upload, in KB
        assertTrue(post.getImages().get(1).getSize() > 0);
        // After a successful publish no saved-state draft is left and the shared selection is
        // empty.
        assertTrue(drafts(0).isEmpty());
        assertTrue(Bimp.selectBitmap.isEmpty());
    }

    /**
     * Sending an empty card only shows a toast. The nine-image limit holds both in the picker and
     * for a photo from the camera screen.
     */
    @Test
    public void cardNeedsTextOrAnImageAndTakesNineImagesAtMost() throws Exception {
        PublishCardActivity card = openCard(1, 0).get();
        click(card, R.id.titlebar_right_layout);
        assertEquals(text(R.string.toast_input_message_again), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());

        // the picker stops at nine
        for (int i = 0; i < 10; i++) {
            // Ten images are registered, one more than the limit.
            register(image("8x8"));
        }
        click(card, R.id.public_bottom_picture);
        PublishImageGridActivity picker = open(PublishImageGridActivity.class, started(card));
        // The tenth pick is the one refused with the limit toast.
        for (int i = 0; i < 10; i++) {
            pick(picker, i);
        }
        assertEquals(text(R.string.toast_have_most_nine_picture), ShadowToast.getTextOfLatestToast());
        click(picker, R.id.activity_publish_imagegrid_finish);
        assertEquals(9, Bimp.selectBitmap.size());

        // and so does the camera
        ShadowToast.reset();
        click(card, R.id.public_bottom_camera);
        Intent toCamera = started(card);
        ActivityController<PublishCameraActivity> cameraScreen = Robolectric.buildActivity(PublishCameraActivity.class, toCamera).setup();
        Intent capture = shadowOf(cameraScreen.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera screen hands its output file to the media store to scan, so the newest
        // scanned path is where the photo is expected.
        File photo = new File(Media.scanned.get(Media.scanned.size() - 1));
        // Writes a real 8x8 image at that path before the camera result arrives, as a camera app
        // would.
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=8x8", "-frames:v", "1", "-y", "-f", "image2", photo.getPath());
        shadowOf(cameraScreen.get()).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(800, shadowOf(cameraScreen.get()).getResultCode());
        assertEquals(photo.getPath(), shadowOf(cameraScreen.get()).getResultIntent().getStringExtra("path"));
        // The card already holds nine images, so the photo is refused and the count stays at nine.
        shadowOf(card).receiveResult(toCamera, 800, shadowOf(cameraScreen.get()).getResultIntent());
        assertEquals(text(R.string.toast_have_most_nine_picture), ShadowToast.getTextOfLatestToast());
        assertEquals(9, Bimp.selectBitmap.size());
    }

    /**
     * Switching the card to original quality makes the upload keep the picture's full width.
     */
    @Test
    public void originalPictureQualityUploadsTheFullSize() throws Exception {
        PublishCardActivity card = openCard(1, 0).get();
        click(card, R.id.public_card_photo_price_layout);
        ((CardMainMoreBottomSheet) ShadowDialog.getLatestDialog()).collectText.performClick();
        assertEquals(text(R.string.image_yuantu),
                ((TextView) card.findViewById(R.id.publish_card_bottom_compress_level_text)).getText().toString());

        // by default a picture is cut down to 345600 pixels on a mobile network
        picked(image("1000x800"));
        // 1000x800 is 800000 pixels, well over the 345600 cap. A width of 1000 in the upload
        // therefore proves the picture was not cut down.
        assertEquals(1000, fetchImage(publishFromLabels("原图").getImages().get(0).getImage_url()).getWidth());
    }

    // ---- labels

    @Test
    public void labelRules() {
        // With no labels, sending only shows a toast.
        PublishLabelActivity label = labelScreen(new PostParam());
        click(label, R.id.titlebar_right_layout);
        assertEquals(text(R.string.publish_label_have_no), ShadowToast.getTextOfLatestToast());

        // typed words become labels; the 11th is refused
        LableEditText edit = label.findViewById(R.id.activity_publish_label_edit);
        // Eleven words, each followed by a space. Ten become labels and the eleventh raises the
        // limit toast.
        edit.setText("a b c d e f g h i j k ");
        assertEquals(10, edit.getCount());
        assertEquals(text(R.string.publish_label_num_more), ShadowToast.getTextOfLatestToast());
        // Leaving through the back button still stores the typed labels, which the next screen
        // lists as recent.
        click(label, R.id.titlebar_left_layout);

        // the labels are kept as recent labels; tapping one that is there already is refused
        label = labelScreen(new PostParam());
        TextView recent = label.findViewById(R.id.activity_publish_normal_label);
        assertTrue(recent.getText().toString().contains("j"));
        // Tapping "a" twice: the first tap adds it and the second is refused as a duplicate, so
        // the count stays at one.
        tapTag(recent, "a");
        tapTag(recent, "a");
        assertEquals(text(R.string.publish_label_same), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((LableEditText) label.findViewById(R.id.activity_publish_label_edit)).getCount());

        // hot labels come from the server
        TextView hot = label.findViewById(R.id.activity_publish_hot_label);
        // Hot labels load asynchronously from the backend, so the test polls until one appears.
        Backend.waitFor(() -> hot.getText().toString().contains("摩旅"));
    }

    // ---- location

    @Test
    public void positionScreenLocatesAfterAPauseListsPlacesAndSearches() {
        // Reopens the position screen across a pause before any fix arrives. Checks that it still
        // fills in the address and place list, then follows a name search back to its caller.
        LocationManagerProxy.setFixes(Collections.singletonList(new AMapLocation(39.9087, 116.3975, 0, "北京市", "北京市", "东长安街1号")));
        Intent intent = new Intent().putExtra("location", text(R.string.location)).putExtra("geoLat", 0.0).putExtra("geoLng", 0.0);
        ActivityController<PublishPositionActivity> controller = Robolectric.buildActivity(PublishPositionActivity.class, intent);
        // paused before the first fix came
        controller.create().start().resume().pause();
        ShadowLooper.idleMainLooper();
        controller.resume().visible();
        ShadowLooper.idleMainLooper();
        PublishPositionActivity position = controller.get();
        assertEquals("东长安街1号", ((TextView) position.findViewById(R.id.publish_position_this_name)).getText().toString());
        assertEquals(View.VISIBLE, position.findViewById(R.id.publish_position_not_show_select).getVisibility());
        ListView list = position.findViewById(R.id.publish_position_search_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("天安门", ((PoiItem) list.getAdapter().getItem(0)).getTitle());

        // a place found by name in the fix's province
        click(position, R.id.publish_position_search_layout);
        Intent toSearch = started(position);
        // The search is limited to the province of the last fix.
        assertEquals("北京市", toSearch.getStringExtra("province"));
        PublishSearchPositionActivity search = open(PublishSearchPositionActivity.class, toSearch);
        ((EditText) search.findViewById(R.id.position_search_edit)).setText("王府井");
        click(search, R.id.position_search_ok);
        ListView found = search.findViewById(R.id.position_search_listview);
        Backend.waitFor(() -> found.getAdapter() != null);
        assertEquals(1, found.getAdapter().getCount());
        shadowOf(found).performItemClick(0);
        // The search result passes through the position screen, which then sets its own result,
        // code 202, for the card.
        shadowOf(position).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(202, shadowOf(position).getResultCode());
        Intent result = shadowOf(position).getResultIntent();
        assertEquals("王府井步行街", result.getStringExtra("location"));
        assertEquals(39.914436, result.getDoubleExtra("geoLat", 0), 1e-6);
        // The boolean extra is true when the place came from the list or search rather than the
        // current address.
        assertTrue(result.getBooleanExtra("boolean", false));
    }

    // ---- uploads

    @Test
    public void imageTurnsUploadTheWayTheyShow() throws Exception {
        // Each picked 64x48 image gets its own rotation on the image settings screen. The uploads
        // must match what was shown.
        ImageItem once = picked(image("64x48"));
        ImageItem twice = picked(image("64x48"));
        // The first image is turned once (90 degrees) and the second twice (180 degrees).
        turn(0, 1);
        turn(1, 2);
        assertEquals(90f, once.getDegree(), 0);
        assertEquals(180f, twice.getDegree(), 0);

        Postv2 post = publishFromLabels("转一转");
        assertEquals(2, post.getImages().size());
        BufferedImage first = fetchImage(post.getImages().get(0).getImage_url());
        BufferedImage second = fetchImage(post.getImages().get(1).getImage_url());
        // A 64x48 image turned 90 degrees uploads as 48 wide and 64 high. Turned 180 degrees it
        // keeps 64x48.
        assertEquals(48, first.getWidth());
        assertEquals(64, first.getHeight());
        assertEquals(64, second.getWidth());
        assertEquals(48, second.getHeight());
    }

    /**
     * A picked file that is text rather than an image cannot be compressed. The post then turns
     * into a saved draft (state 1) and nothing reaches the feed.
     */
    @Test
    public void failedCompressionUploadsNothingAndKeepsTheCardAsDraft() throws Exception {
        File broken = new File(ApplicationRunTime.getAppContext().getFilesDir(), System.nanoTime() + ".png");
        Files.write(broken.toPath(), "not an image".getBytes());
        picked(broken);
        PostParam param = new PostParam();
        param.setType(2);
        param.setArea_name(city);
        PublishLabelActivity label = labelScreen(param);
        ((LableEditText) label.findViewById(R.id.activity_publish_label_edit)).setText("坏图 ");
        click(label, R.id.titlebar_right_layout);
        // The draft is written from background work, so the test polls for it.
        Backend.waitFor(() -> drafts(1).size() > 0);
        assertEquals(0, drafts(1).get(0).getPost_type());
        // The draft's parameter JSON still holds the broken file's path, so reopening it restores
        // the pick.
        assertTrue(drafts(1).get(0).getPost_param_json().contains(broken.getPath()));
        // nothing is uploaded or published afterwards
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(feed().isEmpty());
    }

    /**
     * Two uploads outside the card: a file that is not in the picker keeps its orientation even
     * when a picked image is turned, and an empty file list still reports completion.
     */
    @Test
    public void uploaderTurnsOnlyThePickersImageAndCompletesWithNoFiles() throws Exception {
        // an avatar or ride screenshot uploaded while the picker holds a turned image
        picked(image("64x48")).setDegree(90);
        // The listeners run from callbacks, so results go into a list and a one-slot-per-upload
        // flag array that the anonymous classes can change.
        List<String> keys = new ArrayList<>();
        boolean[] done = new boolean[2];
        new QiniuUploader(new QiniuFile(image("64x48"))).uploadFiles(new QiniuUploader.UploadListener() {
            @Override
            public void onOneFileCompleted(int index, long size, String key) {
                keys.add(key);
            }

            @Override
            public void onOneFileError(int index, Throwable error) {
            }

            @Override
            public void onAllFilesCompleted() {
                done[0] = true;
            }
        });
        Backend.waitFor(() -> done[0]);
        // The upload reports a key, and translateUpdateUrl turns that key into the URL the image
        // is fetched from.
        BufferedImage uploaded = fetchImage(ImageUrlUtils.translateUpdateUrl(keys.get(0)));
        assertEquals(64, uploaded.getWidth());
        assertEquals(48, uploaded.getHeight());

        new QiniuUploader(new LinkedList<QiniuFile>()).uploadFiles(new QiniuUploader.UploadListener() {
            @Override
            public void onOneFileCompleted(int index, long size, String key) {
            }

            @Override
            public void onOneFileError(int index, Throwable error) {
            }

            @Override
            public void onAllFilesCompleted() {
                done[1] = true;
            }
        });
        // Checked at once without waiting: with no files, completion is reported inside
        // uploadFiles itself.
        assertTrue(done[1]);
    }

    // ---- videos

    @Test
    public void videoChosenFromTheDeviceIsCutAndPublished() throws Exception {
        // Follows a device video through the grid, the cut screen, the publish screen and the
        // video label screen. Then checks the post, removal of the local files, and that code 205
        // finishes every screen in the chain.
        prefs("locations").edit().putString("current_location", city).commit();
        File video = video(11);
        // Durations are in milliseconds: 11000 for the 11-second file and 3000 for the 3-second
        // one.
        registerVideo(video, 11000);
        registerVideo(video(3), 3000);
        ActivityController<VideoGridActivity> gridScreen = Robolectric.buildActivity(VideoGridActivity.class).setup();
        GridView grid = gridScreen.get().findViewById(R.id.activity_video_grid);
        Backend.waitFor(() -> grid.getAdapter().getCount() > 0);
        // Only one of the two registered videos is listed.
        assertEquals(1, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        Intent toCut = started(gridScreen.get());
        VideoNewCutActivity cut = open(VideoNewCutActivity.class, toCut);
        click(cut, R.id.titlebar_right_layout);
        // Cutting runs in the background, so the test polls until the publish screen is started.
        Backend.waitFor(() -> shadowOf(cut).peekNextStartedActivity() != null);
        Intent toPublish = started(cut);
        File cutVideo = new File(toPublish.getStringExtra("video_path"));
        long cutLength = cutVideo.length();
        assertTrue(cutLength > 0);
        assertTrue(new File(toPublish.getStringExtra("image_path")).length() > 0);

        PublishVideoActivity publish = open(PublishVideoActivity.class, toPublish);
        ((EditText) publish.findViewById(R.id.public_video_EmojiconEditText)).setText("山路");
        click(publish, R.id.titlebar_right_layout);
        Intent toLabel = started(publish);
        publishVideoLabelActivity label = open(publishVideoLabelActivity.class, toLabel);
        ((LableEditText) label.findViewById(R.id.activity_publish_video_label_edit)).setText("摩旅 ");
        click(label, R.id.titlebar_right_layout);
        // The video label screen ends with 205 once it has handed the post off.
        assertEquals(205, shadowOf(label).getResultCode());
        published();
        Postv2 post = feed().get(0);
        // The video post comes back with type 6.
        assertEquals(6, post.getType());
        assertEquals("山路", post.getContent().getText());
        byte[] uploaded = fetch(post.getVideo().getVideo_url());
        // The uploaded video has exactly the cut file's byte count, so the cut file is uploaded as
        // it is.
        assertEquals(cutLength, uploaded.length);
        // the local cut and its cover are removed once the post is published
        assertFalse(cutVideo.exists());
        assertFalse(new File(toPublish.getStringExtra("image_path")).exists());
        // The cover uploads 480 pixels wide, although the video is 160x120.
        assertEquals(480, fetchImage(post.getImages().get(0).getImage_url()).getWidth());

        // the whole chain closes
        shadowOf(publish).receiveResult(toLabel, 205, null);
        assertTrue(publish.isFinishing());
        shadowOf(cut).receiveResult(toPublish, 205, null);
        assertTrue(cut.isFinishing());
        assertEquals(205, shadowOf(cut).getResultCode());
        shadowOf(gridScreen.get()).receiveResult(toCut, 205, null);
        assertTrue(gridScreen.get().isFinishing());
    }

    /**
     * A video path that does not exist makes the publish screen show the missing-file toast when
     * it opens.
     */
    @Test
    public void videoScreenSaysWhenTheFileIsGone() {
        open(PublishVideoActivity.class, new Intent().putExtra("video_path", "/nowhere/v.mp4").putExtra("image_path", "/nowhere/v.png"));
        assertEquals(text(R.string.video_url_not_have), ShadowToast.getTextOfLatestToast());
    }

    // ---- drafts

    @Test
    public void draftsAreSavedOnBackListedReopenedAndSwipedAway() throws Exception {
        // A card draft and a video draft, both saved through the back-key sheet. Then the draft
        // list reopens each in its own editor and swipes the card away.
        PublishCardActivity card = openCard(1, 0).get();
        ((EditText) card.findViewById(R.id.public_card_EmojiconEditText)).setText("草稿一");
        back(card);
        ((CardMainMoreBottomSheet) ShadowDialog.getLatestDialog()).collectText.performClick();
        assertTrue(card.isFinishing());

        PublishVideoActivity video = open(PublishVideoActivity.class, new Intent()
                .putExtra("video_path", video(1).getPath()).putExtra("image_path", image("8x8").getPath()));
        ((EditText) video.findViewById(R.id.public_video_EmojiconEditText)).setText("草稿二");
        // Sends the back key directly and leaves the sheet to be clicked below.
        video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((CardMainMoreBottomSheet) ShadowDialog.getLatestDialog()).collectText.performClick();
        assertTrue(video.isFinishing());

        DraftActivity drafts = open(DraftActivity.class, new Intent());
        ListView list = drafts.findViewById(R.id.activity_draft_swipelistview);
        assertEquals(2, list.getAdapter().getCount());

        // a tap reopens each in its own screen
        Class<?>[] screens = {PublishCardActivity.class, PublishVideoActivity.class};
        String[] texts = {"草稿一", "草稿二"};
        for (int i = 0; i < 2; i++) {
            shadowOf(list).performItemClick(i);
            Intent reopen = started(drafts);
            assertEquals(screens[i].getName(), reopen.getComponent().getClassName());
            Activity editor = open(screens[i].asSubclass(Activity.class), reopen);
            EditText edit = editor.findViewById(i == 0 ? R.id.public_card_EmojiconEditText : R.id.public_video_EmojiconEditText);
            assertEquals(texts[i], edit.getText().toString());
        }

        // swiping one away deletes it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, drafts(1).size());
        // Post type 6 is the video draft, so the card draft (row 0) is the one deleted.
        assertEquals(6, drafts(1).get(0).getPost_type());
    }

    /**
     * Reopening a saved draft must not carry its draft state into the next new card. Back on a new
     * card with only a photo asks first and does not save.
     */
    @Test
    public void aNewCardAfterADraftIsNotADraft() throws Exception {
        PublishCardActivity draftCard = openCard(1, 0).get();
        ((EditText) draftCard.findViewById(R.id.public_card_EmojiconEditText)).setText("旧草稿");
        back(draftCard);
        ((CardMainMoreBottomSheet) ShadowDialog.getLatestDialog()).collectText.performClick();
        // Type 0 together with the draft's timestamp opens the saved draft.
        open(PublishCardActivity.class, new Intent().putExtra("type", 0).putExtra("timestamp", drafts(1).get(0).getTimestamp()));

        // a new card with only a photo: back asks whether to save
        PublishCardActivity card = openCard(1, 0).get();
        ImageItem photo = new ImageItem();
        photo.setImagePath(image("8x8").getPath());
        // Adds a photo to the shared selection directly, so the card counts as having content
        // without text.
        Bimp.selectBitmap.add(photo);
        back(card);
        assertFalse(card.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CardMainMoreBottomSheet);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Still one saved draft: neither reopening nor the new card's back key added one.
        assertEquals(1, drafts(1).size());
    }

    // ---- helpers

    private ActivityController<PublishCardActivity> openCard(int type, long timestamp) {
        // A timestamp of 0 or less is replaced by the current time, so the screen always gets a
        // positive timestamp.
        return Robolectric.buildActivity(PublishCardActivity.class, new Intent()
                .putExtra("type", type).putExtra("timestamp", timestamp > 0 ? timestamp : System.currentTimeMillis())).setup();
    }

    /**
     * Takes the activity through create, start and resume before returning it.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Fails the test if nothing was started. getNextStartedActivity also removes the intent, so
     * each call sees the following one.
     */
    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Waits for the publish screen's success toast, which comes after the server took the post. */
    private static void published() {
        // Toasts are shown on the main looper, so this only passes once the publish flow has run
        // to its end.
        Backend.waitFor(() -> text(R.string.toast_publish_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Idles the looper so the dialog or finish caused by back has happened before the caller
     * checks it.
     */
    private static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the image at this place of the picker's grid. */
    private static void pick(PublishImageGridActivity picker, int position) {
        // getView with no view to reuse builds the cell afresh. Its image click listener works on
        // the position given here.
        GridView grid = picker.findViewById(R.id.activity_publish_imagegrid_gridview);
        View cell = grid.getAdapter().getView(position, null, grid);
        cell.findViewById(R.id.activity_publish_imagegrid_item_image).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Uses the app context, so the preferences are the same ones the activities read.
     */
    private static SharedPreferences prefs(String name) {
        return ApplicationRunTime.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Puts the image in the device's media store, as the camera or a download would. */
    private static File register(File image) {
        // The id comes from System.nanoTime, so every row gets a different one. The DCIM bucket
        // name is what the picker groups by.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media._ID, "" + System.nanoTime());
        values.put(MediaStore.Images.Media.DATA, image.getPath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "DCIM");
        ApplicationRunTime.getAppContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return image;
    }

    /**
     * Width and height are set to 160x120, the size video() produces. Duration is in milliseconds.
     */
    private static void registerVideo(File video, long duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, video.getPath());
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.WIDTH, 160);
        values.put(MediaStore.Video.Media.HEIGHT, 120);
        ApplicationRunTime.getAppContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Opens the label screen with the post parameters serialized in the "postParam" extra and
     * tag_name set to "hot".
     */
    private PublishLabelActivity labelScreen(PostParam param) {
        Bundle extras = new Bundle();
        extras.putSerializable("postParam", param);
        extras.putString("tag_name", "hot");
        return Robolectric.buildActivity(PublishLabelActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    /** Publishes the picked images with text through the label screen; the post in the feed. */
    private Postv2 publishFromLabels(String content) {
        // Type 3 with the test's city. The one label is followed by a space, which makes the edit
        // turn it into a label before sending.
        PostParam param = new PostParam();
        param.setType(3);
        param.setContent(content);
        param.setArea_name(city);
        PublishLabelActivity label = labelScreen(param);
        ((LableEditText) label.findViewById(R.id.activity_publish_label_edit)).setText("摩托 ");
        click(label, R.id.titlebar_right_layout);
        published();
        return feed().get(0);
    }

    /**
     * Opens the image settings screen for the picked image at index id, presses rotate the given
     * number of times, then goes back.
     */
    private void turn(int id, int times) {
        PublishImageSetActivity set = Robolectric.buildActivity(PublishImageSetActivity.class,
                new Intent().putExtra("ID", id)).setup().get();
        for (int i = 0; i < times; i++) {
            click(set, R.id.publish_image_setting_Rotate);
        }
        click(set, R.id.publish_image_setting_back);
    }

    /** Clicks like a user: ButterKnife's click listeners take one click per main-looper turn. */
    private static void click(Activity activity, int id) {
        // The click handlers run only once the main looper is idled.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Adds the file to the shared selection without the picker and returns the item, so a test can
     * set its rotation.
     */
    private static ImageItem picked(File file) {
        ImageItem item = new ImageItem();
        item.setImagePath(file.getPath());
        Bimp.selectBitmap.add(item);
        return item;
    }

    /**
     * Reads the first page of the feed for this test's city, using a fixed token.
     * toBlocking().first() waits for the first emitted list.
     */
    private List<Postv2> feed() {
        return Requestv2.adapter("1234567890987654321").create(CardAction.class)
                .getPostv2Cards(0, city, 0, 1).toBlocking().first();
    }

    /**
     * State 1 marks drafts saved from the back-key sheet. The card test checks that state 0 is
     * empty after publishing.
     */
    private static List<Draft> drafts(int state) {
        return Realm.getInstance(ApplicationRunTime.getAppContext()).where(Draft.class).equalTo("state", state).findAll();
    }

    /**
     * Reads the whole response body, so its length can be compared with the uploaded file.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * ImageIO.read returns null when it cannot read the format, so a non-image response fails on
     * the size checks.
     */
    private static BufferedImage fetchImage(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return ImageIO.read(in);
        }
    }

    /**
     * Padding the text and the name with spaces makes the match a whole tag. The found index is
     * the tag's start in the unpadded text. For "a b", " a b ".indexOf(" a ") is 0, the position
     * of a, so the span covering that character is the tag's click target.
     */
    private static void tapTag(TextView tags, String name) {
        Spanned spanned = (Spanned) tags.getText();
        int at = (" " + spanned + " ").indexOf(" " + name + " ");
        ClickableSpan[] spans = spanned.getSpans(at, at + 1, ClickableSpan.class);
        spans[0].onClick(tags);
    }

    /**
     * Loads the string from the app's own resources, as the screens do.
     */
    private static String text(int id) {
        return ApplicationRunTime.getAppContext().getString(id);
    }

    /** A real image made by ffmpeg in the app's files dir. */
    static File image(String size) throws Exception {
        // Each image gets a nanoTime file name under DCIM in the files dir, so repeated calls
        // never overwrite one another.
        File file = new File(ApplicationRunTime.getAppContext().getFilesDir(), "DCIM/" + System.nanoTime() + ".png");
        file.getParentFile().mkdirs();
        // The testsrc pattern with one frame gives a PNG of exactly the requested size.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=" + size, "-frames:v", "1", "-y", file.getPath());
        return file;
    }

    /** A real MP4 of the given seconds made by ffmpeg in the app's files dir. */
    static File video(int seconds) throws Exception {
        // Creates a 160x120 clip at 5 frames per second. The yuv420p pixel format is the one most
        // MP4 decoders accept.
        File file = new File(ApplicationRunTime.getAppContext().getFilesDir(), "Movies/" + System.nanoTime() + ".mp4");
        file.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=5", "-pix_fmt", "yuv420p", "-y", file.getPath());
        return file;
    }

    /**
     * Runs ffmpeg with errors-only logging and stderr merged into stdout. If the exit code is not
     * zero, the output becomes the assertion message.
     */
    static void ffmpeg(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-loglevel");
        command.add("error");
        Collections.addAll(command, args);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reads all output before waitFor, so the process is never stuck on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
    }

    /** The device's media store: rows a test inserts, answered to queries on the same uri. */
    public static class Media extends ContentProvider {
        /**
         * Rows per uri in insertion order. A query returns only the rows inserted under that exact
         * uri.
         */
        private final Map<Uri, List<ContentValues>> rows = new HashMap<>();

        /**
         * Nothing to set up: the rows map starts empty.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Selection, arguments and sort order are ignored, so every row under the uri is returned.
         * With no projection, the columns are every key any row has, in first-seen order. A row
         * without a column gets null there. An unknown uri gives an empty cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<ContentValues> list = rows.getOrDefault(uri, new ArrayList<>());
            if (projection == null) {
                Set<String> keys = new LinkedHashSet<>();
                for (ContentValues v : list) keys.addAll(v.keySet());
                projection = keys.toArray(new String[0]);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues v : list) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) row[i] = v.get(projection[i]);
                cursor.addRow(row);
            }
            return cursor;
        }

        /** Files handed to the media store to scan (a camera intent's output file), newest last. */
        static final List<String> scanned = new ArrayList<>();

        /**
         * Records the path, so a test can find the file a camera screen asked to be scanned. The
         * answer is the uri returned by insert.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // MediaStore.scanFile: the file becomes a row; its content uri is the answer
            scanned.add(arg);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, insert(Uri.parse("content://media/external/file"), values));
            return out;
        }

        /**
         * The returned uri ends in the new row count for that uri, so the first insert into a uri
         * ends in 1, the second in 2.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.computeIfAbsent(uri, k -> new ArrayList<>()).add(values);
            return Uri.withAppendedPath(uri, "" + rows.get(uri).size());
        }

        /**
         * No MIME type is reported for any uri.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Deletes remove nothing and report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        /**
         * Updates change nothing and report zero rows.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
