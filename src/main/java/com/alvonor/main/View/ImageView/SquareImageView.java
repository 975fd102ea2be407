/*
 * Replaces the measured height with the measured width times heightRatio after the normal measure
 * pass, so the view's shape follows the ratio whatever height the layout asked for.
 */
package com.alvonor.main.View.ImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高度 = 宽度 × 比例 的ImageView，默认比例1（正方形）。
 */
public class SquareImageView extends ImageView {

    private double heightRatio = 1.0;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 例如图片 800×600 时传 0.75 */
    public void setHeightRatio(double ratio) {
        // An unchanged ratio skips requestLayout, so repeated calls with the same value cost
        // nothing.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Example: width 800 and ratio 0.75 give height 600; the cast drops any fraction.
        setMeasuredDimension(width, (int) (width * heightRatio));
    }
}
