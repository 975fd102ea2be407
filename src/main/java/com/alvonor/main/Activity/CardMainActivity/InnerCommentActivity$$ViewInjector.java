/*
 * Binds InnerCommentActivity's layout views to its fields and click handlers.
 * ButterKnife.inject(this) in onCreate runs inject, and ButterKnife.reset in onDestroy runs reset.
 * inject finds each required view by id in source and casts it to the field's type before
 * assigning it. The publish button also gets a click handler, and four more views get only a
 * debounced listener that calls the matching activity method. reset nulls the six injected fields
 * and leaves the listeners attached.
 */
package com.alvonor.main.Activity.CardMainActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.EmojiView.EmojiView;
import com.alvonor.main.View.ListView.AutoListViewOnlyFooter;
import com.rockerhieu.emojicon.EmojiconEditText;

/**
 * Generic over T so the same binder works for InnerCommentActivity or a subclass; the fields it
 * writes must stay non-private, since this class assigns them directly from the same package.
 */
public class InnerCommentActivity$$ViewInjector<T extends InnerCommentActivity> implements ButterKnife.Injector<T> {
  /**
   * source is where views are looked up; findRequiredView fails with the quoted description when
   * the id is missing, and castView fails the same way when the view has another type, so a layout
   * mismatch shows up here rather than later as a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_inner_comment_listview, "field 'activity_inner_comment_listview'");
    target.activity_inner_comment_listview = (AutoListViewOnlyFooter) finder.castView(view, R.id.activity_inner_comment_listview, "field 'activity_inner_comment_listview'");
    view = finder.findRequiredView(source, R.id.activity_inner_comment_to_card_main, "field 'activity_inner_comment_to_card_main'");
    target.activity_inner_comment_to_card_main = (TextView) finder.castView(view, R.id.activity_inner_comment_to_card_main, "field 'activity_inner_comment_to_card_main'");
    // The publish button is both kept in a field and wired to a method, which is why its
    // description names both.
    view = finder.findRequiredView(source, R.id.activity_inner_comment_publish_comment_button, "field 'activity_inner_comment_publish_comment_button' and method 'activity_publish_comment_publish'");
    target.activity_inner_comment_publish_comment_button = (TextView) finder.castView(view, R.id.activity_inner_comment_publish_comment_button, "field 'activity_inner_comment_publish_comment_button'");
    // DebouncingOnClickListener ignores a second tap that lands before the first has finished
    // dispatching, so one double tap calls activity_publish_comment_publish once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_publish_comment_publish();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_inner_comment_publish_comment_edittext, "field 'activity_inner_comment_publish_comment_edittext'");
    target.activity_inner_comment_publish_comment_edittext = (EmojiconEditText) finder.castView(view, R.id.activity_inner_comment_publish_comment_edittext, "field 'activity_inner_comment_publish_comment_edittext'");
    view = finder.findRequiredView(source, R.id.activity_inner_comment_publish_comment_emojicons, "field 'activity_inner_comment_publish_comment_emojicons'");
    target.activity_inner_comment_publish_comment_emojicons = (EmojiView) finder.castView(view, R.id.activity_inner_comment_publish_comment_emojicons, "field 'activity_inner_comment_publish_comment_emojicons'");
    view = finder.findRequiredView(source, R.id.activity_inner_comment_publish_comment_bottom, "field 'activity_inner_comment_publish_comment_bottom'");
    target.activity_inner_comment_publish_comment_bottom = (RelativeLayout) finder.castView(view, R.id.activity_inner_comment_publish_comment_bottom, "field 'activity_inner_comment_publish_comment_bottom'");
    // From here on the views only get listeners and no field keeps them, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.activity_inner_comment_publish_comment_touch, "method 'activity_inner_comment_publish_comment_touch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_inner_comment_publish_comment_touch();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_inner_comment_publish_comment_emoji, "method 'activity_publish_comment_bottom_emoji'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_publish_comment_bottom_emoji();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_inner_comment_back, "method 'activity_inner_comment_back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_inner_comment_back();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_inner_comment_reply, "method 'activity_inner_comment_reply'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_inner_comment_reply();
        }
      });
  }

  /**
   * Nulls only the six fields inject assigned; listeners stay on the views, and activity code
   * reading these fields after this sees null.
   */
  @Override public void reset(T target) {
    target.activity_inner_comment_listview = null;
    target.activity_inner_comment_to_card_main = null;
    target.activity_inner_comment_publish_comment_button = null;
    target.activity_inner_comment_publish_comment_edittext = null;
    target.activity_inner_comment_publish_comment_emojicons = null;
    target.activity_inner_comment_publish_comment_bottom = null;
  }
}
