/*
 * Binds the search activity's views and click handlers when ButterKnife.inject runs in onCreate.
 * inject looks up the edit text and the list view and casts them into the target's fields. It then
 * wires the cancel and search buttons to the target's methods through debouncing listeners, so a
 * burst of taps makes one call. reset clears only the two view fields, and the click listeners
 * stay attached. The quoted strings label each binding in the error raised when a required view is
 * absent.
 */
package com.alvonor.main.Activity.AreaActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class AreaSearchActivity$$ViewInjector<T extends AreaSearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_area_search_edit, "field 'activity_area_search_edit'");
    target.activity_area_search_edit = finder.castView(view, R.id.activity_area_search_edit, "field 'activity_area_search_edit'");
    view = finder.findRequiredView(source, R.id.activity_area_search_listview, "field 'activity_area_search_listview'");
    target.activity_area_search_listview = finder.castView(view, R.id.activity_area_search_listview, "field 'activity_area_search_listview'");
    view = finder.findRequiredView(source, R.id.activity_area_search_cancel, "method 'activity_area_search_cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.activity_area_search_cancel();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_area_search_button, "method 'activity_area_search_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.activity_area_search_button();
      }
    });
  }

  @Override public void reset(T target) {
    target.activity_area_search_edit = null;
    target.activity_area_search_listview = null;
  }
}
