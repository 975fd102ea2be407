/*
 * Binds the six child views of one reply-list row to the fields of an
 * InformationResponseAdapter.ViewHolder, and clears them again. inject looks up each view by
 * resource id in the source and casts it to the field's type. reset sets the same six fields to
 * null, so the holder stops referencing the row's views.
 */
package com.alvonor.main.Activity.Adapter.InformationAdapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconTextView;

public class InformationResponseAdapter$ViewHolder$$ViewInjector<T extends InformationResponseAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required. findRequiredView throws an exception naming the field when the id is
   * absent from source, and castView does the same when the found view is not of the field's type.
   * A layout that drops or retypes one of these ids therefore fails when the row's holder is
   * built, not later as a null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_information_response_avatar, "field 'fragment_information_response_avatar'");
    target.fragment_information_response_avatar = (CircularImageView) finder.castView(view, R.id.fragment_information_response_avatar, "field 'fragment_information_response_avatar'");
    view = (View) finder.findRequiredView(source, R.id.fragment_information_response_name, "field 'fragment_information_response_name'");
    target.fragment_information_response_name = (EmojiconTextView) finder.castView(view, R.id.fragment_information_response_name, "field 'fragment_information_response_name'");
    view = (View) finder.findRequiredView(source, R.id.fragment_information_response_time, "field 'fragment_information_response_time'");
    target.fragment_information_response_time = (EmojiconTextView) finder.castView(view, R.id.fragment_information_response_time, "field 'fragment_information_response_time'");
    view = (View) finder.findRequiredView(source, R.id.fragment_information_response_details, "field 'fragment_information_response_details'");
    target.fragment_information_response_details = (EmojiconTextView) finder.castView(view, R.id.fragment_information_response_details, "field 'fragment_information_response_details'");
    view = (View) finder.findRequiredView(source, R.id.fragment_information_response_describe, "field 'fragment_information_response_describe'");
    target.fragment_information_response_describe = (EmojiconTextView) finder.castView(view, R.id.fragment_information_response_describe, "field 'fragment_information_response_describe'");
    view = (View) finder.findRequiredView(source, R.id.fragment_information_response_badge, "field 'fragment_information_response_badge'");
    target.fragment_information_response_badge = (ImageView) finder.castView(view, R.id.fragment_information_response_badge, "field 'fragment_information_response_badge'");
  }

  /**
   * Clears every field that inject set, so inject must run again before the holder is used.
   */
  @Override public void reset(T target) {
    target.fragment_information_response_avatar = null;
    target.fragment_information_response_name = null;
    target.fragment_information_response_time = null;
    target.fragment_information_response_details = null;
    target.fragment_information_response_describe = null;
    target.fragment_information_response_badge = null;
  }
}
