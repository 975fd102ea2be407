/*
 * Binds FocusFragment's three view fields to views in its inflated layout and clears them again.
 * inject looks up each id in source as a required view, casts it to the field's declared type and
 * assigns it directly, so those fields must stay non-private within this package. reset nulls the
 * same three fields.
 */
package com.alvonor.main.Activity.Fragment.DynamicFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alvonor.main.R;
import com.alvonor.main.View.ListView.AutoListView;

public class FocusFragment$$ViewInjector<T extends FocusFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_dynamic_listview, "field 'fragment_dynamic_listview'");
        target.fragment_dynamic_listview = (AutoListView) finder.castView(view, R.id.fragment_dynamic_listview, "field 'fragment_dynamic_listview'");
        view = finder.findRequiredView(source, R.id.fragment_dynamic_have_message_layout, "field 'fragment_dynamic_have_message_layout'");
        target.fragment_dynamic_have_message_layout = (LinearLayout) finder.castView(view, R.id.fragment_dynamic_have_message_layout, "field 'fragment_dynamic_have_message_layout'");
        view = finder.findRequiredView(source, R.id.fragment_dynamic_null_layout, "field 'fragment_dynamic_null_layout'");
        target.fragment_dynamic_null_layout = (RelativeLayout) finder.castView(view, R.id.fragment_dynamic_null_layout, "field 'fragment_dynamic_null_layout'");
    }

    /**
     * Called through ButterKnife.reset in onDestroyView; the nulls it leaves are what
     * FocusFragment's callbacks test to skip work once the view is gone.
     */
    @Override public void reset(T target) {
        target.fragment_dynamic_listview = null;
        target.fragment_dynamic_have_message_layout = null;
        target.fragment_dynamic_null_layout = null;
    }
}
