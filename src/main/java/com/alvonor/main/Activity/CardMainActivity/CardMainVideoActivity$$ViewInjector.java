/*
 * Binds CardMainVideoActivity's layout to its fields and click handlers. inject finds each view by
 * id in source, casts it into the matching field on target, and for clickable ids attaches a
 * DebouncingOnClickListener that calls the activity's method. reset later clears the fields. Views
 * that are bound only to a method keep no field, so reset has nothing to clear for them.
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

public class CardMainVideoActivity$$ViewInjector<T extends CardMainVideoActivity>  implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is missing from source, and the quoted description names
   * the field or method in that error. castView uses its own description if the view is not of the
   * field's type. Because of this, a layout change that drops or retypes any of these ids fails
   * right here, at inject time, rather than later.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_card_main_body_listview, "field 'activity_card_main_body_listview'");
    target.activity_card_main_body_listview = finder.castView(view, R.id.activity_card_main_body_listview, "field 'activity_card_main_body_listview'");
    view = finder.findRequiredView(source, R.id.activity_card_main_body_title_text, "field 'activity_card_main_body_title_text'");
    target.activity_card_main_body_title_text = finder.castView(view, R.id.activity_card_main_body_title_text, "field 'activity_card_main_body_title_text'");
    // One lookup serves both the field and the click handler for the publish button, which is why
    // its description names both.
    view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_button, "field 'activity_card_main_body_publish_comment_button' and method 'activity_publish_comment_publish'");
    target.activity_card_main_body_publish_comment_button = finder.castView(view, R.id.activity_card_main_body_publish_comment_button, "field 'activity_card_main_body_publish_comment_button'");
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has run, so a burst of taps reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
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
    // The touch, emoji, back and title-other ids are bound to methods only; their views are not
    // stored on the activity.
    view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_touch, "method 'activity_publish_comment_bottom_touch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.activity_publish_comment_bottom_touch();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_card_main_body_publish_comment_emoji, "method 'activity_publish_comment_bottom_emoji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.activity_publish_comment_bottom_emoji();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_card_main_body_back, "method 'backClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // Only backClick receives the clicked view; the other handlers take no arguments.
        target.backClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_card_main_body_title_other, "method 'activity_card_main_body_title_other'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.activity_card_main_body_title_other();
      }
    });
  }

  /**
   * Only the six fields assigned in inject are cleared here; the click listeners stay attached to
   * their views.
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
