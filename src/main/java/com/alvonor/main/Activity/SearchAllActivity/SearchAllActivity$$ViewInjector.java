/*
 * Binds the search screen's views to fields of the activity and wires its back and search buttons.
 * inject looks up each required view by id in source, casts it to the field's type and stores it
 * on the target. It then attaches click listeners that call the activity's own methods. reset
 * nulls the eight view fields that inject filled.
 */
package com.alvonor.main.Activity.SearchAllActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class SearchAllActivity$$ViewInjector<T extends com.alvonor.main.Activity.SearchAllActivity.SearchAllActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails, naming the quoted field or method, when the id is missing from source,
   * so every id listed here must exist in the inflated layout. castView uses the same description
   * when the view's type does not match the field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_search_all_tag_list, "field 'activity_search_all_tag_list'");
    target.activity_search_all_tag_list = finder.castView(view, R.id.activity_search_all_tag_list, "field 'activity_search_all_tag_list'");
    view = finder.findRequiredView(source, R.id.activity_search_all_user_list_scollview, "field 'activity_search_all_user_list_scollview'");
    target.activity_search_all_user_list_scollview = finder.castView(view, R.id.activity_search_all_user_list_scollview, "field 'activity_search_all_user_list_scollview'");
    view = finder.findRequiredView(source, R.id.activity_search_all_user_list, "field 'activity_search_all_user_list'");
    target.activity_search_all_user_list = finder.castView(view, R.id.activity_search_all_user_list, "field 'activity_search_all_user_list'");
    view = finder.findRequiredView(source, R.id.activity_search_all_label_list_scollview, "field 'activity_search_all_label_list_scollview'");
    target.activity_search_all_label_list_scollview = finder.castView(view, R.id.activity_search_all_label_list_scollview, "field 'activity_search_all_label_list_scollview'");
    view = finder.findRequiredView(source, R.id.activity_search_all_label_list, "field 'activity_search_all_label_list'");
    target.activity_search_all_label_list = finder.castView(view, R.id.activity_search_all_label_list, "field 'activity_search_all_label_list'");
    view = finder.findRequiredView(source, R.id.activity_search_all_card_list_scollview, "field 'activity_search_all_card_list_scollview'");
    target.activity_search_all_card_list_scollview = finder.castView(view, R.id.activity_search_all_card_list_scollview, "field 'activity_search_all_card_list_scollview'");
    view = finder.findRequiredView(source, R.id.activity_search_all_card_list, "field 'activity_search_all_card_list'");
    target.activity_search_all_card_list = finder.castView(view, R.id.activity_search_all_card_list, "field 'activity_search_all_card_list'");
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    // The back and search buttons are looked up only to attach listeners and are not stored in
    // fields. DebouncingOnClickListener ignores a second tap that comes in before the first one is
    // handled, so a quick double tap calls the target method once.
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.titlebar_left_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_search_all_search, "method 'activity_search_all_search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_search_all_search();
        }
      });
  }

  /**
   * Undoes only the field assignments made by inject; the views themselves and the click listeners
   * attached to them are left as they are.
   */
  @Override public void reset(T target) {
    target.activity_search_all_tag_list = null;
    target.activity_search_all_user_list_scollview = null;
    target.activity_search_all_user_list = null;
    target.activity_search_all_label_list_scollview = null;
    target.activity_search_all_label_list = null;
    target.activity_search_all_card_list_scollview = null;
    target.activity_search_all_card_list = null;
    target.titlebar_center_text = null;
  }
}
