/*
 * Backs the province list on the left of the area filter. It reads HandWorldFirstItem rows from a
 * RealmResults and marks one row as selected by its background. getView writes the province name
 * and picks a white or list_background color by comparing the position with selectedPosition. The
 * selection setter does not refresh the list, so the caller must notify the adapter after changing
 * it.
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

import com.alvonor.main.Model.HandChoose.HandWorldFirstItem;
import com.alvonor.main.R;

import io.realm.RealmResults;

/**
 * 区域筛选左侧：省份列表。选中行（默认第 0 行）白底，其余浅灰底。
 */
public class FirstClassAdapter extends BaseAdapter {
    private Context context;
    private RealmResults<HandWorldFirstItem> list;
    /**
     * Defaults to 0, so the first province is highlighted before anything is chosen. A value that
     * matches no row, such as -1, leaves every row unhighlighted.
     */
    private int selectedPosition = 0;

    public FirstClassAdapter(Context context, RealmResults<HandWorldFirstItem> list) {
        this.context = context;
        this.list = list;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * This stores the index only. The highlight moves when the list next calls getView, usually
     * after notifyDataSetChanged.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_first_class, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_first_class_text.setText(list.get(position).getProvince_name());
        // Both colors are set explicitly because a recycled row may carry the background from
        // another position. For example, with selectedPosition 2, row 2 is white and rows 0, 1, 3
        // and onward use list_background.
        convertView.setBackgroundColor(context.getResources().getColor(
                position == selectedPosition ? R.color.white : R.color.list_background));
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.item_first_class_text)
        TextView item_first_class_text;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
