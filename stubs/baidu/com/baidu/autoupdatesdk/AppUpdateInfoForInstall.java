// Stand-in for the update service's "already downloaded" package info (com.baidu.autoupdatesdk).
// Nothing is kept between checks here, so the check always passes null for it.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
}
