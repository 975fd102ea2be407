package com.alvonor.main.Activity.Fragment.MenuFragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class InformationFragment$$ViewInjector<T extends InformationFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_information_listview, "field 'fragment_information_listview'");
    target.fragment_information_listview = finder.castView(view, R.id.fragment_information_listview, "field 'fragment_information_listview'");
    view = finder.findRequiredView(source, R.id.titlebar_right_layout, "method 'titlebar_right_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.titlebar_right_layout();
      }
    });
  }

  @Override public void reset(T target) {
    target.fragment_information_listview = null;
  }
}
