/*
 * Binds SplashActivity's pager and enter button by id, and makes a click on the enter button call
 * activity_splash_enter through a debounced listener; reset nulls both fields.
 */
package com.alvonor.main.Activity.SplashActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class SplashActivity$$ViewInjector<T extends SplashActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_splash_viewpager, "field 'activity_splash_viewpager'");
    // castView's generic return type is inferred from the field, so no explicit cast is written.
    target.activity_splash_viewpager = finder.castView(view, R.id.activity_splash_viewpager, "field 'activity_splash_viewpager'");
    // The enter view is both a field and a click target, so one lookup serves both and the error
    // text names both.
    view = finder.findRequiredView(source, R.id.activity_splash_enter, "field 'activity_splash_enter' and method 'activity_splash_enter'");
    target.activity_splash_enter = finder.castView(view, R.id.activity_splash_enter, "field 'activity_splash_enter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.activity_splash_enter();
      }
    });
  }

  @Override public void reset(T target) {
    target.activity_splash_viewpager = null;
    target.activity_splash_enter = null;
  }
}
