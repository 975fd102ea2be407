/*
 * Binds the type-picker screen's title and list to PublishHandTypeActivity's fields and attaches a
 * debounced click listener to the back control that calls titlebar_left_layout; reset nulls the
 * two fields and leaves the listener on the view.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class PublishHandTypeActivity$$ViewInjector<T extends com.alvonor.main.Activity.PublishActivity.PublishHandTypeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = (TextView) finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.activity_hand_type_listview, "field 'activity_hand_type_listview'");
    target.activity_hand_type_listview = (ListView) finder.castView(view, R.id.activity_hand_type_listview, "field 'activity_hand_type_listview'");
    // The back control gets no field; it is looked up only so its listener can be set.
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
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
   * Only the two injected fields are cleared.
   */
  @Override public void reset(T target) {
    target.titlebar_center_text = null;
    target.activity_hand_type_listview = null;
  }
}
