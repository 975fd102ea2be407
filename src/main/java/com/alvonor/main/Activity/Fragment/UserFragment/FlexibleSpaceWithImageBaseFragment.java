package com.alvonor.main.Activity.Fragment.UserFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;

/**
 * 可伸缩头部下的列表页：列表滚动时移动头部，翻页时从参数 "ARG_SCROLL_Y" 取回当前的滚动位置。
 */
public abstract class FlexibleSpaceWithImageBaseFragment<S extends Scrollable> extends Fragment
        implements ObservableScrollViewCallbacks {

    //页面创建前由翻页适配器传入当前滚动位置
    public void setArguments(int scrollY) {
        Bundle args = new Bundle();
        args.putInt("ARG_SCROLL_Y", scrollY);
        setArguments(args);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (getView() == null) {
            return;
        }
        updateFlexibleSpace(scrollY, getView());
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    public void updateFlexibleSpace(int scrollY) {
        updateFlexibleSpace(scrollY, getView());
    }

    public abstract void setScrollY(int scrollY, int threshold);

    protected abstract void updateFlexibleSpace(int scrollY, View view);
}
