/*
 * Drives the screen for composing and publishing a buy post with a title, brand, type, details,
 * optional images, @-mentions and a location. onCreate injects the views, and init starts AMap
 * location updates, sets up the image-compression bottom sheet and, when the intent type is 5,
 * fills the form from a Realm draft. Tapping publish validates the form, and getViewMessage builds
 * a PostBuyParam. If images are selected in the shared static Bimp.selectBitmap list, they are
 * uploaded to Qiniu first and the post is sent afterwards; otherwise the post is sent directly. On
 * success it broadcasts "refreshBuyData" and finishes, while onPause and onResume tear down and
 * re-request location until a fix arrives.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.alvonor.main.Activity.Adapter.PublishAdapter.PublishCardImageAdapter;
import com.alvonor.main.Activity.PublishCommentActivity.PublishCommentActivity;
import com.alvonor.main.Activity.TouchMeActivity.TouchMeActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.params.AtParam;
import com.alvonor.main.Model.params.Draft;
import com.alvonor.main.Model.params.ImageParam;
import com.alvonor.main.Model.params.LocationParam;
import com.alvonor.main.Model.params.MotorInfoBuy;
import com.alvonor.main.Model.params.PostBuyParam;
import com.alvonor.main.Model.params.PostParam;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.ColorfulTextUtils.RegularMethod;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.NetworkUtils;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.Bimp;
import com.alvonor.main.Utils.PxBottomSheetUtils;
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

/**
 * The activity watches both edit texts itself so that every edit recomputes isHaveMessage, and it
 * receives AMap fixes directly as their listener.
 */
