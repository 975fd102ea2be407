/*
 * Wraps the platform log calls so that each level writes only while the debug flag is on, and
 * prefixes every tag with a fixed string.
 */
package com.alvonor.main.Utils;

import android.util.Log;

import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.R;

public class ATLog {

    private static final String TAG = "JiCheDang-------------";
    /**
     * Read once from a boolean resource when the class loads, so the application context must
     * already be set. The field is public and non-final, so code can switch logging on or off at
     * run time.
     */
    public static boolean isDebugging = ApplicationRunTime.getAppContext().getResources().getBoolean(R.bool.isDebug);

    public static void e(String tag, String msg){
        if(isDebugging){
            Log.e(TAG + tag, msg);
        }
    }

    public static void d(String tag, String msg){
        if(isDebugging){
            Log.d(TAG + tag, msg);
        }
    }

    public static void i(String tag, String msg){
        if(isDebugging){
            Log.i(TAG + tag, msg);
        }
    }

    public static void v(String tag, String msg){
        if(isDebugging){
            Log.v(TAG + tag, msg);
        }
    }

    public static void w(String tag, String msg){
        if(isDebugging){
            Log.w(TAG + tag, msg);
        }
    }
}
