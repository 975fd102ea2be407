/*
 * Reads the speed unit from the default shared preferences under the key measure_unit, falling
 * back to Constants.INDEX_KM when nothing is stored.
 */
package com.alvonor.main.Activity.RidingActivity.GpsSpeed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 应用设置：速度显示的计量单位（Constants.INDEX_KM 公里，Constants.INDEX_MILES 英里）。
 */
public class AppSettings {

    private static final String MEASURE_UNIT = "measure_unit";

    public static int getMeasureUnit(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(MEASURE_UNIT, Constants.INDEX_KM);
    }
}
