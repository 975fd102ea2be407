/*
 * Renders a user's collected posts as rows showing the author avatar, name, location, comment
 * count, date, and either the post text or its first image; it also supports a selection mode. The
 * list of posts and a parallel list of selection flags are held as given. getView reads both by
 * position, so chooseList must be at least as long as list whenever type is 1. Rows are inflated
 * once and reused through the ViewHolder stored in the tag, so each branch below sets visibility
 * both ways to undo state left by the previous post. Tapping an avatar opens the author's profile.
 */
package com.alvonor.main.Activity.Adapter.UserCardAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.alvonor.main.Model.response.PostImage;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.ColorfulTextUtils.RegularMethod;
import com.alvonor.main.Utils.DateUtils;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserCollectAdapter extends BaseAdapter {

    private Context context;

    private List<Postv2> list;
    /**
     * Indexed by row position and read only when type is 1, where a null entry would fail on
     * unboxing.
     */
    private List<Boolean> chooseList;
    /**
     * Public and read on every getView, so changing it and redrawing switches rows between
     * selection mode (1) and the normal marks.
     */
    public int type = 0;

    class ViewHolder {

        @InjectView(R.id.activity_user_collect_listview_item_mark)
        ImageView activity_user_collect_listview_item_mark;
        @InjectView(R.id.activity_user_collect_listview_item_avatar)
        CircularImageView activity_user_collect_listview_item_avatar;
        @InjectView(R.id.activity_user_collect_listview_item_username)
        EmojiconTextView activity_user_collect_listview_item_username;
        @InjectView(R.id.activity_user_collect_listview_item_username_v2_special)
        ImageView activity_user_collect_listview_item_username_v2_special;
        @InjectView(R.id.activity_user_collect_listview_item_text)
        EmojiconTextView activity_user_collect_listview_item_text;
        @InjectView(R.id.activity_user_collect_listview_item_image)
        ImageView activity_user_collect_listview_item_image;
        @InjectView(R.id.activity_user_collect_listview_item_location_border)
        LinearLayout activity_user_collect_listview_item_location_border;
        @InjectView(R.id.activity_user_collect_listview_item_location)
        EmojiconTextView activity_user_collect_listview_item_location;
        @InjectView(R.id.activity_user_collect_listview_item_number)
        EmojiconTextView activity_user_collect_listview_item_number;
        @InjectView(R.id.activity_user_collect_listview_item_time)
        EmojiconTextView activity_user_collect_listview_item_time;
        @InjectView(R.id.activity_user_collect_listview_item_choose)
        ImageView activity_user_collect_listview_item_choose;
        @InjectView(R.id.fragment_square_home_flowview_item_video_v2)
        ImageView fragment_square_home_flowview_item_video_v2;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public UserCollectAdapter(Context context, List<Postv2> list, List<Boolean> chooseList, int type) {
        super();
        this.context = context;
        this.list = list;
        this.chooseList = chooseList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, and getItemId is always 0, so listeners cannot look rows up through the
        // adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent. The holder is built and tagged only here; reused rows read
            // it back from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_user_collect_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Final so the avatar click listener below can capture this row's post.
        final Postv2 post = list.get(position);
        Picasso.with(context)
                .load(ImageUrlUtils.translateAvatar(post.getAuthor_avatar()))
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(holder.activity_user_collect_listview_item_avatar);
        holder.activity_user_collect_listview_item_username.setText(post.getAuthor());

        // A rank of 1 colors the name and shows the special badge; any other rank restores the
        // normal color and hides the badge on a reused row.
        if (post.getUser_rank() == 1){
            holder.activity_user_collect_listview_item_username.setTextColor(
                    context.getResources().getColor(R.color.special_user_name_color));
            holder.activity_user_collect_listview_item_username_v2_special.setVisibility(View.VISIBLE);
        }else {
            holder.activity_user_collect_listview_item_username.setTextColor(
                    context.getResources().getColor(R.color.normal_user_name_color));
            holder.activity_user_collect_listview_item_username_v2_special.setVisibility(View.GONE);
        }

        // The location row shows only for a non-empty name; a null location or name hides it
        // instead of failing.
        if (post.getLocation() != null && post.getLocation().getName() != null &&
                post.getLocation().getName().length() > 0) {
            holder.activity_user_collect_listview_item_location_border.setVisibility(View.VISIBLE);
            holder.activity_user_collect_listview_item_location.setText(post.getLocation().getName());
        }else {
            holder.activity_user_collect_listview_item_location_border.setVisibility(View.GONE);
        }

        // getStatus() must be non-null. Appending an empty string turns the count into text, e.g.
        // 12 becomes "12".
        holder.activity_user_collect_listview_item_number.setText(post.getStatus().getComment_count() + "");
        holder.activity_user_collect_listview_item_time.setText(DateUtils.getMonth_Time(post.getCreated_at()));

        // post types 1 and 5 are shown as text only
        if (post.getType() == 1 ||
                post.getType() == 5) {
            holder.activity_user_collect_listview_item_text.setVisibility(View.VISIBLE);
            // The text block is sized like the image box: full screen width, and 3/5 of that width
            // high, e.g. 1080 px wide gives 648 px.
            holder.activity_user_collect_listview_item_text.setWidth(DensityUtil.getScreenDisplay().getWidth());
            holder.activity_user_collect_listview_item_text.setHeight(
                    (int) (((double) DensityUtil.getScreenDisplay().getWidth()) / 5 * 3));
            holder.activity_user_collect_listview_item_image.setVisibility(View.GONE);
            // getContent() must be non-null for these types; the four leading spaces indent the
            // first line.
            holder.activity_user_collect_listview_item_text.setText("    " + post.getContent().getText());
            // Link setup is best effort: any exception is logged and the row keeps its plain text.
            try {
                RegularMethod.setSuperLinkCardMain(
                        holder.activity_user_collect_listview_item_text, UserPeopleActivity.class, context);
            } catch (Exception e) {
                ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:" + e.getMessage());
            }
        }else {
            // Every other type must have at least one image, since get(0) on an empty list throws.
            holder.activity_user_collect_listview_item_image.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, (int) (((double) DensityUtil.getScreenDisplay().getWidth()) / 5 * 3));
            holder.activity_user_collect_listview_item_image.setLayoutParams(params);
            // CENTER_CROP fills the fixed-height box and trims the overflow instead of
            // letterboxing.
            holder.activity_user_collect_listview_item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(context)
                    .load(ImageUrlUtils.translateYiShouUrl(post.getImages().get(0)))
                    .placeholder(R.color.white)
                    .error(R.color.white)
                    .into(holder.activity_user_collect_listview_item_image);
            holder.activity_user_collect_listview_item_text.setVisibility(View.GONE);
        }

        // type 1 is the selection mode
        if (type == 1){
            // Selection mode replaces the mark with a choose icon whose image follows this row's
            // flag.
            holder.activity_user_collect_listview_item_mark.setVisibility(View.GONE);
            holder.activity_user_collect_listview_item_choose.setVisibility(View.VISIBLE);
            if (chooseList.get(position)){
                holder.activity_user_collect_listview_item_choose
                        .setImageResource(R.drawable.user_collect_select_choose);
            }else {
                holder.activity_user_collect_listview_item_choose
                        .setImageResource(R.drawable.user_collect_select);
            }
        }else if (post.getType() == 4 ||
                post.getType() == 5) {
            // Outside selection mode, types 4 and 5 get a mark: the sale icon for 4 and the buy
            // icon for 5.
            holder.activity_user_collect_listview_item_mark.setVisibility(View.VISIBLE);
            holder.activity_user_collect_listview_item_choose.setVisibility(View.GONE);

            if (post.getType() == 4) {
                holder.activity_user_collect_listview_item_mark.setImageResource(R.drawable.square_hand_item_sale_v2);
            }else {
                holder.activity_user_collect_listview_item_mark.setImageResource(R.drawable.square_hand_item_buy_v2);
            }
        }else {
            // All other rows hide both icons, so a reused row does not keep a previous mark.
            holder.activity_user_collect_listview_item_mark.setVisibility(View.GONE);
            holder.activity_user_collect_listview_item_choose.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, replacing the one from the row's previous post.
        holder.activity_user_collect_listview_item_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, UserPeopleActivity.class);
                Bundle bundle = new Bundle();
                // The profile screen receives the author name, plus the ordinal of ClickAvatar as
                // its status.
                bundle.putString("username", post.getAuthor());
                // Passing the ordinal ties the value to the enum's declaration order, so
                // reordering ActivityStatuses changes what is sent.
                bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // post types 6 and 7 carry a video
        if ((list.get(position).getType() == 6 ||
                list.get(position).getType() == 7) &&
                list.get(position).getVideo() != null &&
                list.get(position).getVideo().getVideo_url() != null &&
                !list.get(position).getVideo().getVideo_url().equals("")){
            // Same video test as in the card adapter; both branches are set so a reused row drops
            // a badge left from an earlier video post.
            holder.fragment_square_home_flowview_item_video_v2.setVisibility(View.VISIBLE);
        }else {
            holder.fragment_square_home_flowview_item_video_v2.setVisibility(View.GONE);
        }

        return convertView;
    }
}
