package com.alvonor.main.Activity.Adapter.InformationAdapter;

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
import com.alvonor.main.Model.response.UserLike;
import com.alvonor.main.R;
import com.alvonor.main.Utils.DateUtils;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists the likes a user received, one row per UserLike, all with the same layout.
 */
public class InformationLikeAdapter extends BaseAdapter {
    private Context context;
    private List<UserLike> userLike;

    public InformationLikeAdapter(Context context, List<UserLike> userLike) {
        this.context = context;
        this.userLike = userLike;
    }

    @Override
    public int getCount() {
        // The row count is exactly the list size, so an empty list shows no rows.
        return userLike.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_information_like_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // Every row uses one layout, so a recycled view's tag is always this ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.fragment_information_like_name.setText(userLike.get(position).getAuthor_name());
        viewHolder.fragment_information_like_time.setText(DateUtils.timestampToDeatil(userLike.get(position).getUpdated_at()));
        String temp = context.getResources().getString(R.string.like_you_card);
        // The localized prefix and the like's text are joined directly, with no separator added.
        viewHolder.fragment_information_like_describe.setText(temp + userLike.get(position).getText());
        // Only an is_read value of exactly 1 hides the badge. Any other value shows it.
        if (userLike.get(position).getIs_read() == 1) {
            viewHolder.fragment_information_like_badge.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.fragment_information_like_badge.setVisibility(View.VISIBLE);
        }
        // fit() scales the image to the avatar view's measured size. White fills the view while
        // loading and when loading fails.
        Picasso
                .with(context)
                .load(ImageUrlUtils.translateAvatar(userLike.get(position).getAuthor_avatar()))
                .placeholder(R.color.white)
                .error(R.color.white)
                .fit()
                .into(viewHolder.fragment_information_like_avatar);
        // The listener is reset on every bind so a recycled avatar opens the author of the row it
        // now shows.
        viewHolder.fragment_information_like_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, UserPeopleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("username", userLike.get(position).getAuthor_name());
                // The enum ordinal is sent, so the receiver depends on the order of
                // ActivityStatuses.
                bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.fragment_information_like_avatar)
        CircularImageView fragment_information_like_avatar;
        @InjectView(R.id.fragment_information_like_name)
        EmojiconTextView fragment_information_like_name;
        @InjectView(R.id.fragment_information_like_time)
        EmojiconTextView fragment_information_like_time;
        @InjectView(R.id.fragment_information_like_describe)
        EmojiconTextView fragment_information_like_describe;
        @InjectView(R.id.fragment_information_like_badge)
        ImageView fragment_information_like_badge;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
