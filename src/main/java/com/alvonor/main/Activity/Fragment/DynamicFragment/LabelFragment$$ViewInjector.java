/*
 * Binds LabelFragment's single list field to the view with the matching id in source, casting it
 * to AutoListView, and reset sets it back to null; the field must stay non-private in this package
 * because it is assigned directly.
 */
package com.alvonor.main.Activity.Fragment.DynamicFragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alvonor.main.R;
import com.alvonor.main.View.ListView.AutoListView;

public class LabelFragment$$ViewInjector<T extends LabelFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_dynamic_topic_listview, "field 'fragment_dynamic_topic_listview'");
        target.fragment_dynamic_topic_listview = (AutoListView) finder.castView(view, R.id.fragment_dynamic_topic_listview, "field 'fragment_dynamic_topic_listview'");
    }

    @Override public void reset(T target) {
        target.fragment_dynamic_topic_listview = null;
    }
}
