/*
 * A ListView that gets pull-to-refresh and load-more from AutoListView, plus a way to drop the
 * refresh header.
 */
package com.alvonor.main.View.FlowView;

import android.content.Context;
import android.util.AttributeSet;

import com.alvonor.main.View.ListView.AutoListView;

/**
 * 卡片流列表：下拉刷新 + 加载更多（见 AutoListView）。removeRefreshHeader() 去掉刷新头后，
 * 列表没有 header，position 直接对应数据下标。
 */
public class FlowView extends AutoListView {

    public FlowView(Context context) {
        super(context);
    }

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeRefreshHeader() {
        removeHeaderView(header);
        refreshable = false;
    }
}
