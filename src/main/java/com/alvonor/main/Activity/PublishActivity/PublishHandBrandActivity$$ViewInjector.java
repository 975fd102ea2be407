/*
 * Binds the brand-picker screen's views to PublishHandBrandActivity's fields and attaches the back
 * control's click handler, for ButterKnife to run when the activity injects itself. inject finds
 * each view by id in the source, casts it to the field's type and assigns it. reset nulls the same
 * five fields so the activity no longer holds its view references.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconEditText;

public class PublishHandBrandActivity$$ViewInjector<T extends com.alvonor.main.Activity.PublishActivity.PublishHandBrandActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the inflated layout,
    // so each description names the field or method it was looked up for.
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = (TextView) finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.activity_hand_brand_listview, "field 'activity_hand_brand_listview'");
    target.activity_hand_brand_listview = (ListView) finder.castView(view, R.id.activity_hand_brand_listview, "field 'activity_hand_brand_listview'");
    view = finder.findRequiredView(source, R.id.activity_hand_other_brand, "field 'activity_hand_other_brand'");
    target.activity_hand_other_brand = (TextView) finder.castView(view, R.id.activity_hand_other_brand, "field 'activity_hand_other_brand'");
    view = finder.findRequiredView(source, R.id.activity_hand_search, "field 'activity_hand_search'");
    target.activity_hand_search = (EmojiconEditText) finder.castView(view, R.id.activity_hand_search, "field 'activity_hand_search'");
    view = finder.findRequiredView(source, R.id.activity_hand_search_image, "field 'activity_hand_search_image'");
    target.activity_hand_search_image = (ImageView) finder.castView(view, R.id.activity_hand_search_image, "field 'activity_hand_search_image'");
    // The back control is looked up only to attach a listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    // DebouncingOnClickListener ignores clicks that arrive while an earlier one is being handled,
    // so a fast double tap on back calls titlebar_left_layout once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.titlebar_left_layout();
        }
      });
  }

  /**
   * Clears only the five injected fields; the back control's listener is not removed here.
   */
  @Override public void reset(T target) {
    target.titlebar_center_text = null;
    target.activity_hand_brand_listview = null;
    target.activity_hand_other_brand = null;
    target.activity_hand_search = null;
    target.activity_hand_search_image = null;
  }
}
