/*
 * Shows a finished ride on a map with its distance, average speed and duration, and publishes it.
 * The ride comes from a saved Draft row when the intent's type is 8, otherwise from the first
 * recorded PositionMessage row. Publishing snapshots the map and stats, then reverse-geocodes the
 * first and then the last track point. If both succeed, it marks a draft as sending, starts the
 * chained uploads of coordinates file, map image and ride record, and finishes. A geocode failure
 * keeps the ride as a draft instead. Upload callbacks update the draft state, post notifications
 * and share the combined image.
 */
package com.alvonor.main.Activity.RidingActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.params.Draft;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.v2.Action.PositionMessage;
import com.alvonor.main.Model.v2.Action.PositonArray;
import com.alvonor.main.Model.v2.Action.RidingUpload;
import com.alvonor.main.Model.v2.Response.RidingUploadBack;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.DateUtils;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.ErrorUtils;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.FileUtils;
import com.alvonor.main.Utils.StringMd5Utils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.Utils.uploader.QiniuFile;
import com.alvonor.main.Utils.uploader.QiniuUploader;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PublishRidingFinishActivity extends Activity implements AMap.OnMapScreenShotListener, AMap.OnMapLoadedListener {

    /**
     * Obtained from mapView in init. Markers, the track line, camera moves and the screenshot all
     * go through it.
     */
    private AMap aMap;
    private MapView mapView;
    /**
     * Track points, with the first as start and the last as end. Filled by getPositionData or
     * initDataBase; it stays null when no position row exists, which the publish click and
     * setUpMap check for.
     */
    private List<LatLng> latLngIterator;

    /**
     * Two separate searches, each with its own listener, so the begin result can start the end
     * search and the end result can start the upload.
     */
    private GeocodeSearch geocoderBeginSearch;
    private GeocodeSearch geocoderEndSearch;

    /**
     * These stats start as "0" and are overwritten by the loaded ride. They are sent as strings
     * both to the beat query and in the upload.
     */
    private String averageSpeedString = "0";
    private String mileString = "0";
    /**
     * Path of the saved map screenshot. It is empty until onMapScreenShot runs; it is what
     * sendPicture uploads, and it is the thumbnail value stored in drafts.
     */
    private String imagePath = "";
    /**
     * Loading dialog shown by the publish click and dismissed through handler message 2.
     */
    private Dialog dialog;

    @InjectView(R.id.activity_publish_riding_finish_qq)
    CheckBox activity_publish_riding_finish_qq;
    @InjectView(R.id.activity_publish_riding_finish_wechat)
    CheckBox activity_publish_riding_finish_wechat;
    @InjectView(R.id.activity_publish_riding_finish_sina)
    CheckBox activity_publish_riding_finish_sina;
    @InjectView(R.id.activity_publish_riding_finish_record)
    TextView activity_publish_riding_finish_record;
    @InjectView(R.id.activity_publish_riding_finish_mile_text)
    TextView activity_publish_riding_finish_mile_text;
    @InjectView(R.id.activity_publish_riding_finish_average_text)
    TextView activity_publish_riding_finish_average_text;
    @InjectView(R.id.activity_publish_riding_finish_time_text)
    TextView activity_publish_riding_finish_time_text;
    @InjectView(R.id.activity_publish_riding_finish_screen_layout)
    LinearLayout activity_publish_riding_finish_screen_layout;
    @InjectView(R.id.activity_publish_riding_finish_data_layout)
    LinearLayout activity_publish_riding_finish_data_layout;
    @InjectView(R.id.activity_publish_riding_finish_title_logo)
    RelativeLayout activity_publish_riding_finish_title_logo;
    @InjectView(R.id.activity_publish_riding_finish_text)
    TextView activity_publish_riding_finish_text;
    @InjectView(R.id.titlebar_left_layout)
    RelativeLayout titlebar_left_layout;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.activity_publish_riding_finish_scrollview)
    ScrollView activity_publish_riding_finish_scrollview;
    private Bitmap bitmapData;
    private Bitmap bitmapTitle;

    /**
     * Names, cities, max speed and times, all "0" until loaded. The begin and end names and cities
     * are overwritten by the geocode results when publishing.
     */
    private String begin_location_name = "0";
    private String end_location_name = "0";
    private String begin_city = "0";
    private String end_city = "0";
    private String maxSpeed = "0";
    private String start_time = "0";
    private String end_time = "0";
    /**
     * Draft row created during this visit by saveToDraft or sendTxtMessage. When the ride did not
     * come from a draft, the upload callbacks change or remove this row.
     */
    private Draft draft = null;
    private long timestamp = 0;

    /**
     * True when the ride was opened from a draft. Save, delete and upload-state steps then act on
     * draftDataBase, and no position rows are deleted.
     */
    private boolean isDraftData = false;

    /**
     * Local path of the coordinates file. It is read from the draft's JSON or set when the file is
     * written, then handed to sendLocationFile.
     */
    private String filePath;
    private AlertDialog updateAlertDialog;
    /**
     * Draft row found by the intent's timestamp when the screen is opened in draft mode.
     */
    private Draft draftDataBase;
    /**
     * Ride duration, shown through DateUtils.formatTimeForRidingDuration and sent as its decimal
     * string.
     */
    private long time;
    /**
     * Path of the combined map, stats and title image used for sharing. Set only when the map
     * screenshot was saved.
     */
    private String screenPath;
    /**
     * Keeps at most one decimal and drops a trailing zero. For example, a mileage of 12345 /
     * 1000.0 = 12.345 gives "12.3", and 2000 gives "2".
     */
    DecimalFormat format = new DecimalFormat("###.#");

    /**
     * Replaced by each notification method. The success path of sendRidingData uses it to cancel
     * all notifications.
     */
    private NotificationManager manager;
    NotificationCompat.Builder builder;

    /**
     * Asks for confirmation in a custom dialog that reuses the update_dialog layout. Cancel only
     * dismisses it.
     */
    @OnClick(R.id.activity_publish_riding_finish_delete)
    void activity_publish_riding_finish_delete() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PublishRidingFinishActivity.this);
        View view = getLayoutInflater().inflate(R.layout.update_dialog, null);
        alertDialogBuilder.setView(view);
        updateAlertDialog = alertDialogBuilder.create();
        // Sets the same view again with zero spacing, so the custom layout fills the dialog
        // without the default padding.
        updateAlertDialog.setView(view, 0, 0, 0, 0);
        TextView title = (TextView) view.findViewById(R.id.update_dialog_title);
        title.setText(getResources().getString(R.string.riding_delete));
        TextView textView = (TextView) view.findViewById(R.id.update_dialog_message);
        textView.setText(getResources().getString(R.string.riding_delete_ok));
        TextView download = (TextView) view.findViewById(R.id.update_dialog_button_download);
        download.setText(getResources().getString(R.string.ok));
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In draft mode only the opened draft is removed and recorded positions stay.
                // Otherwise every position row is removed.
                if (isDraftData) {
                    if (draftDataBase != null) {
                        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                        realm.beginTransaction();
                        draftDataBase.removeFromRealm();
                        realm.commitTransaction();
                    }
                } else {
                    deleteLocationData();
                }
                updateAlertDialog.dismiss();
                ToastUtils.setToast(R.string.delete_success);
                // 201 is the result code set before each finish() in this screen.
                setResult(201);
                finish();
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
     * Decodes the file at full size with default options. BitmapFactory returns null when the file
     * cannot be decoded.
     */
    private Bitmap pathToBitmap(String path) {
        File image = new File(path);
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
        return bitmap;
    }

    /**
     * Stacks s directly below c on a canvas as wide as the window and as tall as both together.
     * For example, a 1080x810 map and a 1080x300 panel give 1080x1110. A source wider than the
     * window is cut off on the right.
     */
    public Bitmap combineImages(Bitmap c, Bitmap s) {
        Bitmap cs = null;

        int width = DensityUtil.getWindowWidth();
        int height = 0;

        height = c.getHeight() + s.getHeight();

        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas comboImage = new Canvas(cs);
        comboImage.drawBitmap(c, 0f, 0f, null);
        comboImage.drawBitmap(s, 0f, c.getHeight(), null);
        return cs;
    }

    /**
     * Publishing needs at least two track points, the same count setUpMap needs to draw a line.
     */
    @OnClick(R.id.activity_publish_riding_finish_text)
    void activity_publish_riding_finish_text() {
        if (latLngIterator!=null && latLngIterator.size()>1) {
            // The dialog stays up until a geocode outcome sends message 2.
            dialog.show();
            // The stats panel and title are captured now, while they are laid out on screen, and
            // are combined with the map once its screenshot arrives.
            bitmapData = viewToBitmap(activity_publish_riding_finish_data_layout);
            bitmapTitle = viewToBitmap(activity_publish_riding_finish_title_logo);
            // Disabled so the chain runs only once. It is not re-enabled, because each geocode
            // outcome ends in finish().
            activity_publish_riding_finish_text.setEnabled(false);
            // The screenshot arrives later in onMapScreenShot, which continues the publish chain.
            getMapScreenShot(mapView);
        }else {
            ToastUtils.setToast(R.string.riding_short);
        }
    }


    /**
     * The MapView receives onCreate with the saved state before init uses its map, and init needs
     * the views injected just before. The Weibo and WeChat checkboxes get listeners only when
     * sharing there cannot work yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_riding_finish);
        ButterKnife.inject(this);
        mapView = (MapView) findViewById(R.id.activity_publish_riding_finish_map);
        mapView.onCreate(savedInstanceState);

        init();

        dialog = DialogUtils.createLoadingDialog(this);

        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // Without valid authorisation, a tap unchecks the box and starts authorisation through
        // showUser(null). The handler later checks the box and removes this listener on success
        // (message 0), or leaves it unchecked (message -1).
        if (!weibo.isAuthValid()) {
            activity_publish_riding_finish_sina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity_publish_riding_finish_sina.setChecked(false);
                    Platform sina = ShareSDK.getPlatform(ApplicationRunTime.getAppContext(), SinaWeibo.NAME);

                    sina.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                            // Goes through the handler so the checkbox is changed on the main
                            // thread that created it.
                            handler.obtainMessage(0).sendToTarget();
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            handler.obtainMessage(-1).sendToTarget();
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            handler.obtainMessage(-1).sendToTarget();
                        }
                    });
                    sina.SSOSetting(false);
                    sina.showUser(null);
                }
            });
        } else {
            // Already authorised, so taps toggle the box normally.
            activity_publish_riding_finish_sina.setOnClickListener(null);
        }


        Platform weichat = ShareSDK.getPlatform(Wechat.NAME);
        // When the WeChat client check fails, each tap unchecks the box and shows a toast, so
        // WeChat sharing cannot be chosen.
        if (!weichat.isClientValid()) {
            activity_publish_riding_finish_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity_publish_riding_finish_wechat.setChecked(false);
                    ToastUtils.setToast(R.string.not_install_weichat_client);
                }
            });
        } else {
            activity_publish_riding_finish_wechat.setOnClickListener(null);
        }

    }

    /**
     * Removes every PositionMessage row inside one transaction. It is called by the delete dialog,
     * by saveToDraft and after a new ride has been handed to the upload chain.
     */
    private void deleteLocationData() {
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        RealmResults<PositionMessage> result = realm.where(PositionMessage.class).findAll();
        realm.beginTransaction();
        if (result != null && result.size() > 0) {
            // Backwards: the live results shrink with each removal.
            for (int i = result.size() - 1; i >= 0; i--) {
                result.get(i).removeFromRealm();
            }
        }
        realm.commitTransaction();
    }

    /**
     * Sizes the map, loads the ride, prepares both reverse-geocode listeners, draws the track and,
     * if a start city is known, asks for the beat ranking. getIntent().getExtras() must be
     * non-null here.
     */
    private void init() {
        int w = DensityUtil.getWindowWidth();
        // w / 4 * 3 divides first in integers. For example, 1080 gives 270 * 3 = 810, and 1082
        // also gives 810, which keeps the map close to 4:3.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, w / 4 * 3);
        mapView.setLayoutParams(layoutParams);
        titlebar_left_layout.setVisibility(View.GONE);
        titlebar_center_text.setText(R.string.riding_record);
        // 8 is the post_type that saveToDraft and sendTxtMessage write on their drafts.
        if (getIntent().getExtras().getInt("type", 1) == 8) {
            // Matches the draft's timestamp field against the intent's timestamp extra. findFirst
            // takes one row if several match.
            draftDataBase = Realm.getInstance(ApplicationRunTime.getAppContext()).where(Draft.class).equalTo("timestamp", getIntent().getExtras().getLong("timestamp")).findFirst();
            initDataBase(draftDataBase);
            isDraftData = true;
        } else {
            getPositionData();
        }

        geocoderBeginSearch = new GeocodeSearch(this);
        geocoderBeginSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // 0 is success for this search. 27, 32 and any other code are handled the same
                // way: record error 3, dismiss the loading dialog, keep the ride as a draft and
                // close.
                if (rCode == 0) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        begin_location_name = result.getRegeocodeAddress().getFormatAddress();
                        begin_city = result.getRegeocodeAddress().getCity();
                        // The end search starts only after the start address is known, so both
                        // names are filled in before the upload is built.
                        getEndAddress(new LatLonPoint(latLngIterator.get(latLngIterator.size() - 1).latitude, latLngIterator.get(latLngIterator.size() - 1).longitude));
                    } else {
                        ErrorUtils.setError(3);
                        handler.obtainMessage(2).sendToTarget();
                        // A draft-backed ride is already stored, so only a ride read from position
                        // rows is saved as a new draft.
                        if (!isDraftData) {
                            saveToDraft();
                        }
                        setResult(201);
                        finish();
                    }
                } else if (rCode == 27) {
                    ErrorUtils.setError(3);
                    handler.obtainMessage(2).sendToTarget();
                    if (!isDraftData) {
                        saveToDraft();
                    }
                    setResult(201);
                    finish();
                } else if (rCode == 32) {
                    ErrorUtils.setError(3);
                    handler.obtainMessage(2).sendToTarget();
                    if (!isDraftData) {
                        saveToDraft();
                    }
                    setResult(201);
                    finish();
                } else {
                    ErrorUtils.setError(3);
                    handler.obtainMessage(2).sendToTarget();
                    if (!isDraftData) {
                        saveToDraft();
                    }
                    setResult(201);
                    finish();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        geocoderEndSearch = new GeocodeSearch(this);
        geocoderEndSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (rCode == 0) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        end_location_name = result.getRegeocodeAddress().getFormatAddress();
                        end_city = result.getRegeocodeAddress().getCity();
                        // Built from the loaded stats, both geocoded names and cities, and the map
                        // screenshot path. The point list and coordinates file are added in
                        // sendTxtMessage.
                        RidingUpload ridingUpload = new RidingUpload();
                        ridingUpload.setAverage_speed(averageSpeedString);
                        ridingUpload.setBegin_location_name(begin_location_name);
                        ridingUpload.setEnd_location_name(end_location_name);
                        ridingUpload.setBegin_city(begin_city);
                        ridingUpload.setEnd_city(end_city);
                        ridingUpload.setMax_speed(maxSpeed);
                        ridingUpload.setStart_time(start_time);
                        ridingUpload.setEnd_time(end_time);
                        ridingUpload.setDistance(mileString);
                        ridingUpload.setTime(time + "");
                        ridingUpload.setThumbnail_map_image_url(imagePath);
                        // Only starts the asynchronous uploads. The screen finishes below while
                        // their callbacks are still pending.
                        sendTxtMessage(ridingUpload);
                        // Safe to drop now, because sendTxtMessage has already written the points
                        // to a file and a new draft row.
                        if (!isDraftData) {
                            deleteLocationData();
                        }
                        handler.obtainMessage(2).sendToTarget();
                        // Notification id 0 is shared with the failure and success notices, so
                        // each one replaces the previous one.
                        sendNotificationShow();
                        setResult(201);
                        finish();
                    } else {
                        ErrorUtils.setError(3);
                        handler.obtainMessage(2).sendToTarget();
                        if (!isDraftData) {
                            saveToDraft();
                        }
                        setResult(201);
                        finish();
                    }
                } else if (rCode == 27) {
                    ErrorUtils.setError(3);
                    handler.obtainMessage(2).sendToTarget();
                    if (!isDraftData) {
                        saveToDraft();
                    }
                    setResult(201);
                    finish();
                } else if (rCode == 32) {
                    ErrorUtils.setError(3);
                    handler.obtainMessage(2).sendToTarget();
                    if (!isDraftData) {
                        saveToDraft();
                    }
                    setResult(201);
                    finish();
                } else {
                    ErrorUtils.setError(3);
                    handler.obtainMessage(2).sendToTarget();
                    if (!isDraftData) {
                        saveToDraft();
                    }
                    setResult(201);
                    finish();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        if (aMap != null) {
            aMap.clear();
            aMap = null;
        }
        // On the first call aMap is null, so this branch runs and sets up the map.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
            // While a finger is on the map, the scroll view is told not to intercept, so a drag
            // pans the map instead of scrolling the page. Lifting the finger hands scrolling back.
            aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            activity_publish_riding_finish_scrollview.requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            activity_publish_riding_finish_scrollview.requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            activity_publish_riding_finish_scrollview.requestDisallowInterceptTouchEvent(false);
                            break;
                        default:
                            break;
                    }
                }
            });
            setUpMap(latLngIterator);
        }
        // begin_city starts as "0", so this also runs when the loaded ride had no city. It is
        // skipped only when the loaded value is null or empty.
        if (begin_city != null && !begin_city.equals("")) {
            sendDataToGetBeatData();
        }


    }

    /**
     * Restores the ride from the draft's stored RidingUpload JSON, the same object that
     * saveToDraft and sendTxtMessage serialise, including the point list and the local coordinates
     * file path. The time field must be a decimal long string, or parseLong throws.
     */
    private void initDataBase(Draft draftDataBase) {
        RidingUpload ridingUpload = new Gson().fromJson(draftDataBase.getPost_param_json(), RidingUpload.class);
        latLngIterator = ridingUpload.getList();
        mileString = ridingUpload.getDistance();
        averageSpeedString = ridingUpload.getAverage_speed();
        begin_location_name = ridingUpload.getBegin_location_name();
        end_location_name = ridingUpload.getEnd_location_name();
        begin_city = ridingUpload.getBegin_city();
        end_city = ridingUpload.getEnd_city();
        maxSpeed = ridingUpload.getMax_speed();
        start_time = ridingUpload.getStart_time();
        end_time = ridingUpload.getEnd_time();
        filePath = ridingUpload.getLocation_coordinates_url();
        time = Long.parseLong(ridingUpload.getTime());
        activity_publish_riding_finish_mile_text.setText(mileString);
        activity_publish_riding_finish_average_text.setText(averageSpeedString);
        activity_publish_riding_finish_time_text.setText(DateUtils.formatTimeForRidingDuration(time));
    }

    /**
     * Camera fitting waits until the map has loaded and is done by handler message 3.
     */
    @Override
    public void onMapLoaded() {
        handler.obtainMessage(3).sendToTarget();
    }

    /**
     * Asks AMap for the screenshot 200 ms later on the main thread. The bitmap is delivered to
     * onMapScreenShot because this activity is the listener.
     */
    public void getMapScreenShot(View v) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                aMap.getMapScreenShot(PublishRidingFinishActivity.this);
            }
        }, 200);

    }

    /**
     * Draws the view into a bitmap of its current size, over its background or over white when it
     * has none. The view must already be laid out, since Bitmap.createBitmap rejects a zero width
     * or height.
     */
    public Bitmap viewToBitmap(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * The reply does not return to the caller; it arrives in geocoderBeginSearch's listener set up
     * in init.
     */
    public void getBeginAddress(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderBeginSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * The reply arrives in the end listener, which builds and starts the upload.
     */
    public void getEndAddress(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderEndSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * Saves the map image under the current time in milliseconds. If that worked, it stacks map,
     * stats panel and title, top to bottom, into the image that is later shared.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        imagePath = FileUtils.saveBitmap(bitmap, System.currentTimeMillis() + "");
        // When saving failed, imagePath is null or empty, no combined image is made, and
        // screenPath stays null, so no sharing happens after the upload.
        if (imagePath != null && !imagePath.equals("") && bitmap != null && bitmap != null) {
            screenPath = FileUtils.saveBitmap(combineImages(combineImages(pathToBitmap(imagePath), bitmapData), bitmapTitle), System.currentTimeMillis() + "");
        }
        // The first point is the start, and the publish click ensured there are at least two. The
        // geocode runs whether or not an image was saved.
        getBeginAddress(new LatLonPoint(latLngIterator.get(0).latitude, latLngIterator.get(0).longitude));
    }

    private void sendDataToGetBeatData() {
        getBeatData();
    }

    /**
     * Sends the ride's stats and reads the "beat" field of the reply as a fraction. For example,
     * "0.873" becomes (int) 87.3 = 87 and is shown between the riding_beat and riding_driver
     * strings. Errors are ignored, leaving the record text as laid out.
     */
    private void getBeatData() {
        Requestv2.adapter("1234567890987654321").create(RidingUpload.Action.class).getBeatData(averageSpeedString, begin_location_name, end_location_name, begin_city, end_city, maxSpeed, start_time, end_time, mileString, time + "").observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonElement>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonElement jsonElement) {
                if (jsonElement != null) {
                    String data = jsonElement.getAsJsonObject().get("beat").getAsString();
                    float beat = Float.parseFloat(data);
                    activity_publish_riding_finish_record.setText(getResources().getString(R.string.riding_beat) + (int) (beat * 100) + "%" + getResources().getString(R.string.riding_driver));
                }
            }
        });
    }

    /**
     * With two or more points, it marks start and end and draws a 6 dp line in line_color. One
     * point gets only the start marker, and a null or empty list draws nothing.
     */
    private void setUpMap(List<LatLng> list) {
        aMap.setMapTextZIndex(2);
        if (list != null) {
            if (list.size() > 1) {
                addMarkersToMap(list.get(0), R.drawable.activity_publish_riding_point);
                addMarkersToMap(list.get(list.size() - 1), R.drawable.activity_publish_riding_finish_point);
                aMap.addPolyline(new PolylineOptions().width(DensityUtil.dip2px(this, 6)).addAll(list).color(getResources().getColor(R.color.line_color)));// 控制线路颜色

            } else if (list.size() > 0) {  //只有一个点，就加了起点位置
                addMarkersToMap(list.get(0), R.drawable.activity_publish_riding_point);
            }
        }
    }

    /**
     * The 0.5 anchors centre the icon on the point.
     */
    private void addMarkersToMap(LatLng latLng, int id) {
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .title("位置")
                .snippet("运动轨迹")
                .icon(BitmapDescriptorFactory.fromResource(id))
                .perspective(true)
                .draggable(true)
                .period(1000));
    }


    /**
     * Reads only the first PositionMessage row. It parses its stored point JSON into
     * latLngIterator and formats its mileage into the distance text. With no rows, every field
     * keeps its default and latLngIterator stays null.
     */
    private void getPositionData() {
        Realm realm = Realm.getInstance(this);
        RealmResults<PositionMessage> result = realm.where(PositionMessage.class).findAll();
        realm.beginTransaction();
        if (result != null && result.size() > 0) {
            // The row stores a PositonArray JSON, unlike a draft, which holds a whole
            // RidingUpload.
            latLngIterator = new Gson().fromJson(result.get(0).getMessage(), PositonArray.class).getList();
            mileString = format.format(result.get(0).getMileage() / 1000.0);
            averageSpeedString = result.get(0).getAverageSpeed();
            begin_location_name = result.get(0).getBegin_location_name();
            end_location_name = result.get(0).getEnd_location_name();
            begin_city = result.get(0).getBegin_city();
            end_city = result.get(0).getEnd_city();
            maxSpeed = result.get(0).getMaxSpeed();
            start_time = result.get(0).getStart_time();
            end_time = result.get(0).getEnd_time();
            time = result.get(0).getAllTime();
            activity_publish_riding_finish_mile_text.setText(mileString);
            activity_publish_riding_finish_average_text.setText(averageSpeedString);
            activity_publish_riding_finish_time_text.setText(DateUtils.formatTimeForRidingDuration(time));
        }
        realm.commitTransaction();
    }


    /**
     * Each lifecycle override forwards to mapView, which AMap's MapView needs in order to manage
     * its map.
     */
    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Lets the MapView keep its state in the bundle that onCreate later passes to
     * mapView.onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

        }
        // Back is consumed, so the ride is left only by publishing or deleting it; other keys,
        // such as volume, go on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Second upload in the chain sends the map screenshot at imagePath. On success, the thumbnail
     * URL becomes the translated key and the ride record is sent; on error, the draft is set to
     * state 1 and the chain stops.
     */
    private void sendPicture(final RidingUpload ridingUpload) {
        ATLog.e("sssssss", imagePath);
        QiniuFile qiniuFile = new QiniuFile(imagePath);
        QiniuUploader qiniuUploader = new QiniuUploader(qiniuFile);
        qiniuUploader.uploadFiles(new QiniuUploader.UploadListener() {
            @Override
            public void onOneFileCompleted(int i, long l, String key) {
                ridingUpload.setThumbnail_map_image_url(ImageUrlUtils.translateUpdateUrl(key));
                sendRidingData(ridingUpload);
            }

            @Override
            public void onOneFileError(int i, Throwable e) {
                ATLog.e("ssss1",e.toString());

                sendNotificationFailed();
                // Only a draft-backed ride posts refreshDraft here. A new draft's state change is
                // written without that broadcast.
                if (isDraftData) {
                    if (draftDataBase != null) {
                        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                        realm.beginTransaction();
                        draftDataBase.setState(1);
                        realm.commitTransaction();
                    }
                    NotificationCenter.getInstance().postNotification("refreshDraft");
                } else {
                    if (draft != null) {
                        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                        realm.beginTransaction();
                        draft.setState(1);
                        realm.commitTransaction();
                    }
                }
            }

            @Override
            public void onAllFilesCompleted() {

            }
        }, -1);
    }

    /**
     * Moves the ride out of the position table into a draft. The coordinates go to a file named
     * from the user name's hash and UTC time, and the full upload JSON is stored with post_type 8
     * and state 1. The position rows are then deleted. User.currentUser() must return a user.
     */
    private void saveToDraft() {
        RidingUpload ridingUpload = new RidingUpload();
        ridingUpload.setAverage_speed(averageSpeedString);
        ridingUpload.setBegin_location_name(begin_location_name);
        ridingUpload.setEnd_location_name(end_location_name);
        ridingUpload.setBegin_city(begin_city);
        ridingUpload.setEnd_city(end_city);
        ridingUpload.setMax_speed(maxSpeed);
        ridingUpload.setStart_time(start_time);
        ridingUpload.setEnd_time(end_time);
        ridingUpload.setDistance(mileString);
        ridingUpload.setTime(time + "");
        ridingUpload.setThumbnail_map_image_url(imagePath);
        String filename = StringMd5Utils.encode32LowercaseMd5(User.currentUser().getName()) + "_"
                + DateUtils.getUTCCurrentFileTime();
        String message = new Gson().toJson(latLngIterator);
        // setList receives the LatLng list itself, so the draft JSON keeps latitude and longitude;
        // only the file text uses the short keys.
        ridingUpload.setList(latLngIterator);
        // A plain text replace over the whole string. For example,
        // {"latitude":30.1,"longitude":120.2} becomes {"lat":30.1,"lon":120.2}.
        message = message.replaceAll("latitude", "lat").replaceAll("longitude", "lon");
        filePath = FileUtils.writeFile(filename, message);
        ridingUpload.setLocation_coordinates_url(filePath);

        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        draft = realm.createObject(Draft.class);
        draft.setPost_param_json(new Gson().toJson(ridingUpload));
        draft.setPost_type(8);
        draft.setState(1);
        timestamp = System.currentTimeMillis();
        draft.setTimestamp(timestamp);
        realm.commitTransaction();
        deleteLocationData();
    }

    /**
     * First step of the upload chain. It attaches the points, writes the coordinates file unless a
     * draft already has one, and records the ride as state 0 in a new or the existing draft. It
     * then posts refreshDraft and uploads the file.
     */
    private void sendTxtMessage(final RidingUpload ridingUpload) {
        String filename = StringMd5Utils.encode32LowercaseMd5(User.currentUser().getName()) + "_"
                + DateUtils.getUTCCurrentFileTime();
        String message = new Gson().toJson(latLngIterator);
        ridingUpload.setList(latLngIterator);
        message = message.replaceAll("latitude", "lat").replaceAll("longitude", "lon");

        // A draft keeps the filePath read from its JSON, so the file written when it was saved is
        // uploaded instead of a new one.
        if (!isDraftData) {
            filePath = FileUtils.writeFile(filename, message);
        }
        ridingUpload.setLocation_coordinates_url(filePath);

        // The new draft is committed before any upload, so the ride stays in Realm after the
        // caller deletes the position rows.
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        if (!isDraftData) {
            realm.beginTransaction();
            draft = realm.createObject(Draft.class);
            draft.setPost_param_json(new Gson().toJson(ridingUpload));
            draft.setPost_type(8);
            draft.setState(0);
            timestamp = System.currentTimeMillis();
            draft.setTimestamp(timestamp);
            realm.commitTransaction();
        } else {
            if (draftDataBase != null) {
                realm.beginTransaction();
                draftDataBase.setState(0);    //设置为发送状态
                realm.commitTransaction();
            }
        }
        NotificationCenter.getInstance().postNotification("refreshDraft");
        sendLocationFile(filePath, filename, ridingUpload);
    }

    /**
     * Uploads the coordinates file under the given filename. Success swaps the local path for the
     * translated remote key and moves on to sendPicture; failure sets the draft to state 1 and
     * ends the chain.
     */
    private void sendLocationFile(String uriPath, String filename, final RidingUpload ridingUpload) {
        QiniuFile qiniuFile = new QiniuFile(uriPath, "1");
        QiniuUploader qiniuUploader = new QiniuUploader(qiniuFile);
        qiniuUploader.uploadOneRidingFile(new QiniuUploader.UploadListener() {
            @Override
            public void onOneFileCompleted(int i, long l, String key) {
                ridingUpload.setLocation_coordinates_url(ImageUrlUtils.translateUpdateUrl(key));
                sendPicture(ridingUpload);
            }

            @Override
            public void onOneFileError(int i, Throwable e) {
                sendNotificationFailed();
                ATLog.e("sss2",e.toString());
                if (isDraftData) {
                    if (draftDataBase != null) {
                        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                        realm.beginTransaction();
                        draftDataBase.setState(1);
                        realm.commitTransaction();
                    }
                    NotificationCenter.getInstance().postNotification("refreshDraft");
                } else {
                    if (draft != null) {
                        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                        realm.beginTransaction();
                        draft.setState(1);
                        realm.commitTransaction();
                    }
                }
            }

            @Override
            public void onAllFilesCompleted() {

            }
        }, filename);
    }

    /**
     * Last step posts the ride record. On success, it removes the draft (the opened one or the one
     * made in this visit), refreshes the draft and ride lists, and cancels the notifications. It
     * also clears position rows for a new ride and shares the combined image if one was saved. On
     * error, the draft stays with state 1.
     */
    private void sendRidingData(final RidingUpload ridingUpload) {
        Requestv2.adapter(ridingUpload).create(RidingUpload.Action.class).uploadRidingData(ridingUpload).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RidingUploadBack>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                sendNotificationFailed();
                ATLog.e("ssss3",e.toString());
                if (isDraftData) {
                    if (draftDataBase != null) {
                        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                        realm.beginTransaction();
                        draftDataBase.setState(1);
                        realm.commitTransaction();

                    }
                    NotificationCenter.getInstance().postNotification("refreshDraft");
                } else {
                    if (draft != null) {
                        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                        realm.beginTransaction();
                        draft.setState(1);
                        realm.commitTransaction();

                    }
                }
            }

            @Override
            public void onNext(RidingUploadBack ridingUploadBack) {
                ToastUtils.setToast(R.string.toast_publish_success);
                sendNotificationSuccess();
                if (isDraftData) {
                    if (draftDataBase != null) {
                        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                        realm.beginTransaction();
                        draftDataBase.removeFromRealm();
                        realm.commitTransaction();
                    }
                } else {
                    if (draft != null) {
                        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                        realm.beginTransaction();
                        draft.removeFromRealm();
                        realm.commitTransaction();
                    }
                }
                NotificationCenter.getInstance().postNotification("refreshDraft");
                NotificationCenter.getInstance().postNotification("getRidingData");
                manager.cancelAll();
                ATLog.e("ssss",ridingUploadBack.getAuthor()+"  "+ridingUploadBack.getUser_rank());
                if (!isDraftData) {
                    deleteLocationData();
                }

                // Both share calls start together. The QZone share waits for the WeChat outcome
                // inside shareWechat.
                if (screenPath != null && !screenPath.equals("")) {
                    shareWechat(screenPath);
                    shareSina(screenPath);
                }
            }
        });
    }

    /**
     * Builds an auto-cancelling notice with id 0 while the uploads run.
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

    /**
     * Shown when any upload step fails. It uses the same id 0, so it replaces the sending notice.
     */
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

    /**
     * Same id 0, replacing the sending notice once the ride record is accepted.
     */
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

    /**
     * Shares the image to WeChat Moments when its box is checked. The QZone step runs after WeChat
     * completes, fails or is cancelled, or at once when WeChat is unchecked, so the two shares
     * never start together.
     */
    private void shareWechat(final String imagePath) {
        if (activity_publish_riding_finish_wechat.isChecked()) {
            Platform.ShareParams wechat = new Platform.ShareParams();
            wechat.setTitle(getResources().getString(R.string.share));
            wechat.setImagePath(imagePath);
            wechat.setShareType(Platform.SHARE_IMAGE);
            Platform weixin = ShareSDK.getPlatform(PublishRidingFinishActivity.this, WechatMoments.NAME);
            weixin.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                    sendMethod(imagePath);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    sendMethod(imagePath);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    sendMethod(imagePath);
                }
            });
            weixin.share(wechat);
        } else {
            sendMethod(imagePath);
        }
    }

    /**
     * Continuation after the WeChat step; it shares to QZone only if that box is checked.
     */
    private void sendMethod(String imagePath) {
        if (activity_publish_riding_finish_qq.isChecked()) {
            shareQQZone(imagePath);
        }
    }

    /**
     * Posts the image with the share text to Weibo when its box is checked. The listener's
     * callbacks are empty, so the outcome is not reported.
     */
    private void shareSina(String imagePath) {
        if (activity_publish_riding_finish_sina.isChecked()) {
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setText(getResources().getString(R.string.share));
            sp.setImagePath(imagePath);
            Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
            sina.SSOSetting(false);
            sina.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            // 执行图文分享
            sina.share(sp);
        }
    }

    /**
     * Shares title, site links, app-name text and the image to QZone. The outcome callbacks are
     * empty.
     */
    private void shareQQZone(String imagePath) {
        if (activity_publish_riding_finish_qq.isChecked()) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(getResources().getString(R.string.share));
            sp.setTitleUrl("http://riding-app.example/"); // 标题的超链接
            sp.setSite(getResources().getString(R.string.share));
            sp.setSiteUrl("http://riding-app.example/");
            sp.setText(getResources().getString(R.string.app_name));
            sp.setImagePath(imagePath);

            Platform qzone = ShareSDK.getPlatform(QZone.NAME);
            qzone.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                }

                @Override
                public void onCancel(Platform platform, int i) {
                }
            });
            qzone.SSOSetting(false);  //设置是否使用网页授权
            qzone.share(sp);
        }
    }


    /**
     * Created with the activity on the main thread. -1 unchecks Weibo; 0 checks it and removes the
     * login listener; 2 dismisses the loading dialog; 3 fits the camera to the track. Other codes
     * are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    activity_publish_riding_finish_sina.setChecked(false);
                    break;
                case 0:
                    activity_publish_riding_finish_sina.setChecked(true);
                    activity_publish_riding_finish_sina.setOnClickListener(null);
                    break;
                case 2:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case 3:
                    // The bounds include every point, and the 10 px padding keeps the start and
                    // end markers inside the view.
                    if (latLngIterator != null && latLngIterator.size() > 0) {
                        LatLngBounds.Builder builderBounds = new LatLngBounds.Builder();
                        int num = latLngIterator.size();
                        for (int i = 0; i < num; i++) {
                            builderBounds.include(latLngIterator.get(i));
                        }
                        LatLngBounds bounds = builderBounds.build();
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
                    }
                    break;
            }
        }
    };

}
