/*
 * Binds the target's listView field to the required view R.id.scroll when inject runs, failing if
 * that view is absent, and sets the field back to null in reset.
 */
package com.alvonor.main.Activity.Fragment.UserFragment;

import android.view.View;

import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.alvonor.main.R;

public class UserPeopleRidingFragment$$ViewInjector<T extends UserPeopleRidingFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll, "field 'listView'");
    target.listView = finder.castView(view, R.id.scroll, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
