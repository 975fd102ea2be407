/*
 * Looks up each of the four views that DynamicFragment binds by resource ID in the given source,
 * casts each to its field's type and assigns it to that field, while reset clears the same four
 * fields. The finder does both the lookup and the cast, and the string passed with each call names
 * the field for its error message.
 */
package com.alvonor.main.Activity.Fragment.MenuFragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvonor.main.R;
import com.viewpagerindicator.LinePageIndicator;

public class DynamicFragment$$ViewInjector<T extends DynamicFragment> implements ButterKnife.Injector<T> {
    /**
     * A view missing from the source fails here in findRequiredView, before any cast, so the
     * layout must contain all four IDs.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_dynamic_viewpager, "field 'fragment_dynamic_viewpager'");
        target.fragment_dynamic_viewpager = finder.castView(view, R.id.fragment_dynamic_viewpager, "field 'fragment_dynamic_viewpager'");
        view = finder.findRequiredView(source, R.id.fragment_dynamic_title_user, "field 'fragment_dynamic_title_user'");
        target.fragment_dynamic_title_user = finder.castView(view, R.id.fragment_dynamic_title_user, "field 'fragment_dynamic_title_user'");
        view = finder.findRequiredView(source, R.id.fragment_dynamic_title_label, "field 'fragment_dynamic_title_label'");
        target.fragment_dynamic_title_label = finder.castView(view, R.id.fragment_dynamic_title_label, "field 'fragment_dynamic_title_label'");
        view = finder.findRequiredView(source, R.id.fragment_dynamic_indicator, "field 'fragment_dynamic_indicator'");
        target.fragment_dynamic_indicator = finder.castView(view, R.id.fragment_dynamic_indicator, "field 'fragment_dynamic_indicator'");
    }

    /**
     * Sets every bound field back to null so the fragment holds no view references once its view
     * is gone.
     */
    @Override public void reset(T target) {
        target.fragment_dynamic_viewpager = null;
        target.fragment_dynamic_title_user = null;
        target.fragment_dynamic_title_label = null;
        target.fragment_dynamic_indicator = null;
    }
}
