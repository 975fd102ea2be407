/*
 * Publish sheet built on MenuSheet. Like CardMainBottomSheet's, its builder only gathers the menu
 * resource, column count and listener before constructing and showing the sheet.
 */
package com.alvonor.main.View.BottomSheet;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 发布面板：new Builder(activity).grid().sheet(R.menu.publish_list).listener(..)，show() 返回弹出的面板；
 * 它的 menuItem 是条目列表，条目的 text 可在 show() 之后改写。listener 收到的 which 是菜单条目的 id。
 */
public class PublishBottomSheet extends MenuSheet {

    PublishBottomSheet(Activity activity, int menuRes, int columns, DialogInterface.OnClickListener listener) {
        super(activity, menuRes, columns, listener);
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Must be set through sheet() before show(), which passes it on for inflation unchecked.
         */
        private int menuRes;
        /**
         * One column unless grid() is called.
         */
        private int columns = 1;
        private DialogInterface.OnClickListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** 排成三列的网格 */
        public Builder grid() {
            columns = 3;
            return this;
        }

        public Builder sheet(int menuRes) {
            this.menuRes = menuRes;
            return this;
        }

        public Builder listener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public PublishBottomSheet show() {
            PublishBottomSheet sheet = new PublishBottomSheet(activity, menuRes, columns, listener);
            // Shown before it is returned, so edits to menuItem text appear when the cells are
            // next drawn.
            sheet.show();
            return sheet;
        }
    }
}
