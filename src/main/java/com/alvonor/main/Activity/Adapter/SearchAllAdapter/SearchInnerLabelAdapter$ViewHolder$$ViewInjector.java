/*
 * Binds the label text view of a SearchInnerLabelAdapter row holder: inject finds the required
 * view by id and casts it into the field, and reset clears it.
 */
package com.alvonor.main.Activity.Adapter.SearchAllAdapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alvonor.main.R;

public class SearchInnerLabelAdapter$ViewHolder$$ViewInjector<T extends SearchInnerLabelAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_inner_label_item_text, "field 'search_inner_label_item_text'");
    target.search_inner_label_item_text = finder.castView(view, R.id.search_inner_label_item_text, "field 'search_inner_label_item_text'");
  }

  @Override public void reset(T target) {
    target.search_inner_label_item_text = null;
  }
}
