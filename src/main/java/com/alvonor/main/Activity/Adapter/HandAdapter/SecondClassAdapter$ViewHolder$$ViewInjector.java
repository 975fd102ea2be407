/*
 * Binds the one text view of a SecondClassAdapter row holder: inject finds the required view by id
 * and casts it into the holder field, and reset clears that field again.
 */
package com.alvonor.main.Activity.Adapter.HandAdapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alvonor.main.R;

public class SecondClassAdapter$ViewHolder$$ViewInjector<T extends SecondClassAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_second_class_text, "field 'item_second_class_text'");
    target.item_second_class_text = finder.castView(view, R.id.item_second_class_text, "field 'item_second_class_text'");
  }

  @Override public void reset(T target) {
    target.item_second_class_text = null;
  }
}
