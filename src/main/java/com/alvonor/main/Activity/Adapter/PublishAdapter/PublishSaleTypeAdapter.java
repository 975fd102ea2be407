/*
 * Shows each MotoType of a Realm query result as one text row with its type name, reusing inflated
 * rows through a ViewHolder kept in the view's tag.
 */
package com.alvonor.main.Activity.Adapter.PublishAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alvonor.main.Model.EntityClass.MotoType;
import com.alvonor.main.R;

import io.realm.RealmResults;

/**
 * 出售帖选择车辆类型：MotoType 列表（导入自 moto_type.json）。
 */
public class PublishSaleTypeAdapter extends BaseAdapter {
    private Context context;
    /**
     * A live Realm result: its size and items follow the stored data, so it must be read on the
     * thread whose Realm produced it.
     */
    private RealmResults<MotoType> list;

    public PublishSaleTypeAdapter(Context context, RealmResults<MotoType> list) {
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
        // The id is the position itself, so ids shift when types are added or removed ahead of a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_sale_type, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The name is rebound on each call because a recycled row still shows the previous type.
        viewHolder.item_publish_sale_type_text.setText(list.get(position).getType_name());
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.item_publish_sale_type_text)
        TextView item_publish_sale_type_text;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
