/*
 * Binds the views of UserFragmentV2's layout to its fields and click handlers. inject looks up
 * each view by id in the given source, casts it to the field's declared type and stores it on the
 * target. For views that have a handler, it also installs a click listener that calls the matching
 * target method. reset clears the ten view fields again. inject must run before the target reads
 * any of these fields, and reset undoes only the fields, not the listeners.
 */
package com.alvonor.main.Activity.Fragment.UserFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.viewpagerindicator.CirclePageIndicator;

public class UserFragmentV2$$ViewInjector<T extends UserFragmentV2> implements ButterKnife.Injector<T> {

  /**
   * Every lookup is required. findRequiredView throws, naming the field or method given in its
   * last argument, when the id is absent, and castView throws when the view is not of the expected
   * class. A layout change therefore fails here rather than as a later null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.user_back_layout, "field 'user_back_layout'");
    target.user_back_layout = (RelativeLayout) finder.castView(view, R.id.user_back_layout, "field 'user_back_layout'");
    view = (View) finder.findRequiredView(source, R.id.user_logout_layout, "field 'user_logout_layout'");
    target.user_logout_layout = (RelativeLayout) finder.castView(view, R.id.user_logout_layout, "field 'user_logout_layout'");
    view = (View) finder.findRequiredView(source, R.id.fragment_userv2_title_indicator, "field 'circlePageIndicator'");
    target.circlePageIndicator = (CirclePageIndicator) finder.castView(view, R.id.fragment_userv2_title_indicator, "field 'circlePageIndicator'");
    view = (View) finder.findRequiredView(source, R.id.fragment_user_center_text, "field 'fragment_user_center_text'");
    target.fragment_user_center_text = (TextView) finder.castView(view, R.id.fragment_user_center_text, "field 'fragment_user_center_text'");
    view = (View) finder.findRequiredView(source, R.id.user_foucs_text, "field 'user_foucs_text'");
    target.user_foucs_text = (TextView) finder.castView(view, R.id.user_foucs_text, "field 'user_foucs_text'");
    view = (View) finder.findRequiredView(source, R.id.user_fans_text, "field 'user_fans_text'");
    target.user_fans_text = (TextView) finder.castView(view, R.id.user_fans_text, "field 'user_fans_text'");
    view = (View) finder.findRequiredView(source, R.id.user_collect_text, "field 'user_collect_text'");
    target.user_collect_text = (TextView) finder.castView(view, R.id.user_collect_text, "field 'user_collect_text'");
    view = (View) finder.findRequiredView(source, R.id.user_draft_text, "field 'user_draft_text'");
    target.user_draft_text = (TextView) finder.castView(view, R.id.user_draft_text, "field 'user_draft_text'");
    // user_draft_border is both stored and clickable, so one lookup serves the field and the
    // listener, and its description names both for the failure message.
    view = (View) finder.findRequiredView(source, R.id.user_draft_border, "field 'user_draft_border' and method 'user_draft_border'");
    target.user_draft_border = (RelativeLayout) finder.castView(view, R.id.user_draft_border, "field 'user_draft_border'");
    // DebouncingOnClickListener drops a repeated click until the one before it has been handled,
    // so a fast double tap starts the target method only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.user_draft_border();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.fragment_user_layout, "field 'fragment_user_layout' and method 'fragment_user_layout'");
    target.fragment_user_layout = (LinearLayout) finder.castView(view, R.id.fragment_user_layout, "field 'fragment_user_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.fragment_user_layout();
        }
      });
    // The next four views only get click listeners. No field holds them, so reset has nothing to
    // clear for them.
    view = (View) finder.findRequiredView(source, R.id.user_set_layout, "method 'user_set_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.user_set_layout();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.user_foucs_border, "method 'user_foucs_border'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.user_foucs_border();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.user_fans_border, "method 'user_fans_border'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.user_fans_border();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.user_collect_border, "method 'user_collect_border'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.user_collect_border();
        }
      });
  }

  /**
   * Nulls exactly the fields inject assigned. The click listeners stay on the views and still hold
   * the target.
   */
  @Override public void reset(T target) {
    target.user_back_layout = null;
    target.user_logout_layout = null;
    target.circlePageIndicator = null;
    target.fragment_user_center_text = null;
    target.user_foucs_text = null;
    target.user_fans_text = null;
    target.user_collect_text = null;
    target.user_draft_text = null;
    target.user_draft_border = null;
    target.fragment_user_layout = null;
  }
}
