/*
 * Connects a CardMainWebActivity to its inflated layout. Six views are looked up by id and stored
 * in the activity's package-visible fields, and five click handlers are attached that call the
 * activity's matching methods. inject runs once per ButterKnife.inject call, which the activity
 * makes in onCreate right after setContentView, so every id must already exist in that layout.
 * reset undoes only the field assignments and is reached from the activity's onDestroy through
 * ButterKnife.reset.
 */
package com.alvonor.main.Activity.CardMainActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.EmojiView.EmojiView;
import com.alvonor.main.View.ListView.AutoListViewOnlyFooter;
import com.rockerhieu.emojicon.EmojiconEditText;

/**
 * Bound to any CardMainWebActivity subclass through T. ButterKnife locates this injector by the
 * activity class name plus the $$ViewInjector suffix, so renaming either side breaks the lookup.
 */
public class CardMainWebActivity$$ViewInjector<T extends com.alvonor.main.Activity.CardMainActivity.CardMainWebActivity> implements ButterKnife.Injector<T> {
    /**
     * The single local view is reused for each lookup in turn, so each cast or listener must use
     * it before the next findRequiredView overwrites it. findRequiredView fails with the quoted
     * description if an id is absent, which makes a missing layout id fail at inject time rather
     * than later.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_card_main_body_listview, "field 'activity_card_main_body_listview'");
        target.activity_card_main_body_listview = (AutoListViewOnlyFooter) finder.castView(view, R.id.activity_card_main_body_listview, "field 'activity_card_main_body_listview'");
        view = finder.findRequiredView(source, R.id.activity_card_main_body_title_text, "field 'activity_card_main_body_title_text'");
        target.activity_card_main_body_title_text = (TextView) finder.castView(view, R.id.activity_card_main_body_title_text, "field 'activity_card_main_body_title_text'");
        // The publish button is both kept as a field and given a click handler, which is why its
        // description names a field and a method.
        view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_button, "field 'activity_card_main_body_publish_comment_button' and method 'activity_publish_comment_publish'");
        target.activity_card_main_body_publish_comment_button = (TextView) finder.castView(view, R.id.activity_card_main_body_publish_comment_button, "field 'activity_card_main_body_publish_comment_button'");
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched, so a fast double tap runs activity_publish_comment_publish once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.activity_publish_comment_publish();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_edittext, "field 'activity_card_main_body_publish_comment_edittext'");
        target.activity_card_main_body_publish_comment_edittext = (EmojiconEditText) finder.castView(view, R.id.activity_card_main_body_publish_comment_edittext, "field 'activity_card_main_body_publish_comment_edittext'");
        view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_emojicons, "field 'activity_card_main_body_publish_comment_emojicons'");
        target.activity_card_main_body_publish_comment_emojicons = (EmojiView) finder.castView(view, R.id.activity_card_main_body_publish_comment_emojicons, "field 'activity_card_main_body_publish_comment_emojicons'");
        view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_bottom, "field 'activity_card_main_body_publish_comment_bottom'");
        target.activity_card_main_body_publish_comment_bottom = (LinearLayout) finder.castView(view, R.id.activity_card_main_body_publish_comment_bottom, "field 'activity_card_main_body_publish_comment_bottom'");
        // This view is only clicked, never stored, so the lookup names just the method and no
        // field is assigned.
        view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_touch, "method 'activity_publish_comment_bottom_touch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.activity_publish_comment_bottom_touch();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_emoji, "method 'activity_publish_comment_bottom_emoji'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.activity_publish_comment_bottom_emoji();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_card_main_body_back, "method 'backClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                // backClick is the only target method that takes the clicked view; the other
                // handlers call no-argument methods.
                target.backClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_card_main_body_title_other, "method 'activity_card_main_body_title_other'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.activity_card_main_body_title_other();
            }
        });
    }

    /**
     * Clears exactly the six fields set in inject. Click listeners stay on the views, and the
     * header fields the activity fills by hand are untouched.
     */
    @Override public void reset(T target) {
        target.activity_card_main_body_listview = null;
        target.activity_card_main_body_title_text = null;
        target.activity_card_main_body_publish_comment_button = null;
        target.activity_card_main_body_publish_comment_edittext = null;
        target.activity_card_main_body_publish_comment_emojicons = null;
        target.activity_card_main_body_publish_comment_bottom = null;
    }
}
