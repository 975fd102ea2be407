/*
 * Lets the user add text, @ mentions and a location to a video file and previews it, then either
 * hands the assembled post to publishVideoLabelActivity or stores it as a Realm draft. onCreate
 * wires the save sheet and calls init, which reads the launching intent's extras, optionally loads
 * an existing draft over them, and only then sets up the MediaPlayer on the SurfaceView. Results
 * from the mention, position and label screens arrive in onActivityResult, which updates atList or
 * the location fields, or finishes the screen. getViewMessage turns the shared fields into a
 * PostParam, and type, set just before the call, decides whether it publishes or saves. The back
 * key and the left title button toggle a save/discard bottom sheet, tracked by isshowActionSheet.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvonor.main.Activity.PublishCommentActivity.PublishCommentActivity;
import com.alvonor.main.Activity.TouchMeActivity.TouchMeActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.params.AtParam;
import com.alvonor.main.Model.params.Draft;
import com.alvonor.main.Model.params.ImageParam;
import com.alvonor.main.Model.params.LocationParam;
import com.alvonor.main.Model.params.PostParam;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ColorfulTextUtils.RegularMethod;
import com.alvonor.main.Utils.FileUtils;
import com.alvonor.main.Utils.SaveBottomSheetUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.View.EmojiView.EmojiView;
import com.rockerhieu.emojicon.EmojiconEditText;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 发布视频页面
 */
public class PublishVideoActivity extends Activity {

    /**
     * 导航titlebar控件
     */
    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;
    @InjectView(R.id.titlebar_right_image)
    ImageView titlebar_right_image;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;

    /**
     * 播放控件
     */
    @InjectView(R.id.public_video_details)
    SurfaceView public_video_details;

    /**
     * 表情选择
     */
    @InjectView(R.id.public_bottom_emoji_emojicons)
    EmojiView public_bottom_emoji_emojicons;

    /**
     * edittext 输入
     */
    @InjectView(R.id.public_video_EmojiconEditText)
    EmojiconEditText editText;

    /**
     * 播放按钮
     */
    @InjectView(R.id.public_video_play)
    ImageView public_video_play;

    /**
     * 定位的地址
     */
    @InjectView(R.id.public_card_bottom_location_text)
    TextView public_card_bottom_location_text;

    /**
     * 纬度
     */
    private Double geoLat = 0.000000;
    /**
     * 经度
     */
    private Double geoLng = 0.000000;
    /**
     * 图片Path
     */
    private String image_path = "";

    /**
     * 判断用户是否定位过了
     */
    private boolean isgetLocation = false;

    /**
     * 视频的URL
     */
    private String video_url = "";

    /**
     * 1 表示发布 -1表示保存
     */
    private int type = 1;

    /**
     * 保存的草稿实体类
     */
    private Draft draft = null;

    /**
     * at的实体类List 数据
     */
    private LinkedList<AtParam> atList = new LinkedList<>();

    /**
     * timestamp
     */
    private long timestamp = 0L;

    // 是否已有地区（草稿数据）
    private boolean haveArea = false;

    /**
     * Read from the intent and only forwarded unchanged to the label screen, as prepare_paths is.
     */
    private String prepare_path = "";

    /**
     * Timestamp of the draft being edited; it is set only when the intent's type extra is 6, and
     * it is used both to find the draft and to pass it on when publishing.
     */
    private long draftTimeStamp = 0L;

    /**
     * True once initDataBase has run; it keeps onNotSave from deleting a video that a draft still
     * points to and makes saveVideoData remove the old draft.
     */
    private boolean isDraftData = false;

    /**
     * Live Realm object of the draft being edited, valid only while draftRealm is open, which is
     * why draftRealm is closed in onDestroy rather than right after the query.
     */
    private Draft draftDataBase;

    private Realm draftRealm;

    /**
     * Area name from the draft, used instead of the stored preference only when haveArea is set.
     */
    private String area = "";

    /**
     * Defaults to hot when the intent has no hot extra; any other value is written into the text
     * as a hashtag.
     */
    private String tag_name;

    private String label_name;

