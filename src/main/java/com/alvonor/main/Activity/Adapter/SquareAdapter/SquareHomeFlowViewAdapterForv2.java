/*
 * Turns a list of Postv2 posts into one card per row for a list-style view. getView reuses or
 * inflates a row, keeps its views in a ViewHolder filled by ButterKnife, then setData fills
 * avatar, name, picture or coloured text block, video badge, labels, description and like icon,
 * with setImages sizing the picture from the first image's dimensions. Tapping an avatar opens
 * UserPeopleActivity with the author's name. The adapter keeps the list it was given rather than a
 * copy, and an optional GoToTopListener hears the position of each row as it is bound.
 */
package com.alvonor.main.Activity.Adapter.SquareAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.Activity.Interface.GoToTopListener;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.ColorfulTextUtils.RegularMethod;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.View.ImageView.SquareImageView;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SquareHomeFlowViewAdapterForv2 extends BaseAdapter {
	/**
	 * Used to inflate rows, load images, read resources and start activities; setData also casts
	 * it to Activity when a post has no picture, so it must be an Activity in that case.
	 */
	private Context context;
	/**
	 * The caller's own list; getCount and getView read it on every call, so edits to it show up
	 * once the view refreshes.
	 */
	private List<Postv2> list;
	/**
	 * Optional; null means getView skips the position callback.
	 */
	private GoToTopListener goToTopListener;

	public GoToTopListener getGoToTopListener() {
		return goToTopListener;
	}

	public void setGoToTopListener(GoToTopListener goToTopListener) {
		this.goToTopListener = goToTopListener;
	}

	public SquareHomeFlowViewAdapterForv2(Context context, List<Postv2> list) {
		this.context = context;
		this.list = list;
	}
	/**
	 * Colour resource ids for text-only cards, picked by position modulo ten: position 13 gives
	 * index 3, choose_color_four.
	 */
	private int[] randomColor = new int[] { R.color.choose_color_one, R.color.choose_color_two, R.color.choose_color_three, R.color.choose_color_four,
			R.color.choose_color_five, R.color.choose_color_six, R.color.choose_color_seven, R.color.choose_color_eight, R.color.choose_color_nine,
			R.color.choose_color_ten };

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Neither getItem nor getItemId carries post data; getView reads the post straight from list
	 * by position.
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
		ViewHolder holder = null;
		// A fresh row is inflated without a parent and its holder saved as the tag, so recycled
		// rows skip the view lookups and just rebind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_square_home_flowview_item_v2, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every call because a row inflated with a null parent carries no layout params of
		// its own.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		convertView.setLayoutParams(layoutParams);
		// Final so the avatar click listener below captures this exact post.
		final Postv2 postv2 = list.get(position);
		setData(holder, postv2, position);
		// A new listener replaces the old one on each bind, so a recycled row opens the profile of
		// the post it now shows, not the one it showed before.
		holder.fragment_square_home_flowview_item_avatar_v2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, UserPeopleActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("username", postv2.getAuthor());
				// The enum constant travels as its ordinal int, so the receiver must map it back
				// with the same ordering.
				bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// Concatenating with an empty string turns the count into a String for setText.
		holder.fragment_square_home_flowview_item_comment_num_v2.setText(""+postv2.getStatus().getComment_count());
		holder.fragment_square_home_flowview_item_like_num_v2.setText(""+ postv2.getStatus().getLike_count());
		// Fires on every bind, including rebinding rows already seen, so the listener hears
		// positions in whatever order the view asks for them.
		if (goToTopListener != null) {
			goToTopListener.positonChanged(position);
		}
		// Queues a redraw of the row after all its views have been updated.
		convertView.postInvalidate();
		return convertView;
	}

	/**
	 * Fields are package-private because the injector writes to them directly; each one is set by
	 * inject before getView uses it.
	 */
	class ViewHolder {
		@InjectView(R.id.fragment_square_home_flowview_item_avatar_v2)
		CircularImageView fragment_square_home_flowview_item_avatar_v2;
		@InjectView(R.id.fragment_square_home_flowview_item_username_v2)
		EmojiconTextView fragment_square_home_flowview_item_username_v2;
		@InjectView(R.id.fragment_square_home_flowview_item_username_v2_special)
		ImageView fragment_square_home_flowview_item_username_v2_special;
		@InjectView(R.id.fragment_square_home_flowview_item_like_num_v2)
		TextView fragment_square_home_flowview_item_like_num_v2;
		@InjectView(R.id.fragment_square_home_flowview_item_comment_num_v2)
		TextView fragment_square_home_flowview_item_comment_num_v2;
		@InjectView(R.id.fragment_square_home_flowview_item_picture_v2)
		SquareImageView fragment_square_home_flowview_item_picture_v2;
		@InjectView(R.id.fragment_square_home_flowview_item_description_v2)
		EmojiconTextView fragment_square_home_flowview_item_description_v2;
		@InjectView(R.id.fragment_square_home_flowview_item_description_v2_layout)
		LinearLayout fragment_square_home_flowview_item_description_v2_layout;
		@InjectView(R.id.fragment_square_home_flowview_item_label_layout)
		LinearLayout fragment_square_home_flowview_item_label_layout;
		@InjectView(R.id.fragment_square_home_flowview_item_label)
		TextView fragment_square_home_flowview_item_label;
		@InjectView(R.id.fragment_square_home_flowview_item_video_v2)
		ImageView fragment_square_home_flowview_item_video_v2;
		@InjectView(R.id.fragment_square_home_flowview_item_like_v2)
		ImageView fragment_square_home_flowview_item_like_v2;

		/**
		 * Looks up and casts all twelve views at once; a row layout lacking any of them throws
		 * here.
		 */
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}

	/**
	 * Every section sets both the shown and hidden state, because a recycled row still carries the
	 * previous post's visibility and styling.
	 */
	private void setData(ViewHolder holder, Postv2 postv2, int position) {
        /*加载头像*/
		Picasso.with(context).load(ImageUrlUtils.translateAvatar(postv2.getAuthor_avatar())).placeholder(R.color.white).error(R.color.white)
				.into(holder.fragment_square_home_flowview_item_avatar_v2);
        /*加载名称*/
		holder.fragment_square_home_flowview_item_username_v2.setText(postv2.getAuthor());
		// Rank 1 gets the special name colour and badge; any other rank gets grey 85,85,85 and no
		// badge.
		if (postv2.getUser_rank() == 1) {
			holder.fragment_square_home_flowview_item_username_v2.setTextColor(context.getResources().getColor(R.color.special_user_name_color));
			holder.fragment_square_home_flowview_item_username_v2_special.setVisibility(View.VISIBLE);
		} else {
			holder.fragment_square_home_flowview_item_username_v2.setTextColor(Color.rgb(85, 85, 85));
			holder.fragment_square_home_flowview_item_username_v2_special.setVisibility(View.GONE);
		}
        /*加载显示图片*/
		LinearLayout.LayoutParams layoutParams = null;
		// A picture card needs a type other than 1 and at least one image; otherwise the
		// description becomes a fixed-height coloured block with centred text.
		if (postv2.getType() != 1 && postv2.getImages().size() > 0) {
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(11, 5, 11, 14);
			holder.fragment_square_home_flowview_item_description_v2.setGravity(Gravity.NO_GRAVITY);
			holder.fragment_square_home_flowview_item_description_v2.setBackgroundResource(R.color.white);
			holder.fragment_square_home_flowview_item_picture_v2.setVisibility(View.VISIBLE);
			setImages(holder.fragment_square_home_flowview_item_picture_v2, postv2, position);
		} else {
			// This cast is why the context must be an Activity whenever the text-only branch runs.
			Display display = (((Activity) context).getWindowManager().getDefaultDisplay());
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 140.0F));
			layoutParams.setMargins(11, 10, 11, 14);
			holder.fragment_square_home_flowview_item_description_v2.setGravity(Gravity.CENTER);
			// Background is picked per position, so the same position always gets the same colour
			// across rebinds.
			holder.fragment_square_home_flowview_item_description_v2.setBackgroundResource(randomColor[position % randomColor.length]);
			holder.fragment_square_home_flowview_item_picture_v2.setVisibility(View.GONE);
		}
		// Applied after the branch so both layouts use the same call.
		holder.fragment_square_home_flowview_item_description_v2.setLayoutParams(layoutParams);
        /*加载内容*/
		holder.fragment_square_home_flowview_item_description_v2.setMaxLines(5);
		// Text is cut to five lines with a trailing ellipsis in both card styles.
		holder.fragment_square_home_flowview_item_description_v2.setEllipsize(TextUtils.TruncateAt.END);
        /*视频标识*/
		if (postv2.getType() == 6 || postv2.getType() == 7) {
			// The video badge needs type 6 or 7 and a non-null, non-empty video URL; any other
			// case hides it.
			if (postv2.getVideo() != null && postv2.getVideo().getVideo_url() != null && !postv2.getVideo().getVideo_url().equals(""))
				holder.fragment_square_home_flowview_item_video_v2.setVisibility(View.VISIBLE);
			else
				holder.fragment_square_home_flowview_item_video_v2.setVisibility(View.GONE);
		} else {
			holder.fragment_square_home_flowview_item_video_v2.setVisibility(View.GONE);
		}
        /*大杂烩标签*/
		if (postv2.getLabels() != null && postv2.getLabels().size() > 0) {
			holder.fragment_square_home_flowview_item_label_layout.setVisibility(View.VISIBLE);
			StringBuffer stringBuffer = new StringBuffer();
			// Joins at most eight label names with single spaces: ten labels give the first eight
			// and seven spaces, three labels give "a b c".
			for (int i = 0; i < ((postv2.getLabels().size() > 8) ? 8 : postv2.getLabels().size()); i++) {
				stringBuffer.append(postv2.getLabels().get(i).getLabel_name());
				int temp = (postv2.getLabels().size() > 8) ? 8 : postv2.getLabels().size();
				if (i < temp - 1) {
					stringBuffer.append(" ");
				}
			}
			holder.fragment_square_home_flowview_item_label.setText(new String(stringBuffer));
		} else {
			holder.fragment_square_home_flowview_item_label_layout.setVisibility(View.GONE);
		}
        /*没有描述*/
		if (postv2.getType() == 2 || postv2.getType() == 6) {
			holder.fragment_square_home_flowview_item_description_v2_layout.setVisibility(View.GONE);
		} else {
			holder.fragment_square_home_flowview_item_description_v2_layout.setVisibility(View.VISIBLE);
			holder.fragment_square_home_flowview_item_description_v2.setText(postv2.getContent().getText() + "");
			try {
				// Failures in link formatting are only logged, leaving the plain text already set.
				RegularMethod.setSuperLinkCardMain(holder.fragment_square_home_flowview_item_description_v2, UserPeopleActivity.class, context);
			} catch (Exception e) {
				ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:" + e.getMessage());
			}
		}
        /*点赞*/
		if (postv2.getIs_like()) {
			holder.fragment_square_home_flowview_item_like_v2.setImageResource(R.drawable.square_liked_12);
		} else {
			holder.fragment_square_home_flowview_item_like_v2.setImageResource(R.drawable.square_no_like_12);
		}
	}

	private void setImages(SquareImageView imageView, Postv2 postv2, int position) {
		// Logs the post id, type and image count at error level on every picture bind.
		ATLog.e("SquareHomeFlowViewAdapterForv2", postv2.getPost_id() + ":post:" + postv2.getType() + ":" + postv2.getImages().size());
		int height = postv2.getImages().get(0).getHeight();
		int width = postv2.getImages().get(0).getWidth();
		// The 1.0 factor forces double division: an image 600 high and 400 wide gives 1.5, not the
		// integer 1.
		double ratio = 1.0 * height / width;
		imageView.setHeightRatio(ratio);
		// Only the first image is shown; fit() sizes the request to the view after layout, with
		// pale turquoise shown while loading or on failure.
		Picasso.with(context).load(ImageUrlUtils.translateHomeUrl(postv2.getImages().get(0))).placeholder(R.color.paleturquoise).error(R.color.paleturquoise).fit()
				.into(imageView);
	}

}
