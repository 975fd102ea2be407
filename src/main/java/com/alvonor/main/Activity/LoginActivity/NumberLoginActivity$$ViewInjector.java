/*
 * Binds the phone-login screen's views to NumberLoginActivity fields and wires its three click
 * targets to the activity's handler methods. inject looks up each view by id in source through the
 * Finder, casts it to the field's type and stores it on target. For views that are also click
 * targets, the same looked-up view gets a listener that calls the matching activity method. reset
 * nulls the bound fields again. ButterKnife.inject(this) in the activity's onCreate reaches this
 * class by ButterKnife's naming convention, so every id must exist in the layout set just before.
 */
package com.alvonor.main.Activity.LoginActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconEditText;

public class NumberLoginActivity$$ViewInjector<T extends com.alvonor.main.Activity.LoginActivity.NumberLoginActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView throws with the quoted description if an id is absent, so a layout change
     * that drops any of these ids breaks onCreate instead of leaving a null field. castView
     * likewise reports a mismatch between the view's type and the field's type.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        view = finder.findRequiredView(source, R.id.activity_login_number_num, "field 'activity_login_number_num'");
        target.activity_login_number_num = finder.castView(view, R.id.activity_login_number_num, "field 'activity_login_number_num'");
        view = finder.findRequiredView(source, R.id.titlebar_left_image, "field 'titlebar_left_image'");
        target.titlebar_left_image = finder.castView(view, R.id.titlebar_left_image, "field 'titlebar_left_image'");
        view = finder.findRequiredView(source, R.id.activity_login_number_text, "field 'activity_login_number_text'");
        target.activity_login_number_text = finder.castView(view, R.id.activity_login_number_text, "field 'activity_login_number_text'");
        view = finder.findRequiredView(source, R.id.activity_login_number, "field 'activity_login_number'");
        target.activity_login_number = finder.castView(view, R.id.activity_login_number, "field 'activity_login_number'");
        view = finder.findRequiredView(source, R.id.activity_login_number_verification_code, "field 'activity_login_number_verification_code'");
        target.activity_login_number_verification_code = finder.castView(view, R.id.activity_login_number_verification_code, "field 'activity_login_number_verification_code'");
        // This view is both a field and a click target, so the description names both, and one
        // lookup serves the field assignment and the listener below.
        view = finder.findRequiredView(source, R.id.activity_login_number_layout, "field 'activity_login_number_layout' and method 'activity_login_number_layout'");
        target.activity_login_number_layout = finder.castView(view, R.id.activity_login_number_layout, "field 'activity_login_number_layout'");
        // DebouncingOnClickListener ignores taps that come in quick succession, so one press of
        // the login layout starts one request. The clicked view argument is not used.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.activity_login_number_layout();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_login_number_get_verification_code_layout, "field 'activity_login_number_get_verification_code_layout' and method 'activity_login_number_get_verification_code_layout'");
        target.activity_login_number_get_verification_code_layout = finder.castView(view, R.id.activity_login_number_get_verification_code_layout, "field 'activity_login_number_get_verification_code_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.activity_login_number_get_verification_code_layout();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_login_number_get_verification_code, "field 'activity_login_number_get_verification_code'");
        target.activity_login_number_get_verification_code = finder.castView(view, R.id.activity_login_number_get_verification_code, "field 'activity_login_number_get_verification_code'");
        // titlebar_left_layout has no field in the activity, so it is only found and given a
        // listener, and reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.titlebar_left_layout();
            }
        });
    }

    /**
     * Clears every field set in inject. The click listeners stay attached to the views themselves.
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
