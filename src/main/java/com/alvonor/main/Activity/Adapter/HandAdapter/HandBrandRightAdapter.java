/*
 * Backs the right side of the brand filter, listing the models of the chosen brand. It also tracks
 * which row is selected. getView fills a reused row with getMotor_name, then colors the text
 * accent when the position equals selectedPosition and text_primary otherwise. Changing the
 * selection only updates the field, so the caller must notify the adapter for the colors to change
 * on screen.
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

import com.alvonor.main.Model.HandChoose.HandBrandSecondItem;
import com.alvonor.main.R;

import java.util.List;

/**
 * 品牌筛选右侧：所选品牌的车型。选中行（默认第 0 行）文字高亮。
 */
public class HandBrandRightAdapter extends BaseAdapter {
    private Context context;
    private List<HandBrandSecondItem> list;
    /**
     * Starts at 0, so the first model shows as selected at first. Any index with no matching row,
     * such as -1, highlights nothing.
     */
    private int selectedPosition = 0;

    public HandBrandRightAdapter(Context context, List<HandBrandSecondItem> list) {
        this.context = context;
        this.list = list;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * This does not redraw the rows. The new highlight appears on the next getView pass.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hand_brand_right, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_hand_brand_right_text.setText(list.get(position).getMotor_name());
        // Both colors are assigned explicitly because a recycled row may keep the accent from an
        // earlier selected position. For example, with selectedPosition 1, row 1 is accent and
        // every other row is text_primary.
        viewHolder.item_hand_brand_right_text.setTextColor(context.getResources().getColor(
                position == selectedPosition ? R.color.accent : R.color.text_primary));
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.item_hand_brand_right_text)
        TextView item_hand_brand_right_text;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
