/*
 * Wires SaleFragment to its layout: inject looks up each required view by id in the source, casts
 * it to the type of the matching fragment field and stores it, then attaches click listeners to
 * three header layouts that forward to the fragment's panel-toggle methods. reset sets the same
 * nineteen fields back to null. The fragment runs inject through ButterKnife.inject in
 * onCreateView and reset through ButterKnife.reset in onDestroyView, so no field below is usable
 * outside that window.
 */
package com.alvonor.main.Activity.Fragment.HandFragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

/**
 * The field writes and method calls on target reach package-private members of SaleFragment, which
 * works because both classes share a package.
 */
public class SaleFragment$$ViewInjector<T extends com.alvonor.main.Activity.Fragment.HandFragment.SaleFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local holds each looked-up view in turn and is reassigned before every use.
    View view;
    // Each pair of calls follows one pattern: findRequiredView fails with the quoted description
    // if the id is absent from the source, then castView converts the view to the field's declared
    // type and fails with the same description on a type mismatch.
    view = finder.findRequiredView(source, R.id.fragment_hand_sale_listview, "field 'fragment_hand_sale_listview'");
    target.fragment_hand_sale_listview = finder.castView(view, R.id.fragment_hand_sale_listview, "field 'fragment_hand_sale_listview'");
    view = finder.findRequiredView(source, R.id.activity_hand_world_image, "field 'activity_hand_world_image'");
    target.activity_hand_world_image = finder.castView(view, R.id.activity_hand_world_image, "field 'activity_hand_world_image'");
    view = finder.findRequiredView(source, R.id.activity_hand_type_image, "field 'activity_hand_type_image'");
    target.activity_hand_type_image = finder.castView(view, R.id.activity_hand_type_image, "field 'activity_hand_type_image'");
    view = finder.findRequiredView(source, R.id.activity_hand_brand_image, "field 'activity_hand_brand_image'");
    target.activity_hand_brand_image = finder.castView(view, R.id.activity_hand_brand_image, "field 'activity_hand_brand_image'");
    view = finder.findRequiredView(source, R.id.fragment_hand_sale_world_listview_left, "field 'fragment_hand_sale_world_listview_left'");
    target.fragment_hand_sale_world_listview_left = finder.castView(view, R.id.fragment_hand_sale_world_listview_left, "field 'fragment_hand_sale_world_listview_left'");
    view = finder.findRequiredView(source, R.id.fragment_hand_sale_world_listview_right, "field 'fragment_hand_sale_world_listview_right'");
    target.fragment_hand_sale_world_listview_right = finder.castView(view, R.id.fragment_hand_sale_world_listview_right, "field 'fragment_hand_sale_world_listview_right'");
    view = finder.findRequiredView(source, R.id.fragment_hand_sale_brand_listview_right, "field 'fragment_hand_sale_brand_listview_right'");
    target.fragment_hand_sale_brand_listview_right = finder.castView(view, R.id.fragment_hand_sale_brand_listview_right, "field 'fragment_hand_sale_brand_listview_right'");
    view = finder.findRequiredView(source, R.id.fragment_hand_sale_brand_listview_left, "field 'fragment_hand_sale_brand_listview_left'");
    target.fragment_hand_sale_brand_listview_left = finder.castView(view, R.id.fragment_hand_sale_brand_listview_left, "field 'fragment_hand_sale_brand_listview_left'");
    view = finder.findRequiredView(source, R.id.fragment_hand_sale_type_listview_left, "field 'fragment_hand_sale_type_listview_left'");
    target.fragment_hand_sale_type_listview_left = finder.castView(view, R.id.fragment_hand_sale_type_listview_left, "field 'fragment_hand_sale_type_listview_left'");
    view = finder.findRequiredView(source, R.id.fragment_hand_sell_null_img, "field 'fragment_hand_sell_null_img'");
    target.fragment_hand_sell_null_img = finder.castView(view, R.id.fragment_hand_sell_null_img, "field 'fragment_hand_sell_null_img'");
    view = finder.findRequiredView(source, R.id.fragment_hand_sale_world_layout, "field 'fragment_hand_sale_world_layout'");
    target.fragment_hand_sale_world_layout = finder.castView(view, R.id.fragment_hand_sale_world_layout, "field 'fragment_hand_sale_world_layout'");
    view = finder.findRequiredView(source, R.id.fragment_hand_sale_type_layout, "field 'fragment_hand_sale_type_layout'");
    target.fragment_hand_sale_type_layout = finder.castView(view, R.id.fragment_hand_sale_type_layout, "field 'fragment_hand_sale_type_layout'");
    view = finder.findRequiredView(source, R.id.fragment_hand_sale_brand_layout, "field 'fragment_hand_sale_brand_layout'");
    target.fragment_hand_sale_brand_layout = finder.castView(view, R.id.fragment_hand_sale_brand_layout, "field 'fragment_hand_sale_brand_layout'");
    // The layout id and the field name differ here, so the description names darkView, the field
    // that receives the view.
    view = finder.findRequiredView(source, R.id.fragment_hand_sale_world_darklayout, "field 'darkView'");
    target.darkView = finder.castView(view, R.id.fragment_hand_sale_world_darklayout, "field 'darkView'");
    view = finder.findRequiredView(source, R.id.activity_hand_world_text, "field 'activity_hand_world_text'");
    target.activity_hand_world_text = finder.castView(view, R.id.activity_hand_world_text, "field 'activity_hand_world_text'");
    view = finder.findRequiredView(source, R.id.activity_hand_type_text, "field 'activity_hand_type_text'");
    target.activity_hand_type_text = finder.castView(view, R.id.activity_hand_type_text, "field 'activity_hand_type_text'");
    view = finder.findRequiredView(source, R.id.activity_hand_brand_text, "field 'activity_hand_brand_text'");
    target.activity_hand_brand_text = finder.castView(view, R.id.activity_hand_brand_text, "field 'activity_hand_brand_text'");
    // This description names both a field and a method because the view is stored and also gets a
    // click listener; the local view is reused for setOnClickListener right after the cast.
    view = finder.findRequiredView(source, R.id.activity_hand_world_layout, "field 'activity_hand_world_layout' and method 'activity_hand_world_layout'");
    target.activity_hand_world_layout = finder.castView(view, R.id.activity_hand_world_layout, "field 'activity_hand_world_layout'");
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which forwards
    // to the fragment's toggle method; target is final so the anonymous listener can capture it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.activity_hand_world_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_hand_type_layout, "field 'activity_hand_type_layout' and method 'activity_hand_type_layout'");
    target.activity_hand_type_layout = finder.castView(view, R.id.activity_hand_type_layout, "field 'activity_hand_type_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.activity_hand_type_layout();
        }
      });
    // The brand header is bound only to a click method and has no field, so nothing is stored for
    // it and reset has no matching line.
    view = finder.findRequiredView(source, R.id.activity_hand_brand_layout, "method 'activity_hand_brand_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.activity_hand_brand_layout();
        }
      });
  }

  /**
   * Nulls every field that inject assigned, in the same order; the click listeners set on the
   * views are not removed here.
   */
  @Override public void reset(T target) {
    target.fragment_hand_sale_listview = null;
    target.activity_hand_world_image = null;
    target.activity_hand_type_image = null;
    target.activity_hand_brand_image = null;
    target.fragment_hand_sale_world_listview_left = null;
    target.fragment_hand_sale_world_listview_right = null;
    target.fragment_hand_sale_brand_listview_right = null;
    target.fragment_hand_sale_brand_listview_left = null;
    target.fragment_hand_sale_type_listview_left = null;
    target.fragment_hand_sell_null_img = null;
    target.fragment_hand_sale_world_layout = null;
    target.fragment_hand_sale_type_layout = null;
    target.fragment_hand_sale_brand_layout = null;
    target.darkView = null;
    target.activity_hand_world_text = null;
    target.activity_hand_type_text = null;
    target.activity_hand_brand_text = null;
    target.activity_hand_world_layout = null;
    target.activity_hand_type_layout = null;
  }
}
