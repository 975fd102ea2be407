/*
 * Binds the sale-detail screen's views and click handlers to a PublishSaleDetailActivity through
 * ButterKnife's Finder. inject looks up each view by resource id, casts it to the field's declared
 * type and stores it, then attaches debounced click listeners that call the activity's handler
 * methods. reset later drops the stored view references. inject must run after the content view is
 * set, because every lookup is required and fails when an id is absent.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.Button.UISwitchButton;
import com.rockerhieu.emojicon.EmojiconEditText;

public class PublishSaleDetailActivity$$ViewInjector<T extends com.alvonor.main.Activity.PublishActivity.PublishSaleDetailActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup uses findRequiredView, which throws with the quoted description when the id is
     * missing from source. A layout lacking any of these ids therefore stops injection at that
     * point and leaves the later fields unset.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        target.titlebar_center_text = (TextView) finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        view = finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
        target.titlebar_right_text = (TextView) finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
        view = finder.findRequiredView(source, R.id.titlebar_right_image, "field 'titlebar_right_image'");
        target.titlebar_right_image = (ImageView) finder.castView(view, R.id.titlebar_right_image, "field 'titlebar_right_image'");
        view = finder.findRequiredView(source, R.id.public_hand_sale_mile_layout, "field 'public_hand_sale_mile_layout'");
        target.public_hand_sale_mile_layout = (LinearLayout) finder.castView(view, R.id.public_hand_sale_mile_layout, "field 'public_hand_sale_mile_layout'");
        // The same view serves as both the titlebar_right_layout field and its click target, which
        // is why the description names both the field and the method. The cast happens once, and
        // the listener is attached to that same view.
        view = finder.findRequiredView(source, R.id.titlebar_right_layout, "field 'titlebar_right_layout' and method 'titlebar_right_layout'");
        target.titlebar_right_layout = (RelativeLayout) finder.castView(view, R.id.titlebar_right_layout, "field 'titlebar_right_layout'");
        // DebouncingOnClickListener lets one click through, then ignores further clicks until a
        // re-enable task it posts to the view has run. A fast double tap therefore calls the
        // publish handler only once.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.titlebar_right_layout();
            }
          });
        view = finder.findRequiredView(source, R.id.public_hand_sale_brand, "field 'public_hand_sale_brand'");
        target.public_hand_sale_brand = (TextView) finder.castView(view, R.id.public_hand_sale_brand, "field 'public_hand_sale_brand'");
        view = finder.findRequiredView(source, R.id.public_hand_sale_type, "field 'public_hand_sale_type'");
        target.public_hand_sale_type = (TextView) finder.castView(view, R.id.public_hand_sale_type, "field 'public_hand_sale_type'");
        view = finder.findRequiredView(source, R.id.public_hand_sale_year, "field 'public_hand_sale_year'");
        target.public_hand_sale_year = (TextView) finder.castView(view, R.id.public_hand_sale_year, "field 'public_hand_sale_year'");
        view = finder.findRequiredView(source, R.id.public_hand_sale_two_hands, "field 'public_hand_sale_two_hands'");
        target.public_hand_sale_two_hands = (UISwitchButton) finder.castView(view, R.id.public_hand_sale_two_hands, "field 'public_hand_sale_two_hands'");
        view = finder.findRequiredView(source, R.id.public_hand_sale_mile, "field 'public_hand_sale_mile'");
        target.public_hand_sale_mile = (EmojiconEditText) finder.castView(view, R.id.public_hand_sale_mile, "field 'public_hand_sale_mile'");
        // The back, brand, type and year layouts are only click targets. They get a listener but
        // no field, and reset does not touch them.
        view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.titlebar_left_layout();
            }
          });
        view = finder.findRequiredView(source, R.id.public_hand_sale_brand_layout, "method 'public_hand_sale_brand_layout'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.public_hand_sale_brand_layout();
            }
          });
        view = finder.findRequiredView(source, R.id.public_hand_sale_type_layout, "method 'public_hand_sale_type_layout'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.public_hand_sale_type_layout();
            }
          });
        view = finder.findRequiredView(source, R.id.public_hand_sale_year_layout, "method 'public_hand_sale_year_layout'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.public_hand_sale_year_layout();
            }
          });
      }

  /**
   * reset nulls only the ten view fields and leaves the click listeners attached to the views.
   * ButterKnife.reset in the activity's onDestroy leads here.
   */
  @Override public void reset(T target) {
    target.titlebar_center_text = null;
    target.titlebar_right_text = null;
    target.titlebar_right_image = null;
    target.public_hand_sale_mile_layout = null;
    target.titlebar_right_layout = null;
    target.public_hand_sale_brand = null;
    target.public_hand_sale_type = null;
    target.public_hand_sale_year = null;
    target.public_hand_sale_two_hands = null;
    target.public_hand_sale_mile = null;
  }
}
