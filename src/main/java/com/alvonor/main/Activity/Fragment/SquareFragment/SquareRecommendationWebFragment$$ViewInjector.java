/*
 * Binds the two views that SquareRecommendationWebFragment declares with @InjectView to the
 * matching views in the inflated layout, and clears them again on reset.
 */
package com.alvonor.main.Activity.Fragment.SquareFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alvonor.main.R;

public class SquareRecommendationWebFragment$$ViewInjector<T extends com.alvonor.main.Activity.Fragment.SquareFragment.SquareRecommendationWebFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id, and castView fails if the
    // view is not a RelativeLayout, so the layout and the field type must stay in step.
    view = finder.findRequiredView(source, R.id.fragment_square_Recommendation_loading, "field 'fragment_square_Recommendation_loading'");
    target.fragment_square_Recommendation_loading = (RelativeLayout) finder.castView(view, R.id.fragment_square_Recommendation_loading, "field 'fragment_square_Recommendation_loading'");
    view = finder.findRequiredView(source, R.id.fragment_square_Recommendation_web_layout, "field 'fragment_square_Recommendation_web_layout'");
    target.fragment_square_Recommendation_web_layout = (LinearLayout) finder.castView(view, R.id.fragment_square_Recommendation_web_layout, "field 'fragment_square_Recommendation_web_layout'");
  }

  /**
   * Runs from ButterKnife.reset in onDestroyView and nulls both fields, so the fragment holds no
   * references to views of a destroyed layout.
   */
  @Override public void reset(T target) {
    target.fragment_square_Recommendation_loading = null;
    target.fragment_square_Recommendation_web_layout = null;
  }
}
