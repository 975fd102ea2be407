/*
 * Binds the image-setting screen: inject puts the view with the image id into the target's
 * imageView field and wires the back, delete and rotate views to the target methods of the same
 * names. reset clears only imageView, so the listeners stay attached to their views.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class PublishImageSetActivity$$ViewInjector<T extends com.alvonor.main.Activity.PublishActivity.PublishImageSetActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If any of the four ids is missing from the layout, findRequiredView stops the binding with
    // an error that names the field or method.
    view = finder.findRequiredView(source, R.id.publish_image_setting_image, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.publish_image_setting_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.publish_image_setting_back, "method 'publish_image_setting_back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.publish_image_setting_back();
        }
      });
    // Each listener captures the final target, so a click always calls into the same activity
    // instance that was bound.
    view = finder.findRequiredView(source, R.id.publish_image_setting_delete, "method 'publish_image_setting_delete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.publish_image_setting_delete();
        }
      });
    view = finder.findRequiredView(source, R.id.publish_image_setting_Rotate, "method 'publish_image_setting_Rotate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.publish_image_setting_Rotate();
        }
      });
  }

  @Override public void reset(T target) {
    target.imageView = null;
  }
}
