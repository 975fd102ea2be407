// Stand-in for the update service's download callback (com.baidu.autoupdatesdk).
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {

    void onStart();

    void onPercent(int percent, long rcvLen, long fileSize);

    void onDownloadComplete(String savePath);

    void onFail(Throwable error, String content);

    void onStop();
}
