/*
 * Binds the want-publishing screen's views to the activity's fields and routes two views' clicks
 * to its methods, then clears those fields again on reset.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconTextView;

public class PublishWantActivity$$ViewInjector<T extends com.alvonor.main.Activity.PublishActivity.PublishWantActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is not in the
        // layout, so every bound id must exist in the inflated view tree.
        view = finder.findRequiredView(source, R.id.public_want_title, "field 'public_want_title'");
        target.public_want_title = (EmojiconEditText) finder.castView(view, R.id.public_want_title, "field 'public_want_title'");
        view = finder.findRequiredView(source, R.id.public_want_price, "field 'public_want_price'");
        target.public_want_price = (EmojiconEditText) finder.castView(view, R.id.public_want_price, "field 'public_want_price'");
        view = finder.findRequiredView(source, R.id.public_want_details, "field 'public_want_details'");
        target.public_want_details = (EmojiconEditText) finder.castView(view, R.id.public_want_details, "field 'public_want_details'");
        view = finder.findRequiredView(source, R.id.public_want_location_text, "field 'public_want_location_text' and method 'public_want_location_text'");
        target.public_want_location_text = (EmojiconTextView) finder.castView(view, R.id.public_want_location_text, "field 'public_want_location_text'");
        // The location label is both a field and a click target; DebouncingOnClickListener drops
        // rapid repeat clicks, so one tap toggles the location state only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.public_want_location_text();
                    }
                });
        // The back button is looked up only to attach its click handler and is not stored on the
        // target.
        view = finder.findRequiredView(source, R.id.publish_want_back, "method 'publish_want_back'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.publish_want_back();
                    }
                });
    }

    /**
     * Only the four stored view fields are nulled; the click listeners stay on their views.
     */
    @Override public void reset(T target) {
        target.public_want_title = null;
        target.public_want_price = null;
        target.public_want_details = null;
        target.public_want_location_text = null;
    }
}
