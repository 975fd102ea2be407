/*
 * Connects a LabelActivity's views and taps to its fields and methods through ButterKnife's
 * Finder. inject looks up each view by id in the source, casts it into the matching target field,
 * and installs debouncing click listeners that call the target's go_to_top_layout,
 * titlebar_right_layout and titlebar_left_layout methods. reset later nulls the four view fields,
 * so inject must run before the target uses them.
 */
package com.alvonor.main.Activity.LabelActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class LabelActivity$$ViewInjector<T extends com.alvonor.main.Activity.LabelActivity.LabelActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup uses findRequiredView, so a layout missing any of the six ids makes injection
     * fail, and the quoted field or method text names the missing binding.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        view = finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
        target.titlebar_right_text = finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
        view = finder.findRequiredView(source, R.id.activity_label_listview, "field 'activity_label_listview'");
        target.activity_label_listview = finder.castView(view, R.id.activity_label_listview, "field 'activity_label_listview'");
        // go_to_top_layout is both stored and clickable, so one lookup serves the field and the
        // listener.
        view = finder.findRequiredView(source, R.id.go_to_top_layout, "field 'go_to_top_layout' and method 'go_to_top_layout'");
        target.go_to_top_layout = finder.castView(view, R.id.go_to_top_layout, "field 'go_to_top_layout'");
        // The debouncing listener collapses rapid repeated taps into a single call on the target.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.go_to_top_layout(
                                
                        );
                    }
                    });
        // The two title-bar layouts get only click listeners; no field holds them.
        view = finder.findRequiredView(source, R.id.titlebar_right_layout, "method 'titlebar_right_layout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.titlebar_right_layout(
                                
                        );
                    }
                    });
        view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.titlebar_left_layout(
                                
                        );
                    }
                    });
    }

    /**
     * Only the four fields are cleared; the click listeners stay attached to the views.
     */
    @Override public void reset(T target) {
        target.titlebar_center_text = null;
        target.titlebar_right_text = null;
        target.activity_label_listview = null;
        target.go_to_top_layout = null;
    }
}
