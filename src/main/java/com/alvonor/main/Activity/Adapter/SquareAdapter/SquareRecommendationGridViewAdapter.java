/*
 * Feeds a grid of recommendation posts. Each cell shows the poster's name, the post text and a
 * picture loaded by Picasso, and tapping the user area opens UserPeopleActivity for that poster.
 * getView either inflates a new cell and attaches a ViewHolder as its tag, or reuses the holder of
 * a recycled cell. It then rebinds the click listener and calls setData. The list given to the
 * constructor or to setList is shared state, read both at bind time and later when a click fires.
 */
package com.alvonor.main.Activity.Adapter.SquareAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.response.Recommendation;
import com.alvonor.main.R;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SquareRecommendationGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<Recommendation> list;

    public SquareRecommendationGridViewAdapter(Context context, List<Recommendation> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list, so a null list fails as soon as the grid asks
        // for its size.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId below returns 0 for every position, so no
        // caller gets item data or ids through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled cell is available, so a new one is inflated and its
        // holder stored as the tag. Otherwise the stored holder is reused and the view lookups are
        // skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_square_recommendation_gridview_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind because recycled cells move between positions.
        // The anonymous class captures this call's position, so a reused cell opens the user of
        // the row it now shows.
        holder.fragment_square_Recommendation_gridview_item_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, UserPeopleActivity.class);
                Bundle bundle = new Bundle();
                // The list is read when the click happens, not when the cell is bound. If setList
                // swapped the list in between, the name comes from the new list at the same
                // position.
                bundle.putString("username", list.get(position).getUsername());
                // The activity receives the enum's ordinal, so the value depends on the order of
                // the constants in ActivityStatuses.
                bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        holder.setData(list.get(position));
        return convertView;
    }

    /**
     * Only the reference is replaced; the grid shows the new data once notifyDataSetChanged is
     * called on this adapter.
     */
    public void setList(List<Recommendation> list) {
        this.list = list;
    }

    class ViewHolder {
        @InjectView(R.id.fragment_square_Recommendation_gridview_item_title)
        EmojiconTextView fragment_square_Recommendation_gridview_item_title;
        @InjectView(R.id.fragment_square_Recommendation_gridview_item_image)
        ImageView fragment_square_Recommendation_gridview_item_image;
        @InjectView(R.id.fragment_square_Recommendation_gridview_item_username)
        EmojiconTextView fragment_square_Recommendation_gridview_item_username;
        @InjectView(R.id.fragment_square_Recommendation_gridview_item_user)
        LinearLayout fragment_square_Recommendation_gridview_item_user;
        @InjectView(R.id.fragment_square_Recommendation_gridview_item_border)
        RelativeLayout fragment_square_Recommendation_gridview_item_border;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        private void setData(Recommendation recommendation) {
            Display display = DensityUtil.getScreenDisplay();
            // The height is two fifths of the screen width in pixels and the width fills the
            // parent. 1.00 makes the division floating point before the cast, so a 720-pixel-wide
            // screen gives 720 / 5 * 2 = 288.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (1.00 * display.getWidth() / 5 * 2));
            // The margins are raw pixels on all four sides and are not scaled by DensityUtil.
            layoutParams.setMargins(11, 11, 11, 11);
            fragment_square_Recommendation_gridview_item_border.setLayoutParams(layoutParams);

            fragment_square_Recommendation_gridview_item_username.setText(recommendation.getUsername());
            fragment_square_Recommendation_gridview_item_title.setText(recommendation.getContent());
            // fit() resizes the image to the ImageView's measured size, so Picasso waits for
            // layout before decoding. White is shown while loading and again if the load fails.
            Picasso.with(context)
                    .load(ImageUrlUtils.translateRecommendUrl(recommendation.getImage_url()))
                    .placeholder(R.color.white) //小图缩放  fit()
                    .error(R.color.white)
                    .fit()
                    .into(fragment_square_Recommendation_gridview_item_image);
        }
    }
}
