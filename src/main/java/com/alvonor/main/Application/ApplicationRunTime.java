/*
 * Runs once per process before any activity, storing the application context and screen width in
 * static fields, starting the chat and push SDKs, and sending error logging to a file in internal
 * storage. Other code reaches the context through getAppContext, which returns null until onCreate
 * has run.
 */
package com.alvonor.main.Application;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChat;
import com.github.snowdream.android.util.Log;

import java.io.File;

/**
 * 功能：应用入口，保存全局上下文与屏幕宽度
 */
public class ApplicationRunTime extends Application {

    /**
     * Screens that are opened from several places and tell where they came from.
     */
    public enum ActivityStatuses {
        ClickAvatar, MenuActivity, CardMainActivity, SquareRecommendationFragment, SquareHomeFragment,
        SquareRecommendationWebFragment, SquareHandFragment, DynamicFragment, HandSearchActivity,
        SearchAllActivity, UserFansActivity, UserFoucsActivity
    }

    /**
     * This is the application context, not an activity, so holding it statically does not keep any
     * screen alive.
     */
    private static Context appContext;
    public static int windowWidth;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 最先设置：ATLog 的静态初始化通过它读取 R.bool.isDebug
        appContext = getApplicationContext();
        // Read once at startup in pixels, so it is not refreshed when the device rotates.
        windowWidth = getResources().getDisplayMetrics().widthPixels;
        // 初始化环信聊天
        EMChat.getInstance().init(this);
        // 初始化极光推送
        JPushInterface.init(this);
        // 错误日志写入文件，设置页可上传
        Log.setPath(new File(getFilesDir(), "log.txt").getPath());
        Log.setPolicy(Log.LOG_ERROR_TO_FILE);
    }
}
