/*
 * Connects SystemActivity's layout to its view fields and title-bar click handlers. inject looks
 * up each required view in the given source, casts it into the matching field, and attaches click
 * listeners to the two title-bar layouts that call the activity's handler methods. reset later
 * drops the field references. inject has to run after the layout is inflated, because every lookup
 * expects its view to exist.
 */
package com.alvonor.main.Activity.InformationActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvonor.main.R;
import com.alvonor.main.View.ListView.AutoListView;

public class SystemActivity$$ViewInjector<T extends SystemActivity> implements ButterKnife.Injector<T> {
  /**
   * The description string passed with each lookup names the field or method being bound, so a
   * missing or wrongly typed view is reported against that member.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.information_system_listview, "field 'listView'");
    target.listView = (AutoListView) finder.castView(view, R.id.information_system_listview, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = (TextView) finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = (View) finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    target.titlebar_right_text = (TextView) finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    view = (View) finder.findRequiredView(source, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    target.titlebar_right_image = (ImageView) finder.castView(view, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    view = (View) finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    // Uses ButterKnife's debouncing listener, so rapid repeated taps are collapsed before they
    // reach the activity's handler.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.titlebar_left_layout();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.titlebar_right_layout, "method 'titlebar_right_layout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.titlebar_right_layout();
        }
      });
  }

  /**
   * Nulls only the four view fields. The click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.titlebar_center_text = null;
    target.titlebar_right_text = null;
    target.titlebar_right_image = null;
  }
}
