/*
 * A FrameLayout subclass that adds no drawing, layout or touch behaviour of its own.
 */
package com.alvonor.main.View.jazzyviewpager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 页面的外框容器；SplashJazzyAdapter23 的 isViewFromObject 认得它（页面是它的第一个子View）。
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }
}
