/*
 * Binds UsernameLoginActivity's title and two edit fields by id, and wires the title-bar cancel
 * and the login button to the activity's handler methods. reset clears the three fields when
 * ButterKnife.reset runs in the activity's onDestroy.
 */
package com.alvonor.main.Activity.LoginActivity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconEditText;

public class UsernameLoginActivity$$ViewInjector<T extends com.alvonor.main.Activity.LoginActivity.UsernameLoginActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup throws with the quoted description if the id is missing, so every id here must
     * exist in the layout the activity sets before injecting.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_login_username_edit, "field 'activity_login_username_edit'");
        target.activity_login_username_edit = finder.castView(view, R.id.activity_login_username_edit, "field 'activity_login_username_edit'");
        view = finder.findRequiredView(source, R.id.activity_login_password_edit, "field 'activity_login_password_edit'");
        target.activity_login_password_edit = finder.castView(view, R.id.activity_login_password_edit, "field 'activity_login_password_edit'");
        view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        // Both click targets are only found and given a debouncing listener. The activity has no
        // fields for them, so reset leaves them alone.
        view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.titlebar_left_layout();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_login_btn, "method 'activity_login_btn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.activity_login_btn();
            }
        });
    }

    @Override public void reset(T target) {
        target.activity_login_username_edit = null;
        target.activity_login_password_edit = null;
        target.titlebar_center_text = null;
    }
}
