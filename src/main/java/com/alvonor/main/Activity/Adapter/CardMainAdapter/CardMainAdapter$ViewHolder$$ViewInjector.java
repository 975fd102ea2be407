/*
 * Binds the four views of a comment row into a CardMainAdapter.ViewHolder: the avatar, the
 * username, the time and the content. inject finds each one by id in that order and casts it to
 * the field's widget type. The holder then keeps direct references, so getView never has to search
 * the row again. reset nulls all four fields so the holder releases the row's views.
 */
package com.alvonor.main.Activity.Adapter.CardMainAdapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconTextView;

public class CardMainAdapter$ViewHolder$$ViewInjector<T extends CardMainAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the row layout, naming the quoted field.
    // So a layout that lacks any of these ids fails as soon as the first ViewHolder is built, not
    // later when text is set.
    view = (View) finder.findRequiredView(source, R.id.card_main_adapter_item_avatar, "field 'card_main_adapter_item_avatar'");
    target.card_main_adapter_item_avatar = (CircularImageView) finder.castView(view, R.id.card_main_adapter_item_avatar, "field 'card_main_adapter_item_avatar'");
    view = (View) finder.findRequiredView(source, R.id.card_main_adapter_item_username, "field 'card_main_adapter_item_username'");
    target.card_main_adapter_item_username = (EmojiconTextView) finder.castView(view, R.id.card_main_adapter_item_username, "field 'card_main_adapter_item_username'");
    view = (View) finder.findRequiredView(source, R.id.card_main_adapter_item_time, "field 'card_main_adapter_item_time'");
    target.card_main_adapter_item_time = (TextView) finder.castView(view, R.id.card_main_adapter_item_time, "field 'card_main_adapter_item_time'");
    view = (View) finder.findRequiredView(source, R.id.card_main_adapter_item_content, "field 'card_main_adapter_item_content'");
    target.card_main_adapter_item_content = (EmojiconTextView) finder.castView(view, R.id.card_main_adapter_item_content, "field 'card_main_adapter_item_content'");
  }

  @Override public void reset(T target) {
    target.card_main_adapter_item_avatar = null;
    target.card_main_adapter_item_username = null;
    target.card_main_adapter_item_time = null;
    target.card_main_adapter_item_content = null;
  }
}
