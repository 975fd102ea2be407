/*
 * Binds the views of a CardMainRidingActivity. inject finds three required views, stores them in
 * the target's fields, and wires debounced clicks on the title button and the back button; reset
 * nulls the three fields. Each id must be present in the layout, or the lookup raises an error
 * naming the field or method it was for.
 */
package com.alvonor.main.Activity.CardMainActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.ListView.AutoListViewOnlyFooterForRiding;

public class CardMainRidingActivity$$ViewInjector<T extends CardMainRidingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the stored title button and its click handler.
    view = finder.findRequiredView(source, R.id.activity_card_main_body_title_other, "field 'activity_card_main_body_title_other' and method 'activity_card_main_body_title_other'");
    target.activity_card_main_body_title_other = finder.castView(view, R.id.activity_card_main_body_title_other, "field 'activity_card_main_body_title_other'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_card_main_body_title_other();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_card_main_body_listview, "field 'activity_card_main_body_listview'");
    target.activity_card_main_body_listview = finder.castView(view, R.id.activity_card_main_body_listview, "field 'activity_card_main_body_listview'");
    view = finder.findRequiredView(source, R.id.activity_card_main_body_title, "field 'activity_card_main_body_title'");
    target.activity_card_main_body_title = finder.castView(view, R.id.activity_card_main_body_title, "field 'activity_card_main_body_title'");
    // The back view is not stored; only its listener is attached, and it passes the clicked view
    // on to backClick.
    view = finder.findRequiredView(source, R.id.activity_card_main_body_back, "method 'backClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.backClick(p0);
        }
      });
  }

  /**
   * Clears the three stored fields; the back view's listener is left in place.
   */
  @Override public void reset(T target) {
    target.activity_card_main_body_title_other = null;
    target.activity_card_main_body_listview = null;
    target.activity_card_main_body_title = null;
  }
}
