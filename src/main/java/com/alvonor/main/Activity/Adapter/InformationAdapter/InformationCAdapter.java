package com.alvonor.main.Activity.Adapter.InformationAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.easemob.chat.EMConversation;
import com.easemob.util.DateUtils;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.SetData.HuanXinData;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Builds the message list: five fixed rows first, then one row per HuanXinData entry, shown with
 * two separate row layouts.
 */
public class InformationCAdapter extends BaseAdapter {
    private Context context;
    private List<HuanXinData> huanXinDataList;
    private List<EMConversation> emConversationList = new ArrayList<>();


    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    /**
     * Holds one badge flag per fixed row, read by row position 0 to 4, so it must have at least
     * five entries.
     */
    private List<Boolean> badgeList;

    /**
     * Swaps only the conversation data. Rows from position 5 on read both this list and
     * emConversationList at the same index, so the two lists must keep the same order and length.
     */
    public void setAdapterList(List<HuanXinData> huanXinDataList) {
        this.huanXinDataList = huanXinDataList;
    }

    public InformationCAdapter(Context context, List<HuanXinData> huanXinDataList, List<EMConversation> emConversationList, List<Boolean> badgeList) {
        this.context = context;
        this.huanXinDataList = huanXinDataList;
        this.emConversationList = emConversationList;
        this.badgeList = badgeList;
    }

