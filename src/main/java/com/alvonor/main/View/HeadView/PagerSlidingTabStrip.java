/*
 * Wraps SlidingTabLayout in a simpler setter API. Indicator color, even widths, the page listener
 * and the counts all pass straight to the base class, while the divider paint and onDraw belong to
 * this class. setNumbers and setTextColor act on the titles and tabs that setViewPager builds, so
 * call them after it.
 */
package com.alvonor.main.View.HeadView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.Arrays;

/**
 * 个人页"卡片 / 骑行"两个标签的标签栏（见 SlidingTabLayout），标签之间画分隔线；
 * setNumbers 在两个标签的标题后显示卡片数和骑行数。
 */
public class PagerSlidingTabStrip extends SlidingTabLayout {

    private final Paint dividerPaint = new Paint();

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default divider is a faint translucent black.
        dividerPaint.setColor(0x1a000000);
    }

    public void setIndicatorColor(int color) {
        setSelectedIndicatorColors(color);
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    /** true 时各标签平分宽度；在 setViewPager 之前设置 */
    public void setShouldExpand(boolean shouldExpand) {
        setDistributeEvenly(shouldExpand);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Stored in the base-class field that SlidingTabLayout's own pager listener forwards to,
        // so it works whether set before or after setViewPager.
        pageChangeListener = listener;
    }

    public void setNumbers(int cardNumber, int ridingNumber) {
        setViewNumber(Arrays.asList(cardNumber, ridingNumber));
    }

    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            // Covers only the tabs that already exist.
            titleView(i).setTextColor(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws a 1-pixel divider at the left edge of each tab after the first, leaving a quarter
        // of the height clear above and below. At height 48, the line runs from 12 to 36.
        int inset = getHeight() / 4;
        for (int i = 1; i < getChildCount(); i++) {
            float x = getChildAt(i).getLeft();
            canvas.drawRect(x, inset, x + 1, getHeight() - inset, dividerPaint);
        }
    }
}
