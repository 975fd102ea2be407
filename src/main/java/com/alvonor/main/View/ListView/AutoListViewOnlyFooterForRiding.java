/*
 * Adds nothing to AutoListViewOnlyFooter; both constructors only pass their arguments through, so
 * paging, footer and load callbacks work as in the parent.
 */
package com.alvonor.main.View.ListView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 骑行详情页的列表：只带列表头，调用方用 setLoadEnable(false) 关掉加载更多。
 */
public class AutoListViewOnlyFooterForRiding extends AutoListViewOnlyFooter {

    public AutoListViewOnlyFooterForRiding(Context context) {
        super(context);
    }

    public AutoListViewOnlyFooterForRiding(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
