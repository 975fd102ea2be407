/*
 * Binds the avatar and username views of a liked-people row into a LikedPeopleAdapter.ViewHolder.
 * inject finds each view by id in order and casts it to CircularImageView or EmojiconTextView.
 * reset clears both references.
 */
package com.alvonor.main.Activity.Adapter.CardMainAdapter;

import android.view.View;

import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconTextView;

public class LikedPeopleAdapter$ViewHolder$$ViewInjector<T extends LikedPeopleAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with the quoted field in the message. So the row
    // layout must declare both ids, or the first holder built will fail.
    view = (View) finder.findRequiredView(source, R.id.liked_people_adapter_item_avatar, "field 'liked_people_adapter_item_avatar'");
    target.liked_people_adapter_item_avatar = (CircularImageView) finder.castView(view, R.id.liked_people_adapter_item_avatar, "field 'liked_people_adapter_item_avatar'");
    view = (View) finder.findRequiredView(source, R.id.liked_people_adapter_item_username, "field 'liked_people_adapter_item_username'");
    target.liked_people_adapter_item_username = (EmojiconTextView) finder.castView(view, R.id.liked_people_adapter_item_username, "field 'liked_people_adapter_item_username'");
  }

  @Override public void reset(T target) {
    target.liked_people_adapter_item_avatar = null;
    target.liked_people_adapter_item_username = null;
  }
}
