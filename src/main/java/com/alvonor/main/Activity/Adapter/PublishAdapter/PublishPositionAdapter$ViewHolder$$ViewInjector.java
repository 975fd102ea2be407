/*
 * Binds the name and address text views of a PublishPositionAdapter row holder by id, and clears
 * both in reset.
 */
package com.alvonor.main.Activity.Adapter.PublishAdapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alvonor.main.R;

public class PublishPositionAdapter$ViewHolder$$ViewInjector<T extends PublishPositionAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required: if the row layout lacks either id, binding fails with the quoted
    // field name instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.publish_position_item_name, "field 'publish_position_item_name'");
    target.publish_position_item_name = finder.castView(view, R.id.publish_position_item_name, "field 'publish_position_item_name'");
    view = finder.findRequiredView(source, R.id.publish_position_item_address, "field 'publish_position_item_address'");
    target.publish_position_item_address = finder.castView(view, R.id.publish_position_item_address, "field 'publish_position_item_address'");
  }

  @Override public void reset(T target) {
    target.publish_position_item_name = null;
    target.publish_position_item_address = null;
  }
}
