/*
 * Binds a HandSearchActivity's views and click handlers. inject looks up each view by id through
 * the Finder, casts it to its field's type and stores it on the target. It then gives two views
 * debounced click listeners that call the target's titlebar_left_layout and
 * activity_search_hand_button methods. reset sets the five view fields back to null and leaves the
 * listeners in place.
 */
package com.alvonor.main.Activity.HandActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.FlowView.FlowView;

public class HandSearchActivity$$ViewInjector<T extends com.alvonor.main.Activity.HandActivity.HandSearchActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout without one of these ids fails here instead of leaving a
   * null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the exception message when the id is missing.
    view = finder.findRequiredView(source, R.id.titlebar_left_image, "field 'titlebar_left_image'");
    target.titlebar_left_image = (ImageView) finder.castView(view, R.id.titlebar_left_image, "field 'titlebar_left_image'");
    view = finder.findRequiredView(source, R.id.activity_search_hand_list_null_img, "field 'activity_search_hand_list_null_img'");
    target.activity_search_hand_list_null_img = (ImageView) finder.castView(view, R.id.activity_search_hand_list_null_img, "field 'activity_search_hand_list_null_img'");
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = (TextView) finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.activity_search_hand_list, "field 'activity_search_hand_list'");
    target.activity_search_hand_list = (FlowView) finder.castView(view, R.id.activity_search_hand_list, "field 'activity_search_hand_list'");
    view = finder.findRequiredView(source, R.id.activity_search_hand_edit, "field 'activity_search_hand_edit'");
    target.activity_search_hand_edit = (EditText) finder.castView(view, R.id.activity_search_hand_edit, "field 'activity_search_hand_edit'");
    // This view is only needed for its listener, so it gets no field and reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap calls the method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.titlebar_left_layout(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.activity_search_hand_button, "method 'activity_search_hand_button'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.activity_search_hand_button(
          );
        }
      });
  }

  @Override public void reset(T target) {
    target.titlebar_left_image = null;
    target.activity_search_hand_list_null_img = null;
    target.titlebar_center_text = null;
    target.activity_search_hand_list = null;
    target.activity_search_hand_edit = null;
  }
}
