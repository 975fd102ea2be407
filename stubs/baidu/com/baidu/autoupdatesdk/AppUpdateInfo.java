// Stand-in for the update service's description of a newer version (com.baidu.autoupdatesdk).
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {

    private final String appSname;
    private final String appPackage;
    private final String appVersionName;
    private final int appVersionCode;
    private final long appSize;
    private final String appChangeLog;
    final String apkPath;

    AppUpdateInfo(String appSname, String appPackage, String appVersionName, int appVersionCode,
                  String apkPath, long appSize, String appChangeLog) {
        this.appSname = appSname;
        this.appPackage = appPackage;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
        this.apkPath = apkPath;
        this.appSize = appSize;
        this.appChangeLog = appChangeLog;
    }

    public String getAppSname() {
        return appSname;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    /** Size of the package in bytes. */
    public long getAppSize() {
        return appSize;
    }

    /** Lines are separated by "<br>". */
    public String getAppChangeLog() {
        return appChangeLog;
    }

    /** There is no icon on a server here. */
    public String getAppIconUrl() {
        return null;
    }
}
