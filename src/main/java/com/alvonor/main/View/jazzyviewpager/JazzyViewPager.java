/*
 * Keeps a map from page position to the adapter's key object so that a page view can be found by
 * position later. findViewFromObject looks up the key, then asks the adapter which child view
 * belongs to it. Transition effects are accepted but change nothing.
 */
package com.alvonor.main.View.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * 带切换效果的ViewPager。适配器在 instantiateItem 里用 setObjectForPosition 登记页面，
 * 在 destroyItem 里用 findViewFromObject 取回。
 */
public class JazzyViewPager extends ViewPager {

    /** 切换效果；Standard 为普通平移 */
    public enum TransitionEffect {
        Standard
    }

    /**
     * One entry per position; registering again for a position replaces the old object, and
     * nothing here removes entries.
     */
    private final HashMap<Integer, Object> objs = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 只有 Standard 一种效果，翻页总是普通平移 */
    public void setTransitionEffect(TransitionEffect effect) {
    }

    public void setObjectForPosition(Object obj, int position) {
        objs.put(position, obj);
    }

    public View findViewFromObject(int position) {
        Object o = objs.get(position);
        if (o == null) {
            return null;
        }
        // Only views currently attached as children are searched, so a key whose view has been
        // removed gives null below.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (getAdapter().isViewFromObject(v, o)) {
                return v;
            }
        }
        return null;
    }
}
