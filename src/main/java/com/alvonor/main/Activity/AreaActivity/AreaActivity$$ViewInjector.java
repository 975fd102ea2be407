/*
 * Looks up nine views by resource id in the given source, casts each to its field type and stores
 * it on the target activity. It then wires the cancel and search views to the target's matching
 * methods through debounced click listeners. inject must run after the target's layout is set,
 * because every lookup is required. reset later drops the nine field references but leaves the two
 * listeners attached.
 */
package com.alvonor.main.Activity.AreaActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.GridView.NoscrollGridView;

/**
 * Bound to AreaActivity or a subclass through T, so it can write the activity's package-private
 * fields and call its package-private click methods directly.
 */
public class AreaActivity$$ViewInjector<T extends com.alvonor.main.Activity.AreaActivity.AreaActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description passed with each lookup names the field or method, so a missing view
        // gives a readable failure; findRequiredView fails instead of returning null, so injection
        // stops at the first id the layout lacks.
        view = finder.findRequiredView(source, R.id.activity_area_current_area_text_layout, "field 'activity_area_current_area_text_layout'");
        // castView converts the found View to the field's declared type, here LinearLayout, and
        // fails if the layout holds a different view class under this id.
        target.activity_area_current_area_text_layout = finder.castView(view, R.id.activity_area_current_area_text_layout, "field 'activity_area_current_area_text_layout'");
        view = finder.findRequiredView(source, R.id.activity_area_current_area_text, "field 'activity_area_current_area_text'");
        target.activity_area_current_area_text = finder.castView(view, R.id.activity_area_current_area_text, "field 'activity_area_current_area_text'");
        view = finder.findRequiredView(source, R.id.activity_area_usually_area_first_layout, "field 'activity_area_usually_area_first_layout'");
        target.activity_area_usually_area_first_layout = finder.castView(view, R.id.activity_area_usually_area_first_layout, "field 'activity_area_usually_area_first_layout'");
        view = finder.findRequiredView(source, R.id.activity_area_usually_area_first_text, "field 'activity_area_usually_area_first_text'");
        target.activity_area_usually_area_first_text = finder.castView(view, R.id.activity_area_usually_area_first_text, "field 'activity_area_usually_area_first_text'");
        view = finder.findRequiredView(source, R.id.activity_area_usually_area_second_layout, "field 'activity_area_usually_area_second_layout'");
        target.activity_area_usually_area_second_layout = finder.castView(view, R.id.activity_area_usually_area_second_layout, "field 'activity_area_usually_area_second_layout'");
        view = finder.findRequiredView(source, R.id.activity_area_usually_area_second_text, "field 'activity_area_usually_area_second_text'");
        target.activity_area_usually_area_second_text = finder.castView(view, R.id.activity_area_usually_area_second_text, "field 'activity_area_usually_area_second_text'");
        view = finder.findRequiredView(source, R.id.activity_area_usually_area_third_layout, "field 'activity_area_usually_area_third_layout'");
        target.activity_area_usually_area_third_layout = finder.castView(view, R.id.activity_area_usually_area_third_layout, "field 'activity_area_usually_area_third_layout'");
        view = finder.findRequiredView(source, R.id.activity_area_usually_area_third_text, "field 'activity_area_usually_area_third_text'");
        target.activity_area_usually_area_third_text = finder.castView(view, R.id.activity_area_usually_area_third_text, "field 'activity_area_usually_area_third_text'");
        view = finder.findRequiredView(source, R.id.activity_area_grid_view, "field 'activity_area_grid_view'");
        target.activity_area_grid_view = finder.castView(view, R.id.activity_area_grid_view, "field 'activity_area_grid_view'");
        // The cancel and search views get no field; they are looked up only to attach listeners.
        view = finder.findRequiredView(source, R.id.activity_area_cancel, "method 'activity_area_cancel'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run the
        // target method twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.activity_area_cancel();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_area_search, "method 'activity_area_search'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.activity_area_search();
            }
        });
    }

    /**
     * Called through ButterKnife.reset in the activity's onDestroy; it clears only the nine
     * injected fields, so code that runs later must not touch them.
     */
    @Override public void reset(T target) {
        target.activity_area_current_area_text_layout = null;
        target.activity_area_current_area_text = null;
        target.activity_area_usually_area_first_layout = null;
        target.activity_area_usually_area_first_text = null;
        target.activity_area_usually_area_second_layout = null;
        target.activity_area_usually_area_second_text = null;
        target.activity_area_usually_area_third_layout = null;
        target.activity_area_usually_area_third_text = null;
        target.activity_area_grid_view = null;
    }
}
