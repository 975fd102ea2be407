/*
 * Backs the vehicle-type filter list, drawing one HandTypeFirstItem name per row. It highlights
 * the selected row. getView reuses rows through a tagged ViewHolder, writes getMotor_type_name,
 * and colors the text accent only at selectedPosition and text_primary elsewhere. The selection is
 * plain state: setting it does not redraw, so the caller must notify the adapter afterwards.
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
 * 类型筛选：车辆类型列表（首行"所有类型"）。选中行（默认第 0 行）文字高亮。
 */
public class HandTypeAdapter extends BaseAdapter {
    private Context context;
    private List<HandTypeFirstItem> list;
    /**
     * Defaults to 0, the first row. A value outside the rows, for example -1 or one past the last
     * index, leaves no row highlighted.
     */
    private int selectedPosition = 0;

    public HandTypeAdapter(Context context, List<HandTypeFirstItem> list) {
        this.context = context;
        this.list = list;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * This only records the index. Rows keep their old colors until getView runs again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hand_type, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_hand_type_text.setText(list.get(position).getMotor_type_name());
        // Both branches set a color because a recycled row can still hold the accent from a
        // previously selected position. For example, with selectedPosition 0, only row 0 is
        // accent.
        viewHolder.item_hand_type_text.setTextColor(context.getResources().getColor(
                position == selectedPosition ? R.color.accent : R.color.text_primary));
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.item_hand_type_text)
        TextView item_hand_type_text;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
