// Stand-in for the analytics service (com.baidu.mobstat.StatService): page statistics are not
// collected, so every call does nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
