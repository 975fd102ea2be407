// Stand-in for ShareSDK's one-key share page (cn.sharesdk.onekeyshare.OnekeyShare). show() shares
// the collected fields at once on the chosen platform, without the edit page; the platform's
// earlier listener is not told (the page reports to its own callback, and none is set).
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    /** Not silent would show the edit page first; here there is none. */
    public void setSilent(boolean silent) {
    }

    public void show(Context context) {
        Platform target = ShareSDK.getPlatform(context, platform);
        target.setPlatformActionListener(null);
        target.share(params);
    }
}
