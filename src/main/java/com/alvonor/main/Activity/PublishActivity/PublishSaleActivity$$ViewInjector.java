/*
 * Binds PublishSaleActivity to its layout. inject finds six views by id (title, right text and
 * image, description editor, type label, image grid) and stores each in the matching field. It
 * then puts debounced click listeners on the left and right title bar areas and on the type row,
 * calling titlebar_left_layout, titlebar_right_layout and public_sale_type_layout. reset clears
 * only the six view fields.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.GridView.NoscrollGridView;
import com.rockerhieu.emojicon.EmojiconEditText;

/**
 * Binds the views of PublishSaleActivity and wires back, next and the type row.
 */
public class PublishSaleActivity$$ViewInjector<T extends com.alvonor.main.Activity.PublishActivity.PublishSaleActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        target.titlebar_center_text = (TextView) finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        view = finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
        target.titlebar_right_text = (TextView) finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
        view = finder.findRequiredView(source, R.id.titlebar_right_image, "field 'titlebar_right_image'");
        target.titlebar_right_image = (ImageView) finder.castView(view, R.id.titlebar_right_image, "field 'titlebar_right_image'");
        view = finder.findRequiredView(source, R.id.public_sale_details, "field 'public_sale_details'");
        target.public_sale_details = (EmojiconEditText) finder.castView(view, R.id.public_sale_details, "field 'public_sale_details'");
        view = finder.findRequiredView(source, R.id.public_sale_type, "field 'public_sale_type'");
        target.public_sale_type = (TextView) finder.castView(view, R.id.public_sale_type, "field 'public_sale_type'");
        // The grid's id differs from its field name, so the description string names the field
        // gridView; this text is what a missing-view error reports.
        view = finder.findRequiredView(source, R.id.public_sale_image_gridview, "field 'gridView'");
        target.gridView = (NoscrollGridView) finder.castView(view, R.id.public_sale_image_gridview, "field 'gridView'");
        // The two title bar layouts and the type row are looked up only to attach listeners; no
        // field keeps them.
        view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
        // The debouncing listener ignores a further click that comes in before the previous one
        // has been handled, which keeps a quick double tap from starting two activities.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.titlebar_left_layout();
                }
            });
        view = finder.findRequiredView(source, R.id.titlebar_right_layout, "method 'titlebar_right_layout'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.titlebar_right_layout();
                }
            });
        view = finder.findRequiredView(source, R.id.public_sale_type_layout, "method 'public_sale_type_layout'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.public_sale_type_layout();
                }
            });
    }

    /**
     * Releases the same six views bound in inject; the listeners remain on the views themselves.
     */
    @Override public void reset(T target) {
        target.titlebar_center_text = null;
        target.titlebar_right_text = null;
        target.titlebar_right_image = null;
        target.public_sale_details = null;
        target.public_sale_type = null;
        target.gridView = null;
    }
}
