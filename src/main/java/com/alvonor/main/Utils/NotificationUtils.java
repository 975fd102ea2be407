/*
 * Posts one auto-cancelling notification reporting a successful refresh and clears it about a
 * second later. setNotificationShow stores the manager and builder in static fields, posts
 * notification id 0, then queues a message with what 0 on the static handler. When that message
 * arrives, the handler cancels the app's notifications.
 */
package com.alvonor.main.Utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.R;

/**
 * 提示
 */
public class NotificationUtils {
    private static NotificationManager manager;
    private static NotificationCompat.Builder builder;

    /**
     * A Handler built without a Looper binds to the looper of the thread that first loads this
     * class.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (manager != null) {
                        // cancelAll removes every notification this app has posted, not only id 0.
                        manager.cancelAll();
                    }
                    break;
            }
        }
    };

    public static void setNotificationShow() {
        manager = (NotificationManager)
                ApplicationRunTime.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(ApplicationRunTime.getAppContext());
        builder.setContentTitle(ApplicationRunTime.getAppContext().getResources().getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_logo)
                .setAutoCancel(true)
                .setContentText(ApplicationRunTime.getAppContext().getResources().getString(R.string.refresh_success))
                .setTicker(ApplicationRunTime.getAppContext().getResources().getString(R.string.refresh_success));
        manager.notify(0, builder.build());
        // The delayed Runnable only forwards a message to handleMessage, so the cancel runs 1000
        // ms after the notify, on the handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(0).sendToTarget();
            }
        }, 1000);
    }
}
