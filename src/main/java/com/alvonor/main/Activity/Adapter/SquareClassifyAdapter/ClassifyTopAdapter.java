/*
 * Fills a grid of categories, each cell showing the category name and an image that Picasso loads
 * from the translated image URL. Cells are reused through a ViewHolder kept in the view's tag.
 */
package com.alvonor.main.Activity.Adapter.SquareClassifyAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alvonor.main.Model.v2.Response.Categories;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 广场分类上方格子的适配器：每格显示分类的图片和名称
 */
public class ClassifyTopAdapter extends BaseAdapter {
    private Context context;
    private List<Categories> list;

    public ClassifyTopAdapter(Context context, List<Categories> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem yields null and getItemId yields 0 for every cell, so a click handler has to
        // look the category up in its own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.classify_top_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.classify_top_item_text.setText(list.get(position).getName());
        // Picasso cancels any earlier request aimed at the same ImageView, so a recycled cell does
        // not end up with the previous category's image; white is shown while loading and when
        // loading fails.
        Picasso.with(context)
                .load(ImageUrlUtils.translateUrl(list.get(position).getImage_url()))
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(holder.classify_top_item_image);
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.classify_top_item_image)
        ImageView classify_top_item_image;
        @InjectView(R.id.classify_top_item_text)
        TextView classify_top_item_text;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
