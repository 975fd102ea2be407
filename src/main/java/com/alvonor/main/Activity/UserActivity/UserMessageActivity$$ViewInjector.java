/*
 * Binds the views of a UserMessageActivity to its fields and sends their clicks to its handler
 * methods. inject looks up each id in source through ButterKnife's Finder: the activity itself or
 * a view holding the layout. findRequiredView throws when an id is missing, so the layout must
 * contain every id listed here. Each found view is cast into the matching target field, and/or
 * given a DebouncingOnClickListener, which ignores clicks that come in quick succession after one
 * has been handled. reset undoes only the field bindings.
 */
package com.alvonor.main.Activity.UserActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class UserMessageActivity$$ViewInjector<T extends UserMessageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    target.titlebar_right_text = finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    view = finder.findRequiredView(source, R.id.titlebar_right_layout, "field 'titlebar_right_layout'");
    target.titlebar_right_layout = finder.castView(view, R.id.titlebar_right_layout, "field 'titlebar_right_layout'");
    // The avatar is both a bound field and a click target, so one lookup serves both, and the
    // description string names both in case the view is missing.
    view = finder.findRequiredView(source, R.id.user_message_avatar, "field 'user_message_avatar' and method 'user_message_avatar'");
    target.user_message_avatar = finder.castView(view, R.id.user_message_avatar, "field 'user_message_avatar'");
    // The listener goes on the same view object that was just stored in user_message_avatar, so a
    // tap on the avatar runs the image-pick flow.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.user_message_avatar();
        }
      });
    view = finder.findRequiredView(source, R.id.user_message_binding_telephone_text, "field 'user_message_binding_telephone_text'");
    target.user_message_binding_telephone_text = finder.castView(view, R.id.user_message_binding_telephone_text, "field 'user_message_binding_telephone_text'");
    // The left title-bar layout has no field, only a handler, so the view is looked up just to
    // attach its listener.
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.titlebar_left_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.user_message_update_sign, "method 'user_message_update_sign'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.user_message_update_sign();
        }
      });
    view = finder.findRequiredView(source, R.id.user_message_change_password, "method 'user_message_change_password'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.user_message_change_password();
        }
      });
    view = finder.findRequiredView(source, R.id.user_message_change_gender, "method 'user_message_change_gender'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.user_message_change_gender();
        }
      });
    view = finder.findRequiredView(source, R.id.user_message_binding_telephone_layout, "method 'user_message_binding_telephone_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.user_message_binding_telephone_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.user_message_logout, "method 'user_message_logout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.user_message_logout();
        }
      });
  }

  /**
   * Only the five fields set in inject are nulled; the click listeners stay on the views and still
   * hold target.
   */
  @Override public void reset(T target) {
    target.titlebar_center_text = null;
    target.titlebar_right_text = null;
    target.titlebar_right_layout = null;
    target.user_message_avatar = null;
    target.user_message_binding_telephone_text = null;
  }
}
