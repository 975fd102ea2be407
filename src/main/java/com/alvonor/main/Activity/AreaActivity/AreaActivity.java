/*
 * Lets the user choose a city in three ways: the city from a one-shot AMap location fix, up to
 * three recent cities kept in the "locations" SharedPreferences, or a hot-city grid filled from a
 * network request; a search screen can also be opened. Each choice writes "current_location", and
 * in most paths reorders the recent slots, before finishThis either closes the screen or opens
 * MenuActivity. The click handlers use the sharedPreferences field, which onCreate sets through
 * sharedPreferencesViewThings before any click can arrive. Location updates are requested in
 * onCreate and onResume, and the proxy is destroyed in onPause.
 */
package com.alvonor.main.Activity.AreaActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.alvonor.main.Activity.Adapter.AreaAdapter.AreaAdapter;
import com.alvonor.main.Activity.MenuActivity.MenuActivity;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.v2.Action.CityAction;
import com.alvonor.main.Model.v2.Response.HotCity;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.View.GridView.NoscrollGridView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class AreaActivity extends Activity implements AMapLocationListener{
    @InjectView(R.id.activity_area_current_area_text_layout) LinearLayout activity_area_current_area_text_layout;
    @InjectView(R.id.activity_area_current_area_text) TextView activity_area_current_area_text;
    @InjectView(R.id.activity_area_usually_area_first_layout) LinearLayout activity_area_usually_area_first_layout;
    @InjectView(R.id.activity_area_usually_area_first_text) TextView activity_area_usually_area_first_text;
    @InjectView(R.id.activity_area_usually_area_second_layout) LinearLayout activity_area_usually_area_second_layout;
    @InjectView(R.id.activity_area_usually_area_second_text) TextView activity_area_usually_area_second_text;
    @InjectView(R.id.activity_area_usually_area_third_layout) LinearLayout activity_area_usually_area_third_layout;
    @InjectView(R.id.activity_area_usually_area_third_text) TextView activity_area_usually_area_third_text;
    @InjectView(R.id.activity_area_grid_view) NoscrollGridView activity_area_grid_view;
    /**
     * Set from the "from" extra in onCreate; finishThis reads it to decide between simply closing
     * and opening MenuActivity.
     */
    private boolean isFromSquareHomeFragment = false;

    private AreaAdapter areaAdapter;
    /**
     * Replaced as a whole in onNext, so the grid's item handler always indexes the list the
     * adapter was last given.
     */
    private List<HotCity> hotCityList = new ArrayList<>();
    private LocationManagerProxy mLocationManagerProxy;
    private String currentLocation;

    /**
     * Scratch list reused by finishSharedPreferencesThings to reorder the three recent slots.
     */
    private List<String> usualList = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    /**
     * Width of one of the three recent-city cells, computed in onCreate before
     * sharedPreferencesViewThings uses it.
     */
    private int width;
    /**
     * Copies of the stored recent slots, refreshed by sharedPreferencesViewThings and read by the
     * handlers set up in clickEvents.
     */
    private String firstlyLocation;
    private String secondlyLocation;
    private String thirdlyLocation;

    private Double geoLat = 0.0;
    private Double geoLng = 0.0;

    @OnClick(R.id.activity_area_cancel)
    void activity_area_cancel(){
        finishThis();
    }

    @OnClick(R.id.activity_area_search)
    void activity_area_search(){
        Intent intent = new Intent();
        intent.setClass(this ,AreaSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("data","AreaActivity");
        intent.putExtras(bundle);
        // Request code 220 is matched in onActivityResult, where only the pair 220/221 closes this
        // screen.
        startActivityForResult(intent,220);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        ButterKnife.inject(this);
        //get Extras
        String extraIntent = getIntent().getExtras().getString("from","");
        if("SquareHomeFragment".equals(extraIntent)){
            isFromSquareHomeFragment = true;
        }else{
            isFromSquareHomeFragment = false;
        }
        getHotCities();
        // Three equal cells across the window minus 60 dp; e.g. if getWindowWidth returns 1080 and
        // dip2px(this,60) returns 180, each cell is (1080 - 180) / 3 = 300.
        width = (DensityUtil.getWindowWidth() - DensityUtil.dip2px(this,60))/3;
        sharedPreferencesViewThings();
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        // Update interval is 60 * 1000 = 60 000 ms; onLocationChanged removes the updates after
        // the first good fix.
        mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
        mLocationManagerProxy.setGpsEnable(false);
        clickEvents();
        // The adapter starts with the still-empty list; onNext hands it the fetched list later.
        areaAdapter = new AreaAdapter(this,hotCityList);
        activity_area_grid_view.setAdapter(areaAdapter);
        activity_area_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                finishSharedPreferencesThings(hotCityList.get(position).getCity_name());
                finishThis();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause destroys and nulls the proxy, so an instance is fetched again here before
        // updates are requested.
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preferences view is refreshed before finishThis; any other code pair leaves this
        // screen open.
        if (requestCode == 220 && resultCode == 221){
            sharedPreferencesViewThings();
            finishThis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location or a nonzero error code is ignored, and the listener stays registered
        // for the next update.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            geoLat = aMapLocation.getLatitude();
            geoLng = aMapLocation.getLongitude();
            String temp = aMapLocation.getCity();
            // Keeps only the text before the first 市 character, e.g. "Abc市" becomes "Abc"; names
            // without it pass through unchanged.
            if ( temp.contains("市"))
            {
                String[] strings = temp.split("市");
                temp = strings[0];
            }
            currentLocation = temp;
            activity_area_current_area_text.setText(temp);
            // One good fix is enough; onResume asks for updates again when the screen comes back.
            mLocationManagerProxy.removeUpdates(this);
            // The current-area cell becomes clickable only once a fix has arrived, and the
            // listener reads currentLocation at click time.
            activity_area_current_area_text_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finishSharedPreferencesThings(currentLocation);
                    finishThis();
                }
            });
        }
    }

    /**
     * Requests the hot-city list through CityAction and delivers the result on the main thread,
     * where onNext can update the adapter; errors are only logged and the grid keeps its current
     * list.
     */
    private void getHotCities(){
        hotCityList.clear();
        Requestv2.adapter("1234567890987654321").create(CityAction.class).getHotCity().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<HotCity>>() {
            @Override
            public void onCompleted() {
                ATLog.e("getHotCity","getHotCity");
            }

            @Override
            public void onError(Throwable e) {
                ATLog.e("getHotCity-error",e.toString());
            }

            @Override
            public void onNext(List<HotCity> HotCities) {
                ATLog.e("getHotCity","getHotCity="+HotCities.size());
                // The received list replaces the field rather than being copied into it, and is
                // then passed to the adapter.
                hotCityList = HotCities;
                areaAdapter.setList(hotCityList);
                areaAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each recent cell sets "current_location" and moves its city to the first slot: the first
     * cell reorders nothing, the second swaps the first two, and the third turns [A,B,C] into
     * [C,A,B].
     */
    private void clickEvents(){
        activity_area_usually_area_first_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("current_location",firstlyLocation);
                editor.commit();
                finishThis();
            }
        });
        activity_area_usually_area_second_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("current_location",secondlyLocation);
                editor.putString("firstly_location",secondlyLocation);
                editor.putString("secondly_location",firstlyLocation);
                editor.commit();
                finishThis();
            }
        });
        activity_area_usually_area_third_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("current_location",thirdlyLocation);
                editor.putString("firstly_location",thirdlyLocation);
                editor.putString("secondly_location",firstlyLocation);
                editor.putString("thirdly_location",secondlyLocation);
                editor.commit();
                finishThis();
            }
        });
    }

    /**
     * Reloads the three recent slots, sizes the current-area cell and the recent cells from width,
     * and shows only as many recent cells as there are filled slots.
     */
    private void sharedPreferencesViewThings(){
        sharedPreferences = getSharedPreferences("locations",MODE_PRIVATE);
        sharedPreferences.getString("current_location","");
        // The current-area cell is 15 dp wider than a recent cell.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width + DensityUtil.dip2px(this,15), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtil.dip2px(this,7),DensityUtil.dip2px(this,5),0,0);
        activity_area_current_area_text_layout.setLayoutParams(layoutParams);
        activity_area_current_area_text_layout.setPadding(DensityUtil.dip2px(this,10),DensityUtil.dip2px(this,10),DensityUtil.dip2px(this,10),DensityUtil.dip2px(this,10));

        firstlyLocation = sharedPreferences.getString("firstly_location","");
        secondlyLocation = sharedPreferences.getString("secondly_location","");
        thirdlyLocation = sharedPreferences.getString("thirdly_location","");

        // Slots are written in order, so an empty first slot means there are no recent cities and
        // all three cells are hidden.
        if("".equals(firstlyLocation)){
            activity_area_usually_area_first_layout.setVisibility(View.GONE);
            activity_area_usually_area_second_layout.setVisibility(View.GONE);
            activity_area_usually_area_third_layout.setVisibility(View.GONE);
        }else{
            LinearLayout.LayoutParams layoutParams_usual = new LinearLayout.LayoutParams(
                    width, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams_usual.setMargins(0, 0, DensityUtil.dip2px(this, 6), 0);
            activity_area_usually_area_first_layout.setLayoutParams(layoutParams_usual);
            activity_area_usually_area_first_layout.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
            layoutParams_usual = new LinearLayout.LayoutParams(
                    width, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams_usual.setMargins(DensityUtil.dip2px(this, 6), 0, DensityUtil.dip2px(this, 6), 0);
            activity_area_usually_area_second_layout.setLayoutParams(layoutParams_usual);
            activity_area_usually_area_second_layout.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
            layoutParams_usual = new LinearLayout.LayoutParams(
                    width, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams_usual.setMargins(DensityUtil.dip2px(this, 6), 0, 0, 0);
            activity_area_usually_area_third_layout.setLayoutParams(layoutParams_usual);
            activity_area_usually_area_third_layout.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));

            activity_area_usually_area_first_layout.setVisibility(View.VISIBLE);
            activity_area_usually_area_first_text.setText(firstlyLocation);
            // An empty second slot also implies an empty third, so both cells are hidden.
            if("".equals(secondlyLocation)){
                activity_area_usually_area_second_layout.setVisibility(View.GONE);
                activity_area_usually_area_third_layout.setVisibility(View.GONE);
            }else{
                activity_area_usually_area_second_layout.setVisibility(View.VISIBLE);
                activity_area_usually_area_second_text.setText(secondlyLocation);
                if("".equals(thirdlyLocation)){
                    activity_area_usually_area_third_layout.setVisibility(View.GONE);
                }else{
                    activity_area_usually_area_third_layout.setVisibility(View.VISIBLE);
                    activity_area_usually_area_third_text.setText(thirdlyLocation);
                }
            }
        }

    }

    /**
     * Keeps the recent list most-recent-first with at most three entries, and ignores a null or
     * empty name.
     */
    private void finishSharedPreferencesThings(String cityName){
        if((cityName != null) && (!"".equals(cityName))){
            usualList.clear();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("current_location",cityName);

            usualList.add(sharedPreferences.getString("firstly_location",""));
            usualList.add(sharedPreferences.getString("secondly_location",""));
            usualList.add(sharedPreferences.getString("thirdly_location",""));

            // An existing city moves to the front: stored [A,B,C] with B picked gives remove(1)
            // then add(0,B), so [B,A,C]; after the move, indexes past the match hold only the
            // untouched tail.
            if (cityName.equals(usualList.get(0)) || cityName.equals(usualList.get(1)) || cityName.equals(usualList.get(2))){
                for (int i = 0;i < usualList.size();i++){
                    if(usualList.get(i).equals(cityName)){
                        usualList.remove(i);
                        usualList.add(0,cityName);
                    }
                }
            }else{
                // A new city drops the oldest slot and goes to the front: [A,B,C] with D gives
                // [D,A,B].
                usualList.remove(2);
                usualList.add(0,cityName);
            }

            // Walks backwards so each removal shifts only entries already checked; this turns
            // [D,"",""] into [D].
            for (int i = usualList.size() - 1; i >= 0; i--) {
                if ("".equals(usualList.get(i))) {
                    usualList.remove(i);
                }
            }
            // cases fall through so every stored slot up to the list size is written
            switch (usualList.size()){
                case 3:{
                    editor.putString("thirdly_location",usualList.get(2));
                }
                case 2:{
                    editor.putString("secondly_location",usualList.get(1));
                }
                case 1:
                    editor.putString("firstly_location",usualList.get(0));
                    break;
                // The list always holds the non-empty cityName, so a size of zero cannot occur
                // here.
                default:
                    break;
            }
            // commit writes synchronously, so the new slots are stored before finishThis moves on.
            editor.commit();

        }

    }

    /**
     * Every selection path ends here: a caller marked as SquareHomeFragment just gets this screen
     * closed, and any other caller is sent to MenuActivity before closing.
     */
    private void finishThis(){
        if(isFromSquareHomeFragment){
            finish();
        }else{
            Intent intent = new Intent();
            intent.setClass(this ,MenuActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("data","splash");
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The proxy is destroyed and nulled here. onResume fetches the instance again and
        // requests new updates.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        mLocationManagerProxy = null;
    }
}
