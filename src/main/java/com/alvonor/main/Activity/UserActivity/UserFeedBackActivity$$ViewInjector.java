/*
 * Wires the feedback screen's views into a UserFeedBackActivity. inject stores the text input, the
 * right title bar layout and the center and right title texts in the target's fields. The right
 * layout also gets a click listener that calls the submit method titlebar_right_layout. The left
 * layout only gets a listener that calls titlebar_left_layout. reset nulls the four stored fields
 * but leaves the listeners on their views.
 */
package com.alvonor.main.Activity.UserActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconEditText;

public class UserFeedBackActivity$$ViewInjector<T extends UserFeedBackActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.user_feedback_text, "field 'user_feedback_text'");
        target.user_feedback_text = (EmojiconEditText) finder.castView(view, R.id.user_feedback_text, "field 'user_feedback_text'");
        // One lookup serves both uses, which is why the label names both the field and the method.
        view = (View) finder.findRequiredView(source, R.id.titlebar_right_layout, "field 'titlebar_right_layout' and method 'titlebar_right_layout'");
        target.titlebar_right_layout = (RelativeLayout) finder.castView(view, R.id.titlebar_right_layout, "field 'titlebar_right_layout'");
        // The listener is set on the same view just stored in titlebar_right_layout, so tapping
        // that stored layout submits.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.titlebar_right_layout();
          }
        });
        view = (View) finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        target.titlebar_center_text = (TextView) finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        view = (View) finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
        target.titlebar_right_text = (TextView) finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
        // The left layout is looked up only for its click handler, so no field is assigned and
        // reset has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.titlebar_left_layout();
          }
        });
    }

    /**
     * Only fields assigned in inject are nulled, in the order they were bound.
     */
    @Override public void reset(T target) {
        target.user_feedback_text = null;
        target.titlebar_right_layout = null;
        target.titlebar_center_text = null;
        target.titlebar_right_text = null;
    }
}
