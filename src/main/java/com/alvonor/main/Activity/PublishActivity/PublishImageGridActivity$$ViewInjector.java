/*
 * Binds the image-grid screen's views and clicks: inject looks up the finish button and the grid
 * view by id, casts them into the target's fields, and attaches click listeners to the directory
 * and cancel views that call the target's matching methods. reset nulls only the two view fields,
 * and the click listeners stay on their views.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class PublishImageGridActivity$$ViewInjector<T extends com.alvonor.main.Activity.PublishActivity.PublishImageGridActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops the binding with an error that names the quoted field or method when
    // the id is absent, so a layout that lacks any of these four ids cannot be bound.
    view = finder.findRequiredView(source, R.id.activity_publish_imagegrid_finish, "field 'activity_publish_imagegrid_finish'");
    target.activity_publish_imagegrid_finish = (Button) finder.castView(view, R.id.activity_publish_imagegrid_finish, "field 'activity_publish_imagegrid_finish'");
    view = finder.findRequiredView(source, R.id.activity_publish_imagegrid_gridview, "field 'gridView'");
    target.gridView = (GridView) finder.castView(view, R.id.activity_publish_imagegrid_gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.activity_publish_imagegrid_directory, "method 'activity_publish_imagegrid_directory'");
    // DebouncingOnClickListener hands only the first of several clicks in the same frame to
    // doClick, so a quick double tap runs the target method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_publish_imagegrid_directory();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_publish_imagegrid_cancel, "method 'activity_publish_imagegrid_cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_publish_imagegrid_cancel();
        }
      });
  }

  @Override public void reset(T target) {
    target.activity_publish_imagegrid_finish = null;
    target.gridView = null;
  }
}
