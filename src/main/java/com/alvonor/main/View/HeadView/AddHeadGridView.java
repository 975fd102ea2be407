/*
 * An ObservableGridView whose header cannot be clicked, plus a differently named way to install a
 * scroll listener.
 */
package com.alvonor.main.View.HeadView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.github.ksoichiro.android.observablescrollview.ObservableGridView;

/**
 * 可加列表头、滚动可被观察（Scrollable）的GridView。点击回调的 position 含列表头所占的格子。
 */
public class AddHeadGridView extends ObservableGridView {

    public AddHeadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        // Simply calls setOnScrollListener, so it replaces any scroll listener set earlier.
        setOnScrollListener(listener);
    }

    /** 列表头只用来占位（留出顶部空白），不可点击 */
    @Override
    public void addHeaderView(View v) {
        // Null data and isSelectable false keep the header out of click and selection handling,
        // but it still counts toward positions.
        addHeaderView(v, null, false);
    }

    /** 滚动监听，调用方在 onScrollStateChanged 里判断是否滚到底 */
    public interface OnScrollBottomListener extends AbsListView.OnScrollListener {
    }
}
