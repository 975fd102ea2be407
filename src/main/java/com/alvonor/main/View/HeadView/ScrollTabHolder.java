/*
 * Contract for syncing list scroll offsets, with scroll reports tagged by pager page position.
 */
package com.alvonor.main.View.HeadView;

import android.widget.AbsListView;

public interface ScrollTabHolder {

    public void adjustScroll(int scrollHeight);

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition);

}
