/*
 * Shows short toasts through the application context, so callers need no Activity and a toast can
 * outlive the screen that raised it.
 */
package com.alvonor.main.Utils;

import android.widget.Toast;

import com.alvonor.main.Application.ApplicationRunTime;

/**
 * 在应用上下文上弹出短提示
 */
public class ToastUtils {

    public static void setToast(int resId) {
        Toast.makeText(ApplicationRunTime.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void setToast(String text) {
        Toast.makeText(ApplicationRunTime.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
