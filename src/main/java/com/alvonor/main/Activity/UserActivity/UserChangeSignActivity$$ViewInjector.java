/*
 * Binds the edit-sign screen's sign input, title-bar texts and right title-bar layout to fields of
 * a UserChangeSignActivity. It also gives both title-bar layouts click listeners that call its
 * handlers.
 */
package com.alvonor.main.Activity.UserActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconEditText;

public class UserChangeSignActivity$$ViewInjector<T extends UserChangeSignActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is found by id in source and cast to the field type. A missing view or a wrong type
   * throws, with the quoted text naming the field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_changesign_text, "field \'user_changesign_text\'");
    target.user_changesign_text = (EmojiconEditText) finder.castView(view, R.id.user_changesign_text, "field \'user_changesign_text\'");
    // The right layout gets both a field and a listener on the same view. A tap calls
    // titlebar_right_layout, which submits the new sign.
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
    // The left layout gets a listener only, which calls titlebar_left_layout to close the screen.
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
   * Clears the four view fields; click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.user_changesign_text = null;
    target.titlebar_right_layout = null;
    target.titlebar_center_text = null;
    target.titlebar_right_text = null;
  }
}
