/*
 * Binds the publishing screen's views and click handlers to a PublishCardActivity instance. inject
 * looks up each view in source through the finder, casts it to the declared widget type and stores
 * it in the matching field of target. It then attaches click listeners that call the target's
 * handler methods. reset clears the view fields again. Each field and handler is reached directly
 * by name, so they must stay in step with the annotated members of PublishCardActivity.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.EmojiView.EmojiView;
import com.alvonor.main.View.GridView.NoscrollGridView;
import com.rockerhieu.emojicon.EmojiconEditText;

/**
 * The bound on T lets this injector reach the package-private fields and handlers declared on
 * PublishCardActivity, both for that class and for any subclass.
 */
public class PublishCardActivity$$ViewInjector<T extends PublishCardActivity> implements ButterKnife.Injector<T> {
    /**
     * source is the object the views are searched in; for an activity it is the activity itself.
     * findRequiredView fails with an error naming the quoted field or method when an id is not
     * found, so a layout missing any of these ids stops injection instead of leaving a null field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
        // castView turns a wrong widget type in the layout into an error that names the field,
        // instead of a bare ClassCastException later on.
        target.titlebar_right_text = (TextView) finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
        view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        target.titlebar_center_text = (TextView) finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        view = finder.findRequiredView(source, R.id.public_bottom_emoji_emojicons, "field 'public_bottom_emoji_emojicons'");
        target.public_bottom_emoji_emojicons = (EmojiView) finder.castView(view, R.id.public_bottom_emoji_emojicons, "field 'public_bottom_emoji_emojicons'");
        view = finder.findRequiredView(source, R.id.titlebar_right_image, "field 'titlebar_right_image'");
        target.titlebar_right_image = (ImageView) finder.castView(view, R.id.titlebar_right_image, "field 'titlebar_right_image'");
        view = finder.findRequiredView(source, R.id.public_card_EmojiconEditText, "field 'public_card_EmojiconEditText'");
        target.public_card_EmojiconEditText = (EmojiconEditText) finder.castView(view, R.id.public_card_EmojiconEditText, "field 'public_card_EmojiconEditText'");
        view = finder.findRequiredView(source, R.id.public_card_image_gridview, "field 'gridView'");
        // The id and the field name differ here: the grid at public_card_image_gridview is stored
        // in gridView, and the quoted text names the field, not the id.
        target.gridView = (NoscrollGridView) finder.castView(view, R.id.public_card_image_gridview, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.public_card_bottom_location_text, "field 'public_card_bottom_location_text'");
        target.public_card_bottom_location_text = (TextView) finder.castView(view, R.id.public_card_bottom_location_text, "field 'public_card_bottom_location_text'");
        view = finder.findRequiredView(source, R.id.publish_card_bottom_compress_level_text, "field 'publish_card_bottom_compress_level_text'");
        target.publish_card_bottom_compress_level_text = (TextView) finder.castView(view, R.id.publish_card_bottom_compress_level_text, "field 'publish_card_bottom_compress_level_text'");
        view = finder.findRequiredView(source, R.id.publish_card_bottom_compress_level_layout, "field 'publish_card_bottom_compress_level_layout'");
        target.publish_card_bottom_compress_level_layout = (LinearLayout) finder.castView(view, R.id.publish_card_bottom_compress_level_layout, "field 'publish_card_bottom_compress_level_layout'");
        // Click bindings keep the view only as a local and never store it, so reset has nothing to
        // clear for them. DebouncingOnClickListener drops a second tap that arrives before the
        // first has been handled, so a quick double tap runs the handler once.
        view = finder.findRequiredView(source, R.id.titlebar_right_layout, "method 'titlebar_right_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View view) {
                target.titlebar_right_layout();
            }
        });
        view = finder.findRequiredView(source, R.id.public_bottom_touch, "method 'public_bottom_touch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View view) {
                target.public_bottom_touch();
            }
        });
        view = finder.findRequiredView(source, R.id.public_bottom_emoji, "method 'public_bottom_emoji'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View view) {
                target.public_bottom_emoji();
            }
        });
        view = finder.findRequiredView(source, R.id.public_card_photo_price_layout, "method 'public_card_photo_price_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View view) {
                target.public_card_photo_price_layout();
            }
        });
        view = finder.findRequiredView(source, R.id.public_bottom_camera, "method 'public_bottom_camera'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View view) {
                target.public_bottom_camera();
            }
        });
        view = finder.findRequiredView(source, R.id.public_bottom_picture, "method 'public_bottom_picture'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View view) {
                target.public_bottom_picture();
            }
        });
        view = finder.findRequiredView(source, R.id.public_card_bottom_location_layout, "method 'public_card_bottom_location_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View view) {
                target.public_card_bottom_location_layout();
            }
        });
        // The left title-bar area is wired to back(), the one binding whose handler name differs
        // from its id. back() makes the same decisions as the hardware back key in onKeyDown.
        view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View view) {
                target.back();
            }
        });
    }

    /**
     * Only the nine view fields are set to null; the click listeners attached in inject stay on
     * their views.
     */
    @Override public void reset(T target) {
        target.titlebar_right_text = null;
        target.titlebar_center_text = null;
        target.public_bottom_emoji_emojicons = null;
        target.titlebar_right_image = null;
        target.public_card_EmojiconEditText = null;
        target.gridView = null;
        target.public_card_bottom_location_text = null;
        target.publish_card_bottom_compress_level_text = null;
        target.publish_card_bottom_compress_level_layout = null;
    }
}
