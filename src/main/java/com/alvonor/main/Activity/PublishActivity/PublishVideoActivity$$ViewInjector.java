/*
 * Binds the publish-video screen's views and click handlers onto a PublishVideoActivity through
 * ButterKnife's Finder. inject looks up each required view in the source by resource id and casts
 * it into the matching package-visible field of the target. For the clickable views it also
 * installs a listener that forwards to a no-argument method on the target. reset clears the same
 * eight fields so the target no longer holds the views. inject must run after the layout is set,
 * since every lookup is required.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class PublishVideoActivity$$ViewInjector<T extends com.alvonor.main.Activity.PublishActivity.PublishVideoActivity> implements ButterKnife.Injector<T> {
  /**
   * The single view local is reused for each lookup. Each description string appears only in the
   * error that a failed lookup or cast raises, naming which field or method needed the view.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every field bound
    // here is non-null once inject returns.
    view = finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    target.titlebar_right_text = finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    view = finder.findRequiredView(source, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    target.titlebar_right_image = finder.castView(view, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.public_video_details, "field 'public_video_details'");
    target.public_video_details = finder.castView(view, R.id.public_video_details, "field 'public_video_details'");
    view = finder.findRequiredView(source, R.id.public_bottom_emoji_emojicons, "field 'public_bottom_emoji_emojicons'");
    target.public_bottom_emoji_emojicons = finder.castView(view, R.id.public_bottom_emoji_emojicons, "field 'public_bottom_emoji_emojicons'");
    view = finder.findRequiredView(source, R.id.public_video_EmojiconEditText, "field 'editText'");
    target.editText = finder.castView(view, R.id.public_video_EmojiconEditText, "field 'editText'");
    // This view is both stored and wired: the cast goes into public_video_play, then the same view
    // gets the listener, which is why the description names both the field and the method.
    view = finder.findRequiredView(source, R.id.public_video_play, "field 'public_video_play' and method 'public_video_play'");
    target.public_video_play = finder.castView(view, R.id.public_video_play, "field 'public_video_play'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap calls the target method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.public_video_play();
        }
      });
    view = finder.findRequiredView(source, R.id.public_card_bottom_location_text, "field 'public_card_bottom_location_text'");
    target.public_card_bottom_location_text = finder.castView(view, R.id.public_card_bottom_location_text, "field 'public_card_bottom_location_text'");
    // From here on, the ids are bound only for clicks and have no field, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.activity_publish_video_emoji_img, "method 'activity_publish_video_emoji_img'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_publish_video_emoji_img();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_publish_video_emoji_touchme, "method 'activity_publish_video_emoji_touchme'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.activity_publish_video_emoji_touchme();
        }
      });
    view = finder.findRequiredView(source, R.id.public_card_bottom_location_layout, "method 'public_card_bottom_location_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.public_card_bottom_location_layout();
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
   * Only fields are nulled; the click listeners stay attached to their views and still capture the
   * target.
   */
  @Override public void reset(T target) {
    target.titlebar_right_text = null;
    target.titlebar_right_image = null;
    target.titlebar_center_text = null;
    target.public_video_details = null;
    target.public_bottom_emoji_emojicons = null;
    target.editText = null;
    target.public_video_play = null;
    target.public_card_bottom_location_text = null;
  }
}
