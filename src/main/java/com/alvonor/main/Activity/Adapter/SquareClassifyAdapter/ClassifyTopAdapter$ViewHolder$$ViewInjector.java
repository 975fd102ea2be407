/*
 * Binds the image and name views of a ClassifyTopAdapter cell holder, which ClassifyBottomAdapter
 * shares: inject looks both up by id and casts them, and reset clears both fields.
 */
package com.alvonor.main.Activity.Adapter.SquareClassifyAdapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alvonor.main.R;

public class ClassifyTopAdapter$ViewHolder$$ViewInjector<T extends ClassifyTopAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The image lookup must succeed as well as the text one; a missing id makes binding fail with
    // the quoted field name.
    view = finder.findRequiredView(source, R.id.classify_top_item_image, "field 'classify_top_item_image'");
    target.classify_top_item_image = finder.castView(view, R.id.classify_top_item_image, "field 'classify_top_item_image'");
    view = finder.findRequiredView(source, R.id.classify_top_item_text, "field 'classify_top_item_text'");
    target.classify_top_item_text = finder.castView(view, R.id.classify_top_item_text, "field 'classify_top_item_text'");
  }

  @Override public void reset(T target) {
    target.classify_top_item_image = null;
    target.classify_top_item_text = null;
  }
}
