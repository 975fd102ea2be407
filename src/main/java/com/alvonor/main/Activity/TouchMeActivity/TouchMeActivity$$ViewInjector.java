/*
 * Binds the touch-me screen's views to fields of a TouchMeActivity and wires its back button.
 * ButterKnife.inject runs inject once the layout is set, and ButterKnife.reset runs reset to drop
 * the view references.
 */
package com.alvonor.main.Activity.TouchMeActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.ListView.NoScrollListView;
import com.rockerhieu.emojicon.EmojiconEditText;

public class TouchMeActivity$$ViewInjector<T extends TouchMeActivity> implements ButterKnife.Injector<T> {
  /**
   * Each required view is looked up by its id in source and cast to the field's declared type. A
   * missing view or a wrong type makes the finder throw, and the quoted text names the field in
   * the message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field \'titlebar_center_text\'");
    target.titlebar_center_text = (TextView) finder.castView(view, R.id.titlebar_center_text, "field \'titlebar_center_text\'");
    view = finder.findRequiredView(source, R.id.titlebar_right_image, "field \'titlebar_right_image\'");
    target.titlebar_right_image = (ImageView) finder.castView(view, R.id.titlebar_right_image, "field \'titlebar_right_image\'");
    view = finder.findRequiredView(source, R.id.titlebar_right_text, "field \'titlebar_right_text\'");
    target.titlebar_right_text = (TextView) finder.castView(view, R.id.titlebar_right_text, "field \'titlebar_right_text\'");
    view = finder.findRequiredView(source, R.id.touchme_search_edit, "field \'touchme_search_edit\'");
    target.touchme_search_edit = (EmojiconEditText) finder.castView(view, R.id.touchme_search_edit, "field \'touchme_search_edit\'");
    view = finder.findRequiredView(source, R.id.touchme_listview, "field \'touchme_listview\'");
    target.touchme_listview = (NoScrollListView) finder.castView(view, R.id.touchme_listview, "field \'touchme_listview\'");
    // The left title-bar area gets no field, only a click listener. The debouncing listener drops
    // rapid repeat taps, so a double tap does not call titlebar_left_layout twice.
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method \'titlebar_left_layout\'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.titlebar_left_layout();
        }
      });
  }

  /**
   * Clears the five view fields but leaves the click listener on the left layout attached. It is
   * called from onDestroy through ButterKnife.reset.
   */
  @Override public void reset(T target) {
    target.titlebar_center_text = null;
    target.titlebar_right_image = null;
    target.titlebar_right_text = null;
    target.touchme_search_edit = null;
    target.touchme_listview = null;
  }
}
