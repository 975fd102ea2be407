package com.alvonor.main.View.MenuView;

/**
 * 底部操作菜单。代码里只用作一个字段的类型（显示与关闭交给 SaveBottomSheetUtils）。
 */
public class ActionSheet {
}
