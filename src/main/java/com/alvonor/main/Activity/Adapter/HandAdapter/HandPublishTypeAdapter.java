/*
 * Lists vehicle types to choose from while publishing, one type name per row. getView reuses a row
 * and its tagged ViewHolder when one is passed in, and otherwise inflates a new row and tags it.
 * It then writes getMotor_type_name for the position. getItem returns the HandTypeFirstItem and
 * getItemId returns the position. The list must be non-null because every count and lookup reads
 * it directly.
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

import com.alvonor.main.Model.HandChoose.HandTypeFirstItem;
import com.alvonor.main.R;

import java.util.List;

/**
 * 发布时选择车型：车辆类型列表。
 */
public class HandPublishTypeAdapter extends BaseAdapter {
    private Context context;
    private List<HandTypeFirstItem> list;

    public HandPublishTypeAdapter(Context context, List<HandTypeFirstItem> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hand_publish_type, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Overwritten on each call so a recycled row never keeps the previous type's name.
        viewHolder.item_hand_publish_type_text.setText(list.get(position).getMotor_type_name());
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.item_hand_publish_type_text)
        TextView item_hand_publish_type_text;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
