/*
 * Checks whether the device's primary ABI string contains "arm64".
 */
package com.alvonor.main.Utils;

import android.os.Build;

public class PhoneInfoUtils {

    /**
     * 是否为 64 位 ARM 设备
     */
    public static boolean IsArm64() {
        return Build.CPU_ABI.contains("arm64");
    }
}
