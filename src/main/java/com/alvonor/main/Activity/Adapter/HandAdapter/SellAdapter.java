/*
 * Feeds an AdapterView such as a ListView with one row per SellListItem. Each row shows the
 * seller's avatar and name, the vehicle type, year and brand, a description, a new-or-used mark,
 * the first photo, the price, the posting time and the city. A new row is inflated once, and its
 * ViewHolder, filled by ButterKnife, is kept in the row's tag; later calls for a recycled row only
 * rebind data. Because rows are reused, most views that are filled conditionally also have a
 * branch that resets them, so the previous item's value does not carry over. setList swaps the
 * backing list and asks the widget to redraw.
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
import com.alvonor.main.Model.HandChoose.NewPostImage;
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

public class SellAdapter extends BaseAdapter {

    /**
     * view及data
     */
    private Context context;
    /**
     * Held by reference, not copied, and may be null, which getCount treats as an empty list.
     */
    private List<SellListItem> list;


    public SellAdapter(Context context, List<SellListItem> newlist) {
        this.context = context;
        this.list = newlist;
    }

    /**
     * 为listview填数据
     */
    public void setList(List<SellListItem> newlist) {
        // Replaces the reference. notifyDataSetChanged then makes the attached view call getCount
        // and getView again. A list changed in place also needs such a call before the rows
        // reflect it.
        list = newlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget never asks getView for a position in it.
        return list != null ? list.size() : 0;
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
        // Only a fresh row is inflated and bound by ButterKnife. A recycled convertView already
        // carries its holder in the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_sell_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position comes from the widget and lies in the range 0 to getCount() minus one.
        final SellListItem sellListItem = list.get(position);
        if (sellListItem != null) {
            // All author data comes from getPost(). When the post is null, the else branch below
            // blanks these views instead of leaving the previous item's values.
            if (sellListItem.getPost() != null) {
            Picasso.with(context)
                    .load(ImageUrlUtils.translateAvatar(sellListItem.getPost().getAuthor_avatar()))
                    .placeholder(R.color.white)
                    .error(R.color.white)
                    .into(holder.fragment_sell_listview_item_avatar);

            // The listener is replaced on every bind, so a reused row opens the profile of the
            // current item. The user name is read from the captured item at click time.
            holder.fragment_sell_listview_item_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, UserPeopleActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("username", sellListItem.getPost().getUser_name());
                    // Sends the ordinal of ClickAvatar, so the receiving screen must compare
                    // against ordinal() values. Reordering that enum changes the number that is
                    // sent.
                    bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                    intent.putExtras(bundle);

                    context.startActivity(intent);
                }
            });

            //加载用户认证
            holder.fragment_sell_listview_item_username.setText(sellListItem.getPost().getUser_name());
            // Rank 1 gets the special name colour and the badge. Every other rank gets the normal
            // colour, and the badge is set to GONE so it takes no space.
            if (sellListItem.getPost().getUser_rank() == 1){
                holder.fragment_sell_listview_item_username.setTextColor(context.getResources().getColor(R.color.special_user_name_color));
                holder.fragment_sell_listview_item_username_special.setVisibility(View.VISIBLE);
            }else{
                holder.fragment_sell_listview_item_username.setTextColor(context.getResources().getColor(R.color.normal_user_name_color));
                holder.fragment_sell_listview_item_username_special.setVisibility(View.GONE);
            }
            } else {
                // No post: clear the recycled row's avatar, author and badge.
                Picasso.with(context).cancelRequest(holder.fragment_sell_listview_item_avatar);
                // The placeholder is set after the cancel, so a pending avatar load for an earlier
                // item cannot overwrite it. Clearing the listener stops a tap from opening the
                // earlier author's profile.
                holder.fragment_sell_listview_item_avatar.setImageResource(R.color.white);
                holder.fragment_sell_listview_item_avatar.setOnClickListener(null);
                holder.fragment_sell_listview_item_username.setText("");
                holder.fragment_sell_listview_item_username.setTextColor(context.getResources().getColor(R.color.normal_user_name_color));
                holder.fragment_sell_listview_item_username_special.setVisibility(View.GONE);
            }

            //加载品牌及时间行
            String mototype = sellListItem.getMotor_types();//车类型
            holder.fragment_sell_listview_item_type.setText(mototype);
            // Builds year, brand and model into one line. For example, year "2015", brand "B" and
            // model "M" give "2015的B M". A brand containing 其他 leaves only "2015的", and the model
            // is skipped whenever the brand is.
            String time_brand = "";
            if (!"".equals(sellListItem.getManufacture_year())) {
                //加上年份
                time_brand += sellListItem.getManufacture_year() + "的";
            }
            // An empty brand, or one containing 其他, drops both the brand and the model.
            if ("".equals(sellListItem.getMotor_brands()) || sellListItem.getMotor_brands().contains("其他")) {
                //不显示车品牌和型号
            } else {
                time_brand += sellListItem.getMotor_brands();//加上品牌
                if (!"".equals(sellListItem.getMotor_brand_models())
                        && !sellListItem.getMotor_brand_models().contains("其他")) {
                    //添加型号
                    time_brand += " " + sellListItem.getMotor_brand_models();
                }
            }
            holder.fragment_sell_listview_item_time_brand.setText(time_brand);

            //加载概述行
            holder.fragment_sell_listview_item_describe.setText(sellListItem.getVehicle_condition() == null ? "" : sellListItem.getVehicle_condition());
            //实现emoji表情以及超链接能力
            try {
                // Runs after setText because it works on the text already in the view. Any
                // exception is logged, and the plain description stays.
                RegularMethod.setSuperLinkCardMain(holder.fragment_sell_listview_item_describe, UserPeopleActivity.class, context);
            } catch (Exception e) {
                ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:" + e.getMessage());
            }

            //行控制
            if ((mototype.contains("所有") || mototype.contains("其他")) && "".equals(time_brand)) {
                //只显示概述
                holder.fragment_sell_listview_item_time_brand.setVisibility(View.INVISIBLE);
                holder.fragment_sell_listview_item_type.setVisibility(View.INVISIBLE);
                holder.fragment_sell_listview_item_describe.setVisibility(View.VISIBLE);
            } else {
                // In every case except a type containing 所有 or 其他 with an empty time_brand, the
                // type and year/brand lines show and the description is hidden, so exactly one of
                // the two is visible. INVISIBLE keeps the space of hidden views, so the row height
                // stays the same in both layouts.
                holder.fragment_sell_listview_item_time_brand.setVisibility(View.VISIBLE);
                holder.fragment_sell_listview_item_type.setVisibility(View.VISIBLE);
                holder.fragment_sell_listview_item_describe.setVisibility(View.INVISIBLE);
            }

            //加载个左上角标识以及车辆使用情况
            String usageInfo = context.getResources().getString(R.string.hand_new);
            // Only is_new == 0 counts as used. For example, a mileage of 12000 gives the
            // hand_used_distance_item text followed by "12000km". Any other value keeps the
            // hand_new text and the new mark.
            if (sellListItem.getIs_new() == 0) {
                //该车为使用车
                usageInfo = context.getResources().getString(R.string.hand_used_distance_item) + sellListItem.getMileage() + "km";
                holder.fragment_sell_listview_item_mark.setImageResource(R.drawable.fragment_sell_item_used);
            } else {
                //新车
                holder.fragment_sell_listview_item_mark.setImageResource(R.drawable.fragment_sell_item_new);
            }
            holder.fragment_sell_listview_item_usage_info.setText(usageInfo);

            //加载车图(可能会有多图，只取一张显示该车图像)
            int width = (DensityUtil.getWindowWidth() - DensityUtil.dip2px(context, 30)) / 2;
            // The photo is half the window width minus 30 dp. If the window is 1080 px and 30 dp
            // converts to 90 px, each side is (1080-90)/2 = 495 px. Integer division drops any odd
            // pixel. Equal width and height make the image square.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
            holder.fragment_sell_listview_item_image.setLayoutParams(lp);
            holder.fragment_sell_listview_item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the first image is loaded. A null post, a null image list and an empty image
            // list all take the else branch.
            if (sellListItem.getPost() != null && sellListItem.getPost().getImages() != null
                    && sellListItem.getPost().getImages().size() > 0) {
                Picasso.with(context)
                        .load(ImageUrlUtils.translateHomeUrl(sellListItem.getPost().getImages().get(0)))
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .into(holder.fragment_sell_listview_item_image);
            } else {
                // No image: clear the recycled row's photo (and any load still on its way).
                Picasso.with(context).cancelRequest(holder.fragment_sell_listview_item_image);
                // cancelRequest stops a still-running load for a previous item from landing in
                // this reused view after the placeholder is set.
                holder.fragment_sell_listview_item_image.setImageResource(R.color.white);
            }

            //加载价格行
            if (sellListItem.getPost() != null && sellListItem.getPost().getContent() != null) {
                // The price is prefixed with "￥ " including the space, so a price of 3000 shows as
                // "￥ 3000". Without a post or its content, the line is blanked.
                holder.fragment_sell_listview_item_prize.setText("￥ " + sellListItem.getPost().getContent().getPrice());
            } else {
                holder.fragment_sell_listview_item_prize.setText("");
            }

            //加载时间行
            //创建时间
            String time = sellListItem.getCreated_at();
            // The raw created_at value goes to DateUtils.timestampToDeatil, and its result is
            // shown as is.
            time = DateUtils.timestampToDeatil(time);
            holder.fragment_sell_listview_item_date.setText(time);

            //加载地点行
            String city = sellListItem.getCity();
            // Both a null city and an empty one blank the location line.
            if (city != null && !"".equals(city)) {
                holder.fragment_sell_listview_item_location.setText(city);
            } else {
                holder.fragment_sell_listview_item_location.setText("");
            }
        }
        // A recycled row is returned as the same view the widget passed in, so the holder stored
        // in its tag stays paired with it.
        return convertView;
    }

    /********************
     * 绑定控件
     **************************/
    class ViewHolder {
        /**
         * The fields are package-private so the injector in the same package can assign them.
         * Every id must exist in fragment_sell_list_item, because the injector treats each one as
         * required.
         */
        @InjectView(R.id.fragment_sell_listview_item_avatar)
        CircularImageView fragment_sell_listview_item_avatar;
        @InjectView(R.id.fragment_sell_listview_item_username)
        EmojiconTextView fragment_sell_listview_item_username;
        @InjectView(R.id.fragment_sell_listview_item_username_special)
        ImageView fragment_sell_listview_item_username_special;
        @InjectView(R.id.fragment_sell_listview_item_image)
        ImageView fragment_sell_listview_item_image;
        @InjectView(R.id.fragment_sell_listview_item_mark)
        ImageView fragment_sell_listview_item_mark;
        @InjectView(R.id.fragment_sell_listview_item_type)
        EmojiconTextView fragment_sell_listview_item_type;
        @InjectView(R.id.fragment_sell_listview_item_time_brand)
        EmojiconTextView fragment_sell_listview_item_time_brand;
        @InjectView(R.id.fragment_sell_listview_item_describe)
        EmojiconTextView fragment_sell_listview_item_describe;
        @InjectView(R.id.fragment_sell_listview_item_usage_info)
        EmojiconTextView fragment_sell_listview_item_usage_info;
        @InjectView(R.id.fragment_sell_listview_item_prize)
        EmojiconTextView fragment_sell_listview_item_prize;
        @InjectView(R.id.fragment_sell_listview_item_date)
        EmojiconTextView fragment_sell_listview_item_date;
        @InjectView(R.id.fragment_sell_listview_item_location)
        EmojiconTextView fragment_sell_listview_item_location;

        public ViewHolder(View view) {
            // Fills all twelve fields at once through SellAdapter$ViewHolder$$ViewInjector.
            // getView calls this once per inflated row.
            ButterKnife.inject(this, view);
        }
    }
}
