/*
 * Supplies list rows built from a list of posts, each row showing the author and either a sale
 * card or a want-to-buy card. getView recycles row views through a holder kept in the view's tag,
 * binds the widgets once by id through ButterKnife, then sets visibility, text and images from the
 * post at that position. Images load asynchronously through Picasso, and tapping the avatar starts
 * UserPeopleActivity with the author's name. The list is held by reference, so the caller must
 * call notifyDataSetChanged after changing it for getCount and the rows to follow.
 */
package com.alvonor.main.Activity.Adapter.SquareAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.ColorfulTextUtils.RegularMethod;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SquareHandListViewAdapterv2 extends BaseAdapter {

    /**
     * Used to inflate rows, load images, resolve colors and start activities; starting an activity
     * from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws on Android.
     */
    private Context context;


    /**
     * Shared with the caller, not copied; getCount reads its size on each call and getView indexes
     * it by position, so a null list fails on the first getCount.
     */
    private List<Postv2> list;

    public SquareHandListViewAdapterv2(Context context, List<Postv2> list) {
        this.context = context;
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

    /**
     * A fresh row is inflated with a null parent, so the root layout params from the XML are
     * dropped, and its holder is created once and cached in the tag; a recycled row reuses that
     * holder. Every branch below has to reset each widget it touches, because a recycled view
     * still shows the previous post's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_square_hand_item_v2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The want-to-buy card gets a height of half of (window width minus 20) with integer
        // division, e.g. 1080 gives (1080 - 20) / 2 = 530, and is placed below the user header
        // row.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (DensityUtil.getWindowWidth() - 20) / 2);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.fragment_square_hand_listview_item_user);
        holder.fragment_square_hand_listview_item_want_to_buy_v2.setLayoutParams(layoutParams);
        // Padding of 20 dp at the sides and 35 dp at top and bottom, converted to pixels for the
        // device density, with the content centered.
        holder.fragment_square_hand_listview_item_want_to_buy_v2.setPadding(DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 35), DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 35));
        holder.fragment_square_hand_listview_item_want_to_buy_v2.setGravity(Gravity.CENTER);

        // final so the click listener, created anew on each bind, captures this row's post rather
        // than a post from a later recycle.
        final Postv2 post = list.get(position);

        //avatar
        Picasso.with(context)
                .load(ImageUrlUtils.translateAvatar(post.getAuthor_avatar()))
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(holder.fragment_square_hand_listview_item_avatar);
        // Replaces the listener left on a recycled row. The bundle carries the author name and the
        // ordinal of ClickAvatar, so reordering that enum changes the number the started activity
        // receives.
        holder.fragment_square_hand_listview_item_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(context, UserPeopleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("username", post.getAuthor());
                bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                i.putExtras(bundle);
                context.startActivity(i);
            }
        });

        //username
        holder.fragment_square_hand_listview_item_username.setText(post.getAuthor());
        // A rank of 1 gets the special name color and the badge; any other rank resets both, which
        // a recycled row needs.
        if(post.getUser_rank() == 1){
            holder.fragment_square_hand_listview_item_username.setTextColor(context.getResources().getColor(R.color.special_user_name_color));
            holder.fragment_square_hand_listview_item_username_special.setVisibility(View.VISIBLE);
        }else {
            holder.fragment_square_hand_listview_item_username.setTextColor(context.getResources().getColor(R.color.normal_user_name_color));
            holder.fragment_square_hand_listview_item_username_special.setVisibility(View.GONE);
        }

        // Type 4 shows price, image frame and bottom bar and hides the want-to-buy card; type 5
        // does the reverse. Any other type matches neither branch, so the row keeps the visibility
        // and text the recycled view last had.
        if(post.getType() == 4) { //出售 1/2
            holder.fragment_square_hand_listview_item_money.setVisibility(View.VISIBLE);
            holder.fragment_square_hand_listview_item_image_border.setVisibility(View.VISIBLE);
            holder.fragment_square_hand_listview_item_bottom_v2.setVisibility(View.VISIBLE);
            holder.fragment_square_hand_listview_item_want_to_buy_v2.setVisibility(View.GONE);

            //title
            holder.fragment_square_hand_listview_item_title.setText(post.getTitle());

            //money
            holder.fragment_square_hand_listview_item_money.setText(post.getContent().getPrice() + "");

            //tag
            holder.fragment_square_hand_listview_item_mark.setImageResource(R.drawable.square_hand_item_sale_v2);

            //image
            holder.fragment_square_hand_listview_item_image.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int)(1.0 * (DensityUtil.getScreenDisplay().getWidth() * 1.0 / 5.0) * 3.0)));
            // The image height is three fifths of the screen width, truncated by the int cast,
            // e.g. 1080 gives 1080 / 5 * 3 = 648; CENTER_CROP fills that box without distortion.
            holder.fragment_square_hand_listview_item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the first image is loaded, so a sale post needs at least one image or get(0)
            // throws. The white placeholder covers the previous row's picture while the new one
            // loads.
            Picasso.with(context)
                    .load(ImageUrlUtils.translateYiShouUrl(post.getImages().get(0)))
                    .placeholder(R.color.white)
                    .error(R.color.white)
                    .into(holder.fragment_square_hand_listview_item_image);
        }else if(post.getType() == 5) { //求购 2/2
            holder.fragment_square_hand_listview_item_money.setVisibility(View.GONE); //隐藏价格
            holder.fragment_square_hand_listview_item_image_border.setVisibility(View.GONE); //隐藏图像
            holder.fragment_square_hand_listview_item_bottom_v2.setVisibility(View.GONE); //隐藏底部信息
            holder.fragment_square_hand_listview_item_want_to_buy_v2.setVisibility(View.VISIBLE); //显示新布局

            //tag
            holder.fragment_square_hand_listview_item_mark.setImageResource(R.drawable.square_hand_item_buy_v2);

            //求购
            holder.fragment_square_hand_listview_item_want_to_buy_title_v2.setText(post.getTitle());
            // The text is set first because setSuperLinkCardMain only receives the view and works
            // on the text already in it; if it throws, the failure is logged and the plain text
            // stays.
            holder.fragment_square_hand_listview_item_want_to_buy_describe_v2.setText(post.getContent().getText());
            try {
                RegularMethod.setSuperLinkCardMain(holder.fragment_square_hand_listview_item_want_to_buy_describe_v2, UserPeopleActivity.class, context);
            } catch (Exception e) {
                ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:" + e.getMessage());
            }
        }

        // Either the recycled view or the newly inflated one, now carrying this post's data.
        return convertView;
    }

    /**
     * Caches the row's widgets so the id lookups run once per inflated row instead of on every
     * bind. The fields are package-private so the injector in this package can assign and clear
     * them directly.
     */
    class ViewHolder {

        @InjectView(R.id.fragment_square_hand_listview_item_avatar)
        CircularImageView fragment_square_hand_listview_item_avatar;
        @InjectView(R.id.fragment_square_hand_listview_item_username)
        EmojiconTextView fragment_square_hand_listview_item_username;
        @InjectView(R.id.fragment_square_hand_listview_item_username_special)
        ImageView fragment_square_hand_listview_item_username_special;
        @InjectView(R.id.fragment_square_hand_listview_item_image)
        ImageView fragment_square_hand_listview_item_image;
        @InjectView(R.id.fragment_square_hand_listview_item_mark)
        ImageView fragment_square_hand_listview_item_mark;
        @InjectView(R.id.fragment_square_hand_listview_item_title)
        EmojiconTextView fragment_square_hand_listview_item_title;
        @InjectView(R.id.fragment_square_hand_listview_item_money)
        EmojiconTextView fragment_square_hand_listview_item_money;
        @InjectView(R.id.fragment_square_hand_listview_item_image_border)
        RelativeLayout fragment_square_hand_listview_item_image_border;
        @InjectView(R.id.fragment_square_hand_listview_item_bottom_v2)
        LinearLayout fragment_square_hand_listview_item_bottom_v2;
        @InjectView(R.id.fragment_square_hand_listview_item_want_to_buy_v2)
        LinearLayout fragment_square_hand_listview_item_want_to_buy_v2;
        @InjectView(R.id.fragment_square_hand_listview_item_want_to_buy_title_v2)
        EmojiconTextView fragment_square_hand_listview_item_want_to_buy_title_v2;
        @InjectView(R.id.fragment_square_hand_listview_item_want_to_buy_describe_v2)
        EmojiconTextView fragment_square_hand_listview_item_want_to_buy_describe_v2;

        /**
         * Binding happens here, once per inflated row; a row layout lacking any annotated id
         * throws at this point.
         */
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
