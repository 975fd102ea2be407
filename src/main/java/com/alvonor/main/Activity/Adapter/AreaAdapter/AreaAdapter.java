/*
 * Shows a grid of hot-city names. getCount sizes the grid from the held list, and getView fills
 * one cell per position with that city's name. getView reuses a cell and its ViewHolder when the
 * grid passes one back. setList only replaces the list reference, so the caller must then notify
 * the adapter before the grid shows the new cities.
 */
package com.alvonor.main.Activity.Adapter.AreaAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alvonor.main.Model.v2.Response.HotCity;
import com.alvonor.main.R;

import java.util.List;

/**
 * 地区选择页的热门城市网格，每格一个城市名
 */
public class AreaAdapter extends BaseAdapter {
    private Context context;
    private List<HotCity> list;

    public AreaAdapter(Context context, List<HotCity> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<HotCity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Calls list directly, so the constructor and setList must never receive null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated once and its holder is stored as the tag. A recycled cell gets
        // its holder back from that tag, so every cell handed back must have been built here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_area_grid_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Sets the text on every call because a recycled cell still shows the city from its
        // previous position.
        viewHolder.activity_area_grid_item_text.setText(list.get(position).getCity_name());
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.activity_area_grid_item_text)
        TextView activity_area_grid_item_text;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
