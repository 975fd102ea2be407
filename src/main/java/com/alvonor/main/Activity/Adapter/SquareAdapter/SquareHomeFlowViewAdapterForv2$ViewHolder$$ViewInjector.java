/*
 * Binds the twelve views of one flow-item row onto the matching fields of a
 * SquareHomeFlowViewAdapterForv2.ViewHolder, and clears them again. ButterKnife calls inject with
 * a Finder that looks each id up in source, which is the inflated row view, and casts the result
 * to the field's type; reset nulls the same twelve fields. Every lookup is required, so a layout
 * missing any of these ids, or holding a view of another type under one, fails inside inject
 * instead of later when the field is first used. The quoted description passed with each call
 * names the field for those failure messages.
 */
package com.alvonor.main.Activity.Adapter.SquareAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.R;
import com.alvonor.main.View.ImageView.SquareImageView;
import com.rockerhieu.emojicon.EmojiconTextView;

/**
 * The type bound lets the same binder serve ViewHolder or any subclass of it, since it only writes
 * fields declared on ViewHolder.
 */
public class SquareHomeFlowViewAdapterForv2$ViewHolder$$ViewInjector<T extends SquareHomeFlowViewAdapterForv2.ViewHolder> implements ButterKnife.Injector<T> {

  /**
   * Runs once per new holder, from the ViewHolder constructor, before the adapter touches any
   * field; the fields are written in the order they are declared.
   */
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is only held long enough to be cast and
    // stored.
    View view;
    // findRequiredView throws if the id is absent from the row, so binding stops at the first
    // missing view and leaves later fields unset.
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_avatar_v2, "field 'fragment_square_home_flowview_item_avatar_v2'");
    // castView checks the found view against the field type; a layout that changed this id to a
    // plain ImageView would throw here.
    target.fragment_square_home_flowview_item_avatar_v2 = (CircularImageView) finder.castView(view, R.id.fragment_square_home_flowview_item_avatar_v2, "field 'fragment_square_home_flowview_item_avatar_v2'");
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_username_v2, "field 'fragment_square_home_flowview_item_username_v2'");
    target.fragment_square_home_flowview_item_username_v2 = (EmojiconTextView) finder.castView(view, R.id.fragment_square_home_flowview_item_username_v2, "field 'fragment_square_home_flowview_item_username_v2'");
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_username_v2_special, "field 'fragment_square_home_flowview_item_username_v2_special'");
    target.fragment_square_home_flowview_item_username_v2_special = (ImageView) finder.castView(view, R.id.fragment_square_home_flowview_item_username_v2_special, "field 'fragment_square_home_flowview_item_username_v2_special'");
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_like_num_v2, "field 'fragment_square_home_flowview_item_like_num_v2'");
    target.fragment_square_home_flowview_item_like_num_v2 = (TextView) finder.castView(view, R.id.fragment_square_home_flowview_item_like_num_v2, "field 'fragment_square_home_flowview_item_like_num_v2'");
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_comment_num_v2, "field 'fragment_square_home_flowview_item_comment_num_v2'");
    target.fragment_square_home_flowview_item_comment_num_v2 = (TextView) finder.castView(view, R.id.fragment_square_home_flowview_item_comment_num_v2, "field 'fragment_square_home_flowview_item_comment_num_v2'");
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_picture_v2, "field 'fragment_square_home_flowview_item_picture_v2'");
    target.fragment_square_home_flowview_item_picture_v2 = (SquareImageView) finder.castView(view, R.id.fragment_square_home_flowview_item_picture_v2, "field 'fragment_square_home_flowview_item_picture_v2'");
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_description_v2, "field 'fragment_square_home_flowview_item_description_v2'");
    target.fragment_square_home_flowview_item_description_v2 = (EmojiconTextView) finder.castView(view, R.id.fragment_square_home_flowview_item_description_v2, "field 'fragment_square_home_flowview_item_description_v2'");
    // The description text and its enclosing layout are separate fields because the adapter hides
    // the layout as a whole for some post types while styling the text inside it.
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_description_v2_layout, "field 'fragment_square_home_flowview_item_description_v2_layout'");
    target.fragment_square_home_flowview_item_description_v2_layout = (LinearLayout) finder.castView(view, R.id.fragment_square_home_flowview_item_description_v2_layout, "field 'fragment_square_home_flowview_item_description_v2_layout'");
    // Label layout and label text are bound apart for the same reason: the adapter toggles the
    // layout's visibility and only sets text on the inner view.
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_label_layout, "field 'fragment_square_home_flowview_item_label_layout'");
    target.fragment_square_home_flowview_item_label_layout = (LinearLayout) finder.castView(view, R.id.fragment_square_home_flowview_item_label_layout, "field 'fragment_square_home_flowview_item_label_layout'");
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_label, "field 'fragment_square_home_flowview_item_label'");
    target.fragment_square_home_flowview_item_label = (TextView) finder.castView(view, R.id.fragment_square_home_flowview_item_label, "field 'fragment_square_home_flowview_item_label'");
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_video_v2, "field 'fragment_square_home_flowview_item_video_v2'");
    target.fragment_square_home_flowview_item_video_v2 = (ImageView) finder.castView(view, R.id.fragment_square_home_flowview_item_video_v2, "field 'fragment_square_home_flowview_item_video_v2'");
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_item_like_v2, "field 'fragment_square_home_flowview_item_like_v2'");
    target.fragment_square_home_flowview_item_like_v2 = (ImageView) finder.castView(view, R.id.fragment_square_home_flowview_item_like_v2, "field 'fragment_square_home_flowview_item_like_v2'");
  }

  /**
   * Undoes inject by dropping every reference, so the holder no longer keeps the row's views
   * reachable; after this the fields are null and must not be used until inject runs again.
   */
  @Override
  public void reset(T target) {
    // Each field bound in inject is cleared here; a field added to one method needs the matching
    // line in the other.
    target.fragment_square_home_flowview_item_avatar_v2 = null;
    target.fragment_square_home_flowview_item_username_v2 = null;
    target.fragment_square_home_flowview_item_username_v2_special = null;
    target.fragment_square_home_flowview_item_like_num_v2 = null;
    target.fragment_square_home_flowview_item_comment_num_v2 = null;
    target.fragment_square_home_flowview_item_picture_v2 = null;
    target.fragment_square_home_flowview_item_description_v2 = null;
    target.fragment_square_home_flowview_item_description_v2_layout = null;
    target.fragment_square_home_flowview_item_label_layout = null;
    target.fragment_square_home_flowview_item_label = null;
    target.fragment_square_home_flowview_item_video_v2 = null;
    target.fragment_square_home_flowview_item_like_v2 = null;
  }
}
