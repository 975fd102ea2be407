package com.alvonor.main.Application;

import android.app.Application;
import android.content.Context;

import com.easemob.chat.EMChat;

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
        windowWidth = getResources().getDisplayMetrics().widthPixels;
        // 初始化环信聊天
        EMChat.getInstance().init(this);
    }
}
