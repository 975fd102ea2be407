/*
 * A plain WebView subclass that adds nothing beyond a constructor taking only a Context.
 */
package com.alvonor.main.View.WebView;

import android.content.Context;
import android.webkit.WebView;

/**
 * 广场推荐页里代码创建的网页视图。
 */
public class BannerWebView extends WebView {

    public BannerWebView(Context context) {
        super(context);
    }
}
