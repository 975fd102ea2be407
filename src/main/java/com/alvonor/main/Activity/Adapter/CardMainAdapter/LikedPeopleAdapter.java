/*
 * Lists the people who liked a card, one row per RecentLikedPeople with an avatar and the author
 * name. getView recycles rows through a ViewHolder kept in the row tag, then fills the name and
 * starts the avatar load for that position. getItem returns the entry and getItemId returns its
 * position, so click handlers can read the clicked person from the adapter. The list is fixed at
 * construction and must not be null.
 */
package com.alvonor.main.Activity.Adapter.CardMainAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.Model.v2.Response.RecentLikedPeople;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 喜欢这篇卡片的人的列表，一行一人（头像和名字）；点击行由页面处理
 */
public class LikedPeopleAdapter extends BaseAdapter {

    /**
     * An Activity is required here, but it is only used for inflating rows and as the Picasso
     * context.
     */
    private Activity context;
    private List<RecentLikedPeople> list;

    public LikedPeopleAdapter(Activity context, List<RecentLikedPeople> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.liked_people_adapter_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both the name and the avatar are set on every call, so a recycled row never keeps the
        // previous person's data.
        viewHolder.liked_people_adapter_item_username.setText(list.get(position).getAuthor());
        // The avatar path goes through ImageUrlUtils.translateAvatar, and the view shows white
        // while loading and on error.
        Picasso.with(context).load(ImageUrlUtils.translateAvatar(list.get(position).getAvatar()))
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(viewHolder.liked_people_adapter_item_avatar);
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.liked_people_adapter_item_avatar)
        CircularImageView liked_people_adapter_item_avatar;
        @InjectView(R.id.liked_people_adapter_item_username)
        EmojiconTextView liked_people_adapter_item_username;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
