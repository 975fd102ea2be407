/*
 * Binds the label-publishing screen's views and title-bar click handlers to an activity instance,
 * and clears those view references again. inject looks up each required view by id in the source,
 * casts it to the field's declared type and stores it on the target. The title-bar right and left
 * layouts also get click listeners that call the target's publish and back methods. reset nulls
 * every field that inject assigned, so the two are meant to run as a pair, inject first.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.EditText.LableEditText;
import com.alvonor.main.View.TagView.TagView;

public class PublishLabelActivity$$ViewInjector<T extends com.alvonor.main.Activity.PublishActivity.PublishLabelActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the quoted description
    // names the field in that error, so a layout missing any of these ids fails at inject time
    // rather than later.
    view = finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    target.titlebar_right_text = finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.activity_publish_normal_label, "field 'activity_publish_normal_label'");
    target.activity_publish_normal_label = finder.castView(view, R.id.activity_publish_normal_label, "field 'activity_publish_normal_label'");
    view = finder.findRequiredView(source, R.id.activity_publish_hot_label, "field 'activity_publish_hot_label'");
    target.activity_publish_hot_label = finder.castView(view, R.id.activity_publish_hot_label, "field 'activity_publish_hot_label'");
    view = finder.findRequiredView(source, R.id.activity_publish_label_edit, "field 'activity_publish_label_edit'");
    target.activity_publish_label_edit = finder.castView(view, R.id.activity_publish_label_edit, "field 'activity_publish_label_edit'");
    view = finder.findRequiredView(source, R.id.titlebar_right_layout, "field 'titlebar_right_layout' and method 'titlebar_right_layout'");
    target.titlebar_right_layout = finder.castView(view, R.id.titlebar_right_layout, "field 'titlebar_right_layout'");
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap on the publish area runs titlebar_right_layout once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.titlebar_right_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    target.titlebar_right_image = finder.castView(view, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    // The left layout is looked up only to attach the back listener; no field receives it, which
    // is why reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the seven fields set in inject are nulled; the click listeners stay attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.titlebar_right_text = null;
    target.titlebar_center_text = null;
    target.activity_publish_normal_label = null;
    target.activity_publish_hot_label = null;
    target.activity_publish_label_edit = null;
    target.titlebar_right_layout = null;
    target.titlebar_right_image = null;
  }
}
