/*
 * Adapts a list of HandBrandFirstItem into plain TextView rows showing the brand name. The
 * selected index is kept here, and getView paints that row white and every other row light gray.
 */
package com.alvonor.main.View.LetterListView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvonor.main.Model.HandChoose.HandBrandFirstItem;

import java.util.List;

/**
 * 品牌筛选左侧的品牌列表：每行一个品牌名，选中行（默认第 0 行）白底，其余浅灰底。
 */
public class SortAdapter extends BaseAdapter {

    private final Context context;
    private final List<HandBrandFirstItem> list;
    private int selectedPosition = 0;

    public SortAdapter(Context context, List<HandBrandFirstItem> list) {
        this.context = context;
        this.list = list;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; row colors change the next time getView runs, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView, which read the list directly, are
        // not reached for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to TextView, since every row this adapter creates is a
        // TextView.
        TextView text = convertView != null ? (TextView) convertView : new TextView(context);
        // Converts 12 dp to pixels; at density 2.0 this gives 24 px of padding on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextColor(Color.rgb(85, 85, 85));
        text.setText(list.get(position).getMotor_brand_name());
        text.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.rgb(0xf2, 0xf2, 0xf2));
        return text;
    }
}
