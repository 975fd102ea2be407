/*
 * Renders the blacklist, one row per HuanXinData entry showing an avatar and a name. getView
 * inflates a row with its ViewHolder only when no recycled row is given; otherwise it takes the
 * holder from the row's tag. The row is then filled from list.get(position). setList just replaces
 * the reference, so the caller has to trigger a refresh, and the list must be non-null because
 * getCount and getView read it.
 */
package com.alvonor.main.Activity.Adapter.BlackAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.Model.SetData.HuanXinData;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 黑名单列表：头像和名字
 */
public class BlackHXAdapter extends BaseAdapter {
    private Context context;
    private List<HuanXinData> list;

    public BlackHXAdapter(Context context, List<HuanXinData> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<HuanXinData> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_black_hx_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HuanXinData huanXinData = list.get(position);
        // The avatar path goes through ImageUrlUtils.translateAvatar before loading. The view
        // shows white while loading and also when the load fails. Picasso tracks requests per
        // target view, so a recycled row's new load replaces any unfinished load for the entry it
        // showed before.
        Picasso.with(context)
                .load(ImageUrlUtils.translateAvatar(huanXinData.getAvatar()))
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(viewHolder.black_hx_item_avatar);
        // The name view is an EmojiconTextView, so emoji in names are drawn through that widget
        // rather than plain TextView handling.
        viewHolder.black_hx_item_name.setText(huanXinData.getName());
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.black_hx_item_avatar)
        CircularImageView black_hx_item_avatar;
        @InjectView(R.id.black_hx_item_name)
        EmojiconTextView black_hx_item_name;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
