/*
 * Binds the change-password screen's three password inputs, title-bar texts and right title-bar
 * layout to fields of a UserChangePasswordActivity. It also gives both title-bar layouts click
 * listeners that call its handlers. inject runs from ButterKnife.inject after the layout is set,
 * and reset clears the fields.
 */
package com.alvonor.main.Activity.UserActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class UserChangePasswordActivity$$ViewInjector<T extends UserChangePasswordActivity> implements ButterKnife.Injector<T> {
  /**
   * Views are found by id in source and cast to the field type. A missing view or a wrong type
   * throws, and the quoted text names the field in the message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_changepassword_ago, "field \'user_changepassword_ago\'");
    target.user_changepassword_ago = (EditText) finder.castView(view, R.id.user_changepassword_ago, "field \'user_changepassword_ago\'");
    view = finder.findRequiredView(source, R.id.user_changepassword_new, "field \'user_changepassword_new\'");
    target.user_changepassword_new = (EditText) finder.castView(view, R.id.user_changepassword_new, "field \'user_changepassword_new\'");
    view = finder.findRequiredView(source, R.id.user_changepassword_again, "field \'user_changepassword_again\'");
    target.user_changepassword_again = (EditText) finder.castView(view, R.id.user_changepassword_again, "field \'user_changepassword_again\'");
    // The right layout is stored in a field and also given a click listener on the same view
    // object. A tap calls titlebar_right_layout, which validates and submits the form.
    view = finder.findRequiredView(source, R.id.titlebar_right_layout, "field \'titlebar_right_layout\' and method \'titlebar_right_layout\'");
    target.titlebar_right_layout = (RelativeLayout) finder.castView(view, R.id.titlebar_right_layout, "field \'titlebar_right_layout\'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.titlebar_right_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field \'titlebar_center_text\'");
    target.titlebar_center_text = (TextView) finder.castView(view, R.id.titlebar_center_text, "field \'titlebar_center_text\'");
    view = finder.findRequiredView(source, R.id.titlebar_right_text, "field \'titlebar_right_text\'");
    target.titlebar_right_text = (TextView) finder.castView(view, R.id.titlebar_right_text, "field \'titlebar_right_text\'");
    // The left layout only gets a listener, not a field, and a tap calls titlebar_left_layout to
    // close the screen.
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
   * Clears the six view fields; click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.user_changepassword_ago = null;
    target.user_changepassword_new = null;
    target.user_changepassword_again = null;
    target.titlebar_right_layout = null;
    target.titlebar_center_text = null;
    target.titlebar_right_text = null;
  }
}
