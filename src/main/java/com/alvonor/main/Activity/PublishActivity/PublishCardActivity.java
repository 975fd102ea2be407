/*
 * Runs the compose screen for a new post, or for reopening a saved draft: text with emoji, images
 * held in the shared static Bimp.selectBitmap list, @-mentions, a location and an image
 * compression level. Other screens add images, mentions and locations. They hand results back
 * through onActivityResult or by editing Bimp.selectBitmap directly, and onResume redraws the
 * grid. getViewMessage builds a PostParam and either passes it to PublishLabelActivity or, on a
 * save, writes it to Realm as a Draft through sendPicture and sendCardData. back and onKeyDown
 * call haveMessage first, then decide between closing, asking to save, or saving an edited draft
 * straight away.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvonor.main.Activity.Adapter.PublishAdapter.PublishCardImageAdapter;
import com.alvonor.main.Activity.PublishCommentActivity.PublishCommentActivity;
import com.alvonor.main.Activity.TouchMeActivity.TouchMeActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.params.AtParam;
import com.alvonor.main.Model.params.Draft;
import com.alvonor.main.Model.params.ImageParam;
import com.alvonor.main.Model.params.LocationParam;
import com.alvonor.main.Model.params.PostParam;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.ColorfulTextUtils.RegularMethod;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.NetworkUtils;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.Bimp;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.FileUtils;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.ImageItem;
import com.alvonor.main.Utils.PxBottomSheetUtils;
import com.alvonor.main.Utils.SaveBottomSheetUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.Utils.uploader.QiniuFile;
import com.alvonor.main.Utils.uploader.QiniuUploader;
import com.alvonor.main.View.EmojiView.EmojiView;
import com.alvonor.main.View.GridView.NoscrollGridView;
import com.rockerhieu.emojicon.EmojiconEditText;

import io.realm.Realm;

import java.util.Iterator;
import java.util.LinkedList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PublishCardActivity extends FragmentActivity {
    /**
     * Draws Bimp.selectBitmap in the grid; notifyDataSetChanged must follow every change to that
     * shared list.
     */
    private PublishCardImageAdapter adapter;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;
    @InjectView(R.id.titlebar_right_image)
    ImageView titlebar_right_image;
    @InjectView(R.id.public_bottom_emoji_emojicons)
    EmojiView public_bottom_emoji_emojicons;
    @InjectView(R.id.public_card_EmojiconEditText)
    EmojiconEditText public_card_EmojiconEditText;
    @InjectView(R.id.public_card_image_gridview)
    NoscrollGridView gridView;
    /**
     * Static, so one value is shared by every instance of this screen. haveMessage and onResume
     * recompute it before the back handling reads it.
     */
    public static boolean isHaveMessage = false;
    /**
     * Request code for the camera screen. The photo comes back with result code 800, and
     * onActivityResult matches it on the result code alone.
     */
    private static final int TAKE_PICTURE = 0x000001;
    @InjectView(R.id.public_card_bottom_location_text)
    TextView public_card_bottom_location_text;
    @InjectView(R.id.publish_card_bottom_compress_level_text)
    TextView publish_card_bottom_compress_level_text;
    @InjectView(R.id.publish_card_bottom_compress_level_layout)
    LinearLayout publish_card_bottom_compress_level_layout;
    /**
     * True once a location is chosen or restored from a draft. Only then does getViewMessage
     * attach a LocationParam built from geoLat, geoLng and the location text.
     */
    private boolean isgetLocation = false;

    private String cameraPath = "";
    private Double geoLat = 0.0;
    private Double geoLng = 0.0;

    /**
     * Read from the "hot" extra, with default "hot". Any other value pre-fills the text as #tag#
     * and adds a publishHotRefreshItem notification after publishing.
     */
    private String tag_name;
    private String label_name;


    private long timestamp = 0;


    /**
     * Value 1 makes getViewMessage pass the post on to PublishLabelActivity. The save paths set
     * -1, so getViewMessage stores the post as a Draft instead.
     */
    private int type = 1;

    /**
     * The Draft row written by the latest sendCardData call; the publish callbacks update or
     * delete this same row.
     */
    private Draft draft = null;

    /**
     * Set only for a reopened draft, so the area stored in it is reused. Otherwise the area is
     * read fresh from the current_location preference.
     */
    private boolean haveArea = false;
    private String area = "";

    /**
     * Users mentioned so far. removeAtList prunes it to the names still present in the text before
     * each post is built.
     */
    private LinkedList<AtParam> atList = new LinkedList<>();

    private SaveBottomSheetUtils saveBottomSheetUtils;
    private PxBottomSheetUtils pxBottomSheetUtils;

    /**
     * Labels indexed by the PicCompressLevel preference: index 0 is image_default, and 1 to 3 are
     * image_yuantu, image_gaoqing and image_biaoqing.
     */
    private String[] pxLevels;

    private boolean isPxActionShow = false;

    //是否为修改草稿操作
    private boolean isDraftData = false;
    /**
     * Timestamp of the draft being edited. It is the key used to look up that Draft row, and it is
     * passed on to PublishLabelActivity.
     */
    private long draftTimeStamp = 0;
    private Draft draftDataBase;
    /**
     * Opened in init only when a draft is edited, and closed in onDestroy; draftDataBase is read
     * through it.
     */
    private Realm draftRealm;

    //Notification
    private  NotificationManager manager;
    Notification builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_card);
        ButterKnife.inject(this);
        // The selected-image list is static and outlives this screen, so it is emptied before the
        // adapter reads it. A reopened draft refills it later, in init.
        Bimp.clearList();
        pxLevels =
            new String[] {
                getResources().getString(R.string.image_default),
                getResources().getString(R.string.image_yuantu),
                getResources().getString(R.string.image_gaoqing),
                getResources().getString(R.string.image_biaoqing),
            };
        adapter = new PublishCardImageAdapter(this);
        gridView.setAdapter(adapter);
        // init must run after the adapter is set, because initDataBase refreshes the adapter once
        // it has loaded a draft's images.
        init();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A position equal to the selected count is the cell just past the last image, and
                // it opens the picker at page 0. A lower position opens that image. For example,
                // with two images, position 2 picks more and position 1 opens the second image.
                if (arg2 == Bimp.selectBitmap.size()) {
                    Intent intent = new Intent(PublishCardActivity.this, PublishImageGridActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("page", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PublishCardActivity.this, PublishImageSetActivity.class);
                    intent.putExtra("ID", arg2);
                    startActivity(intent);
                }
            }
        });
        // Tapping the text box raises the keyboard and hides the emoji panel, the reverse of what
        // the emoji button does.
        public_card_EmojiconEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodUp();
                public_bottom_emoji_emojicons.setVisibility(View.GONE);
            }
        });
        public_card_EmojiconEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes isHaveMessage on every edit, so the back handling always sees the
                // latest text.
                haveMessage();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        saveBottomSheetUtils = new SaveBottomSheetUtils();
        saveBottomSheetUtils.initBottomSheet(this);
        saveBottomSheetUtils.setOnBottomSheetClickListener(new SaveBottomSheetUtils.onBottomSheetClickListener() {
            @Override
            public void onSave() {
                // Saving forces type to -1 before getViewMessage runs, so the post is stored as a
                // draft instead of going to PublishLabelActivity.
                type = -1;
                getViewMessage();
                dismissActionSheet();
            }

            @Override
            public void onNotSave() {
                exitActivity();
                dismissActionSheet();
            }

            @Override
            public void onDismiss() {
                isshowActionSheet = false;
            }
        });

        pxBottomSheetUtils = new PxBottomSheetUtils();
        pxBottomSheetUtils.initBottomSheet(this);
        pxBottomSheetUtils.setOnBottomSheetClickListener(new PxBottomSheetUtils.onPxBottomSheetClickListener() {

            // Each choice stores its level in PicCompressLevel and shows the pxLevels label at the
            // same index, so levels 1 to 3 and the order of pxLevels must stay aligned.
            @Override
            public void onImageGaoQing() {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationRunTime.getAppContext());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("PicCompressLevel", 2);
                editor.commit();
                publish_card_bottom_compress_level_text.setText(pxLevels[2]);
                dismissPxActionSheet();
            }

            @Override
            public void onImageYuanTu() {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationRunTime.getAppContext());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("PicCompressLevel", 1);
                editor.commit();
                publish_card_bottom_compress_level_text.setText(pxLevels[1]);
                dismissPxActionSheet();
            }

            @Override
            public void onImageBiaoQing() {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationRunTime.getAppContext());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("PicCompressLevel", 3);
                editor.commit();
                publish_card_bottom_compress_level_text.setText(pxLevels[3]);
                dismissPxActionSheet();
            }

            @Override
            public void onDismiss() {
                isPxActionShow = false;
            }
        });
    }



    /**
     * Does nothing but show a toast when the text is blank after trimming and no image is
     * selected. Otherwise it runs getViewMessage with the current type, which is 1 unless a save
     * path has set it to -1.
     */
    @OnClick(R.id.titlebar_right_layout)
    void titlebar_right_layout() {
        if (public_card_EmojiconEditText.getText().toString().trim().equals("") && Bimp.selectBitmap.size() == 0) {
            ToastUtils.setToast(R.string.toast_input_message_again);
        } else {
            getViewMessage();
        }
    }

    @OnClick(R.id.public_bottom_touch)
    void public_bottom_touch() {
        //选择 @ 的用户
        Intent intent = new Intent(this, TouchMeActivity.class);
        // Uses request code 300; onActivityResult accepts the picked user only with result code
        // 301.
        startActivityForResult(intent, 300);
    }

    @OnClick(R.id.public_bottom_emoji)
    void public_bottom_emoji() {
        if (public_bottom_emoji_emojicons.getVisibility() == View.VISIBLE) {
            public_bottom_emoji_emojicons.setVisibility(View.GONE);
        } else {
            public_bottom_emoji_emojicons.setVisibility(View.VISIBLE);
            // Showing the panel hides the keyboard; hiding the panel does not bring the keyboard
            // back.
            inputMethodDown();
        }
    }

    @OnClick(R.id.public_card_photo_price_layout)
    void public_card_photo_price_layout() {
        showPxActionSheet();
    }

    @OnClick(R.id.public_bottom_camera)
    void public_bottom_camera() {
        Intent intent = new Intent(this, PublishCameraActivity.class);
        startActivityForResult(intent, TAKE_PICTURE);

    }

    @OnClick(R.id.public_bottom_picture)
    void public_bottom_picture() {
        Intent intent = new Intent(PublishCardActivity.this, PublishImageGridActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("page", 0);
        intent.putExtras(bundle);
        // Started without expecting a result: the picker works on Bimp.selectBitmap directly, and
        // onResume redraws the grid on return.
        startActivity(intent);
    }

    @OnClick(R.id.public_card_bottom_location_layout)
    void public_card_bottom_location_layout() {
        Intent intent = new Intent(this, PublishPositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("location", public_card_bottom_location_text.getText().toString());
        bundle.putDouble("geoLng", geoLng);
        bundle.putDouble("geoLat", geoLat);
        intent.putExtras(bundle);
        // The current name and coordinates go along so the position screen can start from them.
        // Its answer comes back with result code 202, matched on the result code alone.
        startActivityForResult(intent, 201);
    }

    /**
     * Tracks whether the save sheet is showing. The sheet's onDismiss listener also clears it, so
     * it stays correct when the sheet is closed from outside these methods.
     */
    private boolean isshowActionSheet = false;

    public void showActionSheet () {
        saveBottomSheetUtils.showBottomSheet();
        isshowActionSheet = true;
    }

    public void dismissActionSheet () {
        saveBottomSheetUtils.dismissBottomSheet();
        isshowActionSheet = false;
    }

    /**
     * The order of checks matters. An open compression sheet is closed first. Then, if there is
     * content, the save sheet is toggled. An edited draft with content is saved at once without
     * asking, and an empty one just closes. For example, a draft whose text was emptied but which
     * still has images gets isHaveMessage false, because haveMessage counts only text for drafts.
     * It then reaches the draft branch and is saved again as a draft.
     */
    @OnClick(R.id.titlebar_left_layout)
    void back() {
        haveMessage();
        if (isPxActionShow) {
            dismissPxActionSheet();
        } else if (isHaveMessage) {
            if (isshowActionSheet) {
                isshowActionSheet = false;
                dismissActionSheet();
            } else {
                showActionSheet();
                isshowActionSheet = true;
            }
        } else if (isDraftData) {
            if (public_card_EmojiconEditText.getText().toString().trim().length() == 0 && Bimp.selectBitmap.size() == 0) {
                exitActivity();
            } else {
                type = -1;
                getViewMessage();
            }
        } else {
            exitActivity();
        }
    }

    public void showPxActionSheet() {
        pxBottomSheetUtils.showBottomSheet();
        isPxActionShow = true;
    }

    public void dismissPxActionSheet() {
        pxBottomSheetUtils.dismissBottomSheet();
        isPxActionShow = false;
    }

    /**
     * Clears the shared image list so the next compose starts empty, and returns result code 201
     * to the caller.
     */
    private void exitActivity() {
        Bimp.clearList();
        setResult(201);
        finish();
    }

    /**
     * Builds the PostParam from the screen, with post type 3 for images with text, 2 for images
     * only and 1 for text only. Each branch adds the location when one is chosen, the area from
     * the draft or from the current_location preference, and the pruned mention list. With no
     * images and blank text, none of the branches runs and postParam stays empty.
     */
    private void getViewMessage() {
        PostParam postParam = new PostParam();
        // Runs before atList is attached, so names whose mention was deleted from the text are not
        // sent.
        removeAtList(public_card_EmojiconEditText.getText().toString());
        if (Bimp.selectBitmap.size() > 0 && !public_card_EmojiconEditText.getText().toString().trim().equals("")) {
            //有图带文
            if (isgetLocation) {
                LocationParam locationParam = new LocationParam();
                locationParam.setLatitude("" + geoLat);
                locationParam.setLongtitude("" + geoLng);
                locationParam.setName(public_card_bottom_location_text.getText().toString());
                postParam.setLocation(locationParam);
            }
            postParam.setContent(public_card_EmojiconEditText.getText().toString());
            postParam.setType(3);
            if (haveArea)
                postParam.setArea_name(area);
            else {
                SharedPreferences locationPreferences = getSharedPreferences("locations", Context.MODE_PRIVATE);
                postParam.setArea_name(locationPreferences.getString("current_location", getResources().getString(R.string.position_string_name)));
            }
            postParam.setAt(atList);
        } else if (Bimp.selectBitmap.size() > 0 && public_card_EmojiconEditText.getText().toString().trim().equals("")) {
            //有图无文
            if (isgetLocation) {
                LocationParam locationParam = new LocationParam();
                locationParam.setLatitude("" + geoLat);
                locationParam.setLongtitude("" + geoLng);
                locationParam.setName(public_card_bottom_location_text.getText().toString());
                postParam.setLocation(locationParam);
            }
            if (haveArea)
                postParam.setArea_name(area);
            else {
                SharedPreferences locationPreferences = getSharedPreferences("locations", Context.MODE_PRIVATE);
                postParam.setArea_name(locationPreferences.getString("current_location", getResources().getString(R.string.position_string_name)));
            }
            postParam.setType(2);
            postParam.setAt(atList);
        } else if (Bimp.selectBitmap.size() <= 0 && !public_card_EmojiconEditText.getText().toString().trim().equals("")) {
            //无图带文
            if (isgetLocation) {
                LocationParam locationParam = new LocationParam();
                locationParam.setLatitude("" + geoLat);
                locationParam.setLongtitude("" + geoLng);
                locationParam.setName(public_card_bottom_location_text.getText().toString());
                postParam.setLocation(locationParam);
            }
            if (haveArea)
                postParam.setArea_name(area);
            else {
                SharedPreferences locationPreferences = getSharedPreferences("locations", Context.MODE_PRIVATE);
                postParam.setArea_name(locationPreferences.getString("current_location", getResources().getString(R.string.position_string_name)));
            }
            postParam.setContent(public_card_EmojiconEditText.getText().toString());
            postParam.setType(1);
            postParam.setAt(atList);
        }
        // With type 1, the post goes to PublishLabelActivity along with the tag, the label and the
        // draft key; a 205 result from there closes this screen. Any other type saves the post:
        // with images through sendPicture, which adds image sizes and paths first, and without
        // images directly through sendCardData.
        if (type == 1) {
            //跳转到PublishLabelActivity
            Intent intent = new Intent(this, PublishLabelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("postParam", postParam);
            bundle.putString("tag_name", tag_name);
            bundle.putString("label_name", label_name);
            bundle.putBoolean("isDraftData", isDraftData);
            if (isDraftData) {
                bundle.putLong("timestamp", draftTimeStamp);
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, 205);
        } else if (Bimp.selectBitmap.size() > 0) {
            //添加到Draft开始上传
            sendPicture(postParam);
        } else {
            sendCardData(postParam, new Gson().toJson(postParam));
        }
    }

    private void init() {
        SharedPreferences locationPreferences = getSharedPreferences("locations", Context.MODE_PRIVATE);
        titlebar_center_text.setText(getResources().getString(R.string.publish_card) + " · " + locationPreferences.getString("current_location", getResources().getString(R.string.position_string_name)));
        titlebar_right_text.setVisibility(View.VISIBLE);
        titlebar_right_text.setText(R.string.publish_next);
        titlebar_right_text.setTextColor(getResources().getColor(R.color.text_press_style));
        // getIntent().getExtras() must not be null for this screen; tag_name, label_name and the
        // draft type all come from it.
        tag_name = getIntent().getExtras().getString("hot", "hot");
        label_name = getIntent().getExtras().getString("label_name", "");
        if (!tag_name.equals("hot")) {
            // A tag other than hot pre-fills the text as #tag# and moves the cursor to the end;
            // for example, tag news gives #news#.
            public_card_EmojiconEditText.setText("#" + tag_name + "#");
            public_card_EmojiconEditText.setSelection(public_card_EmojiconEditText.getText().toString().length());
        }
        titlebar_right_image.setVisibility(View.GONE);

        //如果为草稿则重新做数据初始化
        if (getIntent().getExtras().getInt("type", 1) == 0) {
            // A type extra of 0 means an existing draft: its row is found by timestamp and the
            // screen is refilled from it. draftRealm stays open so the found row can still be read
            // and deleted later.
            draftTimeStamp = getIntent().getExtras().getLong("timestamp");
            draftRealm = Realm.getInstance(ApplicationRunTime.getAppContext());
            draftDataBase = draftRealm.where(Draft.class).equalTo("timestamp", draftTimeStamp).findFirst();
            initDataBase(draftDataBase);
        }

        // Links the emoji panel to the text box, so the panel writes its picks there.
        public_bottom_emoji_emojicons.setEditText(public_card_EmojiconEditText);

    }

    /**
     * Switches the screen into draft mode, where haveMessage counts only text and the stored area
     * is reused. The stored JSON is parsed back into a PostParam, and its area, mentions, images,
     * text and location refill the screen fields.
     */
    private void initDataBase(Draft draftDataBase) {
        haveArea = true;
        isDraftData = true;
        PostParam postParam = new Gson().fromJson(draftDataBase.getPost_param_json(), PostParam.class);
        area = postParam.getArea_name();
        titlebar_center_text.setText(getResources().getString(R.string.publish_card) + " · " + area);
        if (postParam.getAt() != null)
            atList.addAll(postParam.getAt());
        if (postParam.getImages() != null) {
            // Replaces the shared list instead of appending to it, so the draft's images are the
            // only ones selected.
            Bimp.selectBitmap.clear();
            for (int i = 0; i < postParam.getImages().size(); i++) {
                ImageItem item = new ImageItem();
                item.setImagePath(postParam.getImages().get(i).getUrl());
                item.setRotatePath(postParam.getImages().get(i).getRotateUrl());
                item.setDegree(postParam.getImages().get(i).getDegree());
                item.setImageId(postParam.getImages().get(i).getImageId());
                Bimp.selectBitmap.add(item);
                // An image whose rotated file is missing is still added. The toast only reports
                // its index, for example 0 for the first image.
                if (!FileUtils.fileIsExists(postParam.getImages().get(i).getRotateUrl())) {
                    ToastUtils.setToast("图片不存在" + i);
                    ATLog.e("ssss", "图片不存在" + i);
                }
            }
        }

        adapter.notifyDataSetChanged();
        if (postParam.getContent() != null)
            public_card_EmojiconEditText.setText(postParam.getContent());
        if (postParam.getLocation() != null) {
            // LocationParam keeps the coordinates as strings, so they are parsed back to doubles
            // here.
            geoLat = Double.parseDouble(postParam.getLocation().getLatitude());
            geoLng = Double.parseDouble(postParam.getLocation().getLongtitude());
            public_card_bottom_location_text.setText(postParam.getLocation().getName());
            isgetLocation = true;
        }
    }

    /**
     * Builds one QiniuFile and one ImageParam per selected image in the same order, so the upload
     * callbacks can address each image by its index.
     */
    private void sendPicture(final PostParam postParam) {
        final LinkedList<QiniuFile> files = new LinkedList<>();
        final LinkedList<ImageParam> images = new LinkedList<>();
        int num = Bimp.selectBitmap.size();
        Bimp.uploadImageBitmap.clear();
        for (int i = 0; i < num; i++) {
            QiniuFile qiniuFile = new QiniuFile(Bimp.selectBitmap.get(i).getImagePath());
            files.add(qiniuFile);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile reads only the image dimensions into options
            // and loads no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(Bimp.selectBitmap.get(i).getImagePath(), options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            ImageParam imageParam = new ImageParam();
            // A degree of 90 or 270 swaps width and height, while 0 and 180 keep them. For
            // example, a 4000 by 3000 file at 90 degrees is stored as width 3000 and height 4000.
            if ((Bimp.selectBitmap.get(i).getDegree()%180 == 90)) {
                imageParam.setWidth(imageHeight);
                imageParam.setHeight(imageWidth);
            } else {
                imageParam.setWidth(imageWidth);
                imageParam.setHeight(imageHeight);
            }
            imageParam.setUrl(Bimp.selectBitmap.get(i).getImagePath());
            imageParam.setRotateUrl(Bimp.selectBitmap.get(i).getRotatePath());
            imageParam.setDegree(Bimp.selectBitmap.get(i).getDegree());
            imageParam.setImageId(Bimp.selectBitmap.get(i).getImageId());
            // Size starts at 0; onOneFileCompleted fills in the uploaded size for that index.
            imageParam.setSize(0);
            images.add(imageParam);
        }
        // uploadImageBitmap was cleared above, so after this copy it holds exactly the images in
        // this post.
        Bimp.uploadImageBitmap.addAll(Bimp.selectBitmap);
        postParam.setImages(images);
        // Serialized before any upload, so the JSON kept in the draft holds the local paths, while
        // images is later rewritten with the uploaded urls.
        final String Post_param_json = new Gson().toJson(postParam);
        // With type 1, every file is uploaded and sendCardData runs once all have completed. With
        // any other type, the post with local paths is saved at once.
        if (type == 1) {
            QiniuUploader qiniuUploader = new QiniuUploader(files);
            qiniuUploader.uploadFiles(new QiniuUploader.UploadListener() {
                @Override
                public void onOneFileCompleted(int index, long size, String imageUrl) {
                    images.get(index).setSize(size);
                    images.get(index).setUrl(ImageUrlUtils.translateUpdateUrl(imageUrl));
                }

                @Override
                public void onOneFileError(int index, Throwable e) {
                    // This callback only shows the failure notification; it neither marks the
                    // draft nor calls sendCardData.
                    sendNotificationFailed();
                }

                @Override
                public void onAllFilesCompleted() {
                    postParam.setImages(images);
                    sendCardData(postParam, Post_param_json);
                }
            });
        } else {
            //图片帖保存到草稿里
            sendCardData(postParam, Post_param_json);
        }
    }

    /**
     * Posts the ticker text under id 0, then cancels every notification of the app right away, so
     * the text shows only as a brief ticker. The failed and success versions below differ only in
     * their text.
     */
    private void sendNotificationShow() {
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new Notification();
        builder.tickerText = getResources().getString(R.string.publish_send_now);
        builder.icon = R.drawable.ic_logo;
        builder.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(0, builder);
        manager.cancelAll();
    }

    private void sendNotificationFailed() {
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new Notification();
        builder.tickerText = getResources().getString(R.string.publish_send_failed);
        builder.icon = R.drawable.ic_logo;
        builder.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(0, builder);
        manager.cancelAll();
    }

    private void sendNotificationSuccess() {
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new Notification();
        builder.tickerText = getResources().getString(R.string.publish_send_success);
        builder.icon = R.drawable.ic_logo;
        builder.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(0, builder);
        manager.cancelAll();
    }

    /**
     * Each call first writes a new Draft row holding the given JSON, with state 0 and the current
     * time as its timestamp. After a successful publish the row is deleted; after a failure or a
     * plain save it is kept with state 1.
     */
    private void sendCardData(final PostParam postParam, String Post_param_json) {
        final Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        draft = realm.createObject(Draft.class);
        draft.setPost_param_json(Post_param_json);
        draft.setPost_type(0);
        draft.setState(0);
        timestamp = System.currentTimeMillis();
        draft.setTimestamp(timestamp);
        realm.commitTransaction();
        // When a draft is being edited, its old row is deleted after the new one is written, so
        // the draft is replaced instead of duplicated.
        if (isDraftData && (draftDataBase != null)) {
            realm.beginTransaction();
            draftDataBase.removeFromRealm();
            realm.commitTransaction();
            draftDataBase = null;
        }
        // Tells listeners of refreshDraft to reload, since a draft row was just added or replaced.
        NotificationCenter.getInstance().postNotification("refreshDraft");
        // With type 1, the post is published through Requestv2 and its result is handled on the
        // main thread. The realm opened above is closed in the completion or error callback.
        if (type == 1) {
            Requestv2.adapter(postParam).create(PostParam.Action.class).publishCard(postParam)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Postv2>() {
                        @Override
                        public void onCompleted() {
                            atList.clear();
                            realm.close();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the row is kept with state 1, so it stays as a saved draft.
                            realm.beginTransaction();
                            draft.setState(1);
                            realm.commitTransaction();
                            realm.close();
                            NotificationCenter.getInstance().postNotification("refreshDraft");

                            sendNotificationFailed();
                        }

                        @Override
                        public void onNext(Postv2 postv2) {
                            //通知
                            Bimp.clearList();
                            ToastUtils.setToast(R.string.toast_publish_success);
                            sendNotificationSuccess();
                            NotificationCenter.getInstance().postNotification("publishHomeRefreshItem", postv2);
                            NotificationCenter.getInstance().postNotification("publishRecommendationRefreshItem", postv2);
                            if (!tag_name.equals("hot")) {
                                NotificationCenter.getInstance().postNotification("publishHotRefreshItem", postv2);
                            }
                            NotificationCenter.getInstance().postNotification("refreshDraft");
                            NotificationCenter.getInstance().postNotification("getCardMessage");

                            // The draft row is deleted in a transaction on a Realm instance that
                            // is opened and closed within this callback.
                            Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                            realm.beginTransaction();
                            draft.removeFromRealm();
                            realm.commitTransaction();
                            realm.close();
                            finish();
                        }
                    });
        } else {
            // A plain save: the row becomes state 1 and the screen closes without contacting the
            // server.
            realm.beginTransaction();
            draft.setState(1);
            realm.commitTransaction();
            realm.close();
            finish();
        }
    }

    /**
     * Other screens change Bimp.selectBitmap while this one is paused, so the grid is redrawn on
     * return. For a new post, isHaveMessage is recomputed from both text and images; a draft keeps
     * the value haveMessage last set.
     */
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        if (!isDraftData) {
            if (Bimp.selectBitmap.size() <= 0 && public_card_EmojiconEditText.getText().toString().trim().length() <= 0) {
                isHaveMessage = false;
            } else {
                isHaveMessage = true;
            }
        }
        for (int i = 0; i < Bimp.selectBitmap.size(); i++) {
            ATLog.e("sssss", Bimp.selectBitmap.get(i).getRotatePath());
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationRunTime.getAppContext());
        // PicCompressLevel 0 means no choice has been made yet, so Wi-Fi shows pxLevels[2] and any
        // other network shows pxLevels[3]. Values 1 to 3 index pxLevels directly; for example, 1
        // shows pxLevels[1]. Only the label changes here, and nothing is written back.
        if (prefs.getInt("PicCompressLevel", 0) == 0) {
            if ("ACCESS_TYPE_WIFI".equals(NetworkUtils.getNetWorkType())) {
                publish_card_bottom_compress_level_text.setText(pxLevels[2]);
            } else {
                publish_card_bottom_compress_level_text.setText(pxLevels[3]);
            }
        } else {
            publish_card_bottom_compress_level_text.setText(pxLevels[prefs.getInt("PicCompressLevel", 0)]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // draftRealm is set only when a draft was opened in init.
        if (draftRealm != null) {
            draftRealm.close();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked user is appended as " @name " with a space on each side, the form removeAtList
        // looks for. A name already in atList is appended again only if that form is gone from the
        // text; otherwise a toast refuses it. A new name is added to atList and appended. For
        // example, picking ann twice in a row appends " @ann " once and shows the toast the second
        // time.
        if (requestCode == 300 && resultCode == 301) {
            //TouchMeActivity返回的At信息
            final String username = data.getExtras().getString("username");
            final String user = " @" + username + " ";
            for (AtParam atParam : atList)
                if (username.equals(atParam.getName())) {
                    if (public_card_EmojiconEditText.getText().toString().contains(user)){
                        ToastUtils.setToast(R.string.toast_not_at_same_name);
                    } else {
                        public_card_EmojiconEditText.setText(public_card_EmojiconEditText.getText().toString() + user);
                        // The text is rebuilt from a plain string, so mention links are applied
                        // again to the whole text and the cursor is moved back to the end.
                        RegularMethod.extractMentionToLink(public_card_EmojiconEditText, PublishCommentActivity.class);
                        CharSequence text = public_card_EmojiconEditText.getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                    }
                    // Returns at the first matching name, so a name listed twice in atList is
                    // handled only once.
                    return;
                }
            AtParam atParam = new AtParam();
            atParam.setName(username);
            atList.add(atParam);
            public_card_EmojiconEditText.setText(public_card_EmojiconEditText.getText().toString() + user);
            RegularMethod.extractMentionToLink(public_card_EmojiconEditText, PublishCommentActivity.class);
            CharSequence text = public_card_EmojiconEditText.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
            return;
        }
        // These cases match on the result code only, whatever request started the returning
        // screen.
        switch (resultCode) {
            case 202:
                // A found location, or one flagged show, sets the coordinates and the name.
                // Otherwise the location is cleared and the default label is restored.
                boolean isgetLocationSuccesed = data.getExtras().getBoolean("boolean");
                if (isgetLocationSuccesed) {
                    geoLng = data.getExtras().getDouble("geoLng");
                    geoLat = data.getExtras().getDouble("geoLat");
                    public_card_bottom_location_text.setText(data.getExtras().getString("location"));
                    isgetLocation = true;
                } else if (data.getExtras().getBoolean("show")) {
                    isgetLocation = true;
                    geoLng = data.getExtras().getDouble("geoLng");
                    geoLat = data.getExtras().getDouble("geoLat");
                    public_card_bottom_location_text.setText(data.getExtras().getString("location"));
                } else {
                    isgetLocation = false;
                    public_card_bottom_location_text.setText(R.string.location);
                }
                break;
            case 800:
                String imagePath = data.getExtras().getString("path");
                // A camera photo is added only while fewer than nine images are selected; with
                // nine already selected, it only shows a toast.
                if (Bimp.selectBitmap.size() < 9) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(imagePath);
                    Bimp.selectBitmap.add(takePhoto);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.setToast(R.string.toast_have_most_nine_picture);
                }
                break;
            case 205:
                // A result of 205 closes this screen as well.
                finish();
                break;
        }
    }

    /**
     * Hides the keyboard using the window token of the focused view, so getCurrentFocus must
     * return a view when this runs.
     */
    private void inputMethodDown(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void inputMethodUp(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * A back press without repeat runs the same steps as the title-bar back. Any other key goes to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press is handled, so holding the back key does not repeat
        // these steps.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
            haveMessage();
            if (isPxActionShow) {
                dismissPxActionSheet();
            } else if (isHaveMessage) {
                if (isshowActionSheet) {
                    isshowActionSheet = false;
                    dismissActionSheet();
                } else {
                    showActionSheet();
                    isshowActionSheet = true;
                }
            } else if (isDraftData) {
                if (public_card_EmojiconEditText.getText().toString().trim().length() == 0 && Bimp.selectBitmap.size() == 0) {
                    exitActivity();
                } else {
                    type = -1;
                    getViewMessage();
                }
            } else {
                exitActivity();
            }
            // Returning true consumes the key, so the default back handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Text is trimmed first, so text made only of spaces counts as empty. For a draft only text
     * counts, so images alone give false; for a new post, either text or an image gives true.
     */
    private void haveMessage() {
        String splash_text = public_card_EmojiconEditText.getText().toString().trim();
        if (isDraftData) {
            if (splash_text.length() > 0) {
                isHaveMessage = true;
            } else {
                isHaveMessage = false;
            }
        } else {
            if (splash_text.length() <= 0 && Bimp.selectBitmap.size() <= 0) {
                isHaveMessage = false;
            } else {
                isHaveMessage = true;
            }
        }
    }

    private void removeAtList(String commentString) {
        Iterator<AtParam> iterator = atList.iterator();
        while (iterator.hasNext()) {
            if (!commentString.contains(" @" + iterator.next().getName() + " "))
                iterator.remove();
        }
    }
}
