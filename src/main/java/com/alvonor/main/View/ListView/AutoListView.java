/*
 * Adds a pull-to-refresh header on top of the footer paging it inherits. Touch moves at the top of
 * the list drive a state machine (DONE, PULL, RELEASE, REFRESHING) held in a static field.
 * refreshHeaderViewByState turns that state into header padding and text. Releasing in RELEASE
 * switches to REFRESHING and calls the listener; the caller ends the cycle with onRefreshComplete.
 */
package com.alvonor.main.View.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonor.main.Utils.DensityUtil;

/**
 * 下拉刷新 + 加载更多的分页列表。列表头是下拉刷新头（占 1 个 header 位置，所以调用方按 position - 1 取数据）。
 * 在顶部下拉超过刷新头高度后松手，进入刷新状态并回调 OnRefreshListener.onRefresh()；调用方 onRefresh() 也会回调它。
 * 数据回来后调用方调 onRefreshComplete() 收起刷新头。加载更多的规则见 AutoListViewOnlyFooter。
 */
public class AutoListView extends AutoListViewOnlyFooter {

    public static final int DONE = 0;
    public static final int PULL = 1;
    public static final int RELEASE = 2;
    public static final int REFRESHING = 3;
    /** 下拉距离与刷新头移动距离之比 */
    private static final int RATIO = 2;

    /** 刷新头状态，所有列表共用；调用方写入后调 refreshHeaderViewByState() 让刷新头显示它 */
    public static int state = DONE;

    /**
     * Holds only headerText; its top padding slides it in and out of view.
     */
    protected final LinearLayout header;
    private final TextView headerText;
    private final int headerHeight;
    protected boolean refreshable = true;
    private OnRefreshListener onRefreshListener;
    /**
     * -1 means no drag is being tracked; otherwise it is the Y where tracking began.
     */
    private float startY = -1;

    public AutoListView(Context context) {
        this(context, null);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Header height is 50 dp; at density 2.0 that is 100 px, which is also the pull distance
        // needed to reach RELEASE.
        headerHeight = DensityUtil.dip2px(context, 50);
        header = new LinearLayout(context);
        headerText = stateText(context, "下拉刷新");
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        // Added as not selectable, so tapping the header does not count as an item click.
        addHeaderView(header, null, false);
        // Resets the shared static state so a new list starts with its header hidden.
        state = DONE;
        refreshHeaderViewByState();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Calls the listener without changing state or the header, so the header stays hidden unless
     * the caller sets REFRESHING itself.
     */
    public void onRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        state = DONE;
        refreshHeaderViewByState();
    }

    /** what：0 首次加载，1 加载更多，2 刷新；是否已加载全部都只看本页条数 */
    public void setResultSize(int resultSize, int what) {
        // The what value is not read; only the page size decides whether everything is loaded.
        setResultSize(resultSize);
    }

    /**
     * Changes only the footer's visibility; loadEnable is left as it is, so loading can still
     * start.
     */
    public void setFooterVisible() {
        footerText.setVisibility(View.VISIBLE);
    }

    public void setFooterInvisible() {
        footerText.setVisibility(View.GONE);
    }

    public void refreshHeaderViewByState() {
        switch (state) {
            case PULL:
                headerText.setText("下拉刷新");
                break;
            case RELEASE:
                headerText.setText("松开刷新");
                break;
            case REFRESHING:
                // Zero top padding shows the whole header while a refresh is running.
                header.setPadding(0, 0, 0, 0);
                headerText.setText("正在加载...");
                break;
            default:
                // A top padding of minus the header height moves the header fully above the list,
                // which hides it.
                header.setPadding(0, -headerHeight, 0, 0);
                headerText.setText("下拉刷新");
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshable) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Tracking starts on touch-down only when the header row is the first visible
                    // row, meaning the list is at its top.
                    startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If the touch began lower down, tracking starts once scrolling brings the
                    // list to its top.
                    if (startY < 0 && getFirstVisiblePosition() == 0) {
                        startY = ev.getY();
                    }
                    // While refreshing, further drags leave the header alone.
                    if (startY >= 0 && state != REFRESHING) {
                        // Example with a 100 px header: a 150 px drag gives 75, which is PULL with
                        // top padding -25; a 250 px drag gives 125, which is RELEASE with padding
                        // +25.
                        int distance = (int) (ev.getY() - startY) / RATIO;
                        if (distance > 0) {
                            state = distance > headerHeight ? RELEASE : PULL;
                            header.setPadding(0, distance - headerHeight, 0, 0);
                            refreshHeaderViewByState();
                        } else if (state != DONE) {
                            state = DONE;
                            refreshHeaderViewByState();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // A cancelled gesture is handled like a lift, so the header is not left half
                // pulled.
                case MotionEvent.ACTION_CANCEL:
                    if (state == RELEASE) {
                        state = REFRESHING;
                        refreshHeaderViewByState();
                        onRefresh();
                    } else if (state == PULL) {
                        state = DONE;
                        refreshHeaderViewByState();
                    }
                    startY = -1;
                    break;
            }
        }
        // The event always goes on to ListView, so normal scrolling still happens during a pull.
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
