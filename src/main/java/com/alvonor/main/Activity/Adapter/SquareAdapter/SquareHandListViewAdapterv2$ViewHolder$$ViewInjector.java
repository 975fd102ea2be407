/*
 * Binds each widget field of the adapter's row holder to the view with the matching id inside an
 * inflated row, and clears those fields again. ButterKnife reaches this class when the holder
 * constructor calls ButterKnife.inject(this, view). inject looks up twelve ids in that row and
 * writes each cast result into the holder, and reset sets the same twelve fields back to null. The
 * ids, field names and order here mirror the holder's @InjectView fields one for one, so a field
 * added to the holder without a matching lookup and reset here stays null.
 */
package com.alvonor.main.Activity.Adapter.SquareAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconTextView;

/**
 * Typed on any subclass of the holder, so the same lookups also serve a subclass instance;
 * ButterKnife picks this injector by the holder's class name.
 */
public class SquareHandListViewAdapterv2$ViewHolder$$ViewInjector<T extends SquareHandListViewAdapterv2.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Finder hides where the lookup happens, and source is the row view handed to
     * ButterKnife.inject. findRequiredView throws an exception naming the field when the id is
     * absent, so a row layout missing any of these ids fails while the holder is built rather than
     * later with a null pointer in getView.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Reused as scratch for every lookup; only the cast result is kept in the holder.
        View view;
        // The description string only appears in the error message when the lookup or the cast
        // fails.
        view = (View) finder.findRequiredView(source, R.id.fragment_square_hand_listview_item_avatar, "field 'fragment_square_hand_listview_item_avatar'");
        // castView converts to the field's declared type, here a CircularImageView; a view of
        // another class under this id makes binding throw.
        target.fragment_square_hand_listview_item_avatar = finder.castView(view, R.id.fragment_square_hand_listview_item_avatar, "field 'fragment_square_hand_listview_item_avatar'");
        view = (View) finder.findRequiredView(source, R.id.fragment_square_hand_listview_item_username, "field 'fragment_square_hand_listview_item_username'");
        target.fragment_square_hand_listview_item_username = finder.castView(view, R.id.fragment_square_hand_listview_item_username, "field 'fragment_square_hand_listview_item_username'");
        // The special-name badge must be an ImageView in the layout, since the adapter only
        // toggles its visibility.
        view = (View) finder.findRequiredView(source, R.id.fragment_square_hand_listview_item_username_special, "field 'fragment_square_hand_listview_item_username_special'");
        target.fragment_square_hand_listview_item_username_special = finder.castView(view, R.id.fragment_square_hand_listview_item_username_special, "field 'fragment_square_hand_listview_item_username_special'");
        view = (View) finder.findRequiredView(source, R.id.fragment_square_hand_listview_item_image, "field 'fragment_square_hand_listview_item_image'");
        target.fragment_square_hand_listview_item_image = finder.castView(view, R.id.fragment_square_hand_listview_item_image, "field 'fragment_square_hand_listview_item_image'");
        view = (View) finder.findRequiredView(source, R.id.fragment_square_hand_listview_item_mark, "field 'fragment_square_hand_listview_item_mark'");
        target.fragment_square_hand_listview_item_mark = finder.castView(view, R.id.fragment_square_hand_listview_item_mark, "field 'fragment_square_hand_listview_item_mark'");
        view = (View) finder.findRequiredView(source, R.id.fragment_square_hand_listview_item_title, "field 'fragment_square_hand_listview_item_title'");
        target.fragment_square_hand_listview_item_title = finder.castView(view, R.id.fragment_square_hand_listview_item_title, "field 'fragment_square_hand_listview_item_title'");
        view = (View) finder.findRequiredView(source, R.id.fragment_square_hand_listview_item_money, "field 'fragment_square_hand_listview_item_money'");
        target.fragment_square_hand_listview_item_money = finder.castView(view, R.id.fragment_square_hand_listview_item_money, "field 'fragment_square_hand_listview_item_money'");
        // The image frame is bound as a RelativeLayout and is shown or hidden as a whole for sale
        // posts.
        view = (View) finder.findRequiredView(source, R.id.fragment_square_hand_listview_item_image_border, "field 'fragment_square_hand_listview_item_image_border'");
        target.fragment_square_hand_listview_item_image_border = finder.castView(view, R.id.fragment_square_hand_listview_item_image_border, "field 'fragment_square_hand_listview_item_image_border'");
        view = (View) finder.findRequiredView(source, R.id.fragment_square_hand_listview_item_bottom_v2, "field 'fragment_square_hand_listview_item_bottom_v2'");
        target.fragment_square_hand_listview_item_bottom_v2 = finder.castView(view, R.id.fragment_square_hand_listview_item_bottom_v2, "field 'fragment_square_hand_listview_item_bottom_v2'");
        // The want-to-buy card must be a LinearLayout, because the adapter calls setGravity on it
        // and replaces its layout params on every bind.
        view = (View) finder.findRequiredView(source, R.id.fragment_square_hand_listview_item_want_to_buy_v2, "field 'fragment_square_hand_listview_item_want_to_buy_v2'");
        target.fragment_square_hand_listview_item_want_to_buy_v2 = finder.castView(view, R.id.fragment_square_hand_listview_item_want_to_buy_v2, "field 'fragment_square_hand_listview_item_want_to_buy_v2'");
        view = (View) finder.findRequiredView(source, R.id.fragment_square_hand_listview_item_want_to_buy_title_v2, "field 'fragment_square_hand_listview_item_want_to_buy_title_v2'");
        target.fragment_square_hand_listview_item_want_to_buy_title_v2 = finder.castView(view, R.id.fragment_square_hand_listview_item_want_to_buy_title_v2, "field 'fragment_square_hand_listview_item_want_to_buy_title_v2'");
        view = (View) finder.findRequiredView(source, R.id.fragment_square_hand_listview_item_want_to_buy_describe_v2, "field 'fragment_square_hand_listview_item_want_to_buy_describe_v2'");
        target.fragment_square_hand_listview_item_want_to_buy_describe_v2 = finder.castView(view, R.id.fragment_square_hand_listview_item_want_to_buy_describe_v2, "field 'fragment_square_hand_listview_item_want_to_buy_describe_v2'");
    }

    /**
     * Called through ButterKnife.reset(holder); it drops every reference set in inject so the
     * holder no longer keeps the row's views alive. A holder reset this way has only null fields,
     * so getView must not bind a row through it afterwards.
     */
    @Override
    public void reset(T target) {
        target.fragment_square_hand_listview_item_avatar = null;
        target.fragment_square_hand_listview_item_username = null;
        target.fragment_square_hand_listview_item_username_special = null;
        target.fragment_square_hand_listview_item_image = null;
        target.fragment_square_hand_listview_item_mark = null;
        target.fragment_square_hand_listview_item_title = null;
        target.fragment_square_hand_listview_item_money = null;
        target.fragment_square_hand_listview_item_image_border = null;
        target.fragment_square_hand_listview_item_bottom_v2 = null;
        target.fragment_square_hand_listview_item_want_to_buy_v2 = null;
        target.fragment_square_hand_listview_item_want_to_buy_title_v2 = null;
        target.fragment_square_hand_listview_item_want_to_buy_describe_v2 = null;
    }
}
