/*
 * Binds BuyFragment's annotated view fields and click handlers to the views of an inflated layout,
 * and clears those fields again. inject looks up each view by resource id, casts it to the field's
 * declared type and assigns it on the target. For the three header bars it also installs click
 * listeners that call the fragment's matching methods. reset sets every field assigned in inject
 * back to null, so code that runs after the view is gone can test a field for null.
 */
package com.alvonor.main.Activity.Fragment.HandFragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class BuyFragment$$ViewInjector<T extends BuyFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root view that the fragment passes to ButterKnife.inject. Each view is looked up
   * and then cast in two steps. The quoted description only feeds the error message that
   * ButterKnife raises when a required view is absent from the layout or has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so every id listed here must exist in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.fragment_hand_buy_listview, "field 'fragment_hand_buy_listview'");
    target.fragment_hand_buy_listview = finder.castView(view, R.id.fragment_hand_buy_listview, "field 'fragment_hand_buy_listview'");
    view = finder.findRequiredView(source, R.id.activity_hand_world_image, "field 'activity_hand_world_image'");
    target.activity_hand_world_image = finder.castView(view, R.id.activity_hand_world_image, "field 'activity_hand_world_image'");
    view = finder.findRequiredView(source, R.id.activity_hand_type_image, "field 'activity_hand_type_image'");
    target.activity_hand_type_image = finder.castView(view, R.id.activity_hand_type_image, "field 'activity_hand_type_image'");
    view = finder.findRequiredView(source, R.id.activity_hand_brand_image, "field 'activity_hand_brand_image'");
    target.activity_hand_brand_image = finder.castView(view, R.id.activity_hand_brand_image, "field 'activity_hand_brand_image'");
    view = finder.findRequiredView(source, R.id.fragment_hand_buy_world_listview_left, "field 'fragment_hand_buy_world_listview_left'");
    target.fragment_hand_buy_world_listview_left = finder.castView(view, R.id.fragment_hand_buy_world_listview_left, "field 'fragment_hand_buy_world_listview_left'");
    view = finder.findRequiredView(source, R.id.fragment_hand_buy_world_listview_right, "field 'fragment_hand_buy_world_listview_right'");
    target.fragment_hand_buy_world_listview_right = finder.castView(view, R.id.fragment_hand_buy_world_listview_right, "field 'fragment_hand_buy_world_listview_right'");
    view = finder.findRequiredView(source, R.id.fragment_hand_buy_brand_listview_right, "field 'fragment_hand_buy_brand_listview_right'");
    target.fragment_hand_buy_brand_listview_right = finder.castView(view, R.id.fragment_hand_buy_brand_listview_right, "field 'fragment_hand_buy_brand_listview_right'");
    view = finder.findRequiredView(source, R.id.fragment_hand_buy_brand_listview_left, "field 'fragment_hand_buy_brand_listview_left'");
    target.fragment_hand_buy_brand_listview_left = finder.castView(view, R.id.fragment_hand_buy_brand_listview_left, "field 'fragment_hand_buy_brand_listview_left'");
    view = finder.findRequiredView(source, R.id.fragment_hand_buy_type_listview_left, "field 'fragment_hand_buy_type_listview_left'");
    target.fragment_hand_buy_type_listview_left = finder.castView(view, R.id.fragment_hand_buy_type_listview_left, "field 'fragment_hand_buy_type_listview_left'");
    view = finder.findRequiredView(source, R.id.fragment_hand_buy_world_layout, "field 'fragment_hand_buy_world_layout'");
    target.fragment_hand_buy_world_layout = finder.castView(view, R.id.fragment_hand_buy_world_layout, "field 'fragment_hand_buy_world_layout'");
    view = finder.findRequiredView(source, R.id.fragment_hand_buy_type_layout, "field 'fragment_hand_buy_type_layout'");
    target.fragment_hand_buy_type_layout = finder.castView(view, R.id.fragment_hand_buy_type_layout, "field 'fragment_hand_buy_type_layout'");
    view = finder.findRequiredView(source, R.id.fragment_hand_buy_brand_layout, "field 'fragment_hand_buy_brand_layout'");
    target.fragment_hand_buy_brand_layout = finder.castView(view, R.id.fragment_hand_buy_brand_layout, "field 'fragment_hand_buy_brand_layout'");
    // The field name differs from the resource id, and the description string names the field so
    // that an error points at darkView.
    view = finder.findRequiredView(source, R.id.fragment_hand_buy_world_darklayout, "field 'darkView'");
    target.darkView = finder.castView(view, R.id.fragment_hand_buy_world_darklayout, "field 'darkView'");
    view = finder.findRequiredView(source, R.id.fragment_hand_buy_null_img, "field 'fragment_hand_buy_null_img'");
    target.fragment_hand_buy_null_img = finder.castView(view, R.id.fragment_hand_buy_null_img, "field 'fragment_hand_buy_null_img'");
    view = finder.findRequiredView(source, R.id.activity_hand_world_text, "field 'activity_hand_world_text'");
    target.activity_hand_world_text = finder.castView(view, R.id.activity_hand_world_text, "field 'activity_hand_world_text'");
    view = finder.findRequiredView(source, R.id.activity_hand_type_text, "field 'activity_hand_type_text'");
    target.activity_hand_type_text = finder.castView(view, R.id.activity_hand_type_text, "field 'activity_hand_type_text'");
    view = finder.findRequiredView(source, R.id.activity_hand_brand_text, "field 'activity_hand_brand_text'");
    target.activity_hand_brand_text = finder.castView(view, R.id.activity_hand_brand_text, "field 'activity_hand_brand_text'");
    // This id is bound both as a field and as a click target, so one lookup serves both and the
    // description mentions each.
    view = finder.findRequiredView(source, R.id.activity_hand_world_layout, "field 'activity_hand_world_layout' and method 'activity_hand_world_layout'");
    target.activity_hand_world_layout = finder.castView(view, R.id.activity_hand_world_layout, "field 'activity_hand_world_layout'");
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself, so a
    // fast double tap does not toggle the panel twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.activity_hand_world_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_hand_type_layout, "field 'activity_hand_type_layout' and method 'activity_hand_type_layout'");
    target.activity_hand_type_layout = finder.castView(view, R.id.activity_hand_type_layout, "field 'activity_hand_type_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.activity_hand_type_layout();
        }
      });
    // The brand bar only gets a click listener and no field, which is why reset has no matching
    // line for it.
    view = finder.findRequiredView(source, R.id.activity_hand_brand_layout, "method 'activity_hand_brand_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.activity_hand_brand_layout();
        }
      });
  }

  /**
   * Nulls the same nineteen fields that inject assigns. The fragment calls this from
   * onDestroyView, and loadData's delayed callbacks check fragment_hand_buy_listview for null to
   * notice it.
   */
  @Override public void reset(T target) {
    target.fragment_hand_buy_listview = null;
    target.activity_hand_world_image = null;
    target.activity_hand_type_image = null;
    target.activity_hand_brand_image = null;
    target.fragment_hand_buy_world_listview_left = null;
    target.fragment_hand_buy_world_listview_right = null;
    target.fragment_hand_buy_brand_listview_right = null;
    target.fragment_hand_buy_brand_listview_left = null;
    target.fragment_hand_buy_type_listview_left = null;
    target.fragment_hand_buy_world_layout = null;
    target.fragment_hand_buy_type_layout = null;
    target.fragment_hand_buy_brand_layout = null;
    target.darkView = null;
    target.fragment_hand_buy_null_img = null;
    target.activity_hand_world_text = null;
    target.activity_hand_type_text = null;
    target.activity_hand_brand_text = null;
    target.activity_hand_world_layout = null;
    target.activity_hand_type_layout = null;
  }
}
