/*
 * Looks up the avatar, name and privilege badge views of one TouchMeAdapter row inside the
 * inflated item and assigns them to the ViewHolder fields. It fails with the field's name if an id
 * is missing or has the wrong type. reset nulls the same three fields. The holder's constructor
 * starts inject through ButterKnife.inject.
 */
package com.alvonor.main.Activity.Adapter.TouchMeAdapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconTextView;

public class TouchMeAdapter$ViewHolder$$ViewInjector<T extends TouchMeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.touchme_item_avatar, "field 'touchme_item_avatar'");
    target.touchme_item_avatar = finder.castView(view, R.id.touchme_item_avatar, "field 'touchme_item_avatar'");
    view = finder.findRequiredView(source, R.id.touchme_item_username, "field 'touchme_item_username'");
    target.touchme_item_username = finder.castView(view, R.id.touchme_item_username, "field 'touchme_item_username'");
    view = finder.findRequiredView(source, R.id.touchme_item_username_v2_special, "field 'touchme_item_username_v2_special'");
    target.touchme_item_username_v2_special = finder.castView(view, R.id.touchme_item_username_v2_special, "field 'touchme_item_username_v2_special'");
  }

  @Override public void reset(T target) {
    target.touchme_item_avatar = null;
    target.touchme_item_username = null;
    target.touchme_item_username_v2_special = null;
  }
}
