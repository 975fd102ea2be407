/*
 * Holds one row's menu items; the order of addMenuItem calls sets the button order.
 */
package com.alvonor.main.View.SwipeMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单，条目从左到右排列。
 */
public class SwipeMenu {

    /**
     * Package-private so the list's row view can read the items when it builds the buttons.
     */
    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
