/*
 * Holds one process-wide CookieManager that player HTTP requests share once it is installed as the
 * default handler.
 */
package com.alvonor.main.Activity.CardMainActivity.player;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * 播放器用的小工具：进程内共用一个 CookieManager，视频地址的 HTTP 请求带上服务端给的 cookie。
 */
public class DemoUtil {

    private static final CookieManager defaultCookieManager;

    static {
        defaultCookieManager = new CookieManager();
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /** 设为默认的 CookieHandler（已设过则不变） */
    public static void setDefaultCookieManager() {
        if (CookieHandler.getDefault() != defaultCookieManager) {
            CookieHandler.setDefault(defaultCookieManager);
        }
    }
}
