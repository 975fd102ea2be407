/*
 * Lists area search results, one name per row. getCount reads the size of the held list, and
 * getView fills a reused row with the Area's name at that position. setList only swaps the list
 * reference, so a caller that changes results must notify the adapter itself before the list
 * redraws. The list must not be null, because getCount and getView dereference it directly.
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

import com.alvonor.main.Model.EntityClass.Area;
import com.alvonor.main.R;

import java.util.List;

/**
 * 地区搜索结果列表，每行一个地名
 */
public class SearchAreaAdapter extends BaseAdapter {
    private Context context;
    private List<Area> list;

    public SearchAreaAdapter(Context context, List<Area> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<Area> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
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
        // Only a freshly inflated row creates and tags a ViewHolder. A recycled row reads its
        // holder back from the tag, so any row passed in must carry that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_area_search_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Overwrites the text each time so a recycled row never keeps the previous result's name.
        viewHolder.activity_area_search_item_text.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.activity_area_search_item_text)
        TextView activity_area_search_item_text;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
