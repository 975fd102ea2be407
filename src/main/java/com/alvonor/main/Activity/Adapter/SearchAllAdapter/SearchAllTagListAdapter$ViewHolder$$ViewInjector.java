/*
 * Binds the topic-name text view of a SearchAllTagListAdapter row holder: inject finds the
 * required view and casts it into the field, and reset clears it.
 */
package com.alvonor.main.Activity.Adapter.SearchAllAdapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alvonor.main.R;

public class SearchAllTagListAdapter$ViewHolder$$ViewInjector<T extends SearchAllTagListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_all_tag_list_item_text, "field 'search_all_tag_list_item_text'");
    target.search_all_tag_list_item_text = finder.castView(view, R.id.search_all_tag_list_item_text, "field 'search_all_tag_list_item_text'");
  }

  @Override public void reset(T target) {
    target.search_all_tag_list_item_text = null;
  }
}
