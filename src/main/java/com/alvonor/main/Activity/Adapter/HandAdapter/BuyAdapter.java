/*
 * Feeds a ListView with rows for SellListItem entries, each showing the author's avatar and name,
 * a condition text, a square picture, a date and a city. getView inflates the row layout only when
 * there is no view to recycle, keeps a ViewHolder in the view's tag, and then rebinds every field
 * from the item at that position. setList swaps the backing list and asks the list to redraw.
 * getCount reads the list's size, so the list must never be null. Tapping the avatar opens
 * UserPeopleActivity for that author.
 */
package com.alvonor.main.Activity.Adapter.HandAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.HandChoose.SellListItem;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.ColorfulTextUtils.RegularMethod;
import com.alvonor.main.Utils.DateUtils;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Random;

public class BuyAdapter extends BaseAdapter {
    /**
     * Fallback pictures for posts that have no images; getView picks one for each row.
     */
    private static int[] resId = new int[]{
            R.drawable.fragment_buy_item_no_pic_1, R.drawable.fragment_buy_item_no_pic_2,
            R.drawable.fragment_buy_item_no_pic_3
    };
    private Context context;


    private List<SellListItem> list;

    public BuyAdapter(Context context, List<SellListItem> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the given list itself rather than a copy, then notifies observers so the ListView
     * queries getCount and getView again.
     */
    public void setList(List<SellListItem> list){
        this.list =list;
        notifyDataSetChanged();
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

        ViewHolder holder;
        // A null convertView means there is nothing to recycle, so the row is inflated and a new
        // holder is built, whose constructor injects the views. Storing the holder as the tag
        // spares later reuses the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_buy_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SellListItem buyListItem = list.get(position);

        // For a null entry nothing is rebound, so a recycled row keeps the previous row's content.
        // A non-null entry is assumed to carry a non-null post.
        if (buyListItem != null) {
            Picasso.with(context).
                    load(ImageUrlUtils.translateAvatar(buyListItem.getPost().getAuthor_avatar()))
                    .placeholder(R.color.white).error(R.color.white)
                    .into(holder.fragment_buy_listview_item_avatar);
            // The listener is replaced on every bind and captures this row's item, so a recycled
            // avatar opens the right user's page.
            holder.fragment_buy_listview_item_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, UserPeopleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("username", buyListItem
                            .getPost().getUser_name());
                    bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            holder.fragment_buy_listview_item_username.setText(buyListItem.getPost().getUser_name());
            // Both branches set the colour and the badge visibility, because a recycled view may
            // still show a rank-1 row's styling.
            if (buyListItem.getPost().getUser_rank() == 1) {
                holder.fragment_buy_listview_item_username.setTextColor(context.getResources().getColor(R.color.special_user_name_color));
                holder.fragment_buy_listview_item_username_special.setVisibility(View.VISIBLE);
            } else {
                holder.fragment_buy_listview_item_username.setTextColor(context.getResources().getColor(R.color.normal_user_name_color));
                holder.fragment_buy_listview_item_username_special.setVisibility(View.GONE);
            }

            holder.fragment_buy_listview_item_describe.setText(buyListItem.getVehicle_condition()
                    ==null?"":buyListItem.getVehicle_condition());
            // A failure while linking the text is only logged, and the row keeps its plain
            // description.
            try {
                RegularMethod.setSuperLinkCardMain(holder.fragment_buy_listview_item_describe,
                        UserPeopleActivity.class, context);
            }catch (Exception e){
                ATLog.e("RegularMethod.extractMentionToLink","RegularMethod:"+e.getMessage());
            }
            // Gives the square's side length: half of the window width minus dip2px(context, 30).
            // With a width of 1080 and 90 returned by dip2px, each side is (1080 - 90) / 2 = 495.
            int listViewHeight = (DensityUtil.getWindowWidth() - DensityUtil.dip2px(context, 30)) / 2;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(listViewHeight, listViewHeight);
            holder.fragment_buy_listview_item_image.setLayoutParams(layoutParams);
            holder.fragment_buy_listview_item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if(buyListItem.getPost().getImages()!=null&&buyListItem.getPost().getImages().size()>0) {
                Picasso.with(context).
                        load(ImageUrlUtils.translateHomeUrl(buyListItem.getPost().getImages().get(0)))
                        .placeholder(R.color.white).
                        error(R.color.white).
                        into(holder.fragment_buy_listview_item_image);
            }else {
                // Random is seeded with the position, so a given row picks the same one of the
                // three drawables every time it is bound instead of changing between them as the
                // list scrolls.
                Picasso.with(context).load(resId[new Random(position).nextInt(resId.length)])
                        .placeholder(R.color.white).
                        error(R.color.white).
                        into(holder.fragment_buy_listview_item_image);
            }
            String date = buyListItem.getCreated_at();
            date = DateUtils.timestampToDeatil(date);
            holder.fragment_buy_listview_item_date.setText(date);
            String location = buyListItem.getCity();
            // An empty string is set rather than skipping the call, so a recycled row does not
            // keep another item's city.
            if (location == null || "".equals(location)) {
                holder.fragment_buy_listview_item_location.setText("");
            } else {
                holder.fragment_buy_listview_item_location.setText(location);
            }
        }
        return convertView;
    }

    /**
     * Holds the row's views. ButterKnife.inject fills each annotated field from the view with the
     * matching id.
     */
    class ViewHolder {
        @InjectView(R.id.fragment_buy_listview_item_avatar)
        CircularImageView fragment_buy_listview_item_avatar;
        @InjectView(R.id.fragment_buy_listview_item_username)
        EmojiconTextView fragment_buy_listview_item_username;
        @InjectView(R.id.fragment_buy_listview_item_username_special)
        ImageView fragment_buy_listview_item_username_special;
        @InjectView(R.id.fragment_buy_listview_item_image)
        ImageView fragment_buy_listview_item_image;
        @InjectView(R.id.fragment_buy_listview_item_mark)
        ImageView fragment_buy_listview_item_mark;
        @InjectView(R.id.fragment_buy_listview_item_describe)
        EmojiconTextView fragment_buy_listview_item_describe;
        @InjectView(R.id.fragment_buy_listview_item_date)
        EmojiconTextView fragment_buy_listview_item_date;
        @InjectView(R.id.fragment_buy_listview_item_location)
        EmojiconTextView fragment_buy_listview_item_location;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
