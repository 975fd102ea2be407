// Stand-in for the update service's check callback (com.baidu.autoupdatesdk).
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {

    /** info is null when no newer version exists; infoForInstall when one is already downloaded. */
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
