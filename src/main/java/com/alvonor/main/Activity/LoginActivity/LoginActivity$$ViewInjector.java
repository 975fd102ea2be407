/*
 * Binds the login screen's two panel layouts into fields of a LoginActivity and routes clicks from
 * eight views to its single onClick(View), which tells them apart by view id. inject must run
 * after the content view is set, since every lookup is required. reset clears only the two layout
 * fields and leaves the click listeners attached to the views.
 */
package com.alvonor.main.Activity.LoginActivity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout lacking any of these ids fails here
   * instead of handing back null; the quoted text names the field or method in that failure
   * message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_login_by_third_ways, "field 'activity_login_by_third_ways'");
    // castView converts the found View to the field's declared LinearLayout type before it is
    // assigned.
    target.activity_login_by_third_ways = finder.castView(view, R.id.activity_login_by_third_ways, "field 'activity_login_by_third_ways'");
    view = finder.findRequiredView(source, R.id.activity_login_by_inner_ways, "field 'activity_login_by_inner_ways'");
    target.activity_login_by_inner_ways = finder.castView(view, R.id.activity_login_by_inner_ways, "field 'activity_login_by_inner_ways'");
    view = finder.findRequiredView(source, R.id.activity_login_cancel, "method 'onClick'");
    // Every click binding follows one pattern: a DebouncingOnClickListener drops a click that
    // arrives while an earlier one is still being handled, then forwards the clicked view so
    // onClick can switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_login_phone, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_login_username, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_login_by_other_ways, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_login_sina, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_login_wechat, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_login_qq, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_login_register, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Reached through ButterKnife.reset in onDestroy; nulling the fields keeps the activity from
   * holding the panel views after it is gone.
   */
  @Override public void reset(T target) {
    target.activity_login_by_third_ways = null;
    target.activity_login_by_inner_ways = null;
  }
}
