/*
 * Binds the views of a CardMainHandActivity once its layout is set. inject looks up each required
 * view by id in the source, casts it into the matching target field and attaches debounced click
 * listeners that call the target's handler methods; reset later clears the fields.
 * findRequiredView raises an error when an id is absent, so every id listed here must exist in the
 * injected layout. Four views (touch area, emoji button, back button and title button) only
 * receive listeners and have no field.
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

public class CardMainHandActivity$$ViewInjector<T extends CardMainHandActivity> implements ButterKnife.Injector<T> {
  /**
   * source is the object the views are searched in, such as the activity itself; the quoted
   * descriptions are used in the error raised when a view is missing or has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_card_main_body_listview, "field 'activity_card_main_body_listview'");
    target.activity_card_main_body_listview = finder.castView(view, R.id.activity_card_main_body_listview, "field 'activity_card_main_body_listview'");
    view = finder.findRequiredView(source, R.id.activity_card_main_body_title_text, "field 'activity_card_main_body_title_text'");
    target.activity_card_main_body_title_text = finder.castView(view, R.id.activity_card_main_body_title_text, "field 'activity_card_main_body_title_text'");
    // The publish button is both stored and clickable, so this single lookup serves the field cast
    // and the listener below.
    view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_button, "field 'activity_card_main_body_publish_comment_button' and method 'activity_publish_comment_publish'");
    target.activity_card_main_body_publish_comment_button = finder.castView(view, R.id.activity_card_main_body_publish_comment_button, "field 'activity_card_main_body_publish_comment_button'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on publish
    // calls the handler once.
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
    // No field is kept for this view; it is looked up only to attach its listener, and the local
    // view variable is reused for the next lookup.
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
    view = finder.findRequiredView(source, R.id.activity_card_main_body_back, "method 'backClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // backClick is the only handler here that receives the clicked view; the others take no
          // arguments.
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
   * Nulls just the six stored fields so the target stops holding its views; the listeners stay
   * attached to the views themselves.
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