    private ArrayList<String> prepare_paths;
    /**
     * Opening the emoji panel also hides the keyboard so the two don't stack; closing it leaves
     * the keyboard down until the text field is touched.
     */
    @OnClick(R.id.activity_publish_video_emoji_img) void activity_publish_video_emoji_img(){
        if (public_bottom_emoji_emojicons.getVisibility() == View.VISIBLE) {
            public_bottom_emoji_emojicons.setVisibility(View.GONE);
        } else {
            public_bottom_emoji_emojicons.setVisibility(View.VISIBLE);
            inputMethodDown();
        }
    }
    private void inputMethodDown(){
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus must return a view here, since its window token identifies which
        // window's keyboard is hidden.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    private void inputMethodUp(){
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }
    @OnClick(R.id.activity_publish_video_emoji_touchme) void activity_publish_video_emoji_touchme(){
        Intent intent = new Intent(PublishVideoActivity.this, TouchMeActivity.class);
        // Request code 300 pairs with result code 301 in onActivityResult, where the chosen
        // username is read.
        startActivityForResult(intent, 300);
    }

    @OnClick(R.id.public_video_play) void public_video_play(){
        // With an empty path the tap does nothing and the play button stays visible.
        if (!video_url.equals("")) {
            public_video_play.setVisibility(View.GONE);
            restartVideo();
        }
    }
    @OnClick(R.id.public_card_bottom_location_layout) void public_card_bottom_location_layout(){
        Intent intent = new Intent(PublishVideoActivity.this, PublishPositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("location", public_card_bottom_location_text.getText().toString());
        bundle.putDouble("geoLng", geoLng);
        bundle.putDouble("geoLat", geoLat);
        intent.putExtras(bundle);
        // The position screen's answer comes back as result code 202, which onActivityResult
        // handles whatever the request code.
        startActivityForResult(intent, 201);
    }
    @OnClick(R.id.titlebar_left_layout) void titlebar_left_layout() {
        // Same toggle as the back key in onKeyDown: a first press shows the save sheet and a
        // second press hides it.
        if (isshowActionSheet) {
            isshowActionSheet = false;
            dismissActionSheet();
        }else{
            showActionSheet();
            isshowActionSheet = true;
        }
    }

    @OnClick(R.id.titlebar_right_layout) void titlebar_right_layout() {
        // getViewMessage reads type after this assignment, so this path always opens the label
        // screen.
        type = 1;
        getViewMessage();
    }

    /*****  保存数据 *****/

    /**
     * 用户离开时选择是否保存
     */
    private SaveBottomSheetUtils saveBottomSheetUtils;
    /**
     * Mirrors whether the save sheet is showing; onDismiss clears it when the sheet closes by
     * itself, so the next back press shows the sheet again.
     */
    private boolean isshowActionSheet = false;

    /**
     * 显示底部保存 弹出框
     */
    public void showActionSheet(){
        saveBottomSheetUtils.showBottomSheet();
        isshowActionSheet = true;
    }

    /**
     * 消失底部保存弹出框
     */
    public void dismissActionSheet(){
        saveBottomSheetUtils.dismissBottomSheet();
        isshowActionSheet = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
        ButterKnife.inject(this);

        // The sheet is built once per activity and reused for every show and dismiss.
        saveBottomSheetUtils = new SaveBottomSheetUtils();
        saveBottomSheetUtils.initBottomSheet(this);
        saveBottomSheetUtils.setOnBottomSheetClickListener(new SaveBottomSheetUtils.onBottomSheetClickListener() {
            @Override
            public void onSave() {
                // 点保存存为草稿
                type = -1;
                // With type -1, getViewMessage ends in saveVideoData, which finishes the screen;
                // the dismiss after it only closes the sheet and resets the flag.
                getViewMessage();
                dismissActionSheet();
            }

            @Override
            public void onNotSave() {
                // 点不保存删除用户视频
                if (!isDraftData && !"".equals(video_url)) {
                    FileUtils.deleteFile(new File(video_url));
                }
                dismissActionSheet();
                finish();
            }

            @Override
            public void onDismiss() {
                isshowActionSheet = false;
            }
        });

        init();
    }

    /**
     * 初始化操作
     */
    private void init() {
        // title bar 控件显示
        titlebar_right_text.setVisibility(View.VISIBLE);
        titlebar_right_text.setText(R.string.publish_next);
        titlebar_right_image.setVisibility(View.GONE);
        titlebar_center_text.setText(R.string.publish_video_add_details);

        // The launching intent must carry extras, since every read here goes through getExtras.
        tag_name = this.getIntent().getExtras().getString("hot", "hot");
        label_name = this.getIntent().getExtras().getString("label_name","");
        if (!tag_name.equals("hot")) {
            editText.setText("#" + tag_name + "#");
            // Example: tag_name travel gives #travel#, whose length is 8, so the cursor is placed
            // at 8, after the closing #.
            editText.setSelection(editText.getText().toString().length());
        }

        /**
         * 视频播放的Url
         */
        video_url = this.getIntent().getExtras().getString("video_path", "");

        /**
         * 视频图片Path 剪切
         */
        image_path = this.getIntent().getExtras().getString("image_path", "");

        prepare_path = this.getIntent().getExtras().getString("prepare_path", "");
        prepare_paths = this.getIntent().getExtras().getStringArrayList ("prepare_paths");

        // When the type extra is 6, the draft stored under the given timestamp is loaded.
        // initDataBase overwrites video_url and image_path, so it must run before initVideo reads
        // them.
        if (this.getIntent().getExtras().getInt("type", 1) == 6) {
            draftTimeStamp = this.getIntent().getExtras().getLong("timestamp");
            // This Realm stays open for the activity's life because draftDataBase is a live object
            // from it, used later when a re-saved draft is removed.
            draftRealm = Realm.getInstance(ApplicationRunTime.getAppContext());
            draftDataBase = draftRealm.where(Draft.class).equalTo("timestamp", draftTimeStamp).findFirst();
            initDataBase(draftDataBase);
        }

        /**
         * 初始化Vodeo
         */
        initVideo();

        // Links the emoji panel to the text field so that picked emoji go into editText.
        public_bottom_emoji_emojicons.setEditText(editText);

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                public_bottom_emoji_emojicons.setVisibility(View.GONE);
                inputMethodUp();
                // Returning false lets the EditText still process the touch, so focus and cursor
                // placement work as usual after the panel is hidden.
                return false;
            }
        });
    }

    /**
     * 设置播放器
     */
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mPlayer;

    private void initVideo() {
        // 初始化视频播放器
        mPlayer = new MediaPlayer();
        // After playback ends the play button reappears; tapping it calls restartVideo, whose
        // start replays the video from the beginning.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                public_video_play.setVisibility(View.VISIBLE);
            }
        });

        surfaceHolder = public_video_details.getHolder();
        surfaceHolder.setFixedSize(176, 144);// 设置分辩
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // This runs each time the surface is created, so the player is first returned to
                // idle, because setDataSource on a player that is not idle throws.
                mPlayer.reset();
                mPlayer.setDisplay(surfaceHolder);
                try {
                    mPlayer.setDataSource(PublishVideoActivity.this, Uri.parse(video_url));
                    // prepare blocks until the file is ready, so calling start right after it is
                    // valid. Any failure only prints a stack trace and leaves the play button as
                    // it was.
                    mPlayer.prepare();
                    public_video_play.setVisibility(View.GONE);
                    mPlayer.start();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {

            }
        });
        // Shows a toast when either the video or its cover image is missing, but the player setup
        // above still goes ahead.
        if (!FileUtils.haveFile(new File(video_url))||!FileUtils.haveFile(new File(image_path))) {
            ToastUtils.setToast(R.string.video_url_not_have);
        }
    }

    public void resetVideo(){
        if (mPlayer != null) {
            public_video_play.setVisibility(View.GONE);
            // reset returns the player to idle and drops its data source, so nothing can play
            // until surfaceCreated sets the source again.
            mPlayer.reset();
        }
    }

    public void restartVideo(){
        if (mPlayer != null) {
            public_video_play.setVisibility(View.GONE);
            // start resumes a paused player or replays a completed one, provided the player is
            // still prepared.
            mPlayer.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The player is reset on every returning result, whichever screen sent it.
        resetVideo();
        if (requestCode == 300 && resultCode == 301) {
            // 选中要 @ 的用户
            String username = intent.getExtras().getString("username");
            // Mentions are kept in the text as a space, @, the name and a space; removeAtList
            // later looks for exactly this form.
            String atUsername = " @" + username + " ";
            boolean isCanput = true;
            boolean isInList = false;
            // Example for username tom: if tom is in atList and the text contains " @tom ", the
            // mention is refused with a toast. If tom is listed but the text no longer has it, the
            // mention is appended again without a second list entry. Otherwise tom is added to
            // both.
            for (AtParam atParam : atList) {
                if (username.equals(atParam.getName())) {
                    if (editText.getText().toString().contains(atUsername)) {
                        isCanput = false;
                        ToastUtils.setToast(R.string.toast_not_at_same_name);
                        break;
                    } else {
                        isCanput = true;
                        isInList = true;
                        break;
                    }
                }
            }
            if (isCanput) {
                // 已在列表中的用户不再重复添加
                if (!isInList) {
                    AtParam atParam = new AtParam();
                    atParam.setName(username);
                    atList.add(atParam);
                }
                editText.setText(editText.getText().toString() + atUsername);
                // Rebuilds the mention links in the text, then the selection is moved to the end
                // so typing continues after the new mention.
                RegularMethod.extractMentionToLink(editText, PublishCommentActivity.class);

                Editable etext = editText.getText();
                if (etext instanceof Spannable) {
                    Spannable spanText = (Spannable) etext;
                    Selection.setSelection(spanText, etext.length());
                }
            }
        }
        // The switch reads resultCode alone, so the request code is not checked for these cases.
        switch (resultCode) {
            case 202:
                // Both the boolean and the show flag accept the returned place and coordinates.
                // When neither is set, the label goes back to the default text and the location is
                // left out of the post.
                if (intent.getExtras().getBoolean("boolean")) {
                    geoLng = intent.getExtras().getDouble("geoLng");
                    geoLat = intent.getExtras().getDouble("geoLat");
                    public_card_bottom_location_text.setText(intent.getExtras().getString("location"));
                    isgetLocation = true;
                } else if (intent.getExtras().getBoolean("show")) {
                    isgetLocation = true;
                    geoLng = intent.getExtras().getDouble("geoLng");
                    geoLat = intent.getExtras().getDouble("geoLat");
                    public_card_bottom_location_text.setText(intent.getExtras().getString("location"));
                } else {
                    isgetLocation = false;
                    public_card_bottom_location_text.setText(R.string.location);
                }
                break;
            case 205:

                // 205 comes back from the label screen started in getViewMessage. It is passed on
                // to this screen's caller before closing, the same code that saveVideoData sets.
                setResult(205);
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held key counts; auto-repeats are ignored.
        if (0 >= event.getRepeatCount()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isshowActionSheet) {
                    isshowActionSheet = false;
                    dismissActionSheet();
                }else{
                    showActionSheet();
                    isshowActionSheet = true;
                }
            }
        }
        // Returning true consumes every key, so the back key never closes the screen directly;
        // leaving goes through the sheet's choices.
        return true;
    }

    /*****  下一步操 *****/
    private void getViewMessage() {
        PostParam postParam = new PostParam();
        // Mentions deleted from the text are dropped from atList before the list is attached to
        // the post.
        removeAtList(editText.getText().toString());
        if (isgetLocation) {
            LocationParam locationParam = new LocationParam();
            // Coordinates become strings by concatenation, e.g. 31.2 becomes the string 31.2, and
            // initDataBase parses them back with Double.parseDouble.
            locationParam.setLatitude(geoLat + "");
            locationParam.setLongtitude(geoLng + "");
            locationParam.setName(public_card_bottom_location_text.getText().toString());
            postParam.setLocation(locationParam);
        }
        postParam.setAt(atList);
        // haveArea is set only for drafts. A draft keeps its saved area, while a new post takes
        // current_location from the locations preferences, falling back to the
        // position_string_name resource.
        if (haveArea) {
            postParam.setArea_name(area);
        } else {
            // 非草稿数据时，从SharedPreferences取出上次保存的地址
            postParam.setArea_name(getSharedPreferences("locations", MODE_PRIVATE).getString("current_location", getResources().getString(R.string.position_string_name)));
        }
        postParam.setVideo_url(video_url);

        // 图片数据
        LinkedList<ImageParam> images = new LinkedList<>();
        ImageParam image1 = new ImageParam();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only the image's dimensions are read into options; no bitmap is
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image_path, options);
        // 获取高度
        int imageHeight = options.outHeight;
        // 获取宽度
        int imageWidth = options.outWidth;

        image1.setWidth(imageWidth);
        image1.setHeight(imageHeight);
        // The single cover image uses the same path for url and rotated url, with zero rotation
        // and zero size; initDataBase reads the rotated url back as image_path.
        image1.setUrl(image_path);
        image1.setRotateUrl(image_path);
        image1.setDegree(0f);
        image1.setSize(0l);
        images.add(image1);

        postParam.setImages(images);
        postParam.setType(6);
        // The content is trimmed, so leading and trailing spaces are not sent, including the one
        // after a final mention. removeAtList already ran on the untrimmed text.
        postParam.setContent(editText.getText().toString().trim());

        if (type == 1) {

            Intent intent = new Intent(PublishVideoActivity.this, publishVideoLabelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("postParam", postParam);
            bundle.putString("tag_name", tag_name);
            bundle.putString("label_name", label_name);
            bundle.putString("prepare_path", prepare_path);
            bundle.putString("prepare_path", prepare_path);
            bundle.putBoolean("isDraftData", isDraftData);
            if (isDraftData) {
                bundle.putLong("timestamp", draftTimeStamp);
            }
            bundle.putStringArrayList("prepare_paths", prepare_paths);
            intent.putExtras(bundle);
            // The label screen answers with result 205, which onActivityResult passes back up
            // before finishing.
            startActivityForResult(intent, 205);
        } else {
            // Any type other than 1 saves a draft, with the whole PostParam serialized to JSON.
            saveVideoData(new Gson().toJson(postParam));
        }
    }

    private void removeAtList(String commentString) {
        // 去除不存在的At
        if (atList != null && atList.size() > 0) {
            // i is decremented after a removal so the element that shifted into slot i is checked
            // next. Example: for list a, b and text "hi @b ", a is removed at i 0, i goes to -1
            // and then 0, and b is found and kept.
            for (int i = 0; i < atList.size(); i++) {
                if (!commentString.contains(" @" + atList.get(i).getName() + " ")) {
                    atList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * 保存草稿数据
     *
     * @param Post_param_json
     */
    private void saveVideoData(String Post_param_json) {
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        // A new Draft row is always created with a fresh timestamp, so editing a draft writes a
        // new row and then deletes the old one below instead of updating it.
        draft = realm.createObject(Draft.class);
        draft.setPost_param_json(Post_param_json);
        draft.setPost_type(6);
        draft.setState(1);
        timestamp = System.currentTimeMillis();
        draft.setTimestamp(timestamp);
        realm.commitTransaction();
        // The old draft is removed only after the new row's transaction has been committed.
        if (isDraftData) {
            if (draftDataBase != null) {
                realm.beginTransaction();
                draftDataBase.removeFromRealm();
                realm.commitTransaction();
                draftDataBase = null;
            }
        }
        realm.close();
        // Result 205 tells the caller to close as well, the same code the label screen returns.
        setResult(205);
        finish();
    }

    /**
     * 提取从草稿箱获取的数据
     */
    private void initDataBase(Draft draftDataBase) {
        // haveArea makes getViewMessage reuse the draft's area instead of the stored preference.
        haveArea = true;
        isDraftData = true;

        PostParam postParam = new Gson().fromJson(draftDataBase.getPost_param_json(), PostParam.class);
        // 地区
        area = postParam.getArea_name();
        // The title reads the publish_card text, a middle dot and the area, e.g. publish_card ·
        // North for area North.
        titlebar_center_text.setText(getResources().getString(R.string.publish_card) + " · " + area);
        // at
        if (postParam.getAt() != null) {
            atList.addAll(postParam.getAt());
        }
        // 图片
        if (postParam.getImages() != null && postParam.getImages().size() > 0) {
            // The cover comes from the first image's rotated url, which getViewMessage set equal
            // to the plain url.
            image_path = postParam.getImages().get(0).getRotateUrl();
        }

        // 正文内容
        if (postParam.getContent() != null) {
            editText.setText(postParam.getContent());
        }
        // 位置
        if (postParam.getLocation() != null) {
            // Reverses the string conversion done in getViewMessage.
            geoLat = Double.parseDouble(postParam.getLocation().getLatitude());
            geoLng = Double.parseDouble(postParam.getLocation().getLongtitude());
            public_card_bottom_location_text.setText(postParam.getLocation().getName());
            isgetLocation = true;
        }
        // Video对应的Url
        if (postParam.getVideo_url() != null) {
            video_url = postParam.getVideo_url();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped if it is still playing, then released so its native resources are
        // freed.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Closes the Realm kept open since init for the draft object; it is null when no draft was
        // loaded.
        if (draftRealm != null) {
            draftRealm.close();
            draftRealm = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the screen leaves the foreground and is not resumed in onResume.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the keyboard hidden whenever the screen comes back; touching the text field brings
        // it up through inputMethodUp.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
