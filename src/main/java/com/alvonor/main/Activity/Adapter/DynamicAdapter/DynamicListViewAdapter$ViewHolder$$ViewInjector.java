/*
 * Wires the eleven views of a feed list row into a DynamicListViewAdapter.ViewHolder by resource
 * id, and nulls them again in reset. inject performs one lookup and one cast per field, each
 * independent of the others. The inflated layout therefore has to contain every id for binding to
 * succeed.
 */
package com.alvonor.main.Activity.Adapter.DynamicAdapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alvonor.main.R;

/**
 * The type bound T lets the same injector fill any subclass of the holder, since only the fields
 * declared on the holder are touched.
 */
public class DynamicListViewAdapter$ViewHolder$$ViewInjector<T extends DynamicListViewAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * For every field, findRequiredView locates the view in source through the finder, which hides
   * what kind of object source is, and castView converts it to the field's declared type such as
   * CircularImageView or EmojiconTextView; a missing id or wrong widget type is reported with the
   * quoted field description.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_dynamic_listview_item_avatar, "field 'fragment_dynamic_listview_item_avatar'");
    target.fragment_dynamic_listview_item_avatar = finder.castView(view, R.id.fragment_dynamic_listview_item_avatar, "field 'fragment_dynamic_listview_item_avatar'");
    view = (View) finder.findRequiredView(source, R.id.fragment_dynamic_listview_item_username, "field 'fragment_dynamic_listview_item_username'");
    target.fragment_dynamic_listview_item_username = finder.castView(view, R.id.fragment_dynamic_listview_item_username, "field 'fragment_dynamic_listview_item_username'");
    view = (View) finder.findRequiredView(source, R.id.fragment_dynamic_listview_item_username_v2_special, "field 'fragment_dynamic_listview_item_username_v2_special'");
    target.fragment_dynamic_listview_item_username_v2_special = finder.castView(view, R.id.fragment_dynamic_listview_item_username_v2_special, "field 'fragment_dynamic_listview_item_username_v2_special'");
    view = (View) finder.findRequiredView(source, R.id.fragment_dynamic_listview_item_text, "field 'fragment_dynamic_listview_item_text'");
    target.fragment_dynamic_listview_item_text = finder.castView(view, R.id.fragment_dynamic_listview_item_text, "field 'fragment_dynamic_listview_item_text'");
    view = (View) finder.findRequiredView(source, R.id.fragment_dynamic_listview_item_image, "field 'fragment_dynamic_listview_item_image'");
    target.fragment_dynamic_listview_item_image = finder.castView(view, R.id.fragment_dynamic_listview_item_image, "field 'fragment_dynamic_listview_item_image'");
    view = (View) finder.findRequiredView(source, R.id.fragment_dynamic_listview_item_mark, "field 'fragment_dynamic_listview_item_mark'");
    target.fragment_dynamic_listview_item_mark = finder.castView(view, R.id.fragment_dynamic_listview_item_mark, "field 'fragment_dynamic_listview_item_mark'");
    // The location border is the LinearLayout whose visibility the adapter toggles, rather than
    // the location text inside it.
    view = (View) finder.findRequiredView(source, R.id.fragment_dynamic_listview_item_location_border, "field 'fragment_dynamic_listview_item_location_border'");
    target.fragment_dynamic_listview_item_location_border = finder.castView(view, R.id.fragment_dynamic_listview_item_location_border, "field 'fragment_dynamic_listview_item_location_border'");
    view = (View) finder.findRequiredView(source, R.id.fragment_dynamic_listview_item_location, "field 'fragment_dynamic_listview_item_location'");
    target.fragment_dynamic_listview_item_location = finder.castView(view, R.id.fragment_dynamic_listview_item_location, "field 'fragment_dynamic_listview_item_location'");
    view = (View) finder.findRequiredView(source, R.id.fragment_dynamic_listview_item_number, "field 'fragment_dynamic_listview_item_number'");
    target.fragment_dynamic_listview_item_number = finder.castView(view, R.id.fragment_dynamic_listview_item_number, "field 'fragment_dynamic_listview_item_number'");
    view = (View) finder.findRequiredView(source, R.id.fragment_dynamic_listview_item_time, "field 'fragment_dynamic_listview_item_time'");
    target.fragment_dynamic_listview_item_time = finder.castView(view, R.id.fragment_dynamic_listview_item_time, "field 'fragment_dynamic_listview_item_time'");
    // This id carries a different prefix from the others but is bound the same way, so the row
    // layout must include it too.
    view = (View) finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_video_v2, "field 'fragment_square_home_flowview_item_video_v2'");
    target.fragment_square_home_flowview_item_video_v2 = finder.castView(view, R.id.fragment_square_home_flowview_item_video_v2, "field 'fragment_square_home_flowview_item_video_v2'");
  }

  /**
   * Nulls all eleven fields, matching inject one for one, so a holder no longer references its row
   * views after reset; any field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.fragment_dynamic_listview_item_avatar = null;
    target.fragment_dynamic_listview_item_username = null;
    target.fragment_dynamic_listview_item_username_v2_special = null;
    target.fragment_dynamic_listview_item_text = null;
    target.fragment_dynamic_listview_item_image = null;
    target.fragment_dynamic_listview_item_mark = null;
    target.fragment_dynamic_listview_item_location_border = null;
    target.fragment_dynamic_listview_item_location = null;
    target.fragment_dynamic_listview_item_number = null;
    target.fragment_dynamic_listview_item_time = null;
    target.fragment_square_home_flowview_item_video_v2 = null;
  }
}
