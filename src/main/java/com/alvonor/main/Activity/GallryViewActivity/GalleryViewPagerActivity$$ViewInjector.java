/*
 * Wires GalleryViewPagerActivity to its layout through ButterKnife. inject finds the title text
 * view and stores it in the activity. It then attaches debounced click listeners that call the
 * activity's back and download methods. Each lookup uses findRequiredView, so a missing id makes
 * injection fail instead of leaving a null field.
 */
package com.alvonor.main.Activity.GallryViewActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class GalleryViewPagerActivity$$ViewInjector<T extends GalleryViewPagerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.titlebar_left_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.gallery_viewpager_download, "method 'gallery_viewpager_download'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gallery_viewpager_download();
        }
      });
  }

  /**
   * Clears only the injected field; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.titlebar_center_text = null;
  }
}
