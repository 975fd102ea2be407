/*
 * Connects PublishBuyActivity's layout to its fields and click handlers through ButterKnife.
 * inject looks up each view by id with the finder, casts it to the field's type and stores it on
 * the target. For ids bound to methods, it attaches a debouncing click listener that calls the
 * matching method on the target. Every lookup is required, so a layout lacking any of these ids
 * makes inject fail instead of leaving a null field. reset later clears the stored fields.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.EmojiView.EmojiView;
import com.alvonor.main.View.GridView.NoscrollGridView;
import com.rockerhieu.emojicon.EmojiconEditText;

/**
 * Bound to PublishBuyActivity so inject and reset can assign its package-private view fields and
 * call its package-private click methods directly.
 */
public class PublishBuyActivity$$ViewInjector<T extends PublishBuyActivity> implements ButterKnife.Injector<T> {
  /**
   * The finder resolves each id against source. The quoted descriptions are used only in the error
   * raised when an id is absent or its view does not fit the cast.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_hand_image_gridview, "field 'gridView'");
    target.gridView = (NoscrollGridView) finder.castView(view, R.id.public_hand_image_gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.public_hand_get_location, "field 'public_hand_get_location'");
    target.public_hand_get_location = (TextView) finder.castView(view, R.id.public_hand_get_location, "field 'public_hand_get_location'");
    view = finder.findRequiredView(source, R.id.publish_hand_bottom_compress_level_text, "field 'publish_hand_bottom_compress_level_text'");
    target.publish_hand_bottom_compress_level_text = (TextView) finder.castView(view, R.id.publish_hand_bottom_compress_level_text, "field 'publish_hand_bottom_compress_level_text'");
    view = finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    target.titlebar_right_text = (TextView) finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    view = finder.findRequiredView(source, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    target.titlebar_right_image = (ImageView) finder.castView(view, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = (TextView) finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    // This id carries both a field and a click method, so one lookup serves both, and the same
    // view receives the listener below.
    view = finder.findRequiredView(source, R.id.titlebar_right_layout, "field 'titlebar_right_layout' and method 'titlebar_right_layout'");
    target.titlebar_right_layout = (RelativeLayout) finder.castView(view, R.id.titlebar_right_layout, "field 'titlebar_right_layout'");
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled, so a fast double tap on publish reaches the target method only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view passed in is not forwarded, because the target methods take no
          // arguments.
          target.titlebar_right_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.public_buy_details, "field 'public_buy_details'");
    target.public_buy_details = (EmojiconEditText) finder.castView(view, R.id.public_buy_details, "field 'public_buy_details'");
    view = finder.findRequiredView(source, R.id.public_buy_title, "field 'public_buy_title'");
    target.public_buy_title = (EmojiconEditText) finder.castView(view, R.id.public_buy_title, "field 'public_buy_title'");
    view = finder.findRequiredView(source, R.id.public_bottom_emoji_emojicons, "field 'public_bottom_emoji_emojicons'");
    target.public_bottom_emoji_emojicons = (EmojiView) finder.castView(view, R.id.public_bottom_emoji_emojicons, "field 'public_bottom_emoji_emojicons'");
    view = finder.findRequiredView(source, R.id.public_hand_buy_brand, "field 'public_hand_buy_brand'");
    target.public_hand_buy_brand = (TextView) finder.castView(view, R.id.public_hand_buy_brand, "field 'public_hand_buy_brand'");
    view = finder.findRequiredView(source, R.id.public_hand_buy_type, "field 'public_hand_buy_type'");
    target.public_hand_buy_type = (TextView) finder.castView(view, R.id.public_hand_buy_type, "field 'public_hand_buy_type'");
    // From here on, each id binds only a click method, so the looked-up view is used for its
    // listener and no field is assigned.
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.titlebar_left_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.public_bottom_touch, "method 'public_bottom_touch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.public_bottom_touch();
        }
      });
    view = finder.findRequiredView(source, R.id.public_hand_buy_brand_layout, "method 'public_hand_buy_brand_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.public_hand_buy_brand_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.public_hand_buy_type_layout, "method 'public_hand_buy_type_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.public_hand_buy_type_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.public_hand_photo_price_layout, "method 'public_hand_photo_price_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.public_hand_photo_price_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.public_bottom_emoji, "method 'public_bottom_emoji'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.public_bottom_emoji();
        }
      });
  }

  /**
   * Nulls exactly the twelve fields that inject assigned. The click listeners stay on the views,
   * and each of them still captures the target.
   */
  @Override public void reset(T target) {
    target.gridView = null;
    target.public_hand_get_location = null;
    target.publish_hand_bottom_compress_level_text = null;
    target.titlebar_right_text = null;
    target.titlebar_right_image = null;
    target.titlebar_center_text = null;
    target.titlebar_right_layout = null;
    target.public_buy_details = null;
    target.public_buy_title = null;
    target.public_bottom_emoji_emojicons = null;
    target.public_hand_buy_brand = null;
    target.public_hand_buy_type = null;
  }
}
