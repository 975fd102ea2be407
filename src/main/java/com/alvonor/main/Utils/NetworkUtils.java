/*
 * Reports the active connection as one of three type strings.
 */
package com.alvonor.main.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alvonor.main.Application.ApplicationRunTime;

public class NetworkUtils {

    /**
     * 当前网络："ACCESS_TYPE_WIFI"、"ACCESS_TYPE_MOBILE"，没有网络时为 "ACCESS_TYPE_OTHER"
     */
    public static String getNetWorkType() {
        ConnectivityManager manager = (ConnectivityManager) ApplicationRunTime.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network. A network that is still
        // connecting also counts as none.
        if (info == null || !info.isConnected()) {
            return "ACCESS_TYPE_OTHER";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "ACCESS_TYPE_WIFI";
        }
        // Any other connected type lands here, not only cellular.
        return "ACCESS_TYPE_MOBILE";
    }
}
