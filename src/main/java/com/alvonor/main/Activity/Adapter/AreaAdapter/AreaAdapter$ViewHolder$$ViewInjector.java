/*
 * Binds the grid cell's text view into an AreaAdapter.ViewHolder. inject finds the view by id in
 * the given source, casts it and stores it on the holder; reset sets the field back to null so the
 * holder no longer points at that view.
 */
package com.alvonor.main.Activity.Adapter.AreaAdapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alvonor.main.R;

public class AreaAdapter$ViewHolder$$ViewInjector<T extends AreaAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_area_grid_item_text, "field 'activity_area_grid_item_text'");
    target.activity_area_grid_item_text = finder.castView(view, R.id.activity_area_grid_item_text, "field 'activity_area_grid_item_text'");
  }

  @Override public void reset(T target) {
    target.activity_area_grid_item_text = null;
  }
}
