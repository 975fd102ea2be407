/*
 * Binds the three child views of one system-notification row, an image and two text views, to an
 * InformationSystemAdapter.ViewHolder, and nulls them again in reset.
 */
package com.alvonor.main.Activity.Adapter.InformationAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvonor.main.R;

public class InformationSystemAdapter$ViewHolder$$ViewInjector<T extends InformationSystemAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each id must exist in source and match its field's type. If not, findRequiredView or castView
   * throws an exception naming the field, so a layout change shows up when the holder is built.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.information_system_img, "field 'information_system_img'");
    target.information_system_img = (ImageView) finder.castView(view, R.id.information_system_img, "field 'information_system_img'");
    view = (View) finder.findRequiredView(source, R.id.information_system_timestamp, "field 'information_system_timestamp'");
    target.information_system_timestamp = (TextView) finder.castView(view, R.id.information_system_timestamp, "field 'information_system_timestamp'");
    view = (View) finder.findRequiredView(source, R.id.information_system_details, "field 'information_system_details'");
    target.information_system_details = (TextView) finder.castView(view, R.id.information_system_details, "field 'information_system_details'");
  }

  @Override public void reset(T target) {
    target.information_system_img = null;
    target.information_system_timestamp = null;
    target.information_system_details = null;
  }
}
