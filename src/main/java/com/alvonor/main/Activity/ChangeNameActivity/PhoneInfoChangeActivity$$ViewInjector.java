/*
 * Binds the activity's views and click handlers. inject looks up each required view by resource id
 * in the source, casts it into the matching target field and attaches debounced click listeners
 * that call the target's handler methods. reset nulls the same fields. The injector writes
 * straight into package-visible fields of the activity, so the names and types here must match the
 * declarations there.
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

public class PhoneInfoChangeActivity$$ViewInjector<T extends PhoneInfoChangeActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is only used in the error raised when the layout has no view with
        // this id.
        view = finder.findRequiredView(source, R.id.activity_changename_img, "field 'activity_changename_img' and method 'activity_changename_img'");
        // castView converts the found View to the field's declared type, a CircleImageView here,
        // so a layout element of another type fails at injection time rather than on first use.
        target.activity_changename_img = finder.castView(view, R.id.activity_changename_img, "field 'activity_changename_img'");
        // DebouncingOnClickListener drops a click that arrives before a previous handled click has
        // been processed, so a quick double tap on the avatar opens the picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.activity_changename_img();
            }
        });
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
        // The left and right title bar layouts are bound only for clicks and no field holds them,
        // so reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.titlebar_left_layout();
            }
        });
        view = finder.findRequiredView(source, R.id.titlebar_right_layout, "method 'titlebar_right_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.titlebar_right_layout();
            }
        });
    }

    @Override
    public void reset(T target) {
        // reset clears the eight fields that inject assigned; the click listeners stay attached to
        // the views themselves.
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
