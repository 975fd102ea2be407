/*
 * Binds the views of the square screen's layout onto a SquareFragment and connects two click
 * targets to its handler methods. inject finds each view by id in source, casts it to the field's
 * type and stores it on the target, so the fragment's fields can be used only after it runs. The
 * rank layout is both stored and given a click listener, while the search layout only gets a
 * listener. reset later nulls the nine stored fields so the fragment keeps no views once its
 * layout is gone.
 */
package com.alvonor.main.Activity.Fragment.MenuFragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.viewpagerindicator.LinePageIndicator;

/**
 * Typed to T extends SquareFragment so one injector serves subclasses too, writing the
 * package-visible fields directly.
 */
public class SquareFragment$$ViewInjector<T extends SquareFragment>
        implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description in its message when the id is absent
        // from source, rather than storing null; castView then checks that the view matches the
        // field's type.
        view = (View)finder.findRequiredView(source, R.id.fragment_square_viewpager, "field 'fragment_square_viewpager'");
        target.fragment_square_viewpager = (ViewPager) finder.castView(view, R.id.fragment_square_viewpager, "field 'fragment_square_viewpager'");
        view = (View)finder.findRequiredView(source, R.id.fragment_square_indicator, "field 'fragment_square_indicator'");
        target.fragment_square_indicator = (LinePageIndicator) finder.castView(view, R.id.fragment_square_indicator, "field 'fragment_square_indicator'");
        view = (View)finder.findRequiredView(source, R.id.fragment_square_title_Recommendation_web, "field 'fragment_square_title_Recommendation_web'");
        target.fragment_square_title_Recommendation_web = (TextView) finder.castView(view, R.id.fragment_square_title_Recommendation_web, "field 'fragment_square_title_Recommendation_web'");
        view = (View)finder.findRequiredView(source, R.id.fragment_square_title_home, "field 'fragment_square_title_home'");
        target.fragment_square_title_home = (TextView) finder.castView(view, R.id.fragment_square_title_home, "field 'fragment_square_title_home'");
        view = (View)finder.findRequiredView(source, R.id.fragment_square_title_classify, "field 'fragment_square_title_classify'");
        target.fragment_square_title_classify = (TextView) finder.castView(view, R.id.fragment_square_title_classify, "field 'fragment_square_title_classify'");
        view = (View)finder.findRequiredView(source, R.id.fragment_square_title_home_layout, "field 'fragment_square_title_home_layout'");
        target.fragment_square_title_home_layout = (LinearLayout) finder.castView(view, R.id.fragment_square_title_home_layout, "field 'fragment_square_title_home_layout'");
        view = (View)finder.findRequiredView(source, R.id.fragment_square_title_home_more_image, "field 'fragment_square_title_home_more_image'");
        target.fragment_square_title_home_more_image = (ImageView) finder.castView(view, R.id.fragment_square_title_home_more_image, "field 'fragment_square_title_home_more_image'");
        view = (View)finder.findRequiredView(source, R.id.fragment_square_rank_image, "field 'fragment_square_rank_image'");
        target.fragment_square_rank_image = (ImageView) finder.castView(view, R.id.fragment_square_rank_image, "field 'fragment_square_rank_image'");
        // The description names both the field and the method because this one view feeds the
        // rank_layout field and the rank toggle handler.
        view = (View)finder.findRequiredView(source, R.id.fragment_square_rank_layout, "field 'fragment_square_rank_layout' and method 'fragment_square_rank_layout'");
        target.fragment_square_rank_layout = (RelativeLayout) finder.castView(view, R.id.fragment_square_rank_layout, "field 'fragment_square_rank_layout'");
        // The debouncing listener drops a click that arrives right after another, so a fast double
        // tap runs the toggle once instead of flipping it twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.fragment_square_rank_layout();
            }
        });
        // No field receives the search layout, so reset has nothing to clear for it; the lookup
        // still fails if the id is missing.
        view = (View)finder.findRequiredView(source, R.id.fragment_square_all_search_layout, "method 'fragment_square_all_search_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.fragment_square_all_search_layout();
            }
        });
    }

    /**
     * Clears only the fields; the click listeners set on the views are left as they are.
     */
    @Override public void reset(T target) {
        target.fragment_square_viewpager = null;
        target.fragment_square_indicator = null;
        target.fragment_square_title_Recommendation_web = null;
        target.fragment_square_title_home = null;
        target.fragment_square_title_classify = null;
        target.fragment_square_title_home_layout = null;
        target.fragment_square_title_home_more_image = null;
        target.fragment_square_rank_image = null;
        target.fragment_square_rank_layout = null;
    }
}
