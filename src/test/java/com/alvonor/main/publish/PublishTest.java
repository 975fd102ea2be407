package com.alvonor.main.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonor.main.Activity.PublishActivity.PublishImageSetActivity;
import com.alvonor.main.Activity.PublishActivity.PublishLabelActivity;
import com.alvonor.main.Activity.PublishActivity.PublishPositionActivity;
import com.alvonor.main.Activity.PublishActivity.publishVideoLabelActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.params.Draft;
import com.alvonor.main.Model.params.ImageParam;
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
import com.alvonor.main.View.EditText.LableEditText;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing: the publish menu, cards with images and labels, videos and drafts, against the
 * backend stand-in. Images and videos are real files made by ffmpeg and registered in the media
 * store; uploads go through the app's uploader (ffmpeg compression) to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private User user;
    private String city;

    @Before
    public void setUp() {
        Backend.start();
        user = Backend.signIn("pub" + System.nanoTime() % 100000);
        city = "城" + user.getName();
        Robolectric.setupContentProvider(Media.class, "media");
        Bimp.clearList();
    }

    @After
    public void tearDown() {
        User.logout();
        Bimp.clearList();
        LocationManagerProxy.setFixes(null);
        ApplicationRunTime.getAppContext().getSharedPreferences("label", Activity.MODE_PRIVATE).edit().clear().commit();
    }

    // ---- labels

    @Test
    public void labelRules() {
        PublishLabelActivity label = labelScreen(new PostParam());
        click(label, R.id.titlebar_right_layout);
        assertEquals(text(R.string.publish_label_have_no), ShadowToast.getTextOfLatestToast());

        // typed words become labels; the 11th is refused
        LableEditText edit = label.findViewById(R.id.activity_publish_label_edit);
        edit.setText("a b c d e f g h i j k ");
        assertEquals(10, edit.getCount());
        assertEquals(text(R.string.publish_label_num_more), ShadowToast.getTextOfLatestToast());
        click(label, R.id.titlebar_left_layout);

        // the labels are kept as recent labels; tapping one that is there already is refused
        label = labelScreen(new PostParam());
        TextView recent = label.findViewById(R.id.activity_publish_normal_label);
        assertTrue(recent.getText().toString().contains("j"));
        tapTag(recent, "a");
        tapTag(recent, "a");
        assertEquals(text(R.string.publish_label_same), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((LableEditText) label.findViewById(R.id.activity_publish_label_edit)).getCount());

        // hot labels come from the server
        TextView hot = label.findViewById(R.id.activity_publish_hot_label);
        Backend.waitFor(() -> hot.getText().toString().contains("摩旅"));
    }

    // ---- location

    @Test
    public void positionScreenLocatesAfterAPauseAndListsPlaces() {
        LocationManagerProxy.setFixes(Collections.singletonList(new AMapLocation(39.9087, 116.3975, 0, "北京市", "北京市", "东长安街1号")));
        Intent intent = new Intent().putExtra("location", text(R.string.location)).putExtra("geoLat", 0.0).putExtra("geoLng", 0.0);
        ActivityController<PublishPositionActivity> controller = Robolectric.buildActivity(PublishPositionActivity.class, intent);
        // paused before the first fix came
        controller.create().start().resume().pause();
        ShadowLooper.idleMainLooper();
        controller.resume();
        ShadowLooper.idleMainLooper();
        PublishPositionActivity position = controller.get();
        assertEquals("东长安街1号", ((TextView) position.findViewById(R.id.publish_position_this_name)).getText().toString());
        assertEquals(View.VISIBLE, position.findViewById(R.id.publish_position_not_show_select).getVisibility());
        ListView list = position.findViewById(R.id.publish_position_search_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("天安门", ((com.amap.api.services.core.PoiItem) list.getAdapter().getItem(0)).getTitle());

        shadowOf(list).performItemClick(0);
        assertEquals(202, shadowOf(position).getResultCode());
        Intent result = shadowOf(position).getResultIntent();
        assertEquals("天安门", result.getStringExtra("location"));
        assertTrue(result.getBooleanExtra("boolean", false));
    }

    // ---- uploads

    @Test
    public void imageTurnsUploadTheWayTheyShow() throws Exception {
        ImageItem once = picked(image("64x48"));
        ImageItem twice = picked(image("64x48"));
        turn(0, 1);
        turn(1, 2);
        assertEquals(90f, once.getDegree(), 0);
        assertEquals(180f, twice.getDegree(), 0);

        Postv2 post = publishFromLabels("转一转");
        assertEquals(2, post.getImages().size());
        BufferedImage first = fetchImage(post.getImages().get(0).getImage_url());
        BufferedImage second = fetchImage(post.getImages().get(1).getImage_url());
        assertEquals(48, first.getWidth());
        assertEquals(64, first.getHeight());
        assertEquals(64, second.getWidth());
        assertEquals(48, second.getHeight());
    }

    @Test
    public void failedCompressionUploadsNothingAndKeepsTheCardAsDraft() throws Exception {
        File broken = new File(ApplicationRunTime.getAppContext().getFilesDir(), System.nanoTime() + ".png");
        java.nio.file.Files.write(broken.toPath(), "not an image".getBytes());
        picked(broken);
        PostParam param = new PostParam();
        param.setType(2);
        param.setArea_name(city);
        PublishLabelActivity label = labelScreen(param);
        ((LableEditText) label.findViewById(R.id.activity_publish_label_edit)).setText("坏图 ");
        click(label, R.id.titlebar_right_layout);
        Backend.waitFor(() -> drafts(1).size() > 0);
        assertEquals(0, drafts(1).get(0).getPost_type());
        assertTrue(drafts(1).get(0).getPost_param_json().contains(broken.getPath()));
        assertTrue(feed().isEmpty());
    }

    @Test
    public void videoLabelScreenUploadsCoverAndVideoAndPublishes() throws Exception {
        File video = video(11);
        File cover = image("48x48");
        PostParam param = new PostParam();
        param.setType(6);
        param.setContent("视频");
        param.setArea_name(city);
        param.setVideo_url(video.getPath());
        ImageParam image = new ImageParam();
        image.setUrl(cover.getPath());
        param.setImages(new LinkedList<>(Collections.singletonList(image)));
        Bundle extras = new Bundle();
        extras.putSerializable("postParam", param);
        extras.putString("tag_name", "hot");
        publishVideoLabelActivity label = Robolectric.buildActivity(publishVideoLabelActivity.class, new Intent().putExtras(extras)).setup().get();
        ((LableEditText) label.findViewById(R.id.activity_publish_video_label_edit)).setText("摩旅 ");
        click(label, R.id.titlebar_right_layout);
        Backend.waitFor(() -> !feed().isEmpty());
        Postv2 post = feed().get(0);
        assertEquals(6, post.getType());
        assertEquals(video.length(), fetch(post.getVideo().getVideo_url()).length);
        assertEquals(cover.length(), fetch(post.getImages().get(0).getImage_url()).length);
    }

    @Test
    public void uploaderTurnsOnlyThePickersImageAndCompletesWithNoFiles() throws Exception {
        // an avatar or ride screenshot uploaded while the picker holds a turned image
        picked(image("64x48")).setDegree(90);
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
        assertTrue(done[1]);
    }

    // ---- helpers

    private PublishLabelActivity labelScreen(PostParam param) {
        Bundle extras = new Bundle();
        extras.putSerializable("postParam", param);
        extras.putString("tag_name", "hot");
        return Robolectric.buildActivity(PublishLabelActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    /** Publishes the picked images with text through the label screen; the post in the feed. */
    private Postv2 publishFromLabels(String content) {
        PostParam param = new PostParam();
        param.setType(3);
        param.setContent(content);
        param.setArea_name(city);
        PublishLabelActivity label = labelScreen(param);
        ((LableEditText) label.findViewById(R.id.activity_publish_label_edit)).setText("摩托 ");
        click(label, R.id.titlebar_right_layout);
        Backend.waitFor(() -> !feed().isEmpty());
        return feed().get(0);
    }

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
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ImageItem picked(File file) {
        ImageItem item = new ImageItem();
        item.setImagePath(file.getPath());
        Bimp.selectBitmap.add(item);
        return item;
    }

    private List<Postv2> feed() {
        return Requestv2.adapter("1234567890987654321").create(CardAction.class)
                .getPostv2Cards(0, city, 0, 1).toBlocking().first();
    }

    private static List<Draft> drafts(int state) {
        return Realm.getInstance(ApplicationRunTime.getAppContext()).where(Draft.class).equalTo("state", state).findAll();
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static BufferedImage fetchImage(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return ImageIO.read(in);
        }
    }

    private static void tapTag(TextView tags, String name) {
        Spanned spanned = (Spanned) tags.getText();
        int at = (" " + spanned + " ").indexOf(" " + name + " ");
        ClickableSpan[] spans = spanned.getSpans(at, at + 1, ClickableSpan.class);
        spans[0].onClick(tags);
    }

    private static String text(int id) {
        return ApplicationRunTime.getAppContext().getString(id);
    }

    /** A real image made by ffmpeg in the app's files dir. */
    static File image(String size) throws Exception {
        File file = new File(ApplicationRunTime.getAppContext().getFilesDir(), "DCIM/" + System.nanoTime() + ".png");
        file.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "color=c=red:s=" + size, "-frames:v", "1", "-y", file.getPath());
        return file;
    }

    /** A real MP4 of the given seconds made by ffmpeg in the app's files dir. */
    static File video(int seconds) throws Exception {
        File file = new File(ApplicationRunTime.getAppContext().getFilesDir(), "Movies/" + System.nanoTime() + ".mp4");
        file.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=5", "-pix_fmt", "yuv420p", "-y", file.getPath());
        return file;
    }

    static void ffmpeg(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-loglevel");
        command.add("error");
        Collections.addAll(command, args);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
    }

    /** The device's media store: rows a test inserts, answered to queries on the same uri. */
    public static class Media extends ContentProvider {
        private final Map<Uri, List<ContentValues>> rows = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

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

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.computeIfAbsent(uri, k -> new ArrayList<>()).add(values);
            return Uri.withAppendedPath(uri, "" + rows.get(uri).size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
