/*
 * Binds the three view fields of a SearchInnerUserAdapter.ViewHolder to the views with matching
 * ids under the given source, using ButterKnife's Finder. inject looks up each id with
 * findRequiredView, which fails and names the quoted field if the view is absent. castView then
 * gives the view to the field as the field's type. reset sets the same three fields to null so the
 * holder no longer refers to those views.
 */
package com.alvonor.main.Activity.Adapter.SearchAllAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.R;

public class SearchInnerUserAdapter$ViewHolder$$ViewInjector<T extends SearchInnerUserAdapter.ViewHolder> implements ButterKnife.Injector<T> {


  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_search_inner_user_item_text, "field 'activity_search_inner_user_item_text'");
    target.activity_search_inner_user_item_text = finder.castView(view, R.id.activity_search_inner_user_item_text, "field 'activity_search_inner_user_item_text'");
    view = finder.findRequiredView(source, R.id.activity_search_inner_user_item_image, "field 'activity_search_inner_user_item_image'");
    target.activity_search_inner_user_item_image = finder.castView(view, R.id.activity_search_inner_user_item_image, "field 'activity_search_inner_user_item_image'");
    view = finder.findRequiredView(source, R.id.activity_search_inner_user_item_special_image, "field 'activity_search_inner_user_item_special_image'");
    target.activity_search_inner_user_item_special_image = finder.castView(view, R.id.activity_search_inner_user_item_special_image, "field 'activity_search_inner_user_item_special_image'");
  }

  @Override public void reset(T target) {
    target.activity_search_inner_user_item_text = null;
    target.activity_search_inner_user_item_image = null;
    target.activity_search_inner_user_item_special_image = null;
  }
}
