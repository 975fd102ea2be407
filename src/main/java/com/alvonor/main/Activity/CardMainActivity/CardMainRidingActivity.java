/*
 * Shows one recorded ride. onCreate builds a list whose header holds a map, distance, average
 * speed, duration and a percentage line; onResume then fetches the ride whose id came in the
 * intent. When the result arrives on the main thread, the text fields are filled and the track
 * file, named after the last segment of the returned URL, is read from files/JLocations or
 * downloaded there first. setMapView parses that file into points and draws markers and a
 * polyline, and the handler fits the camera to the points both after drawing and when the map
 * reports it has loaded.
 */
package com.alvonor.main.Activity.CardMainActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvonor.main.Activity.Adapter.CardMainAdapter.CardMainAdapter;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.v2.Action.RidingUpload;
import com.alvonor.main.Model.v2.Response.RidingUploadBack;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.DateUtils;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.FileUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.View.BottomSheet.CardMainMoreBottomSheet;
import com.alvonor.main.View.ListView.AutoListViewOnlyFooterForRiding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Registered as the map's load listener in setMapView, so onMapLoaded can refit the camera after
 * the map finishes loading.
 */
public class CardMainRidingActivity extends Activity implements AMap.OnMapLoadedListener {

    /**
     * These three fields are filled by ButterKnife.inject in onCreate and stay null before that
     * call.
     */
    @InjectView(R.id.activity_card_main_body_listview)
    AutoListViewOnlyFooterForRiding activity_card_main_body_listview;

    @InjectView(R.id.activity_card_main_body_title_other)
    ImageView activity_card_main_body_title_other;

    @InjectView(R.id.activity_card_main_body_title)
    RelativeLayout activity_card_main_body_title;


    /**
     * These views live in the separately inflated list header, so they are found with findViewById
     * on that header rather than injected.
     */
    private LinearLayout activity_card_main_riding_map_layout;
    private MapView activity_card_main_riding_map;
    private TextView activity_card_main_riding_finish_record,activity_card_main_riding_finish_mile_text,
            activity_card_main_riding_finish_average_text,activity_card_main_riding_finish_time_text,activity_card_main_riding_finish_time_text_unit;
    private RelativeLayout activity_card_main_riding_fighting_layout;
    private LinearLayout activity_card_main_riding_bottom_layout;

    /**
     * 0 means no ride was passed; getTargetRidingData then returns without sending a request.
     */
    private int riding_id;
    private RidingUploadBack ridingUploadBack;
    /**
     * Kept so onPause can unsubscribe; each onResume replaces it with a new request.
     */
    private Subscription ridingSubscription;

    //轨迹地址文件名
    private String fileName;
    /**
     * Parsed track points; the handler's camera fitting reads them, so message 2 has no effect
     * until they are set.
     */
    private List<LatLng> latLngIterator;

