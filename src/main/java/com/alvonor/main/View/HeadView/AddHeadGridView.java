package com.alvonor.main.View.HeadView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.github.ksoichiro.android.observablescrollview.ObservableGridView;

/**
 * 可加列表头、滚动可被观察（Scrollable）的GridView。点击回调的 position 已减去列表头所占的格子，
 * 直接对应适配器里的数据下标。
 */
public class AddHeadGridView extends ObservableGridView {

    public AddHeadGridView(Context context) {
        super(context);
    }

    public AddHeadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        setOnScrollListener(listener);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int dataPosition = position - getHeaderViewCount() * getNumColumns();
                if (dataPosition >= 0) {
                    listener.onItemClick(parent, view, dataPosition, id);
                }
            }
        });
    }

    /** 滚动监听，调用方在 onScrollStateChanged 里判断是否滚到底 */
    public interface OnScrollBottomListener extends AbsListView.OnScrollListener {
    }
}
