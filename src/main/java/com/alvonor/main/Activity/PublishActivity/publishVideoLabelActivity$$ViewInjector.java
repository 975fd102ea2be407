/*
 * Binds the label-publishing screen's views and click handlers once its layout has been set.
 * inject looks up each required view by resource id and casts it into the matching field of the
 * activity. It also attaches debounced click listeners to three views, and each listener calls one
 * of the activity's handler methods. reset clears the view fields again. inject must run after
 * setContentView so the ids can be found, and each field named here must exist on the activity
 * with a compatible type.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.EditText.LableEditText;
import com.alvonor.main.View.TagView.TagView;

/**
 * Generic over the activity type, so a subclass of the screen can be bound through the same code.
 */
public class publishVideoLabelActivity$$ViewInjector<T extends publishVideoLabelActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is absent from source, and castView throws when the found
   * view's type does not fit the field. The quoted description only names the field or method in
   * that error message. The eight fields are filled first, and then the three click targets are
   * wired.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    target.titlebar_right_text = finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    view = finder.findRequiredView(source, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    target.titlebar_right_image = finder.castView(view, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.activity_publish_video_label_edit, "field 'activity_publish_video_label_edit'");
    target.activity_publish_video_label_edit = finder.castView(view, R.id.activity_publish_video_label_edit, "field 'activity_publish_video_label_edit'");
    view = finder.findRequiredView(source, R.id.activity_publish_video_normal_label, "field 'activity_publish_video_normal_label'");
    target.activity_publish_video_normal_label = finder.castView(view, R.id.activity_publish_video_normal_label, "field 'activity_publish_video_normal_label'");
    view = finder.findRequiredView(source, R.id.activity_publish_video_share_wechat, "field 'activity_publish_video_share_wechat'");
    target.activity_publish_video_share_wechat = finder.castView(view, R.id.activity_publish_video_share_wechat, "field 'activity_publish_video_share_wechat'");
    view = finder.findRequiredView(source, R.id.activity_publish_video_share_sina, "field 'activity_publish_video_share_sina'");
    target.activity_publish_video_share_sina = finder.castView(view, R.id.activity_publish_video_share_sina, "field 'activity_publish_video_share_sina'");
    view = finder.findRequiredView(source, R.id.activity_publish_video_share_qq, "field 'activity_publish_video_share_qq'");
    target.activity_publish_video_share_qq = finder.castView(view, R.id.activity_publish_video_share_qq, "field 'activity_publish_video_share_qq'");
    view = finder.findRequiredView(source, R.id.activity_publish_video_bottom_draft, "method 'activity_publish_video_bottom_draft'");
    // DebouncingOnClickListener drops clicks that arrive too quickly after one it has just
    // handled, so a fast double tap calls the draft save once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_publish_video_bottom_draft();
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
    view = finder.findRequiredView(source, R.id.titlebar_right_layout, "method 'titlebar_right_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.titlebar_right_layout();
        }
      });
  }

  /**
   * Only the eight view fields are nulled here. The click listeners set in inject stay attached to
   * their views.
   */
  @Override public void reset(T target) {
    target.titlebar_right_text = null;
    target.titlebar_right_image = null;
    target.titlebar_center_text = null;
    target.activity_publish_video_label_edit = null;
    target.activity_publish_video_normal_label = null;
    target.activity_publish_video_share_wechat = null;
    target.activity_publish_video_share_sina = null;
    target.activity_publish_video_share_qq = null;
  }
}
