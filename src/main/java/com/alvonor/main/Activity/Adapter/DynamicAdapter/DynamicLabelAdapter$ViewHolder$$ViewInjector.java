/*
 * Binds the sixteen views of one row of the label list into the fields of a
 * DynamicLabelAdapter.ViewHolder, and later clears them. For each field, inject asks the
 * ButterKnife finder for the view with the matching id inside source, casts it to the field's
 * declared type and stores it on target. reset undoes this by nulling the same sixteen fields in
 * the same order. ButterKnife reaches this class through the holder's constructor, which calls
 * ButterKnife.inject(this, view), so inject runs once per inflated row before the adapter reads
 * any field.
 */
package com.alvonor.main.Activity.Adapter.DynamicAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconTextView;

/**
 * The bound T extends the adapter's ViewHolder so the assignments below compile against its
 * fields, which have no access modifier; that access only works while this class stays in the
 * adapter's package.
 */
public class DynamicLabelAdapter$ViewHolder$$ViewInjector<T extends DynamicLabelAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * source is the inflated row view. Every lookup here is required: if the layout lacks one of the
   * ids, findRequiredView throws with the description string naming the field. castView fails the
   * same way when the found view has another class, e.g. a plain TextView where an
   * EmojiconTextView is declared.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_dynamic_topic_item_name, "field 'fragment_dynamic_topic_item_name'");
    target.fragment_dynamic_topic_item_name = (EmojiconTextView) finder.castView(view, R.id.fragment_dynamic_topic_item_name, "field 'fragment_dynamic_topic_item_name'");
    view = finder.findRequiredView(source, R.id.fragment_dynamic_topic_item_count, "field 'fragment_dynamic_topic_item_count'");
    target.fragment_dynamic_topic_item_count = (TextView) finder.castView(view, R.id.fragment_dynamic_topic_item_count, "field 'fragment_dynamic_topic_item_count'");
    // The three card slots follow one pattern: a RelativeLayout container, an ImageView for the
    // post picture and an EmojiconTextView for the post text.
    view = finder.findRequiredView(source, R.id.fragment_dynamic_topic_item_layout_one, "field 'fragment_dynamic_topic_item_layout_one'");
    target.fragment_dynamic_topic_item_layout_one = (RelativeLayout) finder.castView(view, R.id.fragment_dynamic_topic_item_layout_one, "field 'fragment_dynamic_topic_item_layout_one'");
    view = finder.findRequiredView(source, R.id.fragment_dynamic_topic_item_image_one, "field 'fragment_dynamic_topic_item_image_one'");
    target.fragment_dynamic_topic_item_image_one = (ImageView) finder.castView(view, R.id.fragment_dynamic_topic_item_image_one, "field 'fragment_dynamic_topic_item_image_one'");
    view = finder.findRequiredView(source, R.id.fragment_dynamic_topic_item_text_one, "field 'fragment_dynamic_topic_item_text_one'");
    target.fragment_dynamic_topic_item_text_one = (EmojiconTextView) finder.castView(view, R.id.fragment_dynamic_topic_item_text_one, "field 'fragment_dynamic_topic_item_text_one'");
    view = finder.findRequiredView(source, R.id.fragment_dynamic_topic_item_layout_two, "field 'fragment_dynamic_topic_item_layout_two'");
    target.fragment_dynamic_topic_item_layout_two = (RelativeLayout) finder.castView(view, R.id.fragment_dynamic_topic_item_layout_two, "field 'fragment_dynamic_topic_item_layout_two'");
    view = finder.findRequiredView(source, R.id.fragment_dynamic_topic_item_image_two, "field 'fragment_dynamic_topic_item_image_two'");
    target.fragment_dynamic_topic_item_image_two = (ImageView) finder.castView(view, R.id.fragment_dynamic_topic_item_image_two, "field 'fragment_dynamic_topic_item_image_two'");
    view = finder.findRequiredView(source, R.id.fragment_dynamic_topic_item_text_two, "field 'fragment_dynamic_topic_item_text_two'");
    target.fragment_dynamic_topic_item_text_two = (EmojiconTextView) finder.castView(view, R.id.fragment_dynamic_topic_item_text_two, "field 'fragment_dynamic_topic_item_text_two'");
    view = finder.findRequiredView(source, R.id.fragment_dynamic_topic_item_layout_three, "field 'fragment_dynamic_topic_item_layout_three'");
    target.fragment_dynamic_topic_item_layout_three = (RelativeLayout) finder.castView(view, R.id.fragment_dynamic_topic_item_layout_three, "field 'fragment_dynamic_topic_item_layout_three'");
    view = finder.findRequiredView(source, R.id.fragment_dynamic_topic_item_image_three, "field 'fragment_dynamic_topic_item_image_three'");
    target.fragment_dynamic_topic_item_image_three = (ImageView) finder.castView(view, R.id.fragment_dynamic_topic_item_image_three, "field 'fragment_dynamic_topic_item_image_three'");
    view = finder.findRequiredView(source, R.id.fragment_dynamic_topic_item_text_three, "field 'fragment_dynamic_topic_item_text_three'");
    target.fragment_dynamic_topic_item_text_three = (EmojiconTextView) finder.castView(view, R.id.fragment_dynamic_topic_item_text_three, "field 'fragment_dynamic_topic_item_text_three'");
    // The outer LinearLayout holding the three slots, and the placeholder layout the adapter shows
    // in its place when a label has no posts.
    view = finder.findRequiredView(source, R.id.fragment_dynamic_topic_item_layout, "field 'fragment_dynamic_topic_item_layout'");
    target.fragment_dynamic_topic_item_layout = (LinearLayout) finder.castView(view, R.id.fragment_dynamic_topic_item_layout, "field 'fragment_dynamic_topic_item_layout'");
    view = finder.findRequiredView(source, R.id.fragment_dynamic_topic_item_no_card_layout, "field 'fragment_dynamic_topic_item_no_card_layout'");
    target.fragment_dynamic_topic_item_no_card_layout = (LinearLayout) finder.castView(view, R.id.fragment_dynamic_topic_item_no_card_layout, "field 'fragment_dynamic_topic_item_no_card_layout'");
    // The play icons are looked up in the order three, one, two; the order has no effect because
    // each lookup is independent and writes a distinct field.
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_video_v2_three, "field 'fragment_square_home_flowview_item_video_v2_three'");
    target.fragment_square_home_flowview_item_video_v2_three = (ImageView) finder.castView(view, R.id.fragment_square_home_flowview_item_video_v2_three, "field 'fragment_square_home_flowview_item_video_v2_three'");
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_video_v2_one, "field 'fragment_square_home_flowview_item_video_v2_one'");
    target.fragment_square_home_flowview_item_video_v2_one = (ImageView) finder.castView(view, R.id.fragment_square_home_flowview_item_video_v2_one, "field 'fragment_square_home_flowview_item_video_v2_one'");
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_video_v2_two, "field 'fragment_square_home_flowview_item_video_v2_two'");
    target.fragment_square_home_flowview_item_video_v2_two = (ImageView) finder.castView(view, R.id.fragment_square_home_flowview_item_video_v2_two, "field 'fragment_square_home_flowview_item_video_v2_two'");
  }

  /**
   * Nulls every field that inject set, so the holder drops its references to the row's views;
   * until inject runs again, any access to these fields through the holder finds null.
   */
  @Override public void reset(T target) {
    target.fragment_dynamic_topic_item_name = null;
    target.fragment_dynamic_topic_item_count = null;
    target.fragment_dynamic_topic_item_layout_one = null;
    target.fragment_dynamic_topic_item_image_one = null;
    target.fragment_dynamic_topic_item_text_one = null;
    target.fragment_dynamic_topic_item_layout_two = null;
    target.fragment_dynamic_topic_item_image_two = null;
    target.fragment_dynamic_topic_item_text_two = null;
    target.fragment_dynamic_topic_item_layout_three = null;
    target.fragment_dynamic_topic_item_image_three = null;
    target.fragment_dynamic_topic_item_text_three = null;
    target.fragment_dynamic_topic_item_layout = null;
    target.fragment_dynamic_topic_item_no_card_layout = null;
    target.fragment_square_home_flowview_item_video_v2_three = null;
    target.fragment_square_home_flowview_item_video_v2_one = null;
    target.fragment_square_home_flowview_item_video_v2_two = null;
  }
}
