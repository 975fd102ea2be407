/*
 * Lists motor brands for the publish flow, one brand name per row. getView reuses a row and its
 * tagged ViewHolder when one is passed in, and otherwise inflates a new row. It then writes
 * getMotor_brand_name for the position. getItem returns the brand and getItemId returns the
 * position, so a click handler can read the chosen brand from the adapter. The list must not be
 * null.
 */
package com.alvonor.main.Activity.Adapter.HandAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alvonor.main.Model.HandChoose.HandBrandFirstItem;
import com.alvonor.main.R;

import java.util.List;

/**
 * 发布时选择品牌：品牌名列表。
 */
public class HandBrandAdapter extends BaseAdapter {
    private Context context;
    private List<HandBrandFirstItem> list;

    public HandBrandAdapter(Context context, List<HandBrandFirstItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hand_brand, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every call so a recycled row always shows the brand at its current position.
        viewHolder.item_hand_brand_text.setText(list.get(position).getMotor_brand_name());
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.item_hand_brand_text)
        TextView item_hand_brand_text;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
