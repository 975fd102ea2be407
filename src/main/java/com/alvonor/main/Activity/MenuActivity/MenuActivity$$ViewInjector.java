package com.alvonor.main.Activity.MenuActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class MenuActivity$$ViewInjector<T extends MenuActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_menu_square, "field 'activity_menu_square' and method 'activity_menu_square'");
    target.activity_menu_square = finder.castView(view, R.id.activity_menu_square, "field 'activity_menu_square'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.activity_menu_square();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_menu_dynamic, "field 'activity_menu_dynamic' and method 'activity_menu_dynamic'");
    target.activity_menu_dynamic = finder.castView(view, R.id.activity_menu_dynamic, "field 'activity_menu_dynamic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.activity_menu_dynamic();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_menu_publish, "method 'activity_menu_publish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.activity_menu_publish();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_menu_information, "field 'activity_menu_information' and method 'activity_menu_information'");
    target.activity_menu_information = finder.castView(view, R.id.activity_menu_information, "field 'activity_menu_information'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.activity_menu_information();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_menu_user, "field 'activity_menu_user' and method 'activity_menu_user'");
    target.activity_menu_user = finder.castView(view, R.id.activity_menu_user, "field 'activity_menu_user'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.activity_menu_user();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_menu_information_badge, "field 'activity_menu_information_badge'");
    target.activity_menu_information_badge = finder.castView(view, R.id.activity_menu_information_badge, "field 'activity_menu_information_badge'");
  }

  @Override public void reset(T target) {
    target.activity_menu_square = null;
    target.activity_menu_dynamic = null;
    target.activity_menu_information = null;
    target.activity_menu_user = null;
    target.activity_menu_information_badge = null;
  }
}
