/*
 * Connects LikeActivity to its layout. inject looks up each required view by id, casts it to the
 * field's type and stores it on the target, then hooks the left and right title-bar layouts to the
 * activity's click methods. It must run after the layout is set, because findRequiredView fails
 * when an id is missing; the quoted text names the field or method in that error. reset clears the
 * four view fields but leaves the click listeners on the views.
 */
package com.alvonor.main.Activity.InformationActivity;

import android.view.View;

import butterknife.ButterKnife;

import com.alvonor.main.R;

public class LikeActivity$$ViewInjector<T extends LikeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.information_like_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.information_like_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    target.titlebar_right_text = finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    view = finder.findRequiredView(source, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    target.titlebar_right_image = finder.castView(view, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    // DebouncingOnClickListener drops taps that come in quick succession, so a fast double tap
    // calls titlebar_left_layout once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.titlebar_left_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.titlebar_right_layout, "method 'titlebar_right_layout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.titlebar_right_layout();
        }
      });
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.titlebar_center_text = null;
    target.titlebar_right_text = null;
    target.titlebar_right_image = null;
  }
}
