/*
 * Binds the register screen's views to RegisterActivity fields and wires three click handlers to
 * the activity's methods. inject looks up each view by id in source, casts it to the field's type
 * and stores it on target. reset clears those fields again. The description strings name the field
 * or method in the error that is raised when a view is missing or has the wrong type.
 */
package com.alvonor.main.Activity.RegisterActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconEditText;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup reuses the local view so that a listener is attached to the exact view just bound.
   * The activity calls this right after setContentView, because the ids must already be inflated.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = (TextView) finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = (View) finder.findRequiredView(source, R.id.activity_login_number_num, "field 'activity_login_number_num'");
    target.activity_login_number_num = (TextView) finder.castView(view, R.id.activity_login_number_num, "field 'activity_login_number_num'");
    view = (View) finder.findRequiredView(source, R.id.titlebar_left_image, "field 'titlebar_left_image'");
    target.titlebar_left_image = (ImageView) finder.castView(view, R.id.titlebar_left_image, "field 'titlebar_left_image'");
    view = (View) finder.findRequiredView(source, R.id.activity_login_number_text, "field 'activity_login_number_text'");
    target.activity_login_number_text = (TextView) finder.castView(view, R.id.activity_login_number_text, "field 'activity_login_number_text'");
    view = (View) finder.findRequiredView(source, R.id.activity_login_number, "field 'activity_login_number'");
    target.activity_login_number = (EmojiconEditText) finder.castView(view, R.id.activity_login_number, "field 'activity_login_number'");
    view = (View) finder.findRequiredView(source, R.id.activity_login_number_verification_code, "field 'activity_login_number_verification_code'");
    target.activity_login_number_verification_code = (EmojiconEditText) finder.castView(view, R.id.activity_login_number_verification_code, "field 'activity_login_number_verification_code'");
    // This layout is both a field and a click target, so its one lookup serves the cast and the
    // listener.
    view = (View) finder.findRequiredView(source, R.id.activity_login_number_layout, "field 'activity_login_number_layout' and method 'activity_login_number_layout'");
    target.activity_login_number_layout = (RelativeLayout) finder.castView(view, R.id.activity_login_number_layout, "field 'activity_login_number_layout'");
    // The debouncing listener drops taps that arrive before the previous click has been released,
    // so a quick double tap does not send two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.activity_login_number_layout();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.activity_login_number_get_verification_code_layout, "field 'activity_login_number_get_verification_code_layout' and method 'activity_login_number_get_verification_code_layout'");
    target.activity_login_number_get_verification_code_layout = (RelativeLayout) finder.castView(view, R.id.activity_login_number_get_verification_code_layout, "field 'activity_login_number_get_verification_code_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.activity_login_number_get_verification_code_layout();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.activity_login_number_get_verification_code, "field 'activity_login_number_get_verification_code'");
    target.activity_login_number_get_verification_code = (TextView) finder.castView(view, R.id.activity_login_number_get_verification_code, "field 'activity_login_number_get_verification_code'");
    // titlebar_left_layout has no field, only a handler, so the view is only given a listener.
    view = (View) finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.titlebar_left_layout();
      }
    });
  }

  /**
   * Nulls the nine fields set in inject so the activity no longer holds the views. The listeners
   * stay attached, and the left title-bar layout has no field to clear.
   */
  @Override public void reset(T target) {
    target.titlebar_center_text = null;
    target.activity_login_number_num = null;
    target.titlebar_left_image = null;
    target.activity_login_number_text = null;
    target.activity_login_number = null;
    target.activity_login_number_verification_code = null;
    target.activity_login_number_layout = null;
    target.activity_login_number_get_verification_code_layout = null;
    target.activity_login_number_get_verification_code = null;
  }
}
