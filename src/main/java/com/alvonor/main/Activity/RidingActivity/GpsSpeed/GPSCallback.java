package com.alvonor.main.Activity.RidingActivity.GpsSpeed;

import android.location.Location;

/**
  * The callback from requestUpdates will bring a location that should be passed here
  * to update the speed and accuracy
  */
public interface GPSCallback {
    /**
     * Gets every location update once; speed and accuracy are read from it.
     */
    void onGPSUpdate(Location location);
}
