/*
 * Shows each HotMessage as one text row with its tag name, and SearchInnerTopicAdapter reuses this
 * class unchanged for search-result topics. Rows are recycled through a ViewHolder held in the
 * view's tag.
 */
package com.alvonor.main.Activity.Adapter.SearchAllAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alvonor.main.Model.v2.Response.HotMessage;
import com.alvonor.main.R;

import java.util.List;

/**
 * 搜索页推荐话题列表的适配器
 */
public class SearchAllTagListAdapter extends BaseAdapter
{
    private Context context;
    private List<HotMessage> list;

    public SearchAllTagListAdapter(Context context, List<HotMessage> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        // The list must be non-null; the row count follows its current size.
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        // No item is exposed: every position yields null, so click handlers must read the
        // HotMessage from their own copy of the list.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // Every row has id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_all_tag_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is rebound on each call because a recycled row still shows the previous topic.
        holder.search_all_tag_list_item_text.setText(list.get(position).getTag_name());
        return convertView;
    }

    class ViewHolder
    {
        @InjectView(R.id.search_all_tag_list_item_text)
        TextView search_all_tag_list_item_text;

        public ViewHolder(View view)
        {
            ButterKnife.inject(this, view);
        }
    }
}
