/*
 * Binds the eight views of the change-name screen to the matching fields of a ChangeNameActivity:
 * the avatar, the nickname editor, the gender radio group with its two buttons, and the title
 * bar's center text, right text and right image. It also attaches click handlers that forward taps
 * on the title bar's left and right layouts to titlebar_left_layout and titlebar_right_layout.
 * inject must run before the activity reads any of these fields, and reset nulls the eight fields
 * while leaving both click handlers attached.
 */
package com.alvonor.main.Activity.ChangeNameActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChangeNameActivity$$ViewInjector<T extends ChangeNameActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing view with this id stops injection with an error naming
    // the field. castView does the same if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.activity_changename_img, "field 'activity_changename_img'");
    target.activity_changename_img = finder.castView(view, R.id.activity_changename_img, "field 'activity_changename_img'");
    view = finder.findRequiredView(source, R.id.activity_changename_nick_name, "field 'activity_changename_nick_name'");
    target.activity_changename_nick_name = finder.castView(view, R.id.activity_changename_nick_name, "field 'activity_changename_nick_name'");
    view = finder.findRequiredView(source, R.id.activity_changename_radiogroup, "field 'activity_changename_radiogroup'");
    target.activity_changename_radiogroup = finder.castView(view, R.id.activity_changename_radiogroup, "field 'activity_changename_radiogroup'");
    view = finder.findRequiredView(source, R.id.activity_changename_man_radiobutton, "field 'activity_changename_man_radiobutton'");
    target.activity_changename_man_radiobutton = finder.castView(view, R.id.activity_changename_man_radiobutton, "field 'activity_changename_man_radiobutton'");
    view = finder.findRequiredView(source, R.id.activity_changename_women_radiobutton, "field 'activity_changename_women_radiobutton'");
    target.activity_changename_women_radiobutton = finder.castView(view, R.id.activity_changename_women_radiobutton, "field 'activity_changename_women_radiobutton'");
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    target.titlebar_right_text = finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    view = finder.findRequiredView(source, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    target.titlebar_right_image = finder.castView(view, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    // Views bound only for a click handler get no field, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    // The debouncing listener collapses rapid repeated taps, which keeps the back action from
    // running twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.titlebar_left_layout();
      }
    });
    view = finder.findRequiredView(source, R.id.titlebar_right_layout, "method 'titlebar_right_layout'");
    // Taps here reach the activity's submit path, and debouncing helps keep a quick double tap
    // from sending two requests through it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.titlebar_right_layout();
      }
    });
  }

  @Override public void reset(T target) {
    target.activity_changename_img = null;
    target.activity_changename_nick_name = null;
    target.activity_changename_radiogroup = null;
    target.activity_changename_man_radiobutton = null;
    target.activity_changename_women_radiobutton = null;
    target.titlebar_center_text = null;
    target.titlebar_right_text = null;
    target.titlebar_right_image = null;
  }
}
