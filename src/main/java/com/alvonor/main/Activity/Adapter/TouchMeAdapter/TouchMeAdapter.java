/*
 * Lists friend users as rows, each with a circular avatar, a name, and a badge shown only for
 * users whose rank is 1. Tapping the avatar opens UserPeopleActivity for that user. getView reuses
 * the ViewHolder stored on a recycled row or inflates a new row. It then sets every part of the
 * row from the FriendUser at that position. setSearchList swaps the backing list that getCount and
 * getView read.
 */
package com.alvonor.main.Activity.Adapter.TouchMeAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.response.FriendUser;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TouchMeAdapter extends BaseAdapter {
    private Context context;
    private List<FriendUser> list;

    public TouchMeAdapter(Context context, List<FriendUser> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only the reference changes; the rows refresh once notifyDataSetChanged is called afterwards.
     */
    public void setSearchList(List<FriendUser> searchList){
        this.list=searchList;
    }

    @Override
    public int getCount() {
        // A null list fails here, the first time the list view asks for its size.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_touchme_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The user is held in a final local, so the click listener below keeps the user bound now
        // even if the list is replaced later.
        final FriendUser friendUser = list.get(position);

        // There is no fit() here, so Picasso loads the avatar without resizing it to the view.
        // White fills the view while loading or on error.
        Picasso.with(context)
                .load(ImageUrlUtils.translateUrlForAvatar(friendUser.getAvatar()))
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(viewHolder.touchme_item_avatar);
        // The listener is set on every bind; without this, a recycled row would keep the listener,
        // and so the user, of its previous position.
        viewHolder.touchme_item_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分发信息到UserPeopleActivity
                Intent intent = new Intent();
                intent.setClass(context, UserPeopleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("username",friendUser.getName());
                // This is the same ordinal-based status that the square grid sends under the key
                // ActivityStatus.
                bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        viewHolder.touchme_item_username.setText(friendUser.getName());
        // Both branches set the colour and the badge visibility, so a recycled row from a
        // privileged user keeps neither when bound to an ordinary user. Any rank other than 1,
        // such as 0 or 2, counts as ordinary.
        if (friendUser.getUser_rank()==1){ //特权用户
            viewHolder.touchme_item_username.setTextColor(context.getResources().getColor(R.color.special_user_name_color));
            viewHolder.touchme_item_username_v2_special.setVisibility(View.VISIBLE);
        }else { //普通用户
            viewHolder.touchme_item_username.setTextColor(context.getResources().getColor(R.color.normal_user_name_color));
            viewHolder.touchme_item_username_v2_special.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's views so their lookups happen once per inflated row; the injector fills the
     * fields during construction.
     */
    class ViewHolder {
        @InjectView(R.id.touchme_item_avatar)
        CircularImageView touchme_item_avatar;
        @InjectView(R.id.touchme_item_username)
        EmojiconTextView touchme_item_username;
        @InjectView(R.id.touchme_item_username_v2_special)
        ImageView touchme_item_username_v2_special;
        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
