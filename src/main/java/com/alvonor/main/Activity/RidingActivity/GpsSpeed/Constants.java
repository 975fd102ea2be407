/*
 * Shared speed-display settings: indexed meters-to-kilometers and meters-to-miles factors, seconds
 * per hour, a default speed limit and two text sizes.
 */
package com.alvonor.main.Activity.RidingActivity.GpsSpeed;

public interface Constants {


    // Unit constants
    int INDEX_KM = 0;
    int INDEX_MILES = 1;
    double[] UNIT_MULTIPLIERS = {1e-3, 6.21371192e-4};

    int HOUR_MULTIPLIER = 60 * 60;

    // Default speed limit
    int DEFAULT_SPEED_LIMIT = 80;

    // View constants
    int TEXT_SIZE_LARGE = 80;
    int TEXT_SIZE_SMALL = 15;

}
