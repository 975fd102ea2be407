/*
 * Binds the five views of one recommendation grid cell into a ViewHolder, and later clears them.
 * inject looks up each id inside the source view through the ButterKnife finder and casts the
 * result to the field's declared type, so an id that is missing or of the wrong type fails right
 * away. The error for that failure names the field. reset sets every one of those fields back to
 * null. The ViewHolder constructor starts inject through ButterKnife.inject, so the fields are
 * filled before setData reads them.
 */
package com.alvonor.main.Activity.Adapter.SquareAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconTextView;

public class SquareRecommendationGridViewAdapter$ViewHolder$$ViewInjector<T extends SquareRecommendationGridViewAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is independent of the others, so their order does not matter, and the same view
   * variable is reused for each one. The description string given with each id is the text that
   * appears in the error when the lookup or cast fails.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_square_Recommendation_gridview_item_title, "field 'fragment_square_Recommendation_gridview_item_title'");
    target.fragment_square_Recommendation_gridview_item_title = finder.castView(view, R.id.fragment_square_Recommendation_gridview_item_title, "field 'fragment_square_Recommendation_gridview_item_title'");
    view = finder.findRequiredView(source, R.id.fragment_square_Recommendation_gridview_item_image, "field 'fragment_square_Recommendation_gridview_item_image'");
    target.fragment_square_Recommendation_gridview_item_image = finder.castView(view, R.id.fragment_square_Recommendation_gridview_item_image, "field 'fragment_square_Recommendation_gridview_item_image'");
    view = finder.findRequiredView(source, R.id.fragment_square_Recommendation_gridview_item_username, "field 'fragment_square_Recommendation_gridview_item_username'");
    target.fragment_square_Recommendation_gridview_item_username = finder.castView(view, R.id.fragment_square_Recommendation_gridview_item_username, "field 'fragment_square_Recommendation_gridview_item_username'");
    view = finder.findRequiredView(source, R.id.fragment_square_Recommendation_gridview_item_user, "field 'fragment_square_Recommendation_gridview_item_user'");
    target.fragment_square_Recommendation_gridview_item_user = finder.castView(view, R.id.fragment_square_Recommendation_gridview_item_user, "field 'fragment_square_Recommendation_gridview_item_user'");
    view = finder.findRequiredView(source, R.id.fragment_square_Recommendation_gridview_item_border, "field 'fragment_square_Recommendation_gridview_item_border'");
    target.fragment_square_Recommendation_gridview_item_border = finder.castView(view, R.id.fragment_square_Recommendation_gridview_item_border, "field 'fragment_square_Recommendation_gridview_item_border'");
  }

  /**
   * Only the holder's references are cleared and the views themselves are left untouched. A holder
   * that has been reset cannot be bound again until inject runs once more.
   */
  @Override public void reset(T target) {
    target.fragment_square_Recommendation_gridview_item_title = null;
    target.fragment_square_Recommendation_gridview_item_image = null;
    target.fragment_square_Recommendation_gridview_item_username = null;
    target.fragment_square_Recommendation_gridview_item_user = null;
    target.fragment_square_Recommendation_gridview_item_border = null;
  }
}
