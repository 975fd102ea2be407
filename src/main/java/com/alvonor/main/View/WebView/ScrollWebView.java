/*
 * Passes each scroll change of the WebView to at most one registered listener, after the WebView
 * has handled it.
 */
package com.alvonor.main.View.WebView;

import android.content.Context;
import android.webkit.WebView;

/**
 * 把网页的滚动位置报给监听者的WebView。
 */
public class ScrollWebView extends WebView {

    private ScrollInterface scrollInterface;

    public ScrollWebView(Context context) {
        super(context);
    }

    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        this.scrollInterface = scrollInterface;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the listener sees a scroll that has already been applied.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener the change goes unreported; a later setter call replaces any earlier
        // listener.
        if (scrollInterface != null) {
            scrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
