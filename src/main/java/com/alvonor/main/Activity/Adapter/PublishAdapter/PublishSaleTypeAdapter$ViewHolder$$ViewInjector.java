/*
 * Binds the single type-name text view of a PublishSaleTypeAdapter row holder: inject looks it up
 * by id and casts it, and reset sets it back to null.
 */
package com.alvonor.main.Activity.Adapter.PublishAdapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alvonor.main.R;

public class PublishSaleTypeAdapter$ViewHolder$$ViewInjector<T extends PublishSaleTypeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_publish_sale_type_text, "field 'item_publish_sale_type_text'");
    target.item_publish_sale_type_text = finder.castView(view, R.id.item_publish_sale_type_text, "field 'item_publish_sale_type_text'");
  }

  @Override public void reset(T target) {
    target.item_publish_sale_type_text = null;
  }
}
