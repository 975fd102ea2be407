/*
 * Adds a non-selectable footer to ListView and listens to its own scroll state to ask the caller
 * for the next page. Three flags gate each request: loadEnable, isLoading, and isLoadFull.
 * isLoading is set when onLoad is called and cleared only by onLoadComplete. isLoadFull comes from
 * the size of the last page. The footer text shows which of these states applies.
 */
package com.alvonor.main.View.ListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonor.main.Utils.DensityUtil;

/**
 * 只有底部"加载更多"的分页列表。
 * 分页规则：每次请求返回后调用 setResultSize(本页条数)，条数小于 pageSize（默认10）即为已加载全部；
 * 列表停止滚动且最后一行（页脚）可见时，若允许加载、未在加载中、也未加载全部，就回调 OnLoadListener.onLoad()，
 * 直到调用方 onLoadComplete() 之前不会再次回调。
 */
public class AutoListViewOnlyFooter extends ListView implements AbsListView.OnScrollListener {

    protected final TextView footerText;
    private OnLoadListener onLoadListener;
    /**
     * Example with the default 10: a page of 10 rows keeps loading on, and a page of 7 marks the
     * list as fully loaded.
     */
    private int pageSize = 10;
    private boolean isLoadFull;
    /**
     * Set when onLoad fires and cleared only by onLoadComplete, so one scroll stop cannot send two
     * requests.
     */
    private boolean isLoading;
    private boolean loadEnable = true;

    public AutoListViewOnlyFooter(Context context) {
        this(context, null);
    }

    public AutoListViewOnlyFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout footer = new LinearLayout(context);
        footerText = stateText(context, "加载更多");
        footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50)));
        addFooterView(footer, null, false);
        // The list is its own scroll listener, so calling setOnScrollListener elsewhere would
        // replace this one and stop loading more.
        setOnScrollListener(this);
    }

    /**
     * Package-private so AutoListView builds its header text with the same centered gray style.
     */
    static TextView stateText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setText(text);
        return textView;
    }

    /** 在 setAdapter 之前加列表头 */
    public void addHeaderViews(View view) {
        addHeaderView(view);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /** false 时不再加载更多，页脚隐藏 */
    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
        footerText.setVisibility(loadEnable ? View.VISIBLE : View.GONE);
    }

    public void onLoadComplete() {
        isLoading = false;
        footerText.setText(isLoadFull ? "已加载全部" : "加载更多");
    }

    /** 本页返回的条数 */
    public void setResultSize(int resultSize) {
        // Sets only isLoadFull and the footer text; isLoading stays set until onLoadComplete.
        isLoadFull = resultSize < pageSize;
        footerText.setText(isLoadFull ? "已加载全部" : "加载更多");
    }

    public boolean isLoadFull() {
        return isLoadFull;
    }

    public void setIsLoadFull(boolean isLoadFull) {
        // Unlike setResultSize, this does not update the footer text.
        this.isLoadFull = isLoadFull;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes headers and the footer, so the last position is the footer row;
        // loading starts only once the footer is on screen and scrolling has stopped.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && loadEnable && !isLoading && !isLoadFull && onLoadListener != null) {
            isLoading = true;
            footerText.setText("正在加载...");
            onLoadListener.onLoad();
        }
    }

    /**
     * Required by OnScrollListener; loading reacts only to scroll state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
