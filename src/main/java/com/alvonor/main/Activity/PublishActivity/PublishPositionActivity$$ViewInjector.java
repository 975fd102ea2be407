/*
 * Binds a PublishPositionActivity's views and click handlers when ButterKnife.inject runs on it,
 * and clears the view fields in reset. Each view is looked up by id with findRequiredView, which
 * throws with the quoted field or method description if the id is absent. It is then cast with
 * castView to the field's type, so the target fields must be reachable from this package. Four
 * layouts get DebouncingOnClickListener wrappers that forward to the activity methods of the same
 * names, so rapid repeat clicks are dropped.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.ListView.NoScrollListView;

public class PublishPositionActivity$$ViewInjector<T extends PublishPositionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each field is assigned right after its own lookup,
    // so a missing id fails before any later binding happens.
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.publish_position_search_listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.publish_position_search_listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.publish_position_not_show_select, "field 'publish_position_not_show_select'");
    target.publish_position_not_show_select = finder.castView(view, R.id.publish_position_not_show_select, "field 'publish_position_not_show_select'");
    view = finder.findRequiredView(source, R.id.publish_position_this_name, "field 'publish_position_this_name'");
    target.publish_position_this_name = finder.castView(view, R.id.publish_position_this_name, "field 'publish_position_this_name'");
    view = finder.findRequiredView(source, R.id.publish_position_this_select, "field 'publish_position_this_select'");
    target.publish_position_this_select = finder.castView(view, R.id.publish_position_this_select, "field 'publish_position_this_select'");
    view = finder.findRequiredView(source, R.id.publish_position_search_progressbar, "field 'publish_position_search_progressbar'");
    target.publish_position_search_progressbar = finder.castView(view, R.id.publish_position_search_progressbar, "field 'publish_position_search_progressbar'");
    // Views used only for clicks are not stored on the target; the listener holds the target
    // reference instead.
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Forwards to titlebar_left_layout, which finishes the activity.
          target.titlebar_left_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.publish_position_this_layout, "method 'publish_position_this_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.publish_position_this_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.publish_position_not_show_layout, "method 'publish_position_not_show_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.publish_position_not_show_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.publish_position_search_layout, "method 'publish_position_search_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.publish_position_search_layout();
        }
      });
  }

  /**
   * Nulls only the six view fields; the four click listeners stay attached to their views and
   * still point at the target.
   */
  @Override public void reset(T target) {
    target.titlebar_center_text = null;
    target.listview = null;
    target.publish_position_not_show_select = null;
    target.publish_position_this_name = null;
    target.publish_position_this_select = null;
    target.publish_position_search_progressbar = null;
  }
}
