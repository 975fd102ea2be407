/*
 * Connects the six child views of one AtInfo row to an InformationTouchemeAdapter.ViewHolder.
 * inject finds each by resource id in source and casts it to the declared field type. reset
 * releases all six references by setting them to null.
 */
package com.alvonor.main.Activity.Adapter.InformationAdapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconTextView;

public class InformationTouchemeAdapter$ViewHolder$$ViewInjector<T extends InformationTouchemeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every view here is required. When an id is missing, findRequiredView throws with the field
   * name in its message. When the view has another type, castView throws the same way. A mismatch
   * between this list and the row layout therefore stops binding at once instead of leaving a null
   * field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_information_touchme_avatar, "field 'fragment_information_touchme_avatar'");
    target.fragment_information_touchme_avatar = (CircularImageView) finder.castView(view, R.id.fragment_information_touchme_avatar, "field 'fragment_information_touchme_avatar'");
    view = (View) finder.findRequiredView(source, R.id.fragment_information_touchme_name, "field 'fragment_information_touchme_name'");
    target.fragment_information_touchme_name = (EmojiconTextView) finder.castView(view, R.id.fragment_information_touchme_name, "field 'fragment_information_touchme_name'");
    view = (View) finder.findRequiredView(source, R.id.fragment_information_touchme_time, "field 'fragment_information_touchme_time'");
    target.fragment_information_touchme_time = (EmojiconTextView) finder.castView(view, R.id.fragment_information_touchme_time, "field 'fragment_information_touchme_time'");
    view = (View) finder.findRequiredView(source, R.id.fragment_information_touchme_details, "field 'fragment_information_touchme_details'");
    target.fragment_information_touchme_details = (EmojiconTextView) finder.castView(view, R.id.fragment_information_touchme_details, "field 'fragment_information_touchme_details'");
    view = (View) finder.findRequiredView(source, R.id.fragment_information_touchme_describe, "field 'fragment_information_touchme_describe'");
    target.fragment_information_touchme_describe = (EmojiconTextView) finder.castView(view, R.id.fragment_information_touchme_describe, "field 'fragment_information_touchme_describe'");
    view = (View) finder.findRequiredView(source, R.id.fragment_information_touchme_badge, "field 'fragment_information_touchme_badge'");
    target.fragment_information_touchme_badge = (ImageView) finder.castView(view, R.id.fragment_information_touchme_badge, "field 'fragment_information_touchme_badge'");
  }

  /**
   * Undoes inject for every field, so the holder must be injected again before reuse.
   */
  @Override public void reset(T target) {
    target.fragment_information_touchme_avatar = null;
    target.fragment_information_touchme_name = null;
    target.fragment_information_touchme_time = null;
    target.fragment_information_touchme_details = null;
    target.fragment_information_touchme_describe = null;
    target.fragment_information_touchme_badge = null;
  }
}
