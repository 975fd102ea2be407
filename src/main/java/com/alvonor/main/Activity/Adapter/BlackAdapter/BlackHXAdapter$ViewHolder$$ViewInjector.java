/*
 * Binds the avatar and name views of a blacklist row into a BlackHXAdapter.ViewHolder. inject
 * looks each one up by id in turn and stores it after a cast. findRequiredView throws if an id is
 * absent, and the message uses the quoted field description. reset nulls both fields.
 */
package com.alvonor.main.Activity.Adapter.BlackAdapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alvonor.main.R;

public class BlackHXAdapter$ViewHolder$$ViewInjector<T extends BlackHXAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.black_hx_item_avatar, "field 'black_hx_item_avatar'");
    target.black_hx_item_avatar = finder.castView(view, R.id.black_hx_item_avatar, "field 'black_hx_item_avatar'");
    view = finder.findRequiredView(source, R.id.black_hx_item_name, "field 'black_hx_item_name'");
    target.black_hx_item_name = finder.castView(view, R.id.black_hx_item_name, "field 'black_hx_item_name'");
  }

  @Override public void reset(T target) {
    target.black_hx_item_avatar = null;
    target.black_hx_item_name = null;
  }
}
