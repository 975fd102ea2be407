/*
 * Abstract tab Fragment that keeps the hosting page's ScrollTabHolder for its subclasses; the
 * field stays null until setScrollTabHolder is called.
 */
package com.alvonor.main.View.HeadView;

import android.support.v4.app.Fragment;

/**
 * 带可滚动列表的标签页 Fragment；所在页面用 setScrollTabHolder 接收它的滚动。
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }
}
