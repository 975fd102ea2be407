/*
 * Feeds a list of hot labels into an Android list as rows, each showing the label name, its post
 * count and up to three preview cards taken from the label's inner posts. getView inflates or
 * recycles a row and reaches its views through a ViewHolder that ButterKnife fills and that is
 * kept as the row's tag. For each of the three slots it sets visibility, a random background
 * colour, a play icon for video posts, and either the first image loaded by Picasso or the post
 * text. It then attaches a click listener that opens the post's detail screen. A label with no
 * posts gets a blank placeholder instead of the card strip.
 */
package com.alvonor.main.Activity.Adapter.DynamicAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.CardMainActivity.CardMainVideoActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.v2.Response.DynamicHotLabel;
import com.alvonor.main.R;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DynamicLabelAdapter extends BaseAdapter{

    /**
     * Used to inflate rows, read string resources, drive Picasso and start the detail activities
     * from the click listeners.
     */
    private Context context;

    /**
     * The caller's list is stored by reference, not copied, and it is read when each row is bound
     * and again when a card is clicked. May be null, which getCount treats as an empty list.
     */
    private List<DynamicHotLabel> list;

    //设置一个随机背景的数组
    private int[] randomColor = {R.color.choose_color_one,R.color.choose_color_two,R.color.choose_color_three,
    R.color.choose_color_four,R.color.choose_color_five,R.color.choose_color_six,R.color.choose_color_seven,
    R.color.choose_color_eight,R.color.choose_color_nine,R.color.choose_color_ten};

    public DynamicLabelAdapter(Context context,List<DynamicHotLabel> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    /**
     * getItem always returns null and getItemId always returns 0, so rows cannot be fetched
     * through the adapter; getView reads list directly.
     */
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
        ViewHolder holder;
        // Inflates only when no recycled view is offered. The holder made here looks its views up
        // once and travels as the tag, so a recycled row skips both inflation and the id lookups.
        if(convertView==null){
            // With a null parent, the root element's own layout_ attributes from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_dynamic_topic_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Every branch below sets each view's state explicitly, because a recycled row still
        // carries the previous label's visibility, text, colours and listeners.
        DynamicHotLabel dynamicHotLabel = list.get(position);
        //设置标题跟名字
        holder.fragment_dynamic_topic_item_name.setText(dynamicHotLabel.getLabel_name());
        // Puts the count's string form directly before the into_this_label text, with no separator
        // added.
        holder.fragment_dynamic_topic_item_count.setText(dynamicHotLabel.getLabel_count()+context.getResources().getString(R.string.into_this_label));

        //没有卡片时只显示空白的占位布局
        if(dynamicHotLabel.getInner_posts().size()==0){
            // getInner_posts() is dereferenced here and in every later slot test without a null
            // check, so each label must carry a non-null post list.
            holder.fragment_dynamic_topic_item_layout.setVisibility(View.GONE);
            holder.fragment_dynamic_topic_item_no_card_layout.setVisibility(View.VISIBLE);
            // The placeholder is a third of the screen width tall, e.g. 360 pixels on a display
            // 1080 pixels wide.
            holder.fragment_dynamic_topic_item_no_card_layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int)(DensityUtil.getScreenDisplay().getWidth()*1.0/3.0)));
            // Padding is in raw pixels, not dp: 10 on the left, right and bottom, none on top.
            holder.fragment_dynamic_topic_item_no_card_layout.setPadding(10,0,10,10);
        }else{
            // Brings the strip back for a row recycled from a label that had no posts.
            holder.fragment_dynamic_topic_item_layout.setVisibility(View.VISIBLE);
            holder.fragment_dynamic_topic_item_no_card_layout.setVisibility(View.GONE);
        }


        //设置三个随机的左右两边的背景颜色
        if(dynamicHotLabel.getInner_posts().size()>0){
            // Visibility must be set again because the else branch below leaves this slot
            // INVISIBLE for a shorter list.
            holder.fragment_dynamic_topic_item_layout_one.setVisibility(View.VISIBLE);
            // Math.random() lies in [0,1), so the index runs from 0 to 9; e.g. 0.537 × 10 = 5.37
            // truncates to 5. A new colour is drawn on every bind, so a card's colour changes when
            // its row is rebound.
            holder.fragment_dynamic_topic_item_layout_one.setBackgroundResource(randomColor[(int)(Math.random()*randomColor.length)]);
            //区分视频跟图片
            if((dynamicHotLabel.getInner_posts().get(0).getType()==6||dynamicHotLabel.getInner_posts().get(0).getType()==7)&&
                    dynamicHotLabel.getInner_posts().get(0).getVideo()!=null&&dynamicHotLabel.getInner_posts().get(0).getVideo().getVideo_url()!=null&&
                    !dynamicHotLabel.getInner_posts().get(0).getVideo().getVideo_url().equals("")){
                //代表是视频，设置播放图标的显示
                holder.fragment_square_home_flowview_item_video_v2_one.setVisibility(View.VISIBLE);
            }else{
                // The icon shows only for type 6 or 7 with a non-null, non-empty video URL; any
                // other post hides it, which also clears an icon left on a recycled row.
                holder.fragment_square_home_flowview_item_video_v2_one.setVisibility(View.GONE);
            }


            //如果他有返回图片，那就直接显示他的图片
            if(dynamicHotLabel.getInner_posts().get(0).getImages().size()>0){
                holder.fragment_dynamic_topic_item_text_one.setVisibility(View.GONE);
                holder.fragment_dynamic_topic_item_image_one.setVisibility(View.VISIBLE);

                // Only the post's first image is previewed, and getImages() must be non-null. The
                // URL passes through ImageUrlUtils.translateUserCardUrl, and the white background
                // drawable is shown while loading and on failure.
                Picasso.with(context)
                        .load(ImageUrlUtils.translateUserCardUrl(dynamicHotLabel.getInner_posts().get(0).getImages().get(0)))
                        .placeholder(R.drawable.white_background)
                        .error(R.drawable.white_background)
                        .into(holder.fragment_dynamic_topic_item_image_one);
            }else{
                //这张图片没有，就显示他的文字
                holder.fragment_dynamic_topic_item_text_one.setVisibility(View.VISIBLE);
                holder.fragment_dynamic_topic_item_image_one.setVisibility(View.GONE);
                //有文字的信息
                if(dynamicHotLabel.getInner_posts().get(0).getContent()!=null&&
                        dynamicHotLabel.getInner_posts().get(0).getContent().getText()!=null){
                    holder.fragment_dynamic_topic_item_text_one.setText(dynamicHotLabel.getInner_posts().get(0).getContent().getText());
                }else{
                    // Sets an empty string so that a recycled row does not keep the previous
                    // post's text.
                    holder.fragment_dynamic_topic_item_text_one.setText("");
                }
            }
            // Replaces any listener left by an earlier bind. Because the listener calls
            // list.get(position) at click time, it sees whatever the list holds at that index when
            // the card is tapped.
            holder.fragment_dynamic_topic_item_layout_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // This test checks only for a non-null video and URL, without the type or
                    // empty-URL checks used for the icon. A post that passes opens
                    // CardMainVideoActivity tagged SquareRecommendationFragment; any other opens
                    // CardMainActivityv2 tagged SquareHomeFragment. Both receive the post id under
                    // "post_id".
                    if(list.get(position).getInner_posts().get(0).getVideo()!=null&&
                            list.get(position).getInner_posts().get(0).getVideo().getVideo_url()!=null){
                        intent.setClass(context, CardMainVideoActivity.class);
                        intent.putExtra("post_id", list.get(position).getInner_posts().get(0).getPost_id());
                        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareRecommendationFragment);
                        context.startActivity(intent);
                    }else{
                        intent.setClass(context, CardMainActivityv2.class);
                        intent.putExtra("post_id", list.get(position).getInner_posts().get(0).getPost_id());
                        intent.putExtra("ActivityStatus",ApplicationRunTime.ActivityStatuses.SquareHomeFragment);
                        context.startActivity(intent);
                    }
                }
            });
        }else{
            // With fewer posts than this slot needs, the slot turns transparent and INVISIBLE,
            // which keeps its space in the layout, unlike GONE.
            holder.fragment_dynamic_topic_item_layout_one.setBackgroundResource(R.color.smssdk_transparent);
            holder.fragment_dynamic_topic_item_layout_one.setVisibility(View.INVISIBLE);
        }
        // Slots two and three repeat slot one with post index 1 and 2; the size tests above 1 and
        // above 2 keep those get calls in range, and any post after the third is never shown.
        if(dynamicHotLabel.getInner_posts().size()>1){
            holder.fragment_dynamic_topic_item_layout_two.setVisibility(View.VISIBLE);
            //区分视频跟图片
            if((dynamicHotLabel.getInner_posts().get(1).getType()==6||dynamicHotLabel.getInner_posts().get(1).getType()==7)&&
                    dynamicHotLabel.getInner_posts().get(1).getVideo()!=null&&dynamicHotLabel.getInner_posts().get(1).getVideo().getVideo_url()!=null&&
                    !dynamicHotLabel.getInner_posts().get(1).getVideo().getVideo_url().equals("")){
                //代表是视频，设置播放图标的显示
                holder.fragment_square_home_flowview_item_video_v2_two.setVisibility(View.VISIBLE);
            }else{
                holder.fragment_square_home_flowview_item_video_v2_two.setVisibility(View.GONE);
            }

            // The colour is drawn after the video check here, unlike in slots one and three; the
            // order does not change the result.
            holder.fragment_dynamic_topic_item_layout_two.setBackgroundResource(randomColor[(int)(Math.random()*randomColor.length)]);
            //如果他有返回图片，那就直接显示他的图片
            if(dynamicHotLabel.getInner_posts().get(1).getImages().size()>0){
                holder.fragment_dynamic_topic_item_text_two.setVisibility(View.GONE);
                holder.fragment_dynamic_topic_item_image_two.setVisibility(View.VISIBLE);

                Picasso.with(context)
                        .load(ImageUrlUtils.translateUserCardUrl(dynamicHotLabel.getInner_posts().get(1).getImages().get(0)))
                        .placeholder(R.drawable.white_background)
                        .error(R.drawable.white_background)
                        .into(holder.fragment_dynamic_topic_item_image_two);
            }else{
                //这张图片没有，就显示他的文字
                holder.fragment_dynamic_topic_item_text_two.setVisibility(View.VISIBLE);
                holder.fragment_dynamic_topic_item_image_two.setVisibility(View.GONE);
                //有文字的信息
                if(dynamicHotLabel.getInner_posts().get(1).getContent()!=null&&
                        dynamicHotLabel.getInner_posts().get(1).getContent().getText()!=null){
                    holder.fragment_dynamic_topic_item_text_two.setText(dynamicHotLabel.getInner_posts().get(1).getContent().getText());
                }else{
                    holder.fragment_dynamic_topic_item_text_two.setText("");
                }
            }
            // Same routing as slot one, applied to the post at index 1.
            holder.fragment_dynamic_topic_item_layout_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if(list.get(position).getInner_posts().get(1).getVideo()!=null&&
                            list.get(position).getInner_posts().get(1).getVideo().getVideo_url()!=null){
                        intent.setClass(context, CardMainVideoActivity.class);
                        intent.putExtra("post_id", list.get(position).getInner_posts().get(1).getPost_id());
                        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareRecommendationFragment);
                        context.startActivity(intent);
                    }else{
                        intent.setClass(context, CardMainActivityv2.class);
                        intent.putExtra("post_id", list.get(position).getInner_posts().get(1).getPost_id());
                        intent.putExtra("ActivityStatus",ApplicationRunTime.ActivityStatuses.SquareHomeFragment);
                        context.startActivity(intent);
                    }
                }
            });
        }else{
            holder.fragment_dynamic_topic_item_layout_two.setBackgroundResource(R.color.smssdk_transparent);
            holder.fragment_dynamic_topic_item_layout_two.setVisibility(View.INVISIBLE);
        }
        if(dynamicHotLabel.getInner_posts().size()>2){
            holder.fragment_dynamic_topic_item_layout_three.setVisibility(View.VISIBLE);
            holder.fragment_dynamic_topic_item_layout_three.setBackgroundResource(randomColor[(int)(Math.random()*randomColor.length)]);
            //区分视频跟图片
            if((dynamicHotLabel.getInner_posts().get(2).getType()==6||dynamicHotLabel.getInner_posts().get(2).getType()==7)&&
                    dynamicHotLabel.getInner_posts().get(2).getVideo()!=null&&dynamicHotLabel.getInner_posts().get(2).getVideo().getVideo_url()!=null&&
                    !dynamicHotLabel.getInner_posts().get(2).getVideo().getVideo_url().equals("")){
                //代表是视频，设置播放图标的显示
                holder.fragment_square_home_flowview_item_video_v2_three.setVisibility(View.VISIBLE);
            }else{
                holder.fragment_square_home_flowview_item_video_v2_three.setVisibility(View.GONE);
            }

            //如果他有返回图片，那就直接显示他的图片
            if(dynamicHotLabel.getInner_posts().get(2).getImages().size()>0){
                holder.fragment_dynamic_topic_item_text_three.setVisibility(View.GONE);
                holder.fragment_dynamic_topic_item_image_three.setVisibility(View.VISIBLE);

                Picasso.with(context)
                        .load(ImageUrlUtils.translateUserCardUrl(dynamicHotLabel.getInner_posts().get(2).getImages().get(0)))
                        .placeholder(R.drawable.white_background)
                        .error(R.drawable.white_background)
                        .into(holder.fragment_dynamic_topic_item_image_three);
            }else{
                //这张图片没有，就显示他的文字
                holder.fragment_dynamic_topic_item_text_three.setVisibility(View.VISIBLE);
                holder.fragment_dynamic_topic_item_image_three.setVisibility(View.GONE);
                //有文字的信息
                if(dynamicHotLabel.getInner_posts().get(2).getContent()!=null&&
                        dynamicHotLabel.getInner_posts().get(2).getContent().getText()!=null){
                    holder.fragment_dynamic_topic_item_text_three.setText(dynamicHotLabel.getInner_posts().get(2).getContent().getText());
                }else{
                    holder.fragment_dynamic_topic_item_text_three.setText("");
                }
            }
            // Same routing as slot one, applied to the post at index 2.
            holder.fragment_dynamic_topic_item_layout_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if(list.get(position).getInner_posts().get(2).getVideo()!=null&&
                            list.get(position).getInner_posts().get(2).getVideo().getVideo_url()!=null){
                        intent.setClass(context, CardMainVideoActivity.class);
                        intent.putExtra("post_id", list.get(position).getInner_posts().get(2).getPost_id());
                        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareRecommendationFragment);
                        context.startActivity(intent);
                    }else{
                        intent.setClass(context, CardMainActivityv2.class);
                        intent.putExtra("post_id", list.get(position).getInner_posts().get(2).getPost_id());
                        intent.putExtra("ActivityStatus",ApplicationRunTime.ActivityStatuses.SquareHomeFragment);
                        context.startActivity(intent);
                    }
                }
            });
        }else{
            holder.fragment_dynamic_topic_item_layout_three.setBackgroundResource(R.color.smssdk_transparent);
            holder.fragment_dynamic_topic_item_layout_three.setVisibility(View.INVISIBLE);
        }

        // The strip height is reset on every bind to a third of the screen width, the same as the
        // placeholder, so a row has the same height whether or not its label has posts.
        holder.fragment_dynamic_topic_item_layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int)(DensityUtil.getScreenDisplay().getWidth()*1.0/3.0)));
        holder.fragment_dynamic_topic_item_layout.setPadding(10,0,10,10);


        return convertView;
    }

    /**
     * Holds one row's views. A holder is created once per inflated row and stored as its tag, so
     * later binds reuse the references already looked up.
     */
    class ViewHolder {
        @InjectView(R.id.fragment_dynamic_topic_item_name)
        EmojiconTextView fragment_dynamic_topic_item_name;
        @InjectView(R.id.fragment_dynamic_topic_item_count)
        TextView fragment_dynamic_topic_item_count;
        //根据不同的数据，应该出现对应不同的layout
        @InjectView(R.id.fragment_dynamic_topic_item_layout_one)
        RelativeLayout fragment_dynamic_topic_item_layout_one;
        @InjectView(R.id.fragment_dynamic_topic_item_image_one)
        ImageView fragment_dynamic_topic_item_image_one;
        @InjectView(R.id.fragment_dynamic_topic_item_text_one)
        EmojiconTextView fragment_dynamic_topic_item_text_one;

        @InjectView(R.id.fragment_dynamic_topic_item_layout_two)
        RelativeLayout fragment_dynamic_topic_item_layout_two;
        @InjectView(R.id.fragment_dynamic_topic_item_image_two)
        ImageView fragment_dynamic_topic_item_image_two;
        @InjectView(R.id.fragment_dynamic_topic_item_text_two)
        EmojiconTextView fragment_dynamic_topic_item_text_two;

        @InjectView(R.id.fragment_dynamic_topic_item_layout_three)
        RelativeLayout fragment_dynamic_topic_item_layout_three;
        @InjectView(R.id.fragment_dynamic_topic_item_image_three)
        ImageView fragment_dynamic_topic_item_image_three;
        @InjectView(R.id.fragment_dynamic_topic_item_text_three)
        EmojiconTextView fragment_dynamic_topic_item_text_three;
        //三张卡片所在的布局
        @InjectView(R.id.fragment_dynamic_topic_item_layout)
        LinearLayout fragment_dynamic_topic_item_layout;
        //没有图片视频的动态的时候，只展示一个空白的背景
        @InjectView(R.id.fragment_dynamic_topic_item_no_card_layout)
        LinearLayout fragment_dynamic_topic_item_no_card_layout;

        //视频播放显示图标
        @InjectView(R.id.fragment_square_home_flowview_item_video_v2_three) ImageView fragment_square_home_flowview_item_video_v2_three;
        @InjectView(R.id.fragment_square_home_flowview_item_video_v2_one) ImageView fragment_square_home_flowview_item_video_v2_one;
        @InjectView(R.id.fragment_square_home_flowview_item_video_v2_two) ImageView fragment_square_home_flowview_item_video_v2_two;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
