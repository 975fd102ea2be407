// Stand-in for the app-update service (com.baidu.autoupdatesdk.BDAutoUpdateSDK). The newest
// version comes from settings instead of a server:
//   update.version    the newest version name (unset: no newer version exists);
//   update.apk        the package file a download fetches (default: the app's own package file);
//   update.changelog  the change log, lines separated by "<br>" (default empty).
// A version counts as newer when its dotted numbers are greater than the installed
// versionName's; it gets the installed versionCode + 1. Callbacks run on the main looper.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BDAutoUpdateSDK {

    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        String latest = System.getProperty("update.version");
        AppUpdateInfo newer = null;
        if (latest != null) {
            PackageInfo installed;
            try {
                installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (compareVersions(latest, installed.versionName) > 0) {
                String apk = System.getProperty("update.apk", context.getPackageCodePath());
                newer = new AppUpdateInfo(
                        context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(),
                        context.getPackageName(), latest, installed.versionCode + 1, apk,
                        new File(apk).length(), System.getProperty("update.changelog", ""));
            }
        }
        final AppUpdateInfo info = newer;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(info, null);
            }
        });
    }

    /** Copies the package into the cache folder on a background thread, reporting progress. */
    public static void cpUpdateDownload(Context context, final AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
        final File target = new File(context.getCacheDir(),
                info.getAppPackage() + "-" + info.getAppVersionName() + ".apk");
        // The download only copies a file already on the device, while the Baidu SDK fetches the
        // package over the network; this stub never calls onStop.
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
                try {
                    File source = new File(info.apkPath);
                    final long size = source.length();
                    InputStream in = new FileInputStream(source);
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[64 * 1024];
                        long done = 0;
                        int lastPercent = -1;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final int percent = (int) (done * 100 / size);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                final long received = done;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onPercent(percent, received, size);
                                    }
                                });
                            }
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadComplete(target.getAbsolutePath());
                        }
                    });
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /** Opens the system installer on the downloaded package. */
    public static void cpUpdateInstall(Context context, String savePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(savePath)), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Compares dotted version names number by number, e.g. "2.4" > "2.3.6.3". */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
