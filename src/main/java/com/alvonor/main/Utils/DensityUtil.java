/*
 * Converts dp values to pixels, reads the screen size and display through the application context,
 * and sets one window flag.
 */
package com.alvonor.main.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.alvonor.main.Application.ApplicationRunTime;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 gives 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPx(Resources res, int dp) {
        // The cast truncates the applyDimension result, so the same 3dp at density 1.5 gives 4px
        // here, one less than dip2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    public static int getWindowWidth() {
        // This reads from the application context, so it works without an activity but needs
        // ApplicationRunTime to hold its context.
        return ApplicationRunTime.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight() {
        return ApplicationRunTime.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static Display getScreenDisplay() {
        WindowManager manager = (WindowManager) ApplicationRunTime.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay();
    }

    /**
     * 状态栏透明，内容从屏幕顶端开始
     */
    public static void setStatusBarNow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
