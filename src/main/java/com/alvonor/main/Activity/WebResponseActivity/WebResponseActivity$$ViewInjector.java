/*
 * Binds the views of the web-response screen onto a WebResponseActivity, wires their clicks to its
 * handler methods, and clears the bindings again. inject finds each required view by id in the
 * source, casts it to the type of the target field and stores it. It then attaches debouncing
 * click listeners that call the activity's methods. reset nulls the stored view fields, so the
 * activity stops holding them after teardown.
 */
package com.alvonor.main.Activity.WebResponseActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

/**
 * The type parameter lets one injector serve WebResponseActivity or any subclass, and inject
 * writes straight into its package-visible fields.
 */
public class WebResponseActivity$$ViewInjector<T extends com.alvonor.main.Activity.WebResponseActivity.WebResponseActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with the quoted description if the id is missing from the
   * source, so the layout must contain every id listed here. The description says whether the id
   * backs a field, a click method, or both, which makes the failure message point at the right
   * member.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_web_response_web_layout, "field 'activity_web_response_web_layout'");
    target.activity_web_response_web_layout = finder.castView(view, R.id.activity_web_response_web_layout, "field 'activity_web_response_web_layout'");
    view = finder.findRequiredView(source, R.id.activity_web_response_tool_layout, "field 'activity_web_response_tool_layout'");
    target.activity_web_response_tool_layout = finder.castView(view, R.id.activity_web_response_tool_layout, "field 'activity_web_response_tool_layout'");
    view = finder.findRequiredView(source, R.id.activity_web_response_loading, "field 'activity_web_response_loading'");
    target.activity_web_response_loading = finder.castView(view, R.id.activity_web_response_loading, "field 'activity_web_response_loading'");
    view = finder.findRequiredView(source, R.id.activity_card_main_web_like_mark_v2, "field 'activity_card_main_web_like_mark_v2'");
    target.activity_card_main_web_like_mark_v2 = finder.castView(view, R.id.activity_card_main_web_like_mark_v2, "field 'activity_card_main_web_like_mark_v2'");
    view = finder.findRequiredView(source, R.id.activity_card_main_web_like_v2, "field 'activity_card_main_web_like_v2'");
    target.activity_card_main_web_like_v2 = finder.castView(view, R.id.activity_card_main_web_like_v2, "field 'activity_card_main_web_like_v2'");
    view = finder.findRequiredView(source, R.id.activity_card_main_web_comment_v2, "field 'activity_card_main_web_comment_v2'");
    target.activity_card_main_web_comment_v2 = finder.castView(view, R.id.activity_card_main_web_comment_v2, "field 'activity_card_main_web_comment_v2'");
    view = finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    target.titlebar_right_text = finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    // This view is both stored in a field and clickable, so its description names both. The
    // listener below is set on this same view object.
    view = finder.findRequiredView(source, R.id.titlebar_right_image, "field 'titlebar_right_image' and method 'titlebar_right_image'");
    target.titlebar_right_image = finder.castView(view, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.titlebar_right_image();
        }
      });
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    // The last four ids have no field and are looked up only to attach click handlers, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.activity_web_share_layout_v2, "method 'activity_web_share_layout_v2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_web_share_layout_v2();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_web_like_layout_v2, "method 'activity_web_like_layout_v2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_web_like_layout_v2();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_web_comment_layout_v2, "method 'activity_web_comment_layout_v2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_web_comment_layout_v2();
        }
      });
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.titlebar_left_layout();
        }
      });
  }

  /**
   * Reached through ButterKnife.reset in the activity's onDestroy. It clears only the nine view
   * fields, and any later access to them throws NullPointerException.
   */
  @Override public void reset(T target) {
    target.activity_web_response_web_layout = null;
    target.activity_web_response_tool_layout = null;
    target.activity_web_response_loading = null;
    target.activity_card_main_web_like_mark_v2 = null;
    target.activity_card_main_web_like_v2 = null;
    target.activity_card_main_web_comment_v2 = null;
    target.titlebar_right_text = null;
    target.titlebar_right_image = null;
    target.titlebar_center_text = null;
  }
}
