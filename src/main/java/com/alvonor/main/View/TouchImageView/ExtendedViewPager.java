/*
 * A ViewPager whose intercept check cannot throw out of the touch path; paging, layout and
 * everything else stay with the stock ViewPager.
 */
package com.alvonor.main.View.TouchImageView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放可缩放图片的ViewPager。双指缩放时 ViewPager 可能拿到已失效的触点序号并抛出
 * IllegalArgumentException，这里把那一次拦截判定当作不拦截。
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves this one event with the child page, so the zoom gesture goes
            // on instead of the pager starting a swipe.
            return false;
        }
    }
}
