/*
 * Renders feed posts as list rows with avatar, author name, location, comment count, time, either
 * a cover image or the post text, and a mark icon. getView recycles rows through a ViewHolder kept
 * in the view tag and rebinds them for the post at that position. For types other than 4 and 5 the
 * mark is a like toggle. A logged-in click sends a like or unlike request; on completion it flips
 * the post's is_like flag and, if the row still shows that post, its icon. Avatar clicks open the
 * author's profile.
 */
package com.alvonor.main.Activity.Adapter.DynamicAdapter;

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
import com.google.gson.JsonElement;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.response.Post;
import com.alvonor.main.Model.response.User;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class DynamicListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Posts in display order, held by reference; getView indexes into it, and the like callbacks
     * write is_like back into these same objects.
     */
    private List<Postv2> list;

    public DynamicListViewAdapter(Context context, List<Postv2> list) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Bind the holder once per inflated row; the branches below set views in both their shown
        // and hidden cases, because a recycled row still holds the previous post's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_dynamic_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final Postv2 post = list.get(position);

        // Final copy of the holder for the anonymous listeners, which outlive this call and may
        // run after the row has been recycled.
        final ViewHolder markHolder = viewHolder;
        // Tagging the mark with the post it shows lets the request callbacks compare identity
        // later: after recycling, the tag points at a different post and the icon is left alone.
        viewHolder.fragment_dynamic_listview_item_mark.setTag(post);

        // Placeholder and error are both white, so a slow or failed avatar load never leaves the
        // previous post's avatar visible.
        Picasso.with(context)
                .load(ImageUrlUtils.translateAvatar(post.getAuthor_avatar()))
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(viewHolder.fragment_dynamic_listview_item_avatar);

        viewHolder.fragment_dynamic_listview_item_username.setText(post.getAuthor());

        // Rank 1 authors get the special name colour and badge; any other rank resets both, which
        // recycled rows depend on.
        if(post.getUser_rank() == 1){
            viewHolder.fragment_dynamic_listview_item_username.setTextColor(context.getResources().getColor(R.color.special_user_name_color));
            viewHolder.fragment_dynamic_listview_item_username_v2_special.setVisibility(View.VISIBLE);
        }else {
            viewHolder.fragment_dynamic_listview_item_username.setTextColor(context.getResources().getColor(R.color.normal_user_name_color));
            viewHolder.fragment_dynamic_listview_item_username_v2_special.setVisibility(View.GONE);
        }

        // The location block appears only for a non-null location with a non-empty name; otherwise
        // the whole border is hidden, so stale text inside it is never seen.
        if(post.getLocation() != null && post.getLocation().getName() != null && post.getLocation().getName().length() > 0){
            viewHolder.fragment_dynamic_listview_item_location_border.setVisibility(View.VISIBLE);
            viewHolder.fragment_dynamic_listview_item_location.setText(post.getLocation().getName());
        }else {
            viewHolder.fragment_dynamic_listview_item_location_border.setVisibility(View.GONE);
        }

        // A missing status gives an empty count rather than 0.
        if(post.getStatus() != null){
            viewHolder.fragment_dynamic_listview_item_number.setText(""+post.getStatus().getComment_count());
        }else {
            viewHolder.fragment_dynamic_listview_item_number.setText("");
        }

        viewHolder.fragment_dynamic_listview_item_time.setText(DateUtils.getMonth_Time(post.getCreated_at()));

        // The video badge needs type 6 or 7 and a non-empty video URL; a video post without a URL
        // shows no badge.
        if((post.getType() == 6 || post.getType() == 7) && post.getVideo() != null && post.getVideo().getVideo_url() != null && !post.getVideo().getVideo_url().equals("")){
            viewHolder.fragment_square_home_flowview_item_video_v2.setVisibility(View.VISIBLE);
        }else {
            viewHolder.fragment_square_home_flowview_item_video_v2.setVisibility(View.GONE);
        }

        // Types other than 1 and 5 show an image at full width and three fifths of the screen
        // width in height; e.g. a 1080-pixel-wide screen gives a 648-pixel-high image.
        if(post.getType() != 1 && post.getType() != 5){
            viewHolder.fragment_dynamic_listview_item_image.setVisibility(View.VISIBLE);
            viewHolder.fragment_dynamic_listview_item_image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int)(DensityUtil.getScreenDisplay().getWidth()*1.0/5.0*3.0)));

            viewHolder.fragment_dynamic_listview_item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Only the first image is loaded. With a null or empty image list, or a null first
            // entry, any pending load is cancelled and the view is cleared to white.
            if(post.getImages() != null && post.getImages().size() > 0 && post.getImages().get(0) != null){
                Picasso.with(context)
                        .load(ImageUrlUtils.translateYiShouUrl(post.getImages().get(0)))
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .into(viewHolder.fragment_dynamic_listview_item_image);
            }else {
                Picasso.with(context).cancelRequest(viewHolder.fragment_dynamic_listview_item_image);
                viewHolder.fragment_dynamic_listview_item_image.setImageResource(R.color.white);
            }

            // The text view is hidden in image mode, so only one of the two occupies the row.
            viewHolder.fragment_dynamic_listview_item_text.setVisibility(View.GONE);
        }else {
            // Types 1 and 5 show the post text instead, sized to the same width-by-three-fifths
            // box as the image; the content object must be non-null here, and the text is indented
            // by four spaces.
            viewHolder.fragment_dynamic_listview_item_text.setVisibility(View.VISIBLE);
            viewHolder.fragment_dynamic_listview_item_text.setWidth(DensityUtil.getScreenDisplay().getWidth());
            viewHolder.fragment_dynamic_listview_item_text.setHeight((int)(DensityUtil.getScreenDisplay().getWidth()*1.0/5.0*3.0));
            viewHolder.fragment_dynamic_listview_item_image.setVisibility(View.GONE);
            viewHolder.fragment_dynamic_listview_item_text.setText("    "+post.getContent().getText());

            // Styles parts of the text as links to UserPeopleActivity; any exception is only
            // logged, so the row still renders.
            try{
                RegularMethod.setSuperLinkCardMain(viewHolder.fragment_dynamic_listview_item_text, UserPeopleActivity.class, context);
            }catch (Exception e){
                ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:" + e.getMessage());

            }
        }

        // The mark's layout params are rebuilt for each row and applied after the branch below,
        // because the two branches need different gravity and margins.
        LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
        // Types 4 and 5 show a fixed sale or buy mark with zero margins and no gravity; the click
        // listener is cleared so that a listener left by a previous post on a recycled row cannot
        // fire.
        if(post.getType() == 4 || post.getType() == 5){
            params_1.gravity = 0;
            params_1.setMargins(0, 0, 0, 0);
            if(post.getType() == 4){
                viewHolder.fragment_dynamic_listview_item_mark.setImageResource(R.drawable.square_hand_item_sale_v2);
            }else {
                viewHolder.fragment_dynamic_listview_item_mark.setImageResource(R.drawable.square_hand_item_buy_v2);
                viewHolder.fragment_dynamic_listview_item_mark.setImageResource(R.drawable.square_hand_item_buy_v2);
            }
            viewHolder.fragment_dynamic_listview_item_mark.setOnClickListener(null);
            //图标需要改变成特殊的东西，但是不能按

        }else {
            // Other types show a like icon, centred vertically with a 5-pixel left and 32-pixel
            // right margin, since setMargins takes pixels.
            params_1.gravity = Gravity.CENTER_VERTICAL;
            params_1.setMargins(5, 0, 32, 0);
            // The pressed icon shows only when the user is logged in and the post is liked, so
            // logged-out users always see the plain icon.
            if(User.currentUser().isLogin() && post.getIs_like()){
                viewHolder.fragment_dynamic_listview_item_mark.setImageResource(R.drawable.card_main_like_press);
            }else {
                viewHolder.fragment_dynamic_listview_item_mark.setImageResource(R.drawable.card_main_like);
            }
            //需要设置图标事件响应

            viewHolder.fragment_dynamic_listview_item_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-in clicks toggle the like on the server; logged-out clicks open
                    // LoginActivity instead.
                    if(User.currentUser().isLogin()){

                        // The icon and flag change only in onCompleted. An error leaves both as
                        // they were, and a second click before completion sends the same request
                        // again, because is_like has not flipped yet.
                        if (post.getIs_like()) {
                            Request.adapter("1234567890987654321").create(Post.Action.class)
                                    .putNotLike(post.getPost_id())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<JsonElement>() {
                                        @Override
                                        public void onCompleted() {
                                            if (markHolder.fragment_dynamic_listview_item_mark.getTag() == post) {
                                                markHolder.fragment_dynamic_listview_item_mark.setImageResource(R.drawable.card_main_like);
                                            }
                                            // The flag is written even when the row has moved on,
                                            // so the next bind of this post shows the new state.
                                            post.setIs_like(false);
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(JsonElement jsonElement) {

                                        }
                                    });
                        } else {
                            Request.adapter("1234567890987654321").create(Post.Action.class)
                                    .putLike(post.getPost_id())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<JsonElement>() {
                                        @Override
                                        public void onCompleted() {
                                            if (markHolder.fragment_dynamic_listview_item_mark.getTag() == post) {
                                                markHolder.fragment_dynamic_listview_item_mark.setImageResource(R.drawable.card_main_like_press);
                                            }
                                            post.setIs_like(true);
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(JsonElement jsonElement) {

                                        }
                                    });
                        }

                    }else{
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });
        }

        // Applied in both branches, replacing whatever params a recycled mark carried.
        viewHolder.fragment_dynamic_listview_item_mark.setLayoutParams(params_1);

        // Opens the author's profile, passing the author's name under username and the ClickAvatar
        // ordinal under ActivityStatus; a new listener is attached on each bind so it captures the
        // current post.
        viewHolder.fragment_dynamic_listview_item_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, UserPeopleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("username", post.getAuthor());
                bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the eleven row views, bound once by ButterKnife.inject and kept in the row's tag; the
     * field types must match the widgets in fragment_dynamic_item.
     */
    class ViewHolder {
        @InjectView(R.id.fragment_dynamic_listview_item_avatar)
        CircularImageView fragment_dynamic_listview_item_avatar;

        @InjectView(R.id.fragment_dynamic_listview_item_username)
        EmojiconTextView fragment_dynamic_listview_item_username;

        @InjectView(R.id.fragment_dynamic_listview_item_username_v2_special)
        ImageView fragment_dynamic_listview_item_username_v2_special;

        @InjectView(R.id.fragment_dynamic_listview_item_text)
        EmojiconTextView fragment_dynamic_listview_item_text;

        @InjectView(R.id.fragment_dynamic_listview_item_image)
        ImageView fragment_dynamic_listview_item_image;

        @InjectView(R.id.fragment_dynamic_listview_item_mark)
        ImageView fragment_dynamic_listview_item_mark;

        @InjectView(R.id.fragment_dynamic_listview_item_location_border)
        LinearLayout fragment_dynamic_listview_item_location_border;

        @InjectView(R.id.fragment_dynamic_listview_item_location)
        EmojiconTextView fragment_dynamic_listview_item_location;

        @InjectView(R.id.fragment_dynamic_listview_item_number)
        EmojiconTextView fragment_dynamic_listview_item_number;

        @InjectView(R.id.fragment_dynamic_listview_item_time)
        EmojiconTextView fragment_dynamic_listview_item_time;

        @InjectView(R.id.fragment_square_home_flowview_item_video_v2)
        ImageView fragment_square_home_flowview_item_video_v2;

        public ViewHolder(View view) {

            ButterKnife.inject(this, view);
        }
    }
}
