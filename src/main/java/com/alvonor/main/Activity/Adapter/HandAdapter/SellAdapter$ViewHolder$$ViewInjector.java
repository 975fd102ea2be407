/*
 * Binds the twelve child views of one sell-list row onto the fields of a SellAdapter.ViewHolder,
 * and can clear them again. ButterKnife calls inject when a holder is built, passing the inflated
 * row as the source. Each field is then filled by a lookup by id followed by a typed cast. The
 * assignments work only because the holder's fields are package-private and this class sits in the
 * same package. reset undoes inject, so for a given holder the two run in that order.
 */
package com.alvonor.main.Activity.Adapter.HandAdapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconTextView;

/**
 * The type bound lets this binder fill a ViewHolder or any subclass of it, since it only touches
 * fields declared on ViewHolder.
 */
public class SellAdapter$ViewHolder$$ViewInjector<T extends SellAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup here is required. If the row layout lacks one of these ids, findRequiredView
   * fails at once with the quoted field description. A missing view therefore shows up here,
   * rather than as a null field that would only break later in SellAdapter.getView.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused for each lookup. castView checks the found view against the
    // field's declared type. For example, a layout that has a plain TextView where an
    // EmojiconTextView is expected fails here and names the field.
    view = (View) finder.findRequiredView(source, R.id.fragment_sell_listview_item_avatar, "field 'fragment_sell_listview_item_avatar'");
    target.fragment_sell_listview_item_avatar = (CircularImageView) finder.castView(view, R.id.fragment_sell_listview_item_avatar, "field 'fragment_sell_listview_item_avatar'");
    view = (View) finder.findRequiredView(source, R.id.fragment_sell_listview_item_username, "field 'fragment_sell_listview_item_username'");
    target.fragment_sell_listview_item_username = (EmojiconTextView) finder.castView(view, R.id.fragment_sell_listview_item_username, "field 'fragment_sell_listview_item_username'");
    view = (View) finder.findRequiredView(source, R.id.fragment_sell_listview_item_username_special, "field 'fragment_sell_listview_item_username_special'");
    target.fragment_sell_listview_item_username_special = (ImageView) finder.castView(view, R.id.fragment_sell_listview_item_username_special, "field 'fragment_sell_listview_item_username_special'");
    view = (View) finder.findRequiredView(source, R.id.fragment_sell_listview_item_image, "field 'fragment_sell_listview_item_image'");
    target.fragment_sell_listview_item_image = (ImageView) finder.castView(view, R.id.fragment_sell_listview_item_image, "field 'fragment_sell_listview_item_image'");
    view = (View) finder.findRequiredView(source, R.id.fragment_sell_listview_item_mark, "field 'fragment_sell_listview_item_mark'");
    target.fragment_sell_listview_item_mark = (ImageView) finder.castView(view, R.id.fragment_sell_listview_item_mark, "field 'fragment_sell_listview_item_mark'");
    view = (View) finder.findRequiredView(source, R.id.fragment_sell_listview_item_type, "field 'fragment_sell_listview_item_type'");
    target.fragment_sell_listview_item_type = (EmojiconTextView) finder.castView(view, R.id.fragment_sell_listview_item_type, "field 'fragment_sell_listview_item_type'");
    view = (View) finder.findRequiredView(source, R.id.fragment_sell_listview_item_time_brand, "field 'fragment_sell_listview_item_time_brand'");
    target.fragment_sell_listview_item_time_brand = (EmojiconTextView) finder.castView(view, R.id.fragment_sell_listview_item_time_brand, "field 'fragment_sell_listview_item_time_brand'");
    view = (View) finder.findRequiredView(source, R.id.fragment_sell_listview_item_describe, "field 'fragment_sell_listview_item_describe'");
    target.fragment_sell_listview_item_describe = (EmojiconTextView) finder.castView(view, R.id.fragment_sell_listview_item_describe, "field 'fragment_sell_listview_item_describe'");
    view = (View) finder.findRequiredView(source, R.id.fragment_sell_listview_item_usage_info, "field 'fragment_sell_listview_item_usage_info'");
    target.fragment_sell_listview_item_usage_info = (EmojiconTextView) finder.castView(view, R.id.fragment_sell_listview_item_usage_info, "field 'fragment_sell_listview_item_usage_info'");
    view = (View) finder.findRequiredView(source, R.id.fragment_sell_listview_item_prize, "field 'fragment_sell_listview_item_prize'");
    target.fragment_sell_listview_item_prize = (EmojiconTextView) finder.castView(view, R.id.fragment_sell_listview_item_prize, "field 'fragment_sell_listview_item_prize'");
    view = (View) finder.findRequiredView(source, R.id.fragment_sell_listview_item_date, "field 'fragment_sell_listview_item_date'");
    target.fragment_sell_listview_item_date = (EmojiconTextView) finder.castView(view, R.id.fragment_sell_listview_item_date, "field 'fragment_sell_listview_item_date'");
    view = (View) finder.findRequiredView(source, R.id.fragment_sell_listview_item_location, "field 'fragment_sell_listview_item_location'");
    target.fragment_sell_listview_item_location = (EmojiconTextView) finder.castView(view, R.id.fragment_sell_listview_item_location, "field 'fragment_sell_listview_item_location'");
  }

  /**
   * Sets all twelve fields back to null, dropping the holder's references to the row's views.
   * Until inject runs again, any access through these fields yields null.
   */
  @Override public void reset(T target) {
    target.fragment_sell_listview_item_avatar = null;
    target.fragment_sell_listview_item_username = null;
    target.fragment_sell_listview_item_username_special = null;
    target.fragment_sell_listview_item_image = null;
    target.fragment_sell_listview_item_mark = null;
    target.fragment_sell_listview_item_type = null;
    target.fragment_sell_listview_item_time_brand = null;
    target.fragment_sell_listview_item_describe = null;
    target.fragment_sell_listview_item_usage_info = null;
    target.fragment_sell_listview_item_prize = null;
    target.fragment_sell_listview_item_date = null;
    target.fragment_sell_listview_item_location = null;
  }
}
