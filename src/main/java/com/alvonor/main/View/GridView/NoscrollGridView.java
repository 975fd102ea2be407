/*
 * A GridView that measures itself tall enough to show every row instead of scrolling.
 */
package com.alvonor.main.View.GridView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：高度撑开到显示全部条目，放在ScrollView里使用。
 */
public class NoscrollGridView extends GridView {

    public NoscrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps its mode in the top two bits, so MAX_VALUE >> 2 is about the
        // largest size it can carry. Passing it with AT_MOST lets the grid measure all of its
        // rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