    //moreBottomSheet
    private CardMainMoreBottomSheet.Builder cardMainMoreBottomSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_main_riding);
        ButterKnife.inject(this);

        // The launching intent must carry extras; a missing riding_id key falls back to 0, which
        // disables loading.
        riding_id = getIntent().getExtras().getInt("riding_id",0);

        activity_card_main_body_title_other.setVisibility(View.GONE);
        getLayoutInflater();
        // Inflated without a parent and added as the list header, so the map and statistics scroll
        // as part of the list.
        activity_card_main_body_listview_header = LayoutInflater.from(this).inflate(R.layout.activity_card_main_riding_header,null);
        activity_card_main_body_listview.addHeaderView(activity_card_main_body_listview_header);
        activity_card_main_body_listview.setLoadEnable(false);

        activity_card_main_riding_bottom_layout = (LinearLayout)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_riding_bottom_layout);
        activity_card_main_riding_map_layout = (LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_riding_map_layout);
        activity_card_main_riding_fighting_layout = (RelativeLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_riding_fighting_layout);
        // The starting map height is two thirds of the window width, with the division done first:
        // a width of 1080 gives 1080/3*2 = 720. It is replaced once the track is ready.
        LinearLayout.LayoutParams layoutParamsForMap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getWindowWidth()/3*2);
        activity_card_main_riding_map_layout.setLayoutParams(layoutParamsForMap);

        activity_card_main_riding_map = (MapView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_riding_map);
        // MapView needs its own onCreate with the saved state before use; the lifecycle overrides
        // below forward onResume, onPause, onSaveInstanceState and onDestroy to it as well.
        activity_card_main_riding_map.onCreate(savedInstanceState);
        activity_card_main_riding_finish_record = (TextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_riding_finish_record);
        // Shows 0 until the ride data supplies a beat value.
        setBeatText(0.0f);

        activity_card_main_riding_finish_mile_text = (TextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_riding_finish_mile_text);
        activity_card_main_riding_finish_average_text = (TextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_riding_finish_average_text);
        activity_card_main_riding_finish_time_text = (TextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_riding_finish_time_text);
        activity_card_main_riding_finish_time_text_unit = (TextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_riding_finish_time_text_unit);

        // Both recognised item ids of the sheet only write a log line.
        cardMainMoreBottomSheet = new CardMainMoreBottomSheet.Builder(this).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case R.id.activity_card_main_collect_card:
                        ATLog.e("CardMainActivity----Click","-------------------share_keep");
                        break;
                    case R.id.activity_card_main_report_card:
                        ATLog.e("CardMainActivity----Click","-------------------share_report");
                        break;
                }
            }
        });

        // An empty adapter lets the list render its header; no items are added anywhere in this
        // class.
        activity_card_main_body_listview.setAdapter(new CardMainAdapter(this,new ArrayList<>()));

    }

    @OnClick(R.id.activity_card_main_body_back)
    public void backClick(View view) {
        finish();
    }

    /**
     * The title button is set to GONE in onCreate, so it takes no clicks while hidden.
     */
    @OnClick(R.id.activity_card_main_body_title_other)
    void activity_card_main_body_title_other(){

    }

    @Override
    public void onMapLoaded() {
        // Message 2 asks the handler to fit the camera to the track; sending it here covers points
        // that were parsed before the map finished loading.
        handler.obtainMessage(2).sendToTarget();
        Log.e("sssss","ssssss");
    }

    @Override
    protected void onDestroy() {
        activity_card_main_riding_map.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity_card_main_riding_map.onResume();
        // Fetching here reloads the ride every time the activity comes back to the foreground,
        // which pairs with the unsubscribe in onPause.
        getTargetRidingData(riding_id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        activity_card_main_riding_map.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing keeps a late onNext from writing to views after the pause; the field is
        // null until the first request has been made.
        if (ridingSubscription != null) {
            ridingSubscription.unsubscribe();
        }
        activity_card_main_riding_map.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // On every down the list's disallow-intercept flag is set, and on up or cancel it is
        // cleared, before the event goes on to normal dispatch.
        switch (motionEvent.getAction()) {
            // 按下
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                activity_card_main_body_listview.requestDisallowInterceptTouchEvent(true);
                break;
            // 抬起
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // 恢复列表的触摸事件拦截
                activity_card_main_body_listview.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * beat is a fraction that is scaled and truncated: 0.734 gives (int)73.4 = 73, placed between
     * the two string resources.
     */
    private void setBeatText(float beat){
        activity_card_main_riding_finish_record.setText(getResources().getString(R.string.card_main_riding_front_tip)+
                (int)(beat*100)+
                getResources().getString(R.string.card_main_riding_behind_tip));
    }


    //网络请求
    private void getTargetRidingData(int riding_id){
        // 0 is the default when no id was passed, so no request is made and the header keeps its
        // placeholder values.
        if(riding_id == 0){
            return;
        }
        // The result is observed on the main thread because onNext writes straight to views.
        ridingSubscription = Requestv2.adapter("1234567890987654321").create(RidingUpload.Action.class)
                .getTargetRidingData(riding_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RidingUploadBack>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("CardMainRidingActivity", "getTargetRidingData error: " + e);
                        ToastUtils.setToast("对不起，获取骑行数据出错");
                    }

                    @Override
                    public void onNext(RidingUploadBack ridingData) {
                        ridingUploadBack = ridingData;

                        //数据信息设置
                        activity_card_main_riding_finish_mile_text.setText(ridingUploadBack.getRiding_content().getDistance());

                        // Average speed and time arrive as strings and are parsed here before
                        // formatting.
                        activity_card_main_riding_finish_average_text.setText(DateUtils.formatDataTo2(Float.parseFloat(ridingUploadBack.getRiding_content().getAverage_speed())));
                        long duration = Long.parseLong(ridingUploadBack.getRiding_content().getTime());
                        String durationTime = DateUtils.formatTimeForRidingDuration(duration);
                        // From 3600 up the formatted value loses its last ':' field and is
                        // labelled HH:mm; below that it loses its first field and is labelled
                        // mm:ss. For example, "01:02:03" shows "01:02" and "00:05:07" shows
                        // "05:07".
                        if(duration >= 3600){
                            durationTime = durationTime.substring(0,durationTime.lastIndexOf(":"));
                            activity_card_main_riding_finish_time_text_unit.setText("HH:mm");
                        }else{
                            durationTime = durationTime.substring(durationTime.indexOf(":")+1);
                            activity_card_main_riding_finish_time_text_unit.setText("mm:ss");
                        }
                        activity_card_main_riding_finish_time_text.setText(durationTime);

                        setBeatText(ridingUploadBack.getRiding_content().getBeat());

                        //轨迹文件在本地以网络地址中的文件名保存于files/JLocations
                        String location_coordinates_url = ridingUploadBack.getRiding_content().getLocation_coordinates_url();
                        // The local name is everything after the last '/', so .../tracks/abc.json
                        // gives abc.json; a URL without '/' is used whole, since lastIndexOf
                        // returns -1.
                        fileName = location_coordinates_url.substring(location_coordinates_url.lastIndexOf("/") + 1);
                        //判断本地是否已经存在该轨迹文件
                        if (hasFile(fileName)) {//本地已经存在
                            int mapHeight = DensityUtil.getWindowHeight();

                            ATLog.e("1111111111111--already","card_main_riding_bottomHeight="+activity_card_main_riding_bottom_layout.getHeight());
                            // The map area is resized to the window height minus the status bar,
                            // 0.5 dp, the bottom, fighting and title sections; getHeight() returns
                            // 0 for any of these that has not been laid out yet.
                            LinearLayout.LayoutParams layoutParamsNoBG = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    mapHeight-getStatusBarHeight()- DensityUtil.dip2px(CardMainRidingActivity.this,0.5f)-activity_card_main_riding_bottom_layout.getHeight()
                                    - activity_card_main_riding_fighting_layout.getHeight()-activity_card_main_body_title.getHeight());
                            activity_card_main_riding_map_layout.setLayoutParams(layoutParamsNoBG);
                            //为地图打标记：起始点、终点（需要监听地图完成事件）
                            setMapView(fileName);
                        } else {
                            // Otherwise the file is downloaded; its completion callback resizes
                            // the map the same way and posts message 1 to draw it.
                            downloadFile(ridingUploadBack.getRiding_content().getLocation_coordinates_url(),fileName);
                        }
                    }
                });
    }

    //下载足迹的经纬度文件:网络下载
    public void downloadFile(String url,String fileName) {
        DownloadLocFileAsyncTask downloadLocFileAsyncTask = new DownloadLocFileAsyncTask(this, fileName,url,
                new DownloadLocFileAsyncTask.DownloadCompleteListener() {
                    @Override
                    public void downloadCompleted(String result) {
                        int mapHeight = DensityUtil.getWindowHeight();

                        ATLog.e("1111111111111","card_main_riding_bottomHeight="+activity_card_main_riding_bottom_layout.getHeight());
                        LinearLayout.LayoutParams layoutParamsNoBG = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                mapHeight-getStatusBarHeight()- DensityUtil.dip2px(CardMainRidingActivity.this,0.5f)-activity_card_main_riding_bottom_layout.getHeight()
                                - activity_card_main_riding_fighting_layout.getHeight()-activity_card_main_body_title.getHeight());
                        activity_card_main_riding_map_layout.setLayoutParams(layoutParamsNoBG);

                        // Message 1 carries the callback's result, which handleMessage passes to
                        // setMapView as the file name to read.
                        Message message = new Message();
                        message.obj = result;
                        message.what = 1;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void downloadError() {
                        ToastUtils.setToast("对不起，获取地图信息出错");
                    }
                });
        downloadLocFileAsyncTask.execute();
    }

    //判断本地已经存在
    private boolean hasFile(String fileName) {
        // Builds the same path that setMapView reads from: the files dir, then JLocations, then
        // fileName.
        String path = ApplicationRunTime.getAppContext().getFilesDir().getPath();
        path = path + File.separator + "JLocations" + File.separator + fileName;
        File file = new File(path);
        // Requiring isFile as well as exists rejects a directory with that name.
        return file != null && file.exists() && file.isFile();
    }


    private AMap aMap;

    private View activity_card_main_body_listview_header;
    //设置地图
    private void setMapView(String fileName){
        //获取本地存储空间路径
        String path = ApplicationRunTime.getAppContext().getFilesDir().getPath();
        String result = FileUtils.ReadTxtFile(path + File.separator + "JLocations" + File.separator + fileName);
        // The stored JSON uses lat/lon keys; renaming them to latitude/longitude matches LatLng's
        // field names, so Gson can fill the points.
        result = result.replaceAll("lat", "latitude").replaceAll("lon", "longitude");
        Gson gson = new Gson();
        latLngIterator = gson.fromJson(result, new TypeToken<List<LatLng>>() {
        }.getType());

        // Clearing and dropping the previous AMap removes old markers and lines, so reloading on
        // each resume does not stack overlays.
        if (aMap != null) {
            aMap.clear();
            aMap = null;
        }

        if (aMap == null) {
            aMap = activity_card_main_riding_map.getMap();
            // Set right after getMap, so onMapLoaded can refit the camera once the map has loaded.
            aMap.setOnMapLoadedListener(this);
            setUpMap(latLngIterator);
        }
    }


    private void setUpMap(List<LatLng> latLngIterator) {
        aMap.setMapTextZIndex(2);

        //分析经纬度数据，元素不为空则可以把轨迹添加到地图上
        if (latLngIterator != null) {
            // Two or more points get start and end markers plus a 6 dp polyline, and exactly one
            // point gets only a start marker. An empty list draws nothing but still posts message
            // 2, which then does nothing.
            if (latLngIterator.size() > 1) {
                //添加起点和终点
                addMarkersToMap(latLngIterator.get(0),R.drawable.activity_publish_riding_point);
                addMarkersToMap(latLngIterator.get(latLngIterator.size() - 1),R.drawable.activity_publish_riding_finish_point);
                //添加路径
                aMap.addPolyline(new PolylineOptions()
                        .width(DensityUtil.dip2px(this,6))
                        .addAll(latLngIterator)
                        .color(getResources().getColor(R.color.line_color)));
            } else if (latLngIterator.size() > 0) {
                //添加起点
                addMarkersToMap(latLngIterator.get(0),R.drawable.activity_publish_riding_point);

            }
            // Fits the camera right after drawing; onMapLoaded posts the same message again for a
            // map that finishes loading later.
            handler.obtainMessage(2).sendToTarget();
        }
    }

    //添加Markers
    private void addMarkersToMap(LatLng latLng,int currentItem) {
        // An anchor of 0.5, 0.5 centres the icon on the point.
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .title("位置")
                .snippet("运动轨迹")
                .icon(BitmapDescriptorFactory.fromResource(currentItem))
                .perspective(true)
                .draggable(true)
                .period(1000));
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there:
     * what 1 reads and draws a track file, and what 2 fits the camera to the current points.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setMapView((String) msg.obj);
                    break;
                case 2:
                    if (latLngIterator != null && latLngIterator.size() > 0) {
                        LatLngBounds.Builder builderBounds = new LatLngBounds.Builder();
                        for(int i = 0,num = latLngIterator.size();i<num;i++){
                            builderBounds.include(latLngIterator.get(i));
                        }
                        LatLngBounds bounds = builderBounds.build();
                        // The bounds include every parsed point, and 10 is the padding in pixels
                        // kept around them.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
                    }
                    break;
            }
        }
    };

    /**
     * Looks up the platform's status_bar_height dimen by name; getIdentifier returns 0 when it is
     * not found, and the result then stays 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = CardMainRidingActivity.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = CardMainRidingActivity.this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
