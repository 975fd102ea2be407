/*
 * Wraps three SharedPreferences files: "rank" holds ints, "menu" is used only for whether a key is
 * present, and "token" holds one boolean flag. The rank and menu helpers use the Context passed
 * in, while the flag helpers use the application context and so need none. Every write uses
 * commit, which writes synchronously before returning.
 */
package com.alvonor.main.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvonor.main.Application.ApplicationRunTime;

/**
 * 存在 SharedPreferences 里的小设置：排序方式（rank）、引导图是否看过（menu）、以及登录时的标记
 */
public class ShareUtils {

    private static final String RANK = "rank";
    private static final String MENU = "menu";
    private static final String TOKEN = "token";
    private static final String TOKEN_KEY = "token_key";

    public static int getRankSharedPreferences(Context context, String key) {
        // A missing key reads as 0.
        return context.getSharedPreferences(RANK, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void saveRankSharedPreferences(Context context, int rank, String key) {
        context.getSharedPreferences(RANK, Context.MODE_PRIVATE).edit().putInt(key, rank).commit();
    }

    /**
     * 是否已经存过 key（引导图看过一次后存入）
     */
    public static boolean takeMenuSharedPreferences(Context context, String key) {
        // Only presence is checked; the stored string is never read back here.
        return context.getSharedPreferences(MENU, Context.MODE_PRIVATE).contains(key);
    }

    public static void saveMenuSharedPreferences(Context context, String value, String key) {
        context.getSharedPreferences(MENU, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * 登录标记（退出登录时由 deleteTokenKey 清除），没有存过为 false
     */
    public static boolean getBoolean() {
        return tokenPreferences().getBoolean(TOKEN_KEY, false);
    }

    /**
     * 环信登录成功时存入
     */
    public static void saveTokenKey() {
        tokenPreferences().edit().putBoolean(TOKEN_KEY, true).commit();
    }

    public static void deleteTokenKey() {
        // Once the key is removed, getBoolean falls back to false, exactly as if the flag had
        // never been saved.
        tokenPreferences().edit().remove(TOKEN_KEY).commit();
    }

    private static SharedPreferences tokenPreferences() {
        return ApplicationRunTime.getAppContext().getSharedPreferences(TOKEN, Context.MODE_PRIVATE);
    }
}
