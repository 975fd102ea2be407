/*
 * Binds the settings screen's views to UserSettingActivity's fields and routes clicks on its rows
 * to the activity's handler methods, using Butter Knife's Finder to look up each view by id inside
 * source. inject must run once the layout is in place, because every lookup is required. reset
 * later drops the stored view references. One row, user_setting_user_share_layout, is both stored
 * in a field and wired to a click method, while seven other views are only wired for clicks.
 */
package com.alvonor.main.Activity.UserActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.Button.UISwitchButton;

/**
 * Typed on T so the same injector serves UserSettingActivity and any subclass of it. It writes the
 * activity's package-private fields and calls its package-private handler methods directly.
 */
public class UserSettingActivity$$ViewInjector<T extends com.alvonor.main.Activity.UserActivity.UserSettingActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field is filled in two steps. findRequiredView fails with the description text when the
   * id is absent from source, and castView converts the found View to the field's declared type,
   * naming the field again if that cast fails. The single local view is reused for every lookup,
   * so a listener has to be attached before the next lookup overwrites it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.user_setting_update_text, "field 'user_setting_update_text'");
    target.user_setting_update_text = finder.castView(view, R.id.user_setting_update_text, "field 'user_setting_update_text'");
    view = finder.findRequiredView(source, R.id.user_setting_cache_size, "field 'user_setting_cache_size'");
    target.user_setting_cache_size = finder.castView(view, R.id.user_setting_cache_size, "field 'user_setting_cache_size'");
    view = finder.findRequiredView(source, R.id.activity_user_setting_img_version, "field 'activity_user_setting_img_version'");
    target.activity_user_setting_img_version = finder.castView(view, R.id.activity_user_setting_img_version, "field 'activity_user_setting_img_version'");
    view = finder.findRequiredView(source, R.id.user_setting_newmessage_switch, "field 'user_setting_newmessage_switch'");
    target.user_setting_newmessage_switch = finder.castView(view, R.id.user_setting_newmessage_switch, "field 'user_setting_newmessage_switch'");
    view = finder.findRequiredView(source, R.id.user_setting_private_switch, "field 'user_setting_private_switch'");
    target.user_setting_private_switch = finder.castView(view, R.id.user_setting_private_switch, "field 'user_setting_private_switch'");
    view = finder.findRequiredView(source, R.id.user_setting_response_switch, "field 'user_setting_response_switch'");
    target.user_setting_response_switch = finder.castView(view, R.id.user_setting_response_switch, "field 'user_setting_response_switch'");
    view = finder.findRequiredView(source, R.id.user_setting_touchme_switch, "field 'user_setting_touchme_switch'");
    target.user_setting_touchme_switch = finder.castView(view, R.id.user_setting_touchme_switch, "field 'user_setting_touchme_switch'");
    view = finder.findRequiredView(source, R.id.user_setting_product_switch, "field 'user_setting_product_switch'");
    target.user_setting_product_switch = finder.castView(view, R.id.user_setting_product_switch, "field 'user_setting_product_switch'");
    view = finder.findRequiredView(source, R.id.user_setting_like_switch, "field 'user_setting_like_switch'");
    target.user_setting_like_switch = finder.castView(view, R.id.user_setting_like_switch, "field 'user_setting_like_switch'");
    view = finder.findRequiredView(source, R.id.user_setting_debug, "field 'user_setting_debug'");
    target.user_setting_debug = finder.castView(view, R.id.user_setting_debug, "field 'user_setting_debug'");
    view = finder.findRequiredView(source, R.id.user_setting_choose_path, "field 'user_setting_choose_path'");
    target.user_setting_choose_path = finder.castView(view, R.id.user_setting_choose_path, "field 'user_setting_choose_path'");
    // This id feeds both the field user_setting_user_share_layou and the click method
    // user_setting_user_share_layout, so the description names both for the error message. The
    // field and the method carry different names, and each must match the activity exactly as
    // spelled here.
    view = finder.findRequiredView(source, R.id.user_setting_user_share_layout, "field 'user_setting_user_share_layou' and method 'user_setting_user_share_layout'");
    target.user_setting_user_share_layou = finder.castView(view, R.id.user_setting_user_share_layout, "field 'user_setting_user_share_layou'");
    // DebouncingOnClickListener ignores further clicks until its posted reset runs after a click,
    // so a quick double tap calls the share handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.user_setting_user_share_layout();
      }
    });
    // From here on, views are looked up only to attach click listeners. No field keeps them, so
    // reset has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.titlebar_left_layout();
      }
    });
    view = finder.findRequiredView(source, R.id.user_setting_update_layout, "method 'user_setting_update_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.user_setting_update_layout();
      }
    });
    view = finder.findRequiredView(source, R.id.user_setting_feedback_layout, "method 'user_setting_feedback_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.user_setting_feedback_layout();
      }
    });
    view = finder.findRequiredView(source, R.id.user_setting_logout, "method 'user_setting_logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.user_setting_logout();
      }
    });
    view = finder.findRequiredView(source, R.id.user_setting_user_agreement_layout, "method 'user_setting_user_agreement_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.user_setting_user_agreement_layout();
      }
    });
    view = finder.findRequiredView(source, R.id.user_setting_cache_layout, "method 'user_setting_cache_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.user_setting_cache_layout();
      }
    });
    view = finder.findRequiredView(source, R.id.user_setting_to_splash_layout, "method 'user_setting_to_splash_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.user_setting_to_splash_layout();
      }
    });
  }

  /**
   * Nulls every view field that inject set, so the activity stops referencing those views. The
   * click listeners stay attached to the views themselves, because reset does not touch them.
   */
  @Override public void reset(T target) {
    target.titlebar_center_text = null;
    target.user_setting_update_text = null;
    target.user_setting_cache_size = null;
    target.activity_user_setting_img_version = null;
    target.user_setting_newmessage_switch = null;
    target.user_setting_private_switch = null;
    target.user_setting_response_switch = null;
    target.user_setting_touchme_switch = null;
    target.user_setting_product_switch = null;
    target.user_setting_like_switch = null;
    target.user_setting_debug = null;
    target.user_setting_choose_path = null;
    target.user_setting_user_share_layou = null;
  }
}