    @Override
    public int getCount() {
        // The five fixed rows always come before the data. For example, 3 conversations give 8
        // rows, and an empty list still gives 5.
        return huanXinDataList.size() + 5;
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
    public int getItemViewType(int position) {
        // Positions 0 to 4 are the fixed rows. Every later position is a conversation row.
        return position < 5 ? TYPE_1 : TYPE_2;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the number of distinct values returned by getItemViewType. ListView
        // expects those values to lie between 0 and this count minus 1, which TYPE_1 = 0 and
        // TYPE_2 = 1 satisfy.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        int type = getItemViewType(position);
        // ListView hands back a recycled view only from the same view type, so the tag read below
        // is always the holder that matches this row's layout.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.fragment_information_c_item, null);
                    viewHolder1 = new ViewHolder1(convertView);
                    convertView.setTag(viewHolder1);
                    break;
                case TYPE_2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.fragment_information_private_item, null);
                    viewHolder2 = new ViewHolder2(convertView);
                    convertView.setTag(viewHolder2);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1:
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_2:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_1:


                // Every case sets the visibility of both the static icon and the gif, because a
                // recycled row still shows whatever the previous row set.
                switch (position) {
                    case 0:
                        viewHolder1.fragment_information_c_item_image.setImageResource(R.drawable.information_c_response_icon);
                        viewHolder1.fragment_information_c_item_image.setVisibility(View.VISIBLE);
                        viewHolder1.information_system_gif.setVisibility(View.INVISIBLE);
                        viewHolder1.fragment_information_c_item_text.setText(R.string.information_response);
                        break;
                    case 1:
                        viewHolder1.fragment_information_c_item_image.setImageResource(R.drawable.information_c_touchme_icon);
                        viewHolder1.fragment_information_c_item_image.setVisibility(View.VISIBLE);
                        viewHolder1.information_system_gif.setVisibility(View.INVISIBLE);
                        viewHolder1.fragment_information_c_item_text.setText(R.string.information_touchme);
                        break;
                    case 2:
                        viewHolder1.fragment_information_c_item_image.setImageResource(R.drawable.information_c_like_icon);
                        viewHolder1.fragment_information_c_item_image.setVisibility(View.VISIBLE);
                        viewHolder1.information_system_gif.setVisibility(View.INVISIBLE);
                        viewHolder1.fragment_information_c_item_text.setText(R.string.like);
                        break;
                    case 3:
                        viewHolder1.fragment_information_c_item_image.setImageResource(R.drawable.information_c_blacklist_icon);
                        viewHolder1.fragment_information_c_item_image.setVisibility(View.VISIBLE);
                        viewHolder1.information_system_gif.setVisibility(View.INVISIBLE);
                        viewHolder1.fragment_information_c_item_text.setText(R.string.black_name);
                        break;
                    case 4:
                        viewHolder1.information_system_gif.setImageResource(R.drawable.information_system);
                        viewHolder1.fragment_information_c_item_image.setVisibility(View.INVISIBLE);
                        viewHolder1.information_system_gif.setVisibility(View.VISIBLE);
                        viewHolder1.fragment_information_c_item_text.setText(R.string.system_notification);
                        break;
                    default:
                        break;
                }
                // The badge is shown or hidden on every bind, so a recycled row never keeps
                // another row's badge.
                if (badgeList.get(position)) {
                    viewHolder1.fragment_information_c_item_badge.setVisibility(View.VISIBLE);
                } else {
                    viewHolder1.fragment_information_c_item_badge.setVisibility(View.INVISIBLE);
                }
                break;
            case TYPE_2:
                // The data index is position minus 5. For example, position 7 reads entry 2.
                viewHolder2.fragment_information_private_name.setText(huanXinDataList.get(position - 5).getName());
                // The stored time goes to Date(long), so it is read as milliseconds since the
                // epoch.
                viewHolder2.fragment_information_private_time.setText(DateUtils.getTimestampString(new Date(huanXinDataList.get(position - 5).getTime())));
                viewHolder2.fragment_information_private_details.setText(huanXinDataList.get(position - 5).getDetails(), TextView.BufferType.SPANNABLE);
                Picasso
                        .with(context)
                        .load(ImageUrlUtils.translateAvatar(huanXinDataList.get(position - 5).getAvatar()))
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .into(viewHolder2.fragment_information_private_avatar);
                // The listener is replaced on every bind. This way a recycled avatar opens the
                // user for the row it now shows, using the captured final position.
                viewHolder2.fragment_information_private_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, UserPeopleActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("username", huanXinDataList.get(position - 5).getName());
                        // The enum's ordinal is sent, so reordering ActivityStatuses changes the
                        // number the receiving activity gets.
                        bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                // The conversation list is read at the same offset as huanXinDataList. The badge
                // shows when the conversation has one or more unread messages.
                if (emConversationList.get(position - 5).getUnreadMsgCount() > 0) {
                    viewHolder2.fragment_information_private_badge.setVisibility(View.VISIBLE);
                } else {
                    viewHolder2.fragment_information_private_badge.setVisibility(View.INVISIBLE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Holds the views of a fixed row. ButterKnife fills them from the row view passed to the
     * constructor.
     */
    class ViewHolder1 {
        @InjectView(R.id.information_system_gif)
        GifImageView information_system_gif;
        @InjectView(R.id.fragment_information_c_item_image)
        ImageView fragment_information_c_item_image;
        @InjectView(R.id.fragment_information_c_item_badge)
        ImageView fragment_information_c_item_badge;
        @InjectView(R.id.fragment_information_c_item_text)
        TextView fragment_information_c_item_text;

        public ViewHolder1(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holds the views of a conversation row. Each field is bound by id from the inflated row.
     */
    class ViewHolder2 {
        @InjectView(R.id.fragment_information_private_avatar)
        CircularImageView fragment_information_private_avatar;
        @InjectView(R.id.fragment_information_private_name)
        EmojiconTextView fragment_information_private_name;
        @InjectView(R.id.fragment_information_private_time)
        EmojiconTextView fragment_information_private_time;
        @InjectView(R.id.fragment_information_private_details)
        EmojiconTextView fragment_information_private_details;
        @InjectView(R.id.fragment_information_private_v)
        ImageView fragment_information_private_v;
        @InjectView(R.id.fragment_information_private_badge)
        ImageView fragment_information_private_badge;

        public ViewHolder2(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
