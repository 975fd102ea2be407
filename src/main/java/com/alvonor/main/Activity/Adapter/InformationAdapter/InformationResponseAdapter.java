/*
 * Supplies one list row per reply record, filling it with the author name, formatted time, reply
 * text, source text, an unread badge and an avatar loaded by Picasso. getView inflates a row only
 * when no recycled view is offered, and keeps the ViewHolder in the view's tag so later binds
 * reuse the looked-up children. Tapping the avatar opens UserPeopleActivity for that reply's
 * author.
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
import com.alvonor.main.Model.response.Replyinfo;
import com.alvonor.main.R;
import com.alvonor.main.Utils.DateUtils;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InformationResponseAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied. getCount and getView read it at call time, so a bind shows
     * the list's current contents.
     */
    private List<Replyinfo> replyinfo;

    public InformationResponseAdapter(Context context, List<Replyinfo> replyinfo) {
        this.context = context;
        this.replyinfo = replyinfo;
    }

    @Override
    public int getCount() {
        return replyinfo.size();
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
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder bound once. Otherwise the tag set here earlier gives back the holder, skipping
        // the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_information_response_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is rewritten on each call, because a recycled row still shows the values of
        // whatever position it held before.
        viewHolder.fragment_information_response_name.setText(replyinfo.get(position).getAuthor_name());
        viewHolder.fragment_information_response_time.setText(DateUtils.timestampToDeatil(replyinfo.get(position).getUpdated_at()));
        viewHolder.fragment_information_response_details.setText(replyinfo.get(position).getText());
        viewHolder.fragment_information_response_describe.setText(replyinfo.get(position).getFrom_text());
        //消息是否为已读
        if (replyinfo.get(position).getIs_read() == 1) {
            // Only an is_read value of exactly 1 hides the badge, and 0 or any other value shows
            // it. INVISIBLE keeps the badge's space, so the row layout does not shift between read
            // and unread rows.
            viewHolder.fragment_information_response_badge.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.fragment_information_response_badge.setVisibility(View.VISIBLE);
        }

        // White is shown while loading and on failure, and fit() scales the image to the avatar
        // view's size. Loading into a recycled view replaces Picasso's earlier request for that
        // same view.
        Picasso.with(context).load(ImageUrlUtils.translateAvatar(replyinfo.get(position).getAuthor_avatar()))
                .placeholder(R.color.white)
                .error(R.color.white)
                .fit()
                .into(viewHolder.fragment_information_response_avatar);

        // The listener is set again on every bind, so a recycled avatar opens the author of its
        // current position, not the one it was first bound to.
        viewHolder.fragment_information_response_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, UserPeopleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("username", replyinfo.get(position).getAuthor_name());
                // Sends the ordinal of ClickAvatar rather than the enum itself, so reordering
                // ActivityStatuses changes the number passed.
                bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {

        @InjectView(R.id.fragment_information_response_avatar)
        CircularImageView fragment_information_response_avatar;
        @InjectView(R.id.fragment_information_response_badge)
        ImageView fragment_information_response_badge;
        @InjectView(R.id.fragment_information_response_name)
        EmojiconTextView fragment_information_response_name;
        @InjectView(R.id.fragment_information_response_time)
        EmojiconTextView fragment_information_response_time;
        @InjectView(R.id.fragment_information_response_describe)
        EmojiconTextView fragment_information_response_describe;
        @InjectView(R.id.fragment_information_response_details)
        EmojiconTextView fragment_information_response_details;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

}
