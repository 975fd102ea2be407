/*
 * Lists the cities held in a Realm list as one text row each. The row at selectedPosition is
 * colored with the accent color. Rows are recycled through a ViewHolder kept in the view's tag.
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

import com.alvonor.main.Model.HandChoose.HandWorldSecondItem;
import com.alvonor.main.R;

import io.realm.RealmList;

/**
 * 区域筛选右侧：所选省份的城市。列表可为 null（没有城市），此时无行。选中行（默认第 0 行）文字高亮。
 */
public class SecondClassAdapter extends BaseAdapter {
    private Context context;
    private RealmList<HandWorldSecondItem> list;
    /**
     * Index of the highlighted row; it starts at 0, so the first city is highlighted before any
     * choice is made.
     */
    private int selectedPosition = 0;

    public SecondClassAdapter(Context context, RealmList<HandWorldSecondItem> list) {
        this.context = context;
        this.list = list;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; rows already on screen keep their colors until the list redraws them,
     * for example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_second_class, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_second_class_text.setText(list.get(position).getCity_name());
        // The color is set on every bind because a recycled row may still carry the accent color;
        // with selectedPosition 2, row 2 gets accent and a reused view shown at row 5 goes back to
        // text_primary.
        viewHolder.item_second_class_text.setTextColor(context.getResources().getColor(
                position == selectedPosition ? R.color.accent : R.color.text_primary));
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.item_second_class_text)
        TextView item_second_class_text;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
