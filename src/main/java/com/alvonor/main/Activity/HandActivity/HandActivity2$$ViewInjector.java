/*
 * Binds HandActivity2's views through ButterKnife. inject finds the list view and the title text
 * view and casts each into the matching activity field. It then attaches a debounced click
 * listener to the left title-bar layout that calls titlebar_left_layout. reset nulls both fields
 * but leaves the listener on its view.
 */
package com.alvonor.main.Activity.HandActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class HandActivity2$$ViewInjector<T extends HandActivity2> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fields are bound before the listener, and any missing id stops injection with an error.
    view = finder.findRequiredView(source, R.id.fragment_square_hand_listview, "field 'fragment_square_hand_listview'");
    target.fragment_square_hand_listview = finder.castView(view, R.id.fragment_square_hand_listview, "field 'fragment_square_hand_listview'");
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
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
    target.fragment_square_hand_listview = null;
    target.titlebar_center_text = null;
  }
}
