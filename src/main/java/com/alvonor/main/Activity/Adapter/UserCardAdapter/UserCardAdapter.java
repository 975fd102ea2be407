/*
 * Renders a list of posts as square cards. A post with images shows its first image, plus a video
 * badge when it is a video post; a post without images shows its text instead. getView inflates a
 * card once, binds its views through ViewHolder, sizes it and stores the holder in the view's tag.
 * On later calls it reuses the tagged holder and only rebinds the data for the position. getCount
 * follows the list passed in, while getItem and getItemId return fixed placeholders.
 */
package com.alvonor.main.Activity.Adapter.UserCardAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alvonor.main.Model.response.PostImage;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.View.ImageView.SquareImageView;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserCardAdapter extends BaseAdapter {
    private Context context;

    /**
     * Held by reference as given, so the count and the rows follow whatever the caller later puts
     * in this list.
     */
    private List<Postv2> list;

    class ViewHolder {
        @InjectView(R.id.fragment_user_card_item_layout)
        LinearLayout fragment_user_card_item_layout;
        @InjectView(R.id.fragment_user_card_item_image)
        SquareImageView fragment_user_card_item_image;
        @InjectView(R.id.fragment_user_card_item_text)
        EmojiconTextView fragment_user_card_item_text;
        @InjectView(R.id.fragment_user_card_item_center_layout)
        RelativeLayout fragment_user_card_item_center_layout;
        @InjectView(R.id.fragment_square_home_flowview_item_video_v2)
        ImageView fragment_square_home_flowview_item_video_v2;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public UserCardAdapter(Context context, List<Postv2> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null, so nothing can get a post through getItem; likewise getItemId gives 0 for
        // every row.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        UserCardAdapter.ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_user_card_item, null);
            holder = new UserCardAdapter.ViewHolder(view);
            // The square side is (screen width − 6dp) / 3. For a 1080 px screen at 3x density,
            // (1080 − 18) / 3 = 354 px, so three cards plus 6dp fit across.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) (((double)DensityUtil.getScreenDisplay().getWidth() - DensityUtil.dpToPx(context.getResources(), 6)) / 3),
                    (int) (((double)DensityUtil.getScreenDisplay().getWidth() - DensityUtil.dpToPx(context.getResources(), 6)) / 3));
            holder.fragment_user_card_item_layout.setLayoutParams(params);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // getImages() must not return null here; an empty list selects the text-only branch.
        if (list.get(position).getImages().size() > 0) {
            holder.fragment_user_card_item_text.setVisibility(View.GONE);
            holder.fragment_user_card_item_center_layout.setVisibility(View.VISIBLE);
            // post types 6 and 7 carry a video
            if ((list.get(position).getType() == 6 ||
                    list.get(position).getType() == 7) &&
                    list.get(position).getVideo() != null &&
                    list.get(position).getVideo().getVideo_url() != null &&
                    !list.get(position).getVideo().getVideo_url().equals("")){
                // Both branches set the badge, because a recycled card may still show it from a
                // previous video post.
                holder.fragment_square_home_flowview_item_video_v2.setVisibility(View.VISIBLE);
            }else {
                holder.fragment_square_home_flowview_item_video_v2.setVisibility(View.GONE);
            }
            // Only the first image is loaded. Placeholder and error use the same white drawable,
            // so a failed load looks like an empty card.
            Picasso.with(context)
                    .load(ImageUrlUtils.translateUserCardUrl(list.get(position).getImages().get(0)))
                    .placeholder(R.drawable.white_background)
                    .error(R.drawable.white_background)
                    .into(holder.fragment_user_card_item_image);
        } else {
            holder.fragment_user_card_item_text.setVisibility(View.VISIBLE);
            holder.fragment_user_card_item_center_layout.setVisibility(View.GONE);
            if (list.get(position).getContent() != null) {
                holder.fragment_user_card_item_text.setText(list.get(position).getContent().getText());
            } else {
                // Clears text left over from a recycled card when the post has no content.
                holder.fragment_user_card_item_text.setText("");
            }
        }
        return view;
    }
}
