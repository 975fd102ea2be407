/*
 * Binds the five views of one riding list row into a UserRidingAdapter.ViewHolder and later clears
 * them. inject looks up each view id under source and assigns the result to the matching holder
 * field. reset nulls exactly the fields that inject filled. ViewHolder's constructor triggers
 * inject through ButterKnife.inject, once for each newly inflated row.
 */
package com.alvonor.main.Activity.Adapter.UserCardAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvonor.main.R;

public class UserRidingAdapter$ViewHolder$$ViewInjector<T extends UserRidingAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each field is set in two steps: findRequiredView looks the id up under source, and castView
   * converts the view to the field's declared type. The quoted text names the field in any error
   * either step reports.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_user_riding_item_back, "field 'fragment_user_riding_item_back'");
    target.fragment_user_riding_item_back = finder.castView(view, R.id.fragment_user_riding_item_back, "field 'fragment_user_riding_item_back'");
    view = finder.findRequiredView(source, R.id.fragment_user_riding_item_distance, "field 'fragment_user_riding_item_distance'");
    target.fragment_user_riding_item_distance = finder.castView(view, R.id.fragment_user_riding_item_distance, "field 'fragment_user_riding_item_distance'");
    view = finder.findRequiredView(source, R.id.fragment_user_riding_item_duration, "field 'fragment_user_riding_item_duration'");
    target.fragment_user_riding_item_duration = finder.castView(view, R.id.fragment_user_riding_item_duration, "field 'fragment_user_riding_item_duration'");
    view = finder.findRequiredView(source, R.id.fragment_user_riding_item_date, "field 'fragment_user_riding_item_date'");
    target.fragment_user_riding_item_date = finder.castView(view, R.id.fragment_user_riding_item_date, "field 'fragment_user_riding_item_date'");
    view = finder.findRequiredView(source, R.id.fragment_user_riding_item_location, "field 'fragment_user_riding_item_location'");
    target.fragment_user_riding_item_location = finder.castView(view, R.id.fragment_user_riding_item_location, "field 'fragment_user_riding_item_location'");
  }

  /**
   * Clears the same five fields inject sets, so a reset holder no longer refers to the row's
   * views.
   */
  @Override public void reset(T target) {
    target.fragment_user_riding_item_back = null;
    target.fragment_user_riding_item_distance = null;
    target.fragment_user_riding_item_duration = null;
    target.fragment_user_riding_item_date = null;
    target.fragment_user_riding_item_location = null;
  }
}
