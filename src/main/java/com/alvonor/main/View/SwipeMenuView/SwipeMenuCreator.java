package com.alvonor.main.View.SwipeMenuView;

/**
 * 为每一行建侧滑菜单：在 create 里往 menu 加 SwipeMenuItem。
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
