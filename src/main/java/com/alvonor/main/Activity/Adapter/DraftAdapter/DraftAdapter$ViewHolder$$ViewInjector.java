/*
 * Wires the three text views of a draft list row into a DraftAdapter.ViewHolder by resource id,
 * and clears those references again in reset.
 */
package com.alvonor.main.Activity.Adapter.DraftAdapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alvonor.main.R;

public class DraftAdapter$ViewHolder$$ViewInjector<T extends DraftAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each field is first looked up in source and then cast to its declared type; if an id is
   * missing from the inflated row, findRequiredView raises an error quoting the field description,
   * so the layout must contain all three ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.activity_draft_item_theme, "field 'activity_draft_item_theme'");
    target.activity_draft_item_theme = finder.castView(view, R.id.activity_draft_item_theme, "field 'activity_draft_item_theme'");
    view = (View) finder.findRequiredView(source, R.id.activity_draft_item_time, "field 'activity_draft_item_time'");
    target.activity_draft_item_time = finder.castView(view, R.id.activity_draft_item_time, "field 'activity_draft_item_time'");
    view = (View) finder.findRequiredView(source, R.id.activity_draft_item_details, "field 'activity_draft_item_details'");
    target.activity_draft_item_details = finder.castView(view, R.id.activity_draft_item_details, "field 'activity_draft_item_details'");
  }

  @Override public void reset(T target) {
    target.activity_draft_item_theme = null;
    target.activity_draft_item_time = null;
    target.activity_draft_item_details = null;
  }
}