public class PublishBuyActivity extends FragmentActivity
    implements TextWatcher, AMapLocationListener {
  @InjectView(R.id.public_hand_image_gridview)
  NoscrollGridView gridView;
  @InjectView(R.id.public_hand_get_location)
  TextView public_hand_get_location;
  @InjectView(R.id.publish_hand_bottom_compress_level_text)
  TextView publish_hand_bottom_compress_level_text;
  @InjectView(R.id.titlebar_right_text)
  TextView titlebar_right_text;
  @InjectView(R.id.titlebar_right_image)
  ImageView titlebar_right_image;
  @InjectView(R.id.titlebar_center_text)
  TextView titlebar_center_text;
  @InjectView(R.id.titlebar_right_layout)
  RelativeLayout titlebar_right_layout;
  @InjectView(R.id.public_buy_details)
  EmojiconEditText public_buy_details;
  @InjectView(R.id.public_buy_title)
  EmojiconEditText public_buy_title;
  @InjectView(R.id.public_bottom_emoji_emojicons)
  EmojiView public_bottom_emoji_emojicons;
  @InjectView(R.id.public_hand_buy_brand)
  TextView public_hand_buy_brand;
  @InjectView(R.id.public_hand_buy_type)
  TextView public_hand_buy_type;
  /**
   * Records which edit text was touched last: 0 for the title and 1 for the details.
   */
  private int where = 0;
  /**
   * Holds the mentions picked through TouchMeActivity. removeAtList prunes it against the details
   * text before sending, and a completed request clears it.
   */
  private LinkedList<AtParam> atList = new LinkedList<>();
  /**
   * True when the title or the details hold non-blank text; it is recomputed on every text change
   * and in onResume.
   */
  private boolean isHaveMessage = false;
  /**
   * Set only when a draft is loaded, so that getViewMessage sends the draft's area instead of the
   * saved current location.
   */
  private boolean haveArea = false;
  private boolean isDraftData =false;
  /**
   * Becomes true on the first successful AMap fix. Publishing is refused until then, and onResume
   * stops re-requesting location once it is set.
   */
  private boolean isgetLocation=false;
  /**
   * Both coordinates stay 0 until a fix arrives and are sent as strings in the LocationParam.
   */
  private Double geoLat = 0d;
  private Double geoLng = 0d;
  private String area = "";
  private NotificationManager manager;
  NotificationCompat.Builder builder;
  private int type = 1;
  private Draft draft = null;
  private Draft draftDataBase;
  private long timestamp = 0l;
  /**
   * Filled from the brand picker's result and sent alongside the brand text. It stays empty if the
   * picker never returns.
   */
  private String motor_brand="";
  private PublishCardImageAdapter adapter;
  private Dialog dialog;
  private boolean isshowActionSheet=false;
  private LocationManagerProxy mLocationManagerProxy;
  /**
   * Indexed by the "PicCompressLevel" preference: index 0 is the default label, and 1 to 3 are the
   * levels the bottom sheet stores.
   */
  private String[] pxLevels;
  private PxBottomSheetUtils pxBottomSheetUtils;

  /**
   * Leaves without saving anything, the same way the back key does.
   */
  @OnClick(R.id.titlebar_left_layout) void titlebar_left_layout() {
    exitActivity();
  }

  /**
   * Checks run in order, and the first failure shows its toast and stops. The title is limited to
   * 16 characters after trimming, so "  abcd  " counts as 4. Location must have been fixed before
   * a post can be sent.
   */
  @OnClick(R.id.titlebar_right_layout) void titlebar_right_layout() {
    if (public_buy_title.getText().toString().trim().equals("")) {
      ToastUtils.setToast(R.string.toast_input_theme);
    } else if (public_buy_title.getText().toString().trim().length() > 16) {
      ToastUtils.setToast(R.string.toast_input_theme_too_long);
    } else if (public_hand_buy_brand.getText().toString().trim().equals("")) {
      ToastUtils.setToast(R.string.activity_hand_sale_no_brand);
    } else if (public_hand_buy_type.getText().toString().trim().equals("")) {
      ToastUtils.setToast(R.string.activity_hand_sale_no_type);
    }else if (public_buy_details.getText().toString().trim().equals("")) {
      ToastUtils.setToast(R.string.toast_input_details);
    } else if (public_buy_details.getText().toString().trim().equals("")) {
      ToastUtils.setToast(R.string.toast_input_details);
    }else if(!isgetLocation){
      ToastUtils.setToast(R.string.publish_hand_set_location);
    }else {
      getViewMessage();
      // The button is disabled only after sending has started. The upload-error and request-error
      // callbacks re-enable it, so a second tap cannot submit twice while a send is in flight.
      titlebar_right_layout.setEnabled(false);
    }
  }

  /**
   * Request code 300 pairs with result code 301 and a "username" extra in onActivityResult.
   */
  @OnClick(R.id.public_bottom_touch) void public_bottom_touch() {
    Intent intent = new Intent(PublishBuyActivity.this,TouchMeActivity.class);
    startActivityForResult(intent, 300);
  }

  /**
   * The result is recognised by result code 200 in onActivityResult, which fills the brand text
   * and motor_brand.
   */
  @OnClick(R.id.public_hand_buy_brand_layout) void public_hand_buy_brand_layout() {
    Intent intent = new Intent(PublishBuyActivity.this,PublishHandBrandActivity.class);
    startActivityForResult(intent,200);
  }

  /**
   * The result is recognised by result code 201 in onActivityResult, which fills the type text.
   */
  @OnClick(R.id.public_hand_buy_type_layout) void public_hand_buy_type_layout() {
    Intent intent = new Intent(PublishBuyActivity.this,PublishHandTypeActivity.class);
    startActivityForResult(intent,201);
  }

  @OnClick(R.id.public_hand_photo_price_layout) void public_hand_photo_price_layout() {
     showPxActionSheet();
  }

  public void showPxActionSheet(){
    pxBottomSheetUtils.showBottomSheet();
  }

  /**
   * Showing the emoji panel hides the soft keyboard so that the two do not compete for the bottom
   * of the screen. Hiding the panel leaves the keyboard alone.
   */
  @OnClick(R.id.public_bottom_emoji) void public_bottom_emoji() {
    if (public_bottom_emoji_emojicons.getVisibility() == View.VISIBLE) {
      public_bottom_emoji_emojicons.setVisibility(View.GONE);
    } else {
      public_bottom_emoji_emojicons.setVisibility(View.VISIBLE);
      inputMethodDown();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_publish_buy);
    ButterKnife.inject(this);
    init();
    // The adapter is created after init. onResume refreshes it because images chosen in other
    // activities land in Bimp.selectBitmap.
    adapter = new PublishCardImageAdapter(this);
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the number of selected images is the cell past the last image, and
        // it opens the picker. For example, with 2 images, positions 0 and 1 open
        // PublishImageSetActivity with that ID, and position 2 opens PublishImageGridActivity.
        if (position == Bimp.selectBitmap.size()) {
          Intent intent = new Intent(PublishBuyActivity.this, PublishImageGridActivity.class);
          Bundle bundle = new Bundle();
          bundle.putInt("page", 0);
          intent.putExtras(bundle);
          startActivity(intent);
        } else {
          Intent intent = new Intent(PublishBuyActivity.this, PublishImageSetActivity.class);
          intent.putExtra("ID", position);
          startActivity(intent);
        }
      }
    });
    // Hides the emoji panel, raises the keyboard and points the panel at this field so that later
    // emoji insertions go here. Returning false lets the EditText still handle the touch for focus
    // and cursor placement.
    public_buy_title.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        public_bottom_emoji_emojicons.setVisibility(View.GONE);
        inputMethodUp();
        public_bottom_emoji_emojicons.setEditText(public_buy_title);
        where = 0;
        return false;
      }
    });
    public_buy_details.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        public_bottom_emoji_emojicons.setVisibility(View.GONE);
        inputMethodUp();
        public_bottom_emoji_emojicons.setEditText(public_buy_details);
        where = 1;
        return false;
      }
    });
  }

  /**
   * Plain Android location callbacks are left empty; only the AMapLocation overload below acts on
   * fixes.
   */
  @Override public void onLocationChanged(Location location) {

  }

  @Override public void onStatusChanged(String provider, int status, Bundle extras) {

  }

  @Override public void onProviderEnabled(String provider) {

  }

  @Override public void onProviderDisabled(String provider) {

  }

  @Override
  public void onLocationChanged(AMapLocation aMapLocation) {
    // Accepts only a non-null fix whose error code is 0. After storing the coordinates and city,
    // it removes updates, so only the first good fix is used.
    if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
      geoLat = aMapLocation.getLatitude();
      geoLng = aMapLocation.getLongitude();
      public_hand_get_location.setText(aMapLocation.getCity());
      isgetLocation = true;
      mLocationManagerProxy.removeUpdates(this);
    }
  }

  /**
   * Prunes the mentions no longer present in the details, then assembles the post. The area comes
   * from the draft when one was loaded; otherwise it is read from the "locations" preferences,
   * falling back to the position_string_name resource.
   */
  private void getViewMessage() {
    removeAtList(public_buy_details.getText().toString());
    final PostBuyParam postBuyParam = new PostBuyParam();
    postBuyParam.setTitle(public_buy_title.getText().toString());
    if (haveArea) {
      postBuyParam.setArea_name(area);
    } else {
      SharedPreferences sharedPreferences =
          getSharedPreferences("locations", Context.MODE_PRIVATE);
      postBuyParam.setArea_name(sharedPreferences.getString("current_location",
          getResources().getString(R.string.position_string_name)));
    }
    postBuyParam.setAt(atList);
    LocationParam locationParam = new LocationParam();
    // The doubles are concatenated into strings, so a latitude of 31.2 is sent as "31.2".
    locationParam.setLatitude("" + geoLat);
    locationParam.setLongtitude("" + geoLng);;
    locationParam.setName(public_hand_get_location.getText().toString());
    postBuyParam.setLocation(locationParam);
    MotorInfoBuy motor_info=new MotorInfoBuy();
    // The brand text goes into the brand-model field, while motor_brand carries the separate value
    // the brand picker returned.
    motor_info.setMotor_brand_model(public_hand_buy_brand.getText().toString());
    motor_info.setMotor_type(public_hand_buy_type.getText().toString());
    motor_info.setMotor_brand(motor_brand);
    // The trimmed details text is sent as the vehicle condition.
    motor_info.setVehicle_condition(public_buy_details.getText().toString().trim());
    postBuyParam.setMotor_info(motor_info);

    // Both branches show the same loading dialog with different text; sendPicture later switches
    // it to the sending-data text.
    if (Bimp.selectBitmap.size() > 0) {
      dialog.show();
      ((TextView) dialog.findViewById(R.id.activity_dialog_textView)).setText(
          R.string.hand_send_photo);
      sendPicture(postBuyParam);
    } else {
      dialog.show();
      ((TextView) dialog.findViewById(R.id.activity_dialog_textView)).setText(
          R.string.hand_send_data);
      senBuyData(postBuyParam);
    }
  }

  /**
   * Builds one QiniuFile and one ImageParam per selected image in the same order, so the upload
   * callbacks' index num addresses images directly. Width and height come from a bounds-only
   * decode, which reads the header without loading any pixels.
   */
  private void sendPicture(final PostBuyParam postBuyParam) {
    LinkedList<QiniuFile> files = new LinkedList<>();
    final LinkedList<ImageParam> images = new LinkedList<>();
    int num = Bimp.selectBitmap.size();
    Bimp.uploadImageBitmap.clear();
    for (int i = 0; i < num; i++) {
      QiniuFile qiniuFile = new QiniuFile(Bimp.selectBitmap.get(i).getImagePath());
      files.add(qiniuFile);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(Bimp.selectBitmap.get(i).getImagePath(), options);
      int imageHeight = options.outHeight;
      int imageWidth = options.outWidth;
      ImageParam imageParam = new ImageParam();
      imageParam.setWidth(imageWidth);
      imageParam.setHeight(imageHeight);
      imageParam.setUrl(Bimp.selectBitmap.get(i).getImagePath());
      imageParam.setRotateUrl(Bimp.selectBitmap.get(i).getRotatePath());
      imageParam.setDegree(Bimp.selectBitmap.get(i).getDegree());
      imageParam.setImageId(Bimp.selectBitmap.get(i).getImageId());
      // Size starts at 0 and is replaced by the uploaded length in onOneFileCompleted.
      imageParam.setSize(Long.valueOf("0"));
      images.add(imageParam);
    }
    // Bimp.uploadImageBitmap was cleared above and is refilled with a snapshot of the current
    // selection.
    Bimp.uploadImageBitmap.addAll(Bimp.selectBitmap);
    postBuyParam.setImages(images);
    QiniuUploader qiniuUploader = new QiniuUploader(files);
    qiniuUploader.uploadFiles(new QiniuUploader.UploadListener() {
      // Replaces the local path with the translated remote url and records the uploaded byte
      // length for file num.
      @Override public void onOneFileCompleted(int num, long length, String url) {
        images.get(num).setSize(length);
        images.get(num).setUrl(ImageUrlUtils.translateUpdateUrl(url));
      }

      // Any failing file restores the publish button, closes the dialog and shows the failure
      // toast.
      @Override public void onOneFileError(int num, Throwable e) {
        titlebar_right_layout.setEnabled(true);
        dialog.dismiss();
        ToastUtils.setToast(R.string.publish_send_failed);
      }

      // Only after every file has finished is the post sent, carrying the remote urls written by
      // onOneFileCompleted.
      @Override public void onAllFilesCompleted() {
        postBuyParam.setImages(images);
        senBuyData(postBuyParam);
        ((TextView) dialog.findViewById(R.id.activity_dialog_textView)).setText(
            R.string.hand_send_data);
      }
    });
  }

  /**
   * Builds the request through Requestv2 and observes the result on the main thread, so the
   * callbacks can touch views and the dialog. onNext means the post succeeded, onError restores
   * the publish button, and onCompleted clears the mentions.
   */
  private void senBuyData(PostBuyParam postBuyParam) {
    Requestv2.adapter(postBuyParam)
             .create(PostBuyParam.BuyAction.class)
             .publishBuy(postBuyParam)
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(new Subscriber<JsonElement>() {
               @Override public void onCompleted() {
                 atList.clear();
               }

               @Override public void onError(Throwable t) {
                 PublishBuyActivity.this.dialog.dismiss();
                 ToastUtils.setToast(R.string.publish_send_failed);
                 titlebar_right_layout.setEnabled(true);
               }

               @Override public void onNext(JsonElement arg0) {
                 // Broadcasts under this name so that observers registered elsewhere can reload
                 // buy data.
                 NotificationCenter.getInstance().postNotification("refreshBuyData");
                 TextView textView =
                     (TextView) PublishBuyActivity.this.dialog.findViewById(R.id.activity_dialog_textView);
                 textView.setText(R.string.toast_publish_success);
                 PublishBuyActivity.this.dialog.dismiss();
                 ToastUtils.setToast(R.string.toast_publish_success);
                 // exitActivity also clears the static image selection, so a later publish screen
                 // starts empty.
                 exitActivity();
               }
             });
  }

  /**
   * This method and the two below post with notification id 0, so each replaces any earlier one of
   * the three.
   */
  private void sendNotificationShow() {
    manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    builder = new NotificationCompat.Builder(this);
    builder.setContentTitle(getResources().getString(R.string.app_name))
           .setSmallIcon(R.drawable.ic_logo)
           .setAutoCancel(true)
           .setContentText(getResources().getString(R.string.publish_send_now))
           .setTicker(getResources().getString(R.string.publish_send_now));
    manager.notify(0, builder.build());
  }

  private void sendNotificationFailed() {
    manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    builder = new NotificationCompat.Builder(this);
    builder.setContentTitle(getResources().getString(R.string.app_name))
           .setSmallIcon(R.drawable.ic_logo)
           .setAutoCancel(true)
           .setContentText(getResources().getString(R.string.publish_send_failed))
           .setTicker(getResources().getString(R.string.publish_send_failed));
    manager.notify(0, builder.build());
  }

  private void sendNotificationSuccess() {
    manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    builder = new NotificationCompat.Builder(this);
    builder.setContentTitle(getResources().getString(R.string.app_name))
           .setSmallIcon(R.drawable.ic_logo)
           .setAutoCancel(true)
           .setContentText(getResources().getString(R.string.publish_send_success))
           .setTicker(getResources().getString(R.string.publish_send_success));
    manager.notify(0, builder.build());
  }

  private void init() {
    // The dialog is created once with empty text and reused; each send path sets its text before
    // showing it.
    dialog = DialogUtils.createLoadingDialogWithText(this, "");
    public_hand_get_location.setText(R.string.publish_hand_get_location);
    mLocationManagerProxy = LocationManagerProxy.getInstance(this);
    // provider, minimum interval in ms, minimum distance in metres, listener
    mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15,
        this);
    mLocationManagerProxy.setGpsEnable(true);
    pxBottomSheetUtils = new PxBottomSheetUtils();
    pxBottomSheetUtils.initBottomSheet(this);
    // Each option commits its level (gaoqing as 2, yuantu as 1, biaoqing as 3) synchronously to
    // the default preferences, shows the matching pxLevels label and closes the sheet. onResume
    // reads the same key.
    pxBottomSheetUtils.setOnBottomSheetClickListener(new PxBottomSheetUtils.onPxBottomSheetClickListener() {
      @Override public void onImageGaoQing() {
        SharedPreferences sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(ApplicationRunTime.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("PicCompressLevel", 2);
        editor.commit();
        publish_hand_bottom_compress_level_text.setText(pxLevels[2]);
        pxBottomSheetUtils.dismissBottomSheet();
      }

      @Override public void onImageYuanTu() {
        SharedPreferences sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(ApplicationRunTime.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("PicCompressLevel", 1);
        editor.commit();
        publish_hand_bottom_compress_level_text.setText(pxLevels[1]);
        pxBottomSheetUtils.dismissBottomSheet();
      }

      @Override public void onImageBiaoQing() {
        SharedPreferences sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(ApplicationRunTime.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("PicCompressLevel", 3);
        editor.commit();
        publish_hand_bottom_compress_level_text.setText(pxLevels[3]);
        pxBottomSheetUtils.dismissBottomSheet();
      }

      @Override public void onDismiss() {

      }

    });
    titlebar_center_text.setText(R.string.publish_buy);
    titlebar_right_text.setVisibility(View.VISIBLE);
    titlebar_right_text.setText(R.string.publish);
    titlebar_right_image.setVisibility(View.GONE);
    // The watchers are attached before the draft is loaded, so the draft's setText calls also
    // update isHaveMessage.
    public_buy_title.addTextChangedListener(this);
    public_buy_details.addTextChangedListener(this);
    // Type 5 opens a draft, and the draft is looked up by the "timestamp" extra. The activity
    // expects to be started with extras, because getExtras() is dereferenced here.
    if (getIntent().getExtras().getInt("type", 1) == 5) {
      Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
      draftDataBase = realm.where(Draft.class)
          .equalTo("timestamp", getIntent().getExtras().getLong("timestamp")).findFirst();
      // The draft's fields are copied into the form before realm.close(), because a Realm-managed
      // object cannot be read once its Realm is closed.
      initDataBase(draftDataBase);
      realm.close();
    }
    public_bottom_emoji_emojicons.setEditText(public_buy_title);
    // Built last in init, but it is read only in onResume and in bottom-sheet clicks, both of
    // which run after init returns.
    pxLevels = new String[] {
        getResources().getString(R.string.image_default),
        getResources().getString(R.string.image_yuantu),
        getResources().getString(R.string.image_gaoqing),
        getResources().getString(R.string.image_biaoqing)
    };
  }

  /**
   * Parses the draft's stored JSON as a PostParam. It marks the form as draft data with its own
   * area, merges the draft's mentions into atList, and fills the details and title only when the
   * draft holds them.
   */
  private void initDataBase(Draft draftDataBase) {
    haveArea=true;
    isDraftData =true;
    PostParam postParam=new Gson().fromJson(draftDataBase.getPost_param_json(), PostParam.class);
    area=postParam.getArea_name();
    if(postParam.getAt()!=null){
      atList.addAll(postParam.getAt());
    }
    if(postParam.getContent() !=null){
      public_buy_details.setText(postParam.getContent());
    }
    if(postParam.getTitle() !=null){
      public_buy_title.setText(postParam.getTitle());
    }

  }

  /**
   * Expects a focused view, because the window token is taken from getCurrentFocus().
   */
  private void inputMethodDown() {
    // 隐藏软键盘
    InputMethodManager imm =
        (InputMethodManager) PublishBuyActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
        InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * Shows the keyboard implicitly for whichever view currently has focus.
   */
  private void inputMethodUp() {
    // 显示软键盘
    InputMethodManager imm =
        (InputMethodManager) PublishBuyActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(getCurrentFocus(),
        InputMethodManager.SHOW_IMPLICIT);
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Runs on every edit to either field, keeping isHaveMessage current.
    setChangeMessage();
  }

  @Override public void afterTextChanged(Editable s) {
  }

  @Override protected void onResume() {
    super.onResume();
    // Recomputes the flag and redraws the grid, since text and images may have changed while
    // another activity was on top.
    setChangeMessage();
    adapter.notifyDataSetChanged();
    SharedPreferences sharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(ApplicationRunTime.getAppContext());
    // A stored 0 means no level has been chosen yet: on Wi-Fi the label shows pxLevels[2],
    // otherwise pxLevels[3]. A stored level, such as 1, shows pxLevels[1].
    if (sharedPreferences.getInt("PicCompressLevel", 0) == 0) {
      if ("ACCESS_TYPE_WIFI".equals(NetworkUtils.getNetWorkType())) {
        publish_hand_bottom_compress_level_text.setText(pxLevels[2]);
      } else {
        publish_hand_bottom_compress_level_text.setText(pxLevels[3]);
      }
    } else {
      publish_hand_bottom_compress_level_text.setText(
          pxLevels[sharedPreferences.getInt("PicCompressLevel", 0)]);
    }
    // onPause destroyed the proxy and nulled the field, so a fresh instance is fetched here before
    // anything else uses it.
    mLocationManagerProxy = LocationManagerProxy.getInstance(this);
    // onPause dropped the request: ask again until a fix has arrived.
    if (!isgetLocation) {
      mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
    }
  }

  /**
   * Clears the static image lists, returns result 201 to the caller, and finishes.
   */
  private void exitActivity() {
    Bimp.clearList();
    PublishBuyActivity.this.setResult(201);
    PublishBuyActivity.this.finish();
  }

  private void setChangeMessage() {
    if (public_buy_details.getText().toString().trim().length() > 0
        || public_buy_title.getText().toString().trim().length() > 0) {
      isHaveMessage = true;
    } else {
      isHaveMessage = false;
    }
  }

  /**
   * The first back press exits the screen. Every back event, including repeats from a held key,
   * returns true, so the default back handling never runs; other keys go to the superclass.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      exitActivity();
    }
    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
  }

  /**
   * With content present, it only flips isshowActionSheet. Without content, a non-draft screen
   * exits, and a draft exits when both fields are blank; otherwise it sets type to -1 and sends
   * the form.
   */
  private void isHaveMessage() {
    if (isHaveMessage) {
      if(isshowActionSheet){
        isshowActionSheet=false;
      }else{
        isshowActionSheet=true;
      }
    } else {
      if (isDraftData) {
        if(public_buy_details.getText().toString().trim().length()==0 && public_buy_title.getText().toString().trim().length() ==0){
          exitActivity();
        }else{
          type = -1;
          getViewMessage();
        }
      } else {
        exitActivity();
      }
    }
  }


  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A mention returns as " @name " with surrounding spaces; for example, "li" becomes " @li ",
    // the same pattern removeAtList searches for.
    if (requestCode == 300) {
      if (resultCode == 301) {
        String name = data.getExtras().getString("username");
        String atName = " @" + name + " ";
        // A name already in atList is not added again. If its text is still in the details, a
        // toast refuses the duplicate; otherwise the mention text is appended again for the
        // existing entry.
        for (AtParam atParam : atList) {
          if (name.equals(atParam.getName())) {
            if (public_buy_details.getText().toString().contains(atName)) {
              ToastUtils.setToast(R.string.toast_not_at_same_name);
              return;
            }
            public_buy_details.setText(public_buy_details.getText().toString() + atName);
            // Converts the mentions in the text into link spans, then moves the cursor to the end
            // so that typing continues after the new mention.
            RegularMethod.extractMentionToLink(public_buy_details, PublishCommentActivity.class);
            CharSequence text = public_buy_details.getText();
            if (text instanceof Spannable) {
              Spannable spanText = (Spannable) text;
              Selection.setSelection(spanText, text.length());
            }
            return;
          }
        }
        // A new name is recorded in atList and then appended to the details in the same way as a
        // re-added one.
        AtParam atParam = new AtParam();
        atParam.setName(name);
        atList.add(atParam);
        public_buy_details.setText(public_buy_details.getText().toString() + atName);
        RegularMethod.extractMentionToLink(public_buy_details, PublishCommentActivity.class);
        CharSequence text = public_buy_details.getText();
        if (text instanceof Spannable) {
          Spannable spanText = (Spannable) text;
          Selection.setSelection(spanText, text.length());
        }
      }
    }
    // Dispatches on the result code regardless of the request code. Both pickers must return data
    // with extras, because data is dereferenced without a check.
    switch (resultCode){
      case 200:
        public_hand_buy_brand.setText(data.getExtras().getString("type"));
        motor_brand=data.getExtras().getString("motor_brand");
        break;
      case 201:
        public_hand_buy_type.setText(data.getExtras().getString("type"));
        break;
    }
  }

  private void removeAtList(String commentString) {
    Iterator<AtParam> iterator = atList.iterator();
    while (iterator.hasNext()) {
      AtParam atParam = iterator.next();
      if (!commentString.contains(" @" + atParam.getName() + " ")) {
        iterator.remove();
      }
    }
  }

  /**
   * Stops and destroys the location proxy whenever the screen is paused. Nulling it makes onResume
   * fetch a new instance.
   */
  @Override public void onPause() {
    super.onPause();
    if (mLocationManagerProxy != null) {
      mLocationManagerProxy.removeUpdates(this);
      mLocationManagerProxy.destroy();
    }
    mLocationManagerProxy = null;
  }
}
