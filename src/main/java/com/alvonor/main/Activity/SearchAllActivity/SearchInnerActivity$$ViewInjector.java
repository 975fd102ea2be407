/*
 * Binds a SearchInnerActivity's views to its fields and click handlers, and clears those fields
 * again. inject finds each view by resource id in source through the finder, casts it to the
 * field's declared type where the field is narrower than View, and stores it on target. It then
 * attaches debouncing click listeners that call two handler methods on target. reset nulls each of
 * the fifteen fields that inject assigned, so it pairs with a prior inject when the views are
 * released.
 */
package com.alvonor.main.Activity.SearchAllActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class SearchInnerActivity$$ViewInjector<T extends SearchInnerActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails at inject time
   * instead of leaving a null field. The quoted description names the field or method in that
   * error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_left_image, "field 'titlebar_left_image'");
    // castView converts the found View to the type of the field being assigned, reporting the same
    // description if the view is of another type.
    target.titlebar_left_image = finder.castView(view, R.id.titlebar_left_image, "field 'titlebar_left_image'");
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.activity_search_inner_label_listview, "field 'activity_search_inner_label_listview'");
    target.activity_search_inner_label_listview = finder.castView(view, R.id.activity_search_inner_label_listview, "field 'activity_search_inner_label_listview'");
    view = finder.findRequiredView(source, R.id.activity_search_inner_user_listview, "field 'activity_search_inner_user_listview'");
    target.activity_search_inner_user_listview = finder.castView(view, R.id.activity_search_inner_user_listview, "field 'activity_search_inner_user_listview'");
    view = finder.findRequiredView(source, R.id.activity_search_inner_topic_listview, "field 'activity_search_inner_topic_listview'");
    target.activity_search_inner_topic_listview = finder.castView(view, R.id.activity_search_inner_topic_listview, "field 'activity_search_inner_topic_listview'");
    view = finder.findRequiredView(source, R.id.activity_search_inner_label_text, "field 'activity_search_inner_label_text'");
    target.activity_search_inner_label_text = finder.castView(view, R.id.activity_search_inner_label_text, "field 'activity_search_inner_label_text'");
    view = finder.findRequiredView(source, R.id.activity_search_inner_user_text, "field 'activity_search_inner_user_text'");
    target.activity_search_inner_user_text = finder.castView(view, R.id.activity_search_inner_user_text, "field 'activity_search_inner_user_text'");
    view = finder.findRequiredView(source, R.id.activity_search_inner_topic_text, "field 'activity_search_inner_topic_text'");
    target.activity_search_inner_topic_text = finder.castView(view, R.id.activity_search_inner_topic_text, "field 'activity_search_inner_topic_text'");
    view = finder.findRequiredView(source, R.id.activity_search_inner_edit, "field 'activity_search_inner_edit'");
    target.activity_search_inner_edit = finder.castView(view, R.id.activity_search_inner_edit, "field 'activity_search_inner_edit'");
    view = finder.findRequiredView(source, R.id.activity_search_inner_label_layout, "field 'activity_search_inner_label_layout'");
    target.activity_search_inner_label_layout = finder.castView(view, R.id.activity_search_inner_label_layout, "field 'activity_search_inner_label_layout'");
    view = finder.findRequiredView(source, R.id.activity_search_inner_user_layout, "field 'activity_search_inner_user_layout'");
    target.activity_search_inner_user_layout = finder.castView(view, R.id.activity_search_inner_user_layout, "field 'activity_search_inner_user_layout'");
    view = finder.findRequiredView(source, R.id.activity_search_inner_topic_layout, "field 'activity_search_inner_topic_layout'");
    target.activity_search_inner_topic_layout = finder.castView(view, R.id.activity_search_inner_topic_layout, "field 'activity_search_inner_topic_layout'");
    view = finder.findRequiredView(source, R.id.activity_search_inner_topic_line, "field 'activity_search_inner_topic_line'");
    // The three divider lines are declared as plain View, so they are stored without a cast.
    target.activity_search_inner_topic_line = view;
    view = finder.findRequiredView(source, R.id.activity_search_inner_user_line, "field 'activity_search_inner_user_line'");
    target.activity_search_inner_user_line = view;
    view = finder.findRequiredView(source, R.id.activity_search_inner_label_line, "field 'activity_search_inner_label_line'");
    target.activity_search_inner_label_line = view;
    // These two views are not kept in fields; they only receive listeners, which is why their
    // description says "method" rather than "field".
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
        // target is a final parameter so the anonymous listener can capture it; the clicked view
        // p0 is not passed on.
        target.titlebar_left_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_search_inner_button, "method 'activity_search_inner_button'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
        target.activity_search_inner_button();
        }
      });
  }

  /**
   * Only the fields are cleared here; the click listeners set in inject stay attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.titlebar_left_image = null;
    target.titlebar_center_text = null;
    target.activity_search_inner_label_listview = null;
    target.activity_search_inner_user_listview = null;
    target.activity_search_inner_topic_listview = null;
    target.activity_search_inner_label_text = null;
    target.activity_search_inner_user_text = null;
    target.activity_search_inner_topic_text = null;
    target.activity_search_inner_edit = null;
    target.activity_search_inner_label_layout = null;
    target.activity_search_inner_user_layout = null;
    target.activity_search_inner_topic_layout = null;
    target.activity_search_inner_topic_line = null;
    target.activity_search_inner_user_line = null;
    target.activity_search_inner_label_line = null;
  }
}
