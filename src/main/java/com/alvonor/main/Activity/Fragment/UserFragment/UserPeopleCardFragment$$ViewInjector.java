package com.alvonor.main.Activity.Fragment.UserFragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alvonor.main.R;
import com.alvonor.main.View.HeadView.AddHeadGridView;

public class UserPeopleCardFragment$$ViewInjector<T extends com.alvonor.main.Activity.Fragment.UserFragment.UserPeopleCardFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll, "field 'gridView'");
    target.gridView = (AddHeadGridView) finder.castView(view, R.id.scroll, "field 'gridView'");
  }

  @Override public void reset(T target) {
    target.gridView = null;
  }
}
