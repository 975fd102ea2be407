/*
 * Binds the comment screen's text field and emoji panel to the activity and routes four clicks,
 * for back, mention picking, emoji panel toggle and publishing, to its methods.
 */
package com.alvonor.main.Activity.PublishCommentActivity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconEditText;

public class PublishCommentActivity$$ViewInjector<T extends com.alvonor.main.Activity.PublishCommentActivity.PublishCommentActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is missing, so
        // both bound ids must exist in the layout.
        view = finder.findRequiredView(source, R.id.activity_publish_comment_edit, "field 'activity_publish_comment_edit'");
        target.activity_publish_comment_edit = (EmojiconEditText) finder.castView(view, R.id.activity_publish_comment_edit, "field 'activity_publish_comment_edit'");
        view = finder.findRequiredView(source, R.id.activity_publish_comment_bottom_emojicons, "field 'activity_publish_comment_bottom_emojicons'");
        // The emoji panel is stored because the activity reads and changes its visibility when
        // toggling between the panel and the keyboard.
        target.activity_publish_comment_bottom_emojicons = (RelativeLayout) finder.castView(view, R.id.activity_publish_comment_bottom_emojicons, "field 'activity_publish_comment_bottom_emojicons'");
        // The next four views are looked up only to attach click handlers and are not stored;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap on publish starts one
        // request.
        view = finder.findRequiredView(source, R.id.activity_publish_comment_back, "method 'activity_publish_comment_back'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.activity_publish_comment_back();
                    }
                });
        // This click opens the mention picker, whose result is handled in the activity's
        // onActivityResult.
        view = finder.findRequiredView(source, R.id.activity_publish_comment_bottom_touch, "method 'activity_publish_comment_bottom_touch'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.activity_publish_comment_bottom_touch();
                    }
                });
        view = finder.findRequiredView(source, R.id.activity_publish_comment_bottom_emoji, "method 'activity_publish_comment_bottom_emoji'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.activity_publish_comment_bottom_emoji();
                    }
                });
        view = finder.findRequiredView(source, R.id.activity_publish_comment_publish, "method 'activity_publish_comment_publish'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.activity_publish_comment_publish();
                    }
                });
    }

    /**
     * Only the two stored view fields are cleared; listeners stay attached to their views.
     */
    @Override public void reset(T target) {
        target.activity_publish_comment_edit = null;
        target.activity_publish_comment_bottom_emojicons = null;
    }
}
