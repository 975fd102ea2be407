// Stands in for the AMap SDK (old 2015 API): receives fixes from LocationManagerProxy. As in the old
// SDK it extends the platform LocationListener, whose methods the app's listeners also override.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
