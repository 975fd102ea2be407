/*
 * Binds the twelve view fields of UserCollectAdapter.ViewHolder to views of an inflated collection
 * row, and clears them again. ButterKnife.inject, called from the holder's constructor, invokes
 * inject with the row as source. inject walks the fields in a fixed order, finds each view by
 * resource id and casts it to the field's declared type. These range from the plain ImageView mark
 * and choose icons to the CircularImageView avatar and the emoji-aware text views. reset nulls the
 * same twelve fields, so the holder no longer references the row's views.
 */
package com.alvonor.main.Activity.Adapter.UserCardAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconTextView;

public class UserCollectAdapter$ViewHolder$$ViewInjector<T extends UserCollectAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: if the row layout lacks one of these ids the finder throws, and the
   * fields after that point stay unassigned. The quoted strings only name the field in that error
   * message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.activity_user_collect_listview_item_mark, "field 'activity_user_collect_listview_item_mark'");
    target.activity_user_collect_listview_item_mark = finder.castView(view, R.id.activity_user_collect_listview_item_mark, "field 'activity_user_collect_listview_item_mark'");
    view = (View) finder.findRequiredView(source, R.id.activity_user_collect_listview_item_avatar, "field 'activity_user_collect_listview_item_avatar'");
    // castView casts to the field's own type, so the avatar id must point at a CircularImageView
    // in the layout or injection fails here.
    target.activity_user_collect_listview_item_avatar = finder.castView(view, R.id.activity_user_collect_listview_item_avatar, "field 'activity_user_collect_listview_item_avatar'");
    view = (View) finder.findRequiredView(source, R.id.activity_user_collect_listview_item_username, "field 'activity_user_collect_listview_item_username'");
    target.activity_user_collect_listview_item_username = finder.castView(view, R.id.activity_user_collect_listview_item_username, "field 'activity_user_collect_listview_item_username'");
    view = (View) finder.findRequiredView(source, R.id.activity_user_collect_listview_item_username_v2_special, "field 'activity_user_collect_listview_item_username_v2_special'");
    target.activity_user_collect_listview_item_username_v2_special = finder.castView(view, R.id.activity_user_collect_listview_item_username_v2_special, "field 'activity_user_collect_listview_item_username_v2_special'");
    view = (View) finder.findRequiredView(source, R.id.activity_user_collect_listview_item_text, "field 'activity_user_collect_listview_item_text'");
    target.activity_user_collect_listview_item_text = finder.castView(view, R.id.activity_user_collect_listview_item_text, "field 'activity_user_collect_listview_item_text'");
    view = (View) finder.findRequiredView(source, R.id.activity_user_collect_listview_item_image, "field 'activity_user_collect_listview_item_image'");
    target.activity_user_collect_listview_item_image = finder.castView(view, R.id.activity_user_collect_listview_item_image, "field 'activity_user_collect_listview_item_image'");
    view = (View) finder.findRequiredView(source, R.id.activity_user_collect_listview_item_location_border, "field 'activity_user_collect_listview_item_location_border'");
    // The location border is bound separately from the location text, because the adapter toggles
    // the border's visibility while it only writes text into the location view.
    target.activity_user_collect_listview_item_location_border = finder.castView(view, R.id.activity_user_collect_listview_item_location_border, "field 'activity_user_collect_listview_item_location_border'");
    view = (View) finder.findRequiredView(source, R.id.activity_user_collect_listview_item_location, "field 'activity_user_collect_listview_item_location'");
    target.activity_user_collect_listview_item_location = finder.castView(view, R.id.activity_user_collect_listview_item_location, "field 'activity_user_collect_listview_item_location'");
    view = (View) finder.findRequiredView(source, R.id.activity_user_collect_listview_item_number, "field 'activity_user_collect_listview_item_number'");
    target.activity_user_collect_listview_item_number = finder.castView(view, R.id.activity_user_collect_listview_item_number, "field 'activity_user_collect_listview_item_number'");
    view = (View) finder.findRequiredView(source, R.id.activity_user_collect_listview_item_time, "field 'activity_user_collect_listview_item_time'");
    target.activity_user_collect_listview_item_time = finder.castView(view, R.id.activity_user_collect_listview_item_time, "field 'activity_user_collect_listview_item_time'");
    // The adapter makes the choose icon visible only in selection mode, yet it is still required
    // here, so every row layout must contain it.
    view = (View) finder.findRequiredView(source, R.id.activity_user_collect_listview_item_choose, "field 'activity_user_collect_listview_item_choose'");
    target.activity_user_collect_listview_item_choose = finder.castView(view, R.id.activity_user_collect_listview_item_choose, "field 'activity_user_collect_listview_item_choose'");
    // The video badge uses the same id as the user card layout, so this row layout must also
    // include a view with that id.
    view = (View) finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_video_v2, "field 'fragment_square_home_flowview_item_video_v2'");
    target.fragment_square_home_flowview_item_video_v2 = finder.castView(view, R.id.fragment_square_home_flowview_item_video_v2, "field 'fragment_square_home_flowview_item_video_v2'");
  }

  /**
   * Mirrors inject field for field; a field added to inject must also be nulled here.
   */
  @Override public void reset(T target) {
    target.activity_user_collect_listview_item_mark = null;
    target.activity_user_collect_listview_item_avatar = null;
    target.activity_user_collect_listview_item_username = null;
    target.activity_user_collect_listview_item_username_v2_special = null;
    target.activity_user_collect_listview_item_text = null;
    target.activity_user_collect_listview_item_image = null;
    target.activity_user_collect_listview_item_location_border = null;
    target.activity_user_collect_listview_item_location = null;
    target.activity_user_collect_listview_item_number = null;
    target.activity_user_collect_listview_item_time = null;
    target.activity_user_collect_listview_item_choose = null;
    target.fragment_square_home_flowview_item_video_v2 = null;
  }
}
