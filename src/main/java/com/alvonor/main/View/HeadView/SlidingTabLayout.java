/*
 * Tab strip for a ViewPager, laid out as a horizontal LinearLayout with one child per page.
 * setViewPager builds the tabs and registers a page listener that keeps selectedPosition and
 * selectionOffset in step with swiping. onDraw reads those two fields to slide the indicator
 * between tabs, and showTitles reads titles and numbers to label the tabs. Settings read while
 * building, such as the custom tab view and even distribution, must be made before setViewPager,
 * and title or number updates need it to have run first. The strip updates itself before passing
 * each page event on to pageChangeListener.
 */
package com.alvonor.main.View.HeadView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * ViewPager 的标签栏：每页一个标签（标题取自适配器的 getPageTitle，setViewNumber 后显示为"标题 数字"），
 * 点标签翻到那页，选中标签下方画一条指示线，随翻页移动。
 */
public class SlidingTabLayout extends LinearLayout {

    private final Paint indicatorPaint = new Paint();
    /**
     * 2 dp in pixels, e.g. 6 at density 3.
     */
    private final int indicatorHeight;
    /**
     * 0 means no custom layout, so each tab is a plain TextView.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private String[] titles;
    private List<Integer> numbers;
    /**
     * The page under the indicator; during a swipe it is the left-hand page of the two.
     */
    private int selectedPosition;
    /**
     * How far, from 0 to 1, the swipe has moved from selectedPosition toward the next page.
     */
    private float selectionOffset;
    protected ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw unless this flag is cleared, and the indicator is drawn there.
        setWillNotDraw(false);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(0xff33b5e5);
    }

    /** 标签用的布局及其中显示标题的 TextView 的 id */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Only the first color is used; calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        indicatorPaint.setColor(colors[0]);
        invalidate();
    }

    /** true 时各标签平分宽度 */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /** 标签栏背景色 */
    public void setTabColor(int color) {
        setBackgroundColor(color);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The pager's adapter must already be set, and its count fixes the number of tabs.
        int count = viewPager.getAdapter().getCount();
        titles = new String[count];
        for (int i = 0; i < count; i++) {
            // String.valueOf turns a null title into the text "null".
            titles[i] = String.valueOf(viewPager.getAdapter().getPageTitle(i));
        }
        // Removes the old tabs, so calling this again rebuilds the strip for the current adapter.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View tab;
            if (tabViewLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, this, false);
            } else {
                tab = new TextView(getContext());
                ((TextView) tab).setGravity(Gravity.CENTER);
            }
            // Zero width with weight 1 gives every tab an equal share; otherwise each tab sizes to
            // its content.
            LayoutParams params = distributeEvenly
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            addView(tab, params);
        }
        // Starts from the pager's current page so the first draw marks the right tab.
        selectedPosition = viewPager.getCurrentItem();
        showTitles();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While swiping from page 2 toward page 3, position stays 2 and the offset grows
                // from 0 to 1, which onDraw uses to slide the indicator.
                selectedPosition = position;
                selectionOffset = positionOffset;
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                selectionOffset = 0;
                // Refreshes the selected state of every tab, so only the chosen tab has
                // setSelected(true).
                showTitles();
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** 各标签的数字，按标签顺序 */
    public void setViewNumber(List<Integer> numbers) {
        this.numbers = numbers;
        showTitles();
    }

    public void resetTitle(String[] titles) {
        // Copied, so later changes to the caller's array do not alter the labels.
        this.titles = titles.clone();
        showTitles();
    }

    /** 标题 TextView：自定义布局里的那个，否则标签本身 */
    protected TextView titleView(int position) {
        View tab = getChildAt(position);
        // With a custom text view id, the tab layout must contain a TextView with that id.
        return (TextView) (tabViewTextViewId != 0 ? tab.findViewById(tabViewTextViewId) : tab);
    }

    private void showTitles() {
        // Stops at whichever is shorter, tabs or titles, so a short titles array leaves the later
        // tabs untouched.
        for (int i = 0; i < getChildCount() && i < titles.length; i++) {
            String title = titles[i];
            if (numbers != null && i < numbers.size()) {
                // Title "Cards" with number 12 reads "Cards 12"; tabs past the end of numbers keep
                // the bare title.
                title = title + " " + numbers.get(i);
            }
            titleView(i).setText(title);
            getChildAt(i).setSelected(i == selectedPosition);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(selectedPosition);
        // Before setViewPager there is no tab, so nothing is drawn.
        if (tab == null) {
            return;
        }
        float left = tab.getLeft(), right = tab.getRight();
        View next = getChildAt(selectedPosition + 1);
        if (selectionOffset > 0 && next != null) {
            // Moves both edges part of the way toward the next tab. With this tab at 0–100, the
            // next at 100–250 and an offset of 0.5, the indicator spans 50 to 175.
            left += selectionOffset * (next.getLeft() - left);
            right += selectionOffset * (next.getRight() - right);
        }
        // Drawn along the bottom edge, indicatorHeight pixels tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
