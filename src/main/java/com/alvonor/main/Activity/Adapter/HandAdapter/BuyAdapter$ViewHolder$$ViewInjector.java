/*
 * Binds the eight view fields of a BuyAdapter row holder to the views inside an inflated row, and
 * clears them again. inject looks up each id in source through the Finder and casts the view to
 * the field's declared type. reset nulls the same eight fields so the holder no longer references
 * the row's views. ButterKnife.inject, called in the holder's constructor, is what reaches inject.
 */
package com.alvonor.main.Activity.Adapter.HandAdapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconTextView;

public class BuyAdapter$ViewHolder$$ViewInjector<T extends BuyAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each view is fetched as required, so a row layout missing one of these ids makes ButterKnife
   * throw, with the quoted field description in its message, instead of leaving a null field. The
   * find and cast pairs run in field order and share the single view variable.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the found view against the target field's type, so the avatar must be a
    // CircularImageView; a mismatch is reported with the same description.
    view = finder.findRequiredView(source, R.id.fragment_buy_listview_item_avatar, "field 'fragment_buy_listview_item_avatar'");
    target.fragment_buy_listview_item_avatar = finder.castView(view, R.id.fragment_buy_listview_item_avatar, "field 'fragment_buy_listview_item_avatar'");
    view = finder.findRequiredView(source, R.id.fragment_buy_listview_item_username, "field 'fragment_buy_listview_item_username'");
    target.fragment_buy_listview_item_username = finder.castView(view, R.id.fragment_buy_listview_item_username, "field 'fragment_buy_listview_item_username'");
    view = finder.findRequiredView(source, R.id.fragment_buy_listview_item_username_special, "field 'fragment_buy_listview_item_username_special'");
    target.fragment_buy_listview_item_username_special = finder.castView(view, R.id.fragment_buy_listview_item_username_special, "field 'fragment_buy_listview_item_username_special'");
    view = finder.findRequiredView(source, R.id.fragment_buy_listview_item_image, "field 'fragment_buy_listview_item_image'");
    target.fragment_buy_listview_item_image = finder.castView(view, R.id.fragment_buy_listview_item_image, "field 'fragment_buy_listview_item_image'");
    view = finder.findRequiredView(source, R.id.fragment_buy_listview_item_mark, "field 'fragment_buy_listview_item_mark'");
    target.fragment_buy_listview_item_mark = finder.castView(view, R.id.fragment_buy_listview_item_mark, "field 'fragment_buy_listview_item_mark'");
    view = finder.findRequiredView(source, R.id.fragment_buy_listview_item_describe, "field 'fragment_buy_listview_item_describe'");
    target.fragment_buy_listview_item_describe = finder.castView(view, R.id.fragment_buy_listview_item_describe, "field 'fragment_buy_listview_item_describe'");
    view = finder.findRequiredView(source, R.id.fragment_buy_listview_item_date, "field 'fragment_buy_listview_item_date'");
    target.fragment_buy_listview_item_date = finder.castView(view, R.id.fragment_buy_listview_item_date, "field 'fragment_buy_listview_item_date'");
    view = finder.findRequiredView(source, R.id.fragment_buy_listview_item_location, "field 'fragment_buy_listview_item_location'");
    target.fragment_buy_listview_item_location = finder.castView(view, R.id.fragment_buy_listview_item_location, "field 'fragment_buy_listview_item_location'");
  }

  /**
   * Mirrors inject field for field, so any field added to inject must also be cleared here.
   */
  @Override public void reset(T target) {
    target.fragment_buy_listview_item_avatar = null;
    target.fragment_buy_listview_item_username = null;
    target.fragment_buy_listview_item_username_special = null;
    target.fragment_buy_listview_item_image = null;
    target.fragment_buy_listview_item_mark = null;
    target.fragment_buy_listview_item_describe = null;
    target.fragment_buy_listview_item_date = null;
    target.fragment_buy_listview_item_location = null;
  }
}
