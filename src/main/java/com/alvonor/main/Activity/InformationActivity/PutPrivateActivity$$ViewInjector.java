/*
 * Binds PutPrivateActivity's list, title text and right title-bar layout to its fields by id;
 * findRequiredView fails if any of them is absent. Clicks on the left title-bar layout go to
 * titlebar_left_layout. The right layout is stored as a field but gets no click listener. reset
 * clears the three fields and leaves the click listener in place.
 */
package com.alvonor.main.Activity.InformationActivity;

import android.view.View;

import butterknife.ButterKnife;

import com.alvonor.main.R;

public class PutPrivateActivity$$ViewInjector<T extends PutPrivateActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.information_message_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.information_message_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.titlebar_right_layout, "field 'titlebar_right_layout'");
    target.titlebar_right_layout = finder.castView(view, R.id.titlebar_right_layout, "field 'titlebar_right_layout'");
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    // Debounced, so taps in quick succession finish the activity only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.titlebar_left_layout();
        }
      });
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.titlebar_center_text = null;
    target.titlebar_right_layout = null;
  }
}
