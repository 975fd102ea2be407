/*
 * Binds UserAgreementActivity's title text by id and sends debounced clicks on the title bar's
 * left area to titlebar_left_layout; reset nulls the title field.
 */
package com.alvonor.main.Activity.UserActivity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class UserAgreementActivity$$ViewInjector<T extends UserAgreementActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field \'titlebar_center_text\'");
    target.titlebar_center_text = (TextView) finder.castView(view, R.id.titlebar_center_text, "field \'titlebar_center_text\'");
    // The left layout is looked up only to attach the listener, so reset has nothing of it to
    // clear; a missing id still fails here with this method name.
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

  @Override public void reset(T target) {
    target.titlebar_center_text = null;
  }
}
