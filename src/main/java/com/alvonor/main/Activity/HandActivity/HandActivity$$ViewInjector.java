/*
 * Binds HandActivity's views through ButterKnife. inject finds the segmented control and stores it
 * as segmentedGroup. It then gives the right and left title-bar layouts debounced click listeners
 * that call the activity's search and back methods. reset nulls only segmentedGroup; the listeners
 * stay on their views.
 */
package com.alvonor.main.Activity.HandActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class HandActivity$$ViewInjector<T extends HandActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing order_segmented view makes injection fail instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.order_segmented, "field 'segmentedGroup'");
    target.segmentedGroup = finder.castView(view, R.id.order_segmented, "field 'segmentedGroup'");
    view = finder.findRequiredView(source, R.id.titlebar_right_layout, "method 'titlebar_right_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.titlebar_right_layout();
        }
      });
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

  @Override public void reset(T target) {
    target.segmentedGroup = null;
  }
}
