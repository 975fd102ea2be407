/*
 * Wires the fans screen's views into a UserFansActivity. inject looks up the title and list views
 * in source, casts them into the target's fields, and puts a click listener on the back view that
 * calls the target's back method. reset later nulls the two fields. findRequiredView fails when an
 * id is absent, and each quoted string only names the field or method the lookup serves.
 */
package com.alvonor.main.Activity.UserActivity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.rockerhieu.emojicon.EmojiconTextView;

public class UserFansActivity$$ViewInjector<T extends UserFansActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.activity_user_fans_title, "field 'activity_user_fans_title'");
        target.activity_user_fans_title = (EmojiconTextView) finder.castView(view, R.id.activity_user_fans_title, "field 'activity_user_fans_title'");
        view = (View) finder.findRequiredView(source, R.id.activity_user_fans_listview, "field 'activity_user_fans_listview'");
        target.activity_user_fans_listview = (ListView) finder.castView(view, R.id.activity_user_fans_listview, "field 'activity_user_fans_listview'");
        view = (View) finder.findRequiredView(source, R.id.activity_user_fans_back, "method 'activity_user_foucs_back'");
        // Each tap goes through DebouncingOnClickListener, which forwards it to the target's back
        // method.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.activity_user_foucs_back();
          }
        });
    }

    /**
     * Only the two fields are cleared; the back view was never stored, so there is nothing to null
     * for it.
     */
    @Override public void reset(T target) {
        target.activity_user_fans_title = null;
        target.activity_user_fans_listview = null;
    }
}
