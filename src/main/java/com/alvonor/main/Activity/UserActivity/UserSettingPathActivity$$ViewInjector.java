/*
 * Attaches click handlers for the nine path buttons of UserSettingPathActivity; no fields are
 * bound. For each id from path_1 to path_9 it finds the view in source, throwing if the layout
 * lacks it. It then sets a DebouncingOnClickListener that calls the method with the same number on
 * target. Handled clicks that follow in quick succession are dropped.
 */
package com.alvonor.main.Activity.UserActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class UserSettingPathActivity$$ViewInjector<T extends UserSettingPathActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each button gets its own listener and calls only its own method, e.g. a tap on path_3 runs
    // target.path_3().
    view = finder.findRequiredView(source, R.id.path_1, "method 'path_1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.path_1();
        }
      });
    view = finder.findRequiredView(source, R.id.path_2, "method 'path_2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.path_2();
        }
      });
    view = finder.findRequiredView(source, R.id.path_3, "method 'path_3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.path_3();
        }
      });
    view = finder.findRequiredView(source, R.id.path_4, "method 'path_4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.path_4();
        }
      });
    view = finder.findRequiredView(source, R.id.path_5, "method 'path_5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.path_5();
        }
      });
    view = finder.findRequiredView(source, R.id.path_6, "method 'path_6'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.path_6();
        }
      });
    view = finder.findRequiredView(source, R.id.path_7, "method 'path_7'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.path_7();
        }
      });
    view = finder.findRequiredView(source, R.id.path_8, "method 'path_8'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.path_8();
        }
      });
    view = finder.findRequiredView(source, R.id.path_9, "method 'path_9'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.path_9();
        }
      });
  }

  /**
   * Empty because inject binds no fields; the listeners it set stay on the views.
   */
  @Override public void reset(T target) {
  }
}
