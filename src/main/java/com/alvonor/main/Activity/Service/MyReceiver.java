/*
 * Handles JPush broadcasts by their action. Custom messages first post "getResponseToucheMeCount"
 * to NotificationCenter. They then post a local notification when message_type is "100" or when
 * the app is not in the foreground. Tapping a notification clears the app's notifications and
 * opens MenuActivity with the push extras, data set to "service" and any redirect_url.
 * Registration, notification-received, rich-push and connection-change actions are only logged.
 * The receiver keeps no state between broadcasts; manager is only set and used inside the
 * notification-opened branch.
 */
package com.alvonor.main.Activity.Service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.alvonor.main.Activity.MenuActivity.MenuActivity;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    private NotificationManager manager;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        ATLog.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            //接受到
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            ATLog.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
        //收到推送自定义消息时

            ATLog.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            //只有当当前正在响应，才动态添加小红点
            boolean appInForeground = false;
            //更新消息中心小红点
            NotificationCenter.getInstance().postNotification("getResponseToucheMeCount");

            //取得所有正在运行中的应用信息
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Looks at up to 100 tasks. The app counts as open only when one task has both its top
            // and base activity in "com.alvonor.main" and that process is in the foreground, as from
            // Android 5 the app's own tasks are listed also while it is in the background.
            boolean foreground = false;
            List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
            if (processes != null) for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The |= keeps foreground true once any matching foreground process is found, so
                // the order of the list does not matter.
                foreground |= process.processName.equals("com.alvonor.main") && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
            // When foreground is false the condition below can never hold, so appInForeground
            // stays false and a local notification is posted.
            List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo runningTaskInfo : rti) {
                //如果应用包名相同
                if (foreground && runningTaskInfo.topActivity.getPackageName().equals("com.alvonor.main") && runningTaskInfo.baseActivity.getPackageName().equals("com.alvonor.main")) {
                    //说明应用正处于打开状态，退出（不进行本地通知）
                    ATLog.e(TAG, "应用处于打开状态---这个状态下不进行本地通知 ");
                    appInForeground = true;
                    break;
                }
            }
//            处理intent内容
            String message_type = "";
            // message_type stays "" when the extra is missing or empty, so only the
            // appInForeground check below decides.
            String ss = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (ss == null || ss.equals("") ){
            }else {
                try {
                    // Extra text that is not JSON, or JSON without message_type, throws
                    // JSONException. It is only printed, leaving message_type as "".
                    message_type = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA)).getString("message_type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //如果含有自定义字段--在这里通知小红点更新---------------------------------------------------------------------{"message_type":"100"}--指的是批量设置小红点
            if (message_type == null || message_type.equals("")){
            }else {
                // Type "100" posts a local notification even while the app is open. It returns
                // early, so the appInForeground branch below never adds a second one.
                if (message_type.equals("100")) {
                    JPushLocalNotification ln = new JPushLocalNotification();
                    ln.setBuilderId(0);
                    ln.setContent(bundle.getString(JPushInterface.EXTRA_MESSAGE));
                    ln.setTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
                    // The id is the current time in milliseconds modulo 30000, so it is always in
                    // 0..29999. For example, 1234567 % 30000 = 4567. The broadcast time on the
                    // next line fires the notification one second from now.
                    ln.setNotificationId(System.currentTimeMillis() % 30000);
                    ln.setBroadcastTime(System.currentTimeMillis() + 1000);
                    Map <String , Object > map = new HashMap<String,Object>();
                    map.put("name",bundle.getString(JPushInterface.EXTRA_MESSAGE));
                    try {
                        // If the extra lacks redirect_url the exception is printed and the extras
                        // carry only "name".
                        map.put("redirect_url",new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA)).getString("redirect_url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // JSONObject(map) turns the map into text such as
                    // {"name":"...","redirect_url":"..."}. That text becomes the notification's
                    // extras.
                    JSONObject json = new JSONObject(map);
                    ln.setExtras(json.toString());
                    JPushInterface.addLocalNotification(context,ln);
                    return;
                }
            }
            //添加一个本地通知---根据appInForeground来做真正的本地通知
            if (!appInForeground){
                ATLog.e(TAG, "应用处于关闭状态---这个状态下进行本地通知 ");

                JPushLocalNotification ln = new JPushLocalNotification();
                ln.setBuilderId(0);
                ln.setContent(bundle.getString(JPushInterface.EXTRA_MESSAGE));
                ln.setTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
                ln.setNotificationId(System.currentTimeMillis() % 30000);
                ln.setBroadcastTime(System.currentTimeMillis() + 1000);
                Map <String , Object > map = new HashMap<String,Object>();
                map.put("name",bundle.getString(JPushInterface.EXTRA_MESSAGE));
                String sss = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // The empty-extra check keeps JSONObject from being handed null or "". With no
                // extra, only "name" is stored.
                if (sss == null || sss.equals("")){
                }else {
                    try {
                        map.put("redirect_url",new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA)).getString("redirect_url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONObject json = new JSONObject(map);
                ln.setExtras(json.toString());
                JPushInterface.addLocalNotification(context,ln);
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //接收到推送下来的通知
            ATLog.e(TAG, "[MyReceiver] 接收到推送下来的通知");
            // getInt returns 0 when the id extra is absent.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            ATLog.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            ATLog.e(TAG, "[MyReceiver] 用户点击打开了通知");
            //点击
            //取消已有通知
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification the app has posted, not only the one that was
            // tapped.
            manager.cancelAll();

            String selectItem = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Intent i = new Intent(context, MenuActivity.class);
            // The incoming push bundle itself is changed and passed on whole. MenuActivity
            // therefore sees every JPush extra plus "data"="service", where LaunchActivity sends
            // "splash".
            bundle.putString("data", "service");
            try {
                // If the extra is not JSON or lacks redirect_url, the exception is only printed.
                // MenuActivity is still started, just without a "redirect_url" key.
                JSONObject jsonObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                String url = jsonObject.getString("redirect_url");
                if (url == null || url.equals("")) {

                }  else {
                    bundle.putString("redirect_url", new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA)).getString("redirect_url"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            i.putExtras(bundle);
            // NEW_TASK is required because a receiver's context is not an Activity. CLEAR_TOP
            // reuses an existing MenuActivity and removes the activities above it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            ATLog.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            ATLog.e(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            ATLog.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // The notification-id and connection-change values are stored as int and boolean. They are
        // read with their own getters because Bundle.getString returns null for values that are
        // not strings.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle){
    }
}
