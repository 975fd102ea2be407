/*
 * Connects ResponseActivity to its layout. inject finds each required view by id, casts it to the
 * field's type and stores it on the target, then routes clicks on the left and right title-bar
 * layouts to the activity's methods. The layout must already be set, because findRequiredView
 * fails on a missing id and uses the quoted text to name the field or method. reset nulls the four
 * view fields and keeps the click listeners.
 */
package com.alvonor.main.Activity.InformationActivity;

import android.view.View;

import butterknife.ButterKnife;

import com.alvonor.main.R;

public class ResponseActivity$$ViewInjector<T extends ResponseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.information_response_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.information_response_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    target.titlebar_right_text = finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    view = finder.findRequiredView(source, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    target.titlebar_right_image = finder.castView(view, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.titlebar_left_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.titlebar_right_layout, "method 'titlebar_right_layout'");
    // The right layout's debounced listener runs titlebar_right_layout, the read-all action, once
    // for a burst of quick taps.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.titlebar_right_layout();
        }
      });
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.titlebar_center_text = null;
    target.titlebar_right_text = null;
    target.titlebar_right_image = null;
  }
}
