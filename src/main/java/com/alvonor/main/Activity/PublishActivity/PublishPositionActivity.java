/*
 * Lets the user choose the location attached to a post and hands it back to the caller with result
 * code 202. On start it reads the caller's location text and asks the AMap location service for a
 * network position, then uses that position to run a nearby POI search whose results fill the
 * list. The user can keep the shown location, hide it, pick a listed POI, or open
 * PublishSearchPositionActivity and relay what it returns. Each path packs its choice into a
 * Bundle using the keys geoLat, geoLng, location, show and boolean, then finishes. The coordinate
 * fields are shared by these paths and by the location callback.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alvonor.main.Activity.Adapter.PublishAdapter.PublishPositionAdapter;
import com.alvonor.main.R;
import com.alvonor.main.View.ListView.NoScrollListView;

import java.util.List;

public class PublishPositionActivity extends Activity implements PoiSearch.OnPoiSearchListener, AMapLocationListener {
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout(){
        finish();
    }
    @InjectView(R.id.publish_position_search_listview)
    NoScrollListView listview;
    @InjectView(R.id.publish_position_not_show_select)
    ImageView publish_position_not_show_select;
    @InjectView(R.id.publish_position_this_name)
    TextView publish_position_this_name;


    @InjectView(R.id.publish_position_this_select)
    ImageView publish_position_this_select;
    @InjectView(R.id.publish_position_search_progressbar)
    ProgressBar publish_position_search_progressbar;

    /**
     * These stay 0.0 until a location result or a chosen POI fills them, so keeping the current
     * location before any result returns 0.0, 0.0.
     */
    private Double geoLat = 0.0;
    private Double geoLng = 0.0;
    private String province = "";
    /**
     * Location text passed in by the caller; the placeholder string compared in init marks that no
     * location was chosen yet.
     */
    private String position = "";
    private PoiSearch.Query query;

    private PoiSearch poiSearch;
    private PoiResult poiResult; // poi返回的结果
    private List<PoiItem> poiItems;// poi数据
    private PublishPositionAdapter adapter;
    /**
     * Default search centre; onLocationChanged replaces it with the received position before it
     * calls doSearchQuery.
     */
    private LatLonPoint lp = new LatLonPoint(39.908127, 116.375257);
    private LocationManagerProxy mLocationManagerProxy;
    /**
     * Keeps the current location: returns the shown name and the current geoLat/geoLng with show
     * true and boolean false.
     */
    @OnClick(R.id.publish_position_this_layout)
    void publish_position_this_layout(){
        publish_position_not_show_select.setVisibility(View.GONE);
        publish_position_this_select.setVisibility(View.VISIBLE);
        Intent thisPosiont = new Intent();
        Bundle bundle = new Bundle();
        bundle.putDouble("geoLat",geoLat);
        bundle.putDouble("geoLng",geoLng);
        bundle.putString("location",publish_position_this_name.getText().toString());
        bundle.putBoolean("show",true);
        bundle.putBoolean("boolean",false);
        thisPosiont.putExtras(bundle);
        setResult(202, thisPosiont);
        finish();
    }
    @OnClick(R.id.publish_position_not_show_layout)
    void publish_position_not_show_layout(){
        publish_position_not_show_select.setVisibility(View.VISIBLE);
        publish_position_this_select.setVisibility(View.GONE);
        Intent hide = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show",false);
        bundle.putBoolean("boolean", false);
        hide.putExtras(bundle);
        setResult(202, hide);
        finish();
    }

    @OnClick(R.id.publish_position_search_layout)
    void publish_position_search_layout(){
        Intent publishPositionSearch = new Intent(PublishPositionActivity.this, PublishSearchPositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("province", province);
        publishPositionSearch.putExtras(bundle);
        startActivityForResult(publishPositionSearch,201);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_position);
        ButterKnife.inject(this);
        //initialize
        init();
        // Rows match poiItems one-to-one because the adapter was built from that list; position
        // here is the row index and shadows the field of that name. A picked POI is returned with
        // boolean true.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(poiItems != null && poiItems.size() > 0){
                    Intent searchIntent = new Intent();
                    Bundle bundle = new Bundle();
                    geoLng = poiItems.get(position).getLatLonPoint().getLongitude();
                    geoLat = poiItems.get(position).getLatLonPoint().getLatitude();
                    bundle.putDouble("geoLat",geoLat);
                    bundle.putDouble("geoLng",geoLng);
                    bundle.putString("location",poiItems.get(position).getTitle());
                    bundle.putBoolean("boolean",true);
                    searchIntent.putExtras(bundle);
                    setResult(202, searchIntent);
                    finish();
                }
            }
        });

    }

    /**
     * 初始化视图并请求网络定位
     */
    private void init() {
        // Requires extras holding a non-null location string; a missing Bundle or key throws here
        // or at the comparison below.
        Bundle bundle = getIntent().getExtras();
        position = bundle.getString("location");
        // The placeholder means nothing was chosen, so the hide option is marked; any other text
        // is shown as the current location and marked selected.
        if(position.equals("点击获取位置")){
            publish_position_not_show_select.setVisibility(View.VISIBLE);
            publish_position_this_select.setVisibility(View.GONE);
        }else{
            publish_position_not_show_select.setVisibility(View.GONE);
            publish_position_this_select.setVisibility(View.VISIBLE);
            publish_position_this_name.setText(position);
        }
        mLocationManagerProxy = LocationManagerProxy.getInstance(PublishPositionActivity.this);
        titlebar_center_text.setText(R.string.position);

        // Network provider only; 2*1000*30 is 60000 ms between updates and 15 is the minimum
        // distance, though onLocationChanged removes updates after the first good result.
        mLocationManagerProxy.requestLocationData(
                "lbs",2*1000*30, 15, this);
        mLocationManagerProxy.setGpsEnable(false);

    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // With keyword, type and city all empty, the circular bound set below is the only filter
        // on which POIs return.
        query = new PoiSearch.Query("", "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        query.setLimitDiscount(false);// 设置是否只返回打折的POI
        query.setLimitGroupbuy(false);// 设置是否只返回团购的POI
        if (lp != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));// 设置搜索区域为以lp点为圆心，其周围2000米范围
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Compares with the latest query so that a result for an earlier search started
                // here is ignored.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();
                    poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    // With no POIs the progress bar stays visible and the list is left unchanged.
                    if (poiItems != null && poiItems.size() > 0) {
                        publish_position_search_progressbar.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        adapter = new PublishPositionAdapter(this, poiItems);
                        listview.setAdapter(adapter);
                    }
                }
            }
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops updates and releases the proxy. onResume fetches a new instance and asks again.
        if (mLocationManagerProxy != null) {
            //此方法为每个location provider确保调用 destroy()
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        mLocationManagerProxy = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // init already requested updates in onCreate and onResume follows it on first start, so
        // the request is issued twice then; after a pause this is what restarts location updates.
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.requestLocationData("lbs", 2*1000*30, 15, this);
    }
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 means success; any other result is ignored and updates keep running.
        if (amapLocation != null
                && amapLocation.getAMapException().getErrorCode() == 0) {
            geoLat = amapLocation.getLatitude();
            geoLng = amapLocation.getLongitude();
            // The search centre and province always come from this result, but when the caller
            // passed a real location the returned coordinates are reset to the caller's
            // geoLat/geoLng, so only the search uses the new position.
            lp = new LatLonPoint(geoLat, geoLng);
            province = amapLocation.getProvince();
            if (!position.equals("点击获取位置")) {
                geoLat = getIntent().getExtras().getDouble("geoLat");
                geoLng = getIntent().getExtras().getDouble("geoLng");
            }else{
                // With no location chosen yet, this result's address becomes the current-location
                // text.
                publish_position_this_name.setText(amapLocation.getAddress());
            }
            doSearchQuery();
            // Stopping after the first good result means the POI search runs once per request.
            mLocationManagerProxy.removeUpdates(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code, so any child finishing with 202 is
        // relayed; data and its extras must then be non-null, and the relayed choice carries
        // boolean true like a list pick.
        switch (resultCode) {
            case 202: //定位
                Intent LocationIntent = new Intent();
                Bundle bundle = new Bundle();
                geoLng = data.getExtras().getDouble("geoLng");
                geoLat = data.getExtras().getDouble("geoLat");

                bundle.putDouble("geoLat",geoLat);
                bundle.putDouble("geoLng",geoLng);
                bundle.putString("location",data.getExtras().getString("location"));
                bundle.putBoolean("boolean",true);
                LocationIntent.putExtras(bundle);
                setResult(202, LocationIntent);
                finish();
                break;
            default:
                break;
        }
    }
}
