/*
 * Binds UserFragment's layout to its fields and click handlers. inject looks up each required view
 * in source by resource id, casts it to the field's type and stores it on the target. For
 * clickable ids it also attaches a debouncing listener that calls the matching target method.
 * reset later clears the view fields, so it belongs after inject on the same target; the listeners
 * stay on the views. The quoted description strings only label the field or method in lookup and
 * cast errors.
 */
package com.alvonor.main.Activity.Fragment.MenuFragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.HeadView.PagerSlidingTabStrip;
import com.rockerhieu.emojicon.EmojiconTextView;

/**
 * T is bound to UserFragment so this code can write its package-private fields and call its
 * package-private click methods directly.
 */
public class UserFragment$$ViewInjector<T extends UserFragment> implements ButterKnife.Injector<T> {
  /**
   * finder abstracts where views are searched and source is the root it searches. Every lookup
   * here is required, so a layout lacking any of these ids makes inject throw with the quoted
   * description instead of leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines finds a view and then casts it, so
    // a view of the wrong class fails at the cast, carrying the same field label.
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_user_name, "field 'user_name'");
    target.user_name = (EmojiconTextView) finder.castView(view, R.id.fragment_user_name, "field 'user_name'");
    view = (View) finder.findRequiredView(source, R.id.fragment_user_name_special, "field 'fragment_user_name_special'");
    target.fragment_user_name_special = (ImageView) finder.castView(view, R.id.fragment_user_name_special, "field 'fragment_user_name_special'");
    view = (View) finder.findRequiredView(source, R.id.fragment_user_gender, "field 'user_gender'");
    target.user_gender = (ImageView) finder.castView(view, R.id.fragment_user_gender, "field 'user_gender'");
    view = (View) finder.findRequiredView(source, R.id.user_foucs_text, "field 'user_foucs_text'");
    target.user_foucs_text = (TextView) finder.castView(view, R.id.user_foucs_text, "field 'user_foucs_text'");
    view = (View) finder.findRequiredView(source, R.id.user_fans_text, "field 'user_fans_text'");
    target.user_fans_text = (TextView) finder.castView(view, R.id.user_fans_text, "field 'user_fans_text'");
    view = (View) finder.findRequiredView(source, R.id.user_collect_text, "field 'user_collect_text'");
    target.user_collect_text = (TextView) finder.castView(view, R.id.user_collect_text, "field 'user_collect_text'");
    view = (View) finder.findRequiredView(source, R.id.fragment_user_signature, "field 'fragment_user_signature'");
    target.fragment_user_signature = (EmojiconTextView) finder.castView(view, R.id.fragment_user_signature, "field 'fragment_user_signature'");
    // This id is both a field and a click target: the view is stored first, then the same view
    // gets a listener.
    view = (View) finder.findRequiredView(source, R.id.user_draft_border, "field 'user_draft_border' and method 'user_draft_border'");
    target.user_draft_border = (RelativeLayout) finder.castView(view, R.id.user_draft_border, "field 'user_draft_border'");
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not open the
    // draft screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.user_draft_border();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.user_draft_text, "field 'user_draft_text'");
    target.user_draft_text = (TextView) finder.castView(view, R.id.user_draft_text, "field 'user_draft_text'");
    // mHeader is declared as a plain View, so no cast step is needed.
    view = (View) finder.findRequiredView(source, R.id.header, "field 'mHeader'");
    target.mHeader = view;
    view = (View) finder.findRequiredView(source, R.id.tabs, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = (PagerSlidingTabStrip) finder.castView(view, R.id.tabs, "field 'mPagerSlidingTabStrip'");
    view = (View) finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.user_back_layout, "field 'user_back_layout'");
    target.user_back_layout = (RelativeLayout) finder.castView(view, R.id.user_back_layout, "field 'user_back_layout'");
    view = (View) finder.findRequiredView(source, R.id.user_logout_layout, "field 'user_logout_layout'");
    target.user_logout_layout = (RelativeLayout) finder.castView(view, R.id.user_logout_layout, "field 'user_logout_layout'");
    // Views bound only for clicks have no field, so nothing holds them after inject and reset has
    // nothing of theirs to clear.
    view = (View) finder.findRequiredView(source, R.id.fragment_user_signature_layout, "method 'fragment_user_signature_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.fragment_user_signature_layout();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.user_set_layout, "method 'user_set_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.user_set_layout();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.user_foucs_border, "method 'user_foucs_border'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.user_foucs_border();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.user_fans_border, "method 'user_fans_border'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.user_fans_border();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.user_collect_border, "method 'user_collect_border'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.user_collect_border();
        }
      });
  }

  /**
   * Nulls exactly the fields inject assigned. Click-only views and their listeners are left as
   * they are. userAvatar is not touched, because the fragment looks it up itself.
   */
  @Override public void reset(T target) {
    target.user_name = null;
    target.fragment_user_name_special = null;
    target.user_gender = null;
    target.user_foucs_text = null;
    target.user_fans_text = null;
    target.user_collect_text = null;
    target.fragment_user_signature = null;
    target.user_draft_border = null;
    target.user_draft_text = null;
    target.mHeader = null;
    target.mPagerSlidingTabStrip = null;
    target.mViewPager = null;
    target.user_back_layout = null;
    target.user_logout_layout = null;
  }
}
