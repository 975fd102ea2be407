/*
 * Binds the collection screen's views onto the activity's fields by resource id and hooks six of
 * them to the activity's click methods. reset later clears those fields again. inject looks up
 * each id in the source and casts the view to the field's type. ButterKnife's findRequiredView
 * throws when an id is absent, so every listed view must exist in the layout. Each clickable view
 * gets a debouncing listener that only calls the activity method of the same name.
 */
package com.alvonor.main.Activity.UserActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class UserCollectActivity$$ViewInjector<T extends com.alvonor.main.Activity.UserActivity.UserCollectActivity> implements ButterKnife.Injector<T> {
  /**
   * The last argument to findRequiredView and castView is a description that appears only in the
   * error raised for a missing or wrongly typed view. That is why it names the field and, where
   * there is one, the click method as well.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.activity_user_collect_listview, "field 'activity_user_collect_listview'");
    target.activity_user_collect_listview = finder.castView(view, R.id.activity_user_collect_listview, "field 'activity_user_collect_listview'");
    view = finder.findRequiredView(source, R.id.titlebar_left_text_choose_all, "field 'titlebar_left_text_choose_all' and method 'titlebar_left_text_choose_all'");
    target.titlebar_left_text_choose_all = finder.castView(view, R.id.titlebar_left_text_choose_all, "field 'titlebar_left_text_choose_all'");
    // The listener goes on the looked-up view, which is the same object just stored in the field.
    // DebouncingOnClickListener ignores further clicks until its re-enable task has run on the
    // main thread, so a quick double tap calls the activity method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.titlebar_left_text_choose_all();
        }
      });
    view = finder.findRequiredView(source, R.id.titlebar_left_text_not_choose, "field 'titlebar_left_text_not_choose' and method 'titlebar_left_text_not_choose'");
    target.titlebar_left_text_not_choose = finder.castView(view, R.id.titlebar_left_text_not_choose, "field 'titlebar_left_text_not_choose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.titlebar_left_text_not_choose();
        }
      });
    view = finder.findRequiredView(source, R.id.titlebar_right_text_choose, "field 'titlebar_right_text_choose' and method 'titlebar_right_text_choose'");
    target.titlebar_right_text_choose = finder.castView(view, R.id.titlebar_right_text_choose, "field 'titlebar_right_text_choose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.titlebar_right_text_choose();
        }
      });
    view = finder.findRequiredView(source, R.id.titlebar_right_text_cancel, "field 'titlebar_right_text_cancel' and method 'titlebar_right_text_cancel'");
    target.titlebar_right_text_cancel = finder.castView(view, R.id.titlebar_right_text_cancel, "field 'titlebar_right_text_cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.titlebar_right_text_cancel();
        }
      });
    view = finder.findRequiredView(source, R.id.titlebar_left_image, "field 'titlebar_left_image' and method 'titlebar_left_image'");
    target.titlebar_left_image = finder.castView(view, R.id.titlebar_left_image, "field 'titlebar_left_image'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.titlebar_left_image();
        }
      });
    // The bottom bar is both stored and clickable; its click opens the delete sheet in the
    // activity.
    view = finder.findRequiredView(source, R.id.activity_user_collect_bottom_layout, "field 'activity_user_collect_bottom_layout' and method 'activity_user_collect_bottom_layout'");
    target.activity_user_collect_bottom_layout = finder.castView(view, R.id.activity_user_collect_bottom_layout, "field 'activity_user_collect_bottom_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_user_collect_bottom_layout();
        }
      });
  }

  /**
   * Nulls every bound field so the activity stops referencing its views. The listeners set in
   * inject stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.titlebar_center_text = null;
    target.activity_user_collect_listview = null;
    target.titlebar_left_text_choose_all = null;
    target.titlebar_left_text_not_choose = null;
    target.titlebar_right_text_choose = null;
    target.titlebar_right_text_cancel = null;
    target.titlebar_left_image = null;
    target.activity_user_collect_bottom_layout = null;
  }
}
