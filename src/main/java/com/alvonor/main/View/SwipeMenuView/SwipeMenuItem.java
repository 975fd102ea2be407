/*
 * Plain holder for one menu button's settings; SwipeMenuListView reads the package-private fields
 * when it builds the button.
 */
package com.alvonor.main.View.SwipeMenuView;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单的一个按钮：背景、宽度（px）、标题及其颜色和字号（sp）。
 */
public class SwipeMenuItem {

    Drawable background;
    /**
     * Used directly as the button's layout width in pixels and added to the row's total menu
     * width.
     */
    int width;
    String title;
    int titleColor;
    /**
     * Passed to TextView.setTextSize, which reads a bare number as sp.
     */
    int titleSize;

    /**
     * The context is not stored.
     */
    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }
}
