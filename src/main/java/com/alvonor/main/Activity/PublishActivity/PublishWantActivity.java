/*
 * Screen for writing a "want" post with title, price and details, where tapping the location label
 * turns location lookup on or off and shows the found address in that label. The AMap
 * LocationManagerProxy is created in onResume and destroyed and nulled in onPause, so the toggle
 * and the location callback rely on running between those two calls. A location request stops
 * after the first good fix, leaving the coordinates in geoLat and geoLng and the isgetLocation
 * flag set. checkPublishable holds the field rules a post must meet.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ToastUtils;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconTextView;

public class PublishWantActivity extends Activity implements AMapLocationListener {
    @InjectView(R.id.public_want_title)
    EmojiconEditText public_want_title;
    @InjectView(R.id.public_want_price)
    EmojiconEditText public_want_price;
    @InjectView(R.id.public_want_details)
    EmojiconEditText public_want_details;
    @InjectView(R.id.public_want_location_text)
    EmojiconTextView public_want_location_text;

    private LocationManagerProxy mLocationManagerProxy;
    /**
     * Latitude and longitude of the last good fix, 0.0 until one arrives.
     */
    private Double geoLat = 0.0;
    private Double geoLng = 0.0;
    private boolean isLocation = false; //定位开关
    private boolean isgetLocation = false; //获取定位

    @OnClick(R.id.publish_want_back)
    public void publish_want_back() {
        finish();
    }

    /**
     * 是否显示\关闭位置
     */
    @OnClick(R.id.public_want_location_text)
    public void public_want_location_text() {
        // Turning off restores the default label, clears the got-fix flag and stops updates;
        // turning on shows a confirmation label and starts a request.
        if (isLocation) {
            public_want_location_text.setText(R.string.location);
            isLocation = !isLocation;
            isgetLocation = false;
            mLocationManagerProxy.removeUpdates(this);
        } else {
            public_want_location_text.setText(R.string.toast_make_sure_location);
            isLocation = !isLocation;
            // Asks the "lbs" provider for updates at most every 60 * 1000 = 60000 ms or every 15 m
            // moved, and keeps GPS out of the lookup.
            mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
            mLocationManagerProxy.setGpsEnable(false);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_want);
        ButterKnife.inject(this);

    }


    /**
     * 发布校验
     */
    private boolean checkPublishable() {

        // Checks run in order and the first failure shows its toast and returns false. A title of
        // "  abc  " trims to "abc" and passes; a trimmed title of 17 characters fails, while 16 is
        // allowed. Price is only checked for being non-blank.
        if (public_want_title.getText().toString().trim().equals("")) {
            ToastUtils.setToast(R.string.toast_input_theme);
        } else if (public_want_title.getText().toString().trim().length() > 16) {
            ToastUtils.setToast(R.string.toast_input_theme_too_long);
        } else if (public_want_price.getText().toString().trim().equals("")) {
            ToastUtils.setToast(R.string.toast_input_price);
        } else if (public_want_details.getText().toString().trim().equals("")) {
            ToastUtils.setToast(R.string.toast_input_details);
        } else return true;
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A fresh proxy is needed on every resume because onPause destroys the previous one and
        // nulls the field.
        mLocationManagerProxy = LocationManagerProxy.getInstance(PublishWantActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates are removed before destroy so this listener is no longer called on a destroyed
        // proxy.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        mLocationManagerProxy = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields bound in onCreate.
        ButterKnife.reset(this);
    }

    /**
     * The plain Location callbacks are left empty; fixes are handled only by the AMapLocation
     * overload below.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a good fix; any other code is ignored and the request keeps running.
        // After the first good fix updates are removed, while isLocation stays true so the next
        // tap on the label turns location off.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            //获取位置信息
            geoLat = aMapLocation.getLatitude();
            geoLng = aMapLocation.getLongitude();
            public_want_location_text.setText(aMapLocation.getAddress());
            isgetLocation = true;

            mLocationManagerProxy.removeUpdates(this);

        }
    }
}
