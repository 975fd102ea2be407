/*
 * Supplies one row per AtInfo record in list order, showing the author name, formatted time, text,
 * source text, an unread badge and a Picasso-loaded avatar. Rows are recycled: getView inflates
 * only when convertView is null and otherwise takes the ViewHolder stored in the view's tag.
 * Tapping the avatar starts UserPeopleActivity with the author's name.
 */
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
import com.alvonor.main.Model.response.AtInfo;
import com.alvonor.main.R;
import com.alvonor.main.Utils.DateUtils;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InformationTouchemeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference. getCount and each bind read it live, so the list's size must match the
     * count the list last read for every position bound.
     */
    private List<AtInfo> atInfo;

    public InformationTouchemeAdapter(Context context, List<AtInfo> atInfo) {
        this.context = context;
        this.atInfo = atInfo;
    }

    @Override
    public int getCount() {
        return atInfo.size();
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
        // No recycled row, so the row is inflated and injected once. The holder is then stored in
        // the tag so later binds of this view skip the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_information_touchme_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // All six views are reassigned on every bind, because a recycled row otherwise keeps the
        // previous position's content.
        viewHolder.fragment_information_touchme_name.setText(atInfo.get(position).getAuthor_name());
        viewHolder.fragment_information_touchme_time.setText(DateUtils.timestampToDeatil(atInfo.get(position).getUpdated_at()));
        viewHolder.fragment_information_touchme_details.setText(atInfo.get(position).getText());
        // An is_read of 1 hides the badge while keeping its space, and any other value, including
        // 0, shows it. Both branches are needed to reset a recycled row either way.
        if (atInfo.get(position).getIs_read() == 1) {
            viewHolder.fragment_information_touchme_badge.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.fragment_information_touchme_badge.setVisibility(View.VISIBLE);
        }
        viewHolder.fragment_information_touchme_describe.setText(atInfo.get(position).getFrom_text());

        // Loads the translated avatar URL, showing white while loading or on error, scaled by
        // fit() to the view's bounds.
        Picasso.with(context).load(ImageUrlUtils.translateAvatar(atInfo.get(position).getAuthor_avatar())).placeholder(R.color.white).error(R.color.white).fit().into(viewHolder.fragment_information_touchme_avatar);

        //点击头像跳转
        viewHolder.fragment_information_touchme_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is replaced on each bind, which ties the click to this call's
                // position so a reused avatar never opens an earlier author's page.
                Intent intent = new Intent();
                intent.setClass(context, UserPeopleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("username", atInfo.get(position).getAuthor_name());
                // The status goes out as the ClickAvatar ordinal, an int whose value depends on
                // the enum's declaration order.
                bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {

        @InjectView(R.id.fragment_information_touchme_avatar)
        CircularImageView fragment_information_touchme_avatar;
        @InjectView(R.id.fragment_information_touchme_badge)
        ImageView fragment_information_touchme_badge;
        @InjectView(R.id.fragment_information_touchme_name)
        EmojiconTextView fragment_information_touchme_name;
        @InjectView(R.id.fragment_information_touchme_time)
        EmojiconTextView fragment_information_touchme_time;
        @InjectView(R.id.fragment_information_touchme_describe)
        EmojiconTextView fragment_information_touchme_describe;
        @InjectView(R.id.fragment_information_touchme_details)
        EmojiconTextView fragment_information_touchme_details;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
