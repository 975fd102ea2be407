/*
 * Base class for the grid-style bottom sheets. The constructor turns a menu resource into a list
 * of Item, lays the list out in a GridView and routes clicks back to the caller's listener. The
 * PopupMenu serves only as an inflater and is never shown. The public menuItem list is also the
 * adapter's backing list, so grid positions and list indexes always agree. fromBottom is shared
 * with CardMainMoreBottomSheet so both sheets get the same bottom-anchored window.
 */
package com.alvonor.main.View.BottomSheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的菜单：条目读自菜单资源（id、标题、图标），排成 columns 列。点一个条目先回调
 * listener.onClick(this, 条目id)，再关闭。条目文字在显示时读取，所以 show() 之后改 menuItem 的 text 也生效。
 */
public class MenuSheet extends Dialog {

    public final List<Item> menuItem = new ArrayList<Item>();

    MenuSheet(Activity activity, int menuRes, int columns, final DialogInterface.OnClickListener listener) {
        super(activity);
        // The anchor View is never attached to anything; PopupMenu only supplies a Menu to inflate
        // into.
        PopupMenu popup = new PopupMenu(activity, new View(activity));
        popup.getMenuInflater().inflate(menuRes, popup.getMenu());
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items are skipped. With items A, hidden B and C, the grid shows A at position
            // 0 and C at position 1, which is why clicks map through menuItem rather than the
            // Menu.
            if (item.isVisible()) {
                menuItem.add(new Item(item.getItemId(), String.valueOf(item.getTitle()), item.getIcon()));
            }
        }

        // Converts 12 dp to pixels, e.g. 36 at density 3; each cell uses half of that (18) between
        // icon and title.
        final int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        GridView grid = new GridView(activity);
        grid.setNumColumns(columns);
        grid.setPadding(0, pad, 0, pad);
        // Resource id 0 is never used, because getView builds every cell itself.
        grid.setAdapter(new ArrayAdapter<Item>(activity, 0, menuItem) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, so every property is set again below, not only when
                // the cell is created.
                TextView text = convertView != null ? (TextView) convertView : new TextView(getContext());
                Item item = getItem(position);
                text.setGravity(Gravity.CENTER);
                text.setPadding(0, pad, 0, pad);
                text.setCompoundDrawablePadding(pad / 2);
                // Puts the icon above the text; a null icon leaves the cell text-only.
                text.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
                text.setText(item.text);
                return text;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Passes the item's menu id as which, not its grid position.
                    listener.onClick(MenuSheet.this, menuItem.get(position).id);
                }
                dismiss();
            }
        });
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(grid);
        fromBottom(this);
    }

    /** 窗口贴底、铺满宽度、白底 */
    static void fromBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touching outside cancels and dismisses the sheet without calling the click listener.
        dialog.setCanceledOnTouchOutside(true);
    }

    public static class Item {
        public final int id;
        public String text;
        /**
         * id and icon are fixed from the menu; only text may change later.
         */
        public final Drawable icon;

        Item(int id, String text, Drawable icon) {
            this.id = id;
            this.text = text;
            this.icon = icon;
        }
    }
}
