// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK), the sharing and sign-in
// service. The platforms live in this process; nothing is sent anywhere.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    // One instance per platform for the whole process, so an account signed in on one screen
    // is still signed in on the next.
    private static final Platform[] PLATFORMS = {
            new SinaWeibo(), new Wechat(), new WechatMoments(), new QQ(), new QZone()
    };

    /** The app key is not checked; there is no service to register with. */
    public static void initSDK(Context context, String appKey) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        for (Platform platform : PLATFORMS) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static Platform[] getPlatformList() {
        return PLATFORMS.clone();
    }
}
