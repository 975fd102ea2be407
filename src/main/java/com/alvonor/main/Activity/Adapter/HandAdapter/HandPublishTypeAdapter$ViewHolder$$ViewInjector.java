/*
 * Binds the vehicle-type text view into a HandPublishTypeAdapter.ViewHolder. inject finds it by id
 * and stores it after a cast. reset nulls the field to release the view.
 */
package com.alvonor.main.Activity.Adapter.HandAdapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alvonor.main.R;

public class HandPublishTypeAdapter$ViewHolder$$ViewInjector<T extends HandPublishTypeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_hand_publish_type_text, "field 'item_hand_publish_type_text'");
    target.item_hand_publish_type_text = finder.castView(view, R.id.item_hand_publish_type_text, "field 'item_hand_publish_type_text'");
  }

  @Override public void reset(T target) {
    target.item_hand_publish_type_text = null;
  }
}
