/*
 * Connects the views of UserPeopleActivity's layout to its fields and click methods. inject looks
 * up each id in source through the finder, casts the view and stores it in the matching field of
 * target. For ids bound to a method, it attaches a listener that calls that method on target.
 * reset clears the stored fields again.
 */
package com.alvonor.main.Activity.UserActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class UserPeopleActivity$$ViewInjector<T extends UserPeopleActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click method, so the description names both.
    // findRequiredView fails with this text if the id is absent from source.
    view = finder.findRequiredView(source, R.id.user_back_layout, "field 'user_back_layout' and method 'user_back_layout'");
    target.user_back_layout = finder.castView(view, R.id.user_back_layout, "field 'user_back_layout'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run once after
    // the first click, so a double tap calls the method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.user_back_layout();
      }
    });
    // These views get a field but no listener. Their clicks are either handled elsewhere or not
    // handled at all.
    view = finder.findRequiredView(source, R.id.user_logout_layout, "field 'user_logout_layout'");
    target.user_logout_layout = finder.castView(view, R.id.user_logout_layout, "field 'user_logout_layout'");
    view = finder.findRequiredView(source, R.id.fragment_user_center_text, "field 'fragment_user_center_text'");
    target.fragment_user_center_text = finder.castView(view, R.id.fragment_user_center_text, "field 'fragment_user_center_text'");
    view = finder.findRequiredView(source, R.id.fragment_userv2_title_indicator, "field 'circlePageIndicator'");
    target.circlePageIndicator = finder.castView(view, R.id.fragment_userv2_title_indicator, "field 'circlePageIndicator'");
    view = finder.findRequiredView(source, R.id.user_foucs_text, "field 'user_foucs_text'");
    target.user_foucs_text = finder.castView(view, R.id.user_foucs_text, "field 'user_foucs_text'");
    view = finder.findRequiredView(source, R.id.user_fans_text, "field 'user_fans_text'");
    target.user_fans_text = finder.castView(view, R.id.user_fans_text, "field 'user_fans_text'");
    view = finder.findRequiredView(source, R.id.user_collect_text, "field 'user_collect_text'");
    target.user_collect_text = finder.castView(view, R.id.user_collect_text, "field 'user_collect_text'");
    view = finder.findRequiredView(source, R.id.user_draft_text, "field 'user_draft_text'");
    target.user_draft_text = finder.castView(view, R.id.user_draft_text, "field 'user_draft_text'");
    view = finder.findRequiredView(source, R.id.user_draft_border, "field 'user_draft_border'");
    target.user_draft_border = finder.castView(view, R.id.user_draft_border, "field 'user_draft_border'");
    view = finder.findRequiredView(source, R.id.fragment_user_layout, "field 'fragment_user_layout' and method 'fragment_user_layout'");
    target.fragment_user_layout = finder.castView(view, R.id.fragment_user_layout, "field 'fragment_user_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.fragment_user_layout();
      }
    });
    // Four ids (the following, fans and collection borders and the settings layout) are bound only
    // to methods. The view is not stored, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.user_foucs_border, "method 'user_foucs_border'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.user_foucs_border();
      }
    });
    view = finder.findRequiredView(source, R.id.user_fans_border, "method 'user_fans_border'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.user_fans_border();
      }
    });
    view = finder.findRequiredView(source, R.id.user_collect_border, "method 'user_collect_border'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.user_collect_border();
      }
    });
    view = finder.findRequiredView(source, R.id.user_set_layout, "method 'user_set_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.user_set_layout();
      }
    });
  }

  /**
   * Nulls exactly the ten fields that inject stores, in the same order. The click listeners set on
   * the views are left in place. UserPeopleActivity calls this through ButterKnife.reset in
   * onDestroy.
   */
  @Override public void reset(T target) {
    target.user_back_layout = null;
    target.user_logout_layout = null;
    target.fragment_user_center_text = null;
    target.circlePageIndicator = null;
    target.user_foucs_text = null;
    target.user_fans_text = null;
    target.user_collect_text = null;
    target.user_draft_text = null;
    target.user_draft_border = null;
    target.fragment_user_layout = null;
  }
}
