/*
 * Binds the post screen's views to its fields and sends their clicks to its methods. inject finds
 * each required view in source, casts it into the matching field on target and wraps each click
 * handler in a debouncing listener. reset sets the same six fields back to null when the screen is
 * torn down.
 */
package com.alvonor.main.Activity.CardMainActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class CardMainActivityv2$$ViewInjector<T extends com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2> implements ButterKnife.Injector<T> {
  /**
   * Every lookup here is required, so a layout that lacks any of these ids fails at this point
   * instead of leaving a field null. The description string only labels that failure with the
   * field or method it belongs to.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_card_main_body_listview, "field 'activity_card_main_body_listview'");
    target.activity_card_main_body_listview = finder.castView(view, R.id.activity_card_main_body_listview, "field 'activity_card_main_body_listview'");
    view = finder.findRequiredView(source, R.id.activity_card_main_body_title_text, "field 'activity_card_main_body_title_text'");
    target.activity_card_main_body_title_text = finder.castView(view, R.id.activity_card_main_body_title_text, "field 'activity_card_main_body_title_text'");
    // This view is both a field and a click target, so its description names both. The listener
    // below goes on the same view that was just cast into the field.
    view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_button, "field 'activity_card_main_body_publish_comment_button' and method 'activity_publish_comment_publish'");
    target.activity_card_main_body_publish_comment_button = finder.castView(view, R.id.activity_card_main_body_publish_comment_button, "field 'activity_card_main_body_publish_comment_button'");
    // The debouncing listener drops a click that arrives while the previous one is still being
    // dispatched, so taps in quick succession reach the target once. The clicked view is not
    // passed on.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_publish_comment_publish();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_edittext, "field 'activity_card_main_body_publish_comment_edittext'");
    target.activity_card_main_body_publish_comment_edittext = finder.castView(view, R.id.activity_card_main_body_publish_comment_edittext, "field 'activity_card_main_body_publish_comment_edittext'");
    view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_bottom, "field 'activity_card_main_body_publish_comment_bottom'");
    target.activity_card_main_body_publish_comment_bottom = finder.castView(view, R.id.activity_card_main_body_publish_comment_bottom, "field 'activity_card_main_body_publish_comment_bottom'");
    view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_emojicons, "field 'activity_card_main_body_publish_comment_emojicons'");
    target.activity_card_main_body_publish_comment_emojicons = finder.castView(view, R.id.activity_card_main_body_publish_comment_emojicons, "field 'activity_card_main_body_publish_comment_emojicons'");
    // The remaining views are bound only for their clicks and get no field, which is why reset
    // leaves them alone.
    view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_touch, "method 'activity_publish_comment_bottom_touch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_publish_comment_bottom_touch();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_emoji, "method 'activity_publish_comment_bottom_emoji'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_publish_comment_bottom_emoji();
        }
      });
    // Unlike the other handlers, backClick takes a view argument, so the clicked view p0 is passed
    // through.
    view = finder.findRequiredView(source, R.id.activity_card_main_body_back, "method 'backClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.backClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_card_main_body_title_other, "method 'activity_card_main_body_title_other'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_card_main_body_title_other();
        }
      });
  }

  /**
   * Clears only the six fields that inject assigned. The click listeners stay attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.activity_card_main_body_listview = null;
    target.activity_card_main_body_title_text = null;
    target.activity_card_main_body_publish_comment_button = null;
    target.activity_card_main_body_publish_comment_edittext = null;
    target.activity_card_main_body_publish_comment_bottom = null;
    target.activity_card_main_body_publish_comment_emojicons = null;
  }
}
