/*
 * Shows a list of map points of interest, each row giving the POI title as its name and its
 * snippet as its address. Row views are reused through a ViewHolder stored in the view's tag.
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

import com.amap.api.services.core.PoiItem;
import com.alvonor.main.R;

import java.util.List;

/**
 * 发布时选择位置的列表：每行是一个 POI 的名称和地址
 */
public class PublishPositionAdapter extends BaseAdapter {
    private Context context;
    private List<PoiItem> list;

    public PublishPositionAdapter(Context context, List<PoiItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives no rows, and changes to it show only
        // after the adapter is told to refresh.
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
            // Inflating against the parent with attach set to false keeps the layout parameters
            // from the row XML, while leaving it to the list to add the view.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_publish_position_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PoiItem poiItem = list.get(position);
        viewHolder.publish_position_item_name.setText(poiItem.getTitle());
        viewHolder.publish_position_item_address.setText(poiItem.getSnippet());
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.publish_position_item_name)
        TextView publish_position_item_name;
        @InjectView(R.id.publish_position_item_address)
        TextView publish_position_item_address;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
