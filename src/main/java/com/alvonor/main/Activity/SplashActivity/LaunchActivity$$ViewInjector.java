/*
 * Binds LaunchActivity's two view fields. inject finds each required view by id in the source and
 * casts it into its field. reset sets both fields back to null.
 */
package com.alvonor.main.Activity.SplashActivity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconTextView;

public class LaunchActivity$$ViewInjector<T extends LaunchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is missing, so inject
    // breaks if the layout lacks either view.
    view = finder.findRequiredView(source, R.id.launch_text, "field 'launch_text'");
    target.launch_text = finder.castView(view, R.id.launch_text, "field 'launch_text'");
    view = finder.findRequiredView(source, R.id.launch_background_img, "field 'launch_background_img'");
    target.launch_background_img = finder.castView(view, R.id.launch_background_img, "field 'launch_background_img'");
  }

  @Override public void reset(T target) {
    target.launch_text = null;
    target.launch_background_img = null;
  }
}
