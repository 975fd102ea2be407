/*
 * Connects PublishHandBrandTypeActivity to its layout: inject looks up the title text and the
 * model list by id and casts each into the activity's field, then attaches a debounced click
 * listener that calls titlebar_left_layout on the title bar's left area. reset nulls the two
 * fields again. findRequiredView fails when an id is absent from the source, and the quoted
 * strings name the field or method in that error.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

/**
 * Binds the title, the model list and the back-button click for PublishHandBrandTypeActivity.
 */
public class PublishHandBrandTypeActivity$$ViewInjector<T extends com.alvonor.main.Activity.PublishActivity.PublishHandBrandTypeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = (TextView) finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.activity_hand_brand_type_listview, "field 'activity_hand_brand_type_listview'");
    target.activity_hand_brand_type_listview = (ListView) finder.castView(view, R.id.activity_hand_brand_type_listview, "field 'activity_hand_brand_type_listview'");
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.titlebar_left_layout();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listener stays on the view.
   */
  @Override public void reset(T target) {
    target.titlebar_center_text = null;
    target.activity_hand_brand_type_listview = null;
  }
}
