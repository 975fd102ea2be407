/*
 * Binds the blacklist screen's views and title-bar clicks when ButterKnife.inject runs in
 * onCreate. inject fills the center and right title texts and the list into the target's fields.
 * It then attaches debouncing click listeners that call the target's titlebar_left_layout and
 * titlebar_right_layout methods, so a burst of taps produces one call. The listeners go on the
 * layouts rather than the text views, so the whole title-bar area responds. reset clears the three
 * view fields and leaves the listeners in place.
 */
package com.alvonor.main.Activity.BlackActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class BlackHXActivity$$ViewInjector<T extends BlackHXActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    target.titlebar_right_text = finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    view = finder.findRequiredView(source, R.id.black_hx_listview, "field 'black_hx_listview'");
    target.black_hx_listview = finder.castView(view, R.id.black_hx_listview, "field 'black_hx_listview'");
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.titlebar_left_layout();
      }
    });
    view = finder.findRequiredView(source, R.id.titlebar_right_layout, "method 'titlebar_right_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.titlebar_right_layout();
      }
    });
  }

  @Override public void reset(T target) {
    target.titlebar_center_text = null;
    target.titlebar_right_text = null;
    target.black_hx_listview = null;
  }
}
