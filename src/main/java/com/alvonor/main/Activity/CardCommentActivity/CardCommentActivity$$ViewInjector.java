/*
 * Binds the comment screen's views and click handlers. inject looks up three views by id and
 * stores them in the target's fields, then attaches debounced click listeners to five more views
 * that call the target's handler methods. reset undoes only the field half: it nulls the three
 * fields and leaves the listeners on their views. inject must run after the target's layout is
 * set, because every lookup here is required.
 */
package com.alvonor.main.Activity.CardCommentActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.EmojiView.EmojiView;
import com.alvonor.main.View.ListView.AutoListViewOnlyFooter;
import com.rockerhieu.emojicon.EmojiconEditText;

public class CardCommentActivity$$ViewInjector<T extends com.alvonor.main.Activity.CardCommentActivity.CardCommentActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error that names the quoted field or method when the id is
   * absent from source. A layout missing any of these views therefore stops injection at that
   * point rather than leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_card_main_body_listview, "field 'activity_card_main_body_listview'");
    target.activity_card_main_body_listview = (AutoListViewOnlyFooter) finder.castView(view, R.id.activity_card_main_body_listview, "field 'activity_card_main_body_listview'");
    view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_edittext, "field 'activity_card_main_body_publish_comment_edittext'");
    target.activity_card_main_body_publish_comment_edittext = (EmojiconEditText) finder.castView(view, R.id.activity_card_main_body_publish_comment_edittext, "field 'activity_card_main_body_publish_comment_edittext'");
    view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_emojicons, "field 'activity_card_main_body_publish_comment_emojicons'");
    target.activity_card_main_body_publish_comment_emojicons = (EmojiView) finder.castView(view, R.id.activity_card_main_body_publish_comment_emojicons, "field 'activity_card_main_body_publish_comment_emojicons'");
    // The handler views are looked up by literal int ids. Each listener ignores its view argument
    // and calls a no-argument method on target, except backClick, which receives the clicked view.
    view = finder.findRequiredView(source, 2131624086, "method 'activity_publish_comment_bottom_touch'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // dispatched, so a quick double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          final View p0
        ) {
          target.activity_publish_comment_bottom_touch();
        }
      });
    view = finder.findRequiredView(source, 2131624087, "method 'activity_publish_comment_bottom_emoji'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          final View p0
        ) {
          target.activity_publish_comment_bottom_emoji();
        }
      });
    view = finder.findRequiredView(source, 2131624091, "method 'activity_publish_comment_publish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          final View p0
        ) {
          target.activity_publish_comment_publish();
        }
      });
    view = finder.findRequiredView(source, 2131624080, "method 'backClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          final View p0
        ) {
          target.backClick(p0
          );
        }
      });
    view = finder.findRequiredView(source, 2131624082, "method 'activity_card_main_body_title_other'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          final View p0
        ) {
          target.activity_card_main_body_title_other();
        }
      });
  }

  @Override public void reset(T target) {
    target.activity_card_main_body_listview = null;
    target.activity_card_main_body_publish_comment_edittext = null;
    target.activity_card_main_body_publish_comment_emojicons = null;
  }
}
