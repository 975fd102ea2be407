/*
 * Binds the liked-people screen's list view and title text to the fields of a LikedPeopleActivity,
 * and routes clicks on its back control to activity_liked_people_back. inject looks each view up
 * in source by id, casts it to the field's type and stores it on the target. reset clears the two
 * fields again but leaves the click listener attached.
 */
package com.alvonor.main.Activity.CardMainActivity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.ListView.AutoListViewOnlyFooter;

public class LikedPeopleActivity$$ViewInjector<T extends LikedPeopleActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_liked_people_listview, "field 'activity_liked_people_listview'");
    target.activity_liked_people_listview = finder.castView(view, R.id.activity_liked_people_listview, "field 'activity_liked_people_listview'");
    view = finder.findRequiredView(source, R.id.activity_liked_people_title_text, "field 'activity_liked_people_title_text'");
    target.activity_liked_people_title_text = finder.castView(view, R.id.activity_liked_people_title_text, "field 'activity_liked_people_title_text'");
    view = finder.findRequiredView(source, R.id.activity_liked_people_back, "method 'activity_liked_people_back'");
    // Clicks go through a debouncing listener, so rapid repeated taps are collapsed before they
    // reach the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.activity_liked_people_back();
      }
    });
  }

  @Override public void reset(T target) {
    target.activity_liked_people_listview = null;
    target.activity_liked_people_title_text = null;
  }
}
