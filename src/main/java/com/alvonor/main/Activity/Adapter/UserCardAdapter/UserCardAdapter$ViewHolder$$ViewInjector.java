/*
 * Binds the five view fields of UserCardAdapter.ViewHolder to views inside an inflated card, and
 * clears them again. ButterKnife.inject, called from the holder's constructor, reaches inject. For
 * each field, inject finds the view by resource id under source, casts it to the field's type and
 * assigns it. reset nulls the same fields.
 */
package com.alvonor.main.Activity.Adapter.UserCardAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alvonor.main.R;
import com.alvonor.main.View.ImageView.SquareImageView;
import com.rockerhieu.emojicon.EmojiconTextView;

public class UserCardAdapter$ViewHolder$$ViewInjector<T extends UserCardAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so if the card layout lacks any of these ids the finder throws and
   * the fields after it stay unassigned. The quoted strings only name the field in that error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_user_card_item_layout, "field 'fragment_user_card_item_layout'");
    target.fragment_user_card_item_layout = finder.castView(view, R.id.fragment_user_card_item_layout, "field 'fragment_user_card_item_layout'");
    view = (View) finder.findRequiredView(source, R.id.fragment_user_card_item_image, "field 'fragment_user_card_item_image'");
    target.fragment_user_card_item_image = finder.castView(view, R.id.fragment_user_card_item_image, "field 'fragment_user_card_item_image'");
    view = (View) finder.findRequiredView(source, R.id.fragment_user_card_item_text, "field 'fragment_user_card_item_text'");
    target.fragment_user_card_item_text = finder.castView(view, R.id.fragment_user_card_item_text, "field 'fragment_user_card_item_text'");
    view = (View) finder.findRequiredView(source, R.id.fragment_user_card_item_center_layout, "field 'fragment_user_card_item_center_layout'");
    target.fragment_user_card_item_center_layout = finder.castView(view, R.id.fragment_user_card_item_center_layout, "field 'fragment_user_card_item_center_layout'");
    view = (View) finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_video_v2, "field 'fragment_square_home_flowview_item_video_v2'");
    target.fragment_square_home_flowview_item_video_v2 = finder.castView(view, R.id.fragment_square_home_flowview_item_video_v2, "field 'fragment_square_home_flowview_item_video_v2'");
  }

  /**
   * Nulls exactly the fields that inject assigns, so the holder stops referencing the card's
   * views.
   */
  @Override public void reset(T target) {
    target.fragment_user_card_item_layout = null;
    target.fragment_user_card_item_image = null;
    target.fragment_user_card_item_text = null;
    target.fragment_user_card_item_center_layout = null;
    target.fragment_square_home_flowview_item_video_v2 = null;
  }
}
