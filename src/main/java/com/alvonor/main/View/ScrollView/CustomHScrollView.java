/*
 * Adds nothing to HorizontalScrollView; its only constructor takes context and XML attributes.
 */
package com.alvonor.main.View.ScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的缩略图条、搜索结果条。
 */
public class CustomHScrollView extends HorizontalScrollView {

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
