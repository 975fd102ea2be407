/*
 * Wraps the caller's adapter so each row view becomes a SwipeRow holding the caller's content and
 * a menu built by the creator. onTouchEvent decides whether a gesture is a horizontal swipe on a
 * row. If it is, the row's offset follows the finger and snaps open or shut on release. Otherwise
 * the event goes to ListView as usual. At most one row is open at a time, and a touch on any other
 * row closes it first.
 */
package com.alvonor.main.View.SwipeMenuView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 行可向左滑出菜单的列表：每行的菜单由 SwipeMenuCreator 建立。滑过菜单宽度一半松手则展开，否则收回；
 * 点菜单按钮回调 OnMenuItemClickListener.onMenuItemClick(行位置, 菜单, 按钮下标)，返回 false 时收回菜单。
 */
public class SwipeMenuListView extends ListView {

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private float downX, downY;
    /**
     * touchRow is the row under the current gesture; openRow is the one row left open, or null.
     */
    private SwipeRow touchRow, openRow;
    /**
     * The row's offset at touch-down, so a drag continues from where an open row already sits.
     */
    private int startOffset;
    private boolean swiping;
    private ListAdapter wrappedAdapter;
    /**
     * Kept so that setting a new adapter can detach the observer from the previous one.
     */
    private DataSetObserver wrappedObserver;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        final BaseAdapter wrapper = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only SwipeRows are produced, so a recycled view is always a SwipeRow and its
                // content goes back to the caller's adapter for reuse.
                SwipeRow row = (SwipeRow) convertView;
                View content = adapter.getView(position, row == null ? null : row.content, parent);
                // A new row, with a freshly built menu, is made only when there is nothing to
                // recycle or the caller returned a different content view.
                if (row == null || row.content != content) {
                    SwipeMenu menu = new SwipeMenu();
                    if (menuCreator != null) {
                        menuCreator.create(menu);
                    }
                    row = new SwipeRow(content, menu);
                }
                // The position is refreshed on every bind so menu clicks report the row's current
                // position, and the offset is reset so a recycled row appears closed.
                row.position = position;
                row.setOffset(0);
                return row;
            }
        };
        // Without this, a replaced adapter would keep notifying a wrapper the list no longer uses.
        if (wrappedAdapter != null) {
            wrappedAdapter.unregisterDataSetObserver(wrappedObserver);
        }
        // Forwards data changes from the caller's adapter to the wrapper, which is the adapter
        // ListView actually observes.
        wrappedObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                wrapper.notifyDataSetInvalidated();
            }
        };
        adapter.registerDataSetObserver(wrappedObserver);
        wrappedAdapter = adapter;
        super.setAdapter(wrapper);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // pointToPosition gives -1 off any row, and getChildAt gives null for an index
                // outside the children, so blank space and non-SwipeRow rows such as headers leave
                // touchRow null.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
                // Touching anywhere except the open row closes it at once.
                if (openRow != null && openRow != touchRow) {
                    openRow.setOffset(0);
                    openRow = null;
                }
                startOffset = touchRow != null ? touchRow.offset : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe starts only when horizontal movement passes the touch slop and is larger
                // than the vertical movement, so vertical scrolling still reaches ListView.
                if (!swiping && touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // Done once, at the moment the swipe starts, so the pressed row highlight and
                    // long-press do not fire while dragging.
                    cancelSuper(ev);
                }
                if (swiping) {
                    // Moving left makes dx negative and raises the offset: from closed, a 60 px
                    // drag left gives offset 60; setOffset keeps it between 0 and the menu width.
                    touchRow.setOffset(startOffset - (int) dx);
                    // Consuming the move keeps ListView from scrolling vertically during a swipe.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Example: with a 180 px menu, release at offset 100 (over 90) opens fully to
                    // 180; release at 80 closes to 0.
                    boolean open = touchRow.offset > touchRow.menuWidth / 2;
                    touchRow.setOffset(open ? touchRow.menuWidth : 0);
                    openRow = open ? touchRow : null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** 开始横滑时取消列表自己的按下、长按 */
    private void cancelSuper(MotionEvent ev) {
        // A copy is sent so the caller's event keeps its own action, and the copy is recycled
        // afterwards.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** 一行：内容在左，菜单紧贴在内容右边，按 offset 一起左移 */
    private class SwipeRow extends ViewGroup {
        /**
         * The caller's row view, kept so it can be handed back to the caller's adapter when this
         * row is recycled.
         */
        final View content;
        final LinearLayout menuLayout;
        int menuWidth;
        int offset;
        int position;

        SwipeRow(View content, final SwipeMenu menu) {
            super(content.getContext());
            this.content = content;
            addView(content);
            menuLayout = new LinearLayout(getContext());
            // Buttons are added left to right in menu order, and menuWidth becomes the sum of the
            // item widths.
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.background);
                button.setText(item.title);
                button.setTextColor(item.titleColor);
                button.setTextSize(item.titleSize);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the listener returns true the menu stays open; a false return or no
                        // listener closes it.
                        if (onMenuItemClickListener == null || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            setOffset(0);
                            openRow = null;
                        }
                    }
                });
                menuLayout.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.width;
            }
            addView(menuLayout);
        }

        void setOffset(int offset) {
            // Clamped to 0 through menuWidth, so a row cannot slide right or further left than its
            // menu; with no items menuWidth is 0 and the row never moves.
            this.offset = Math.max(0, Math.min(offset, menuWidth));
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // Content takes the full row width; its height comes from its layout params when a
            // positive fixed height is set, otherwise from its natural height.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            // The menu is sized to exactly its total item width and the content's height, so
            // buttons fill the row height.
            menuLayout.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            // Example: width 720 and offset 60 place the content at -60 to 660 and the menu at 660
            // to 840, so 60 px of menu shows at the right.
            content.layout(-offset, 0, width - offset, b - t);
            menuLayout.layout(width - offset, 0, width - offset + menuWidth, b - t);
        }
    }
}
