/*
 * Binds RidingActivity's views and click handlers to its layout through ButterKnife. inject looks
 * up each view by id, stores the four that have fields into the activity, and attaches debounced
 * listeners that call the matching activity methods; reset later nulls those four fields.
 */
package com.alvonor.main.Activity.RidingActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class RidingActivity$$ViewInjector<T extends RidingActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error that quotes the description string if the id is absent
   * from the layout, so every id listed here must exist in the inflated content.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.riding_info_panel, "field 'riding_info_panel'");
    target.riding_info_panel = finder.castView(view, R.id.riding_info_panel, "field 'riding_info_panel'");
    // One lookup serves both the field and the click binding, so its description names both.
    view = finder.findRequiredView(source, R.id.riding_start_layout, "field 'riding_start_layout' and method 'riding_start_layout'");
    target.riding_start_layout = finder.castView(view, R.id.riding_start_layout, "field 'riding_start_layout'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a fast double tap calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.riding_start_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.riding_pause_and_stop_layout, "field 'riding_pause_and_stop_layout'");
    target.riding_pause_and_stop_layout = finder.castView(view, R.id.riding_pause_and_stop_layout, "field 'riding_pause_and_stop_layout'");
    view = finder.findRequiredView(source, R.id.riding_pause_image, "field 'riding_pause_image'");
    target.riding_pause_image = finder.castView(view, R.id.riding_pause_image, "field 'riding_pause_image'");
    // Views bound only for clicks get no field, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.riding_panel_focus, "method 'riding_panel_focus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.riding_panel_focus();
        }
      });
    view = finder.findRequiredView(source, R.id.riding_exit, "method 'riding_exit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.riding_exit();
        }
      });
    view = finder.findRequiredView(source, R.id.riding_pause_layout, "method 'riding_pause_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.riding_pause_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.riding_stop_layout, "method 'riding_stop_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.riding_stop_layout();
        }
      });
  }

  /**
   * Only fields are nulled; the listeners remain attached to the views.
   */
  @Override public void reset(T target) {
    target.riding_info_panel = null;
    target.riding_start_layout = null;
    target.riding_pause_and_stop_layout = null;
    target.riding_pause_image = null;
  }
}
