// Stand-in for the push service's API (cn.jpush.android.api.JPushInterface). There is no push
// server: alias and tags are kept in memory, stop/resume switch the service off and on, and
// local notifications are posted through the NotificationManager at their broadcast time.
// Showing one broadcasts ACTION_NOTIFICATION_RECEIVED to the app; tapping it broadcasts
// ACTION_NOTIFICATION_OPENED with the notification's extras, as the real service does.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String CHANNEL_ID = "jpush_local";

    private static boolean stopped;
    private static String alias;
    private static Set<String> tags;

    /** There is no service to connect to. */
    public static void init(Context context) {
    }

    /** Page statistics; nothing to count here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Switches the service off: until resumePush, the other calls do nothing. */
    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    /** A null alias clears it. The app passes no callback. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (!stopped) {
            JPushInterface.alias = alias;
        }
    }

    /** Null tags clear them. The app passes no callback. */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        if (!stopped) {
            JPushInterface.tags = tags;
        }
    }

    public static void addLocalNotification(Context context, final JPushLocalNotification ln) {
        if (stopped) {
            return;
        }
        final Context app = context.getApplicationContext();
        long delay = Math.max(0, ln.getBroadcastTime() - System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                show(app, ln);
            }
        }, delay);
    }

    private static void show(Context context, JPushLocalNotification ln) {
        int id = (int) ln.getNotificationId();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        int icon = context.getApplicationInfo().icon;
        Intent opened = new Intent(ACTION_NOTIFICATION_OPENED)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_NOTIFICATION_ID, id)
                .putExtra(EXTRA_TITLE, ln.getTitle())
                .putExtra(EXTRA_EXTRA, ln.getExtras());
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(ln.getTitle())
                .setContentText(ln.getContent())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
        context.sendBroadcast(new Intent(opened).setAction(ACTION_NOTIFICATION_RECEIVED));
    }
}
