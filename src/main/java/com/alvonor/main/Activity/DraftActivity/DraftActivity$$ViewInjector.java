/*
 * Binds the DraftActivity layout into the activity: it fills the listView and titlebar_center_text
 * fields by view id, casting each to the field's type. It also wires the title bar's left area to
 * call titlebar_left_layout through a debounced click listener. reset later clears the bound
 * fields.
 */
package com.alvonor.main.Activity.DraftActivity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.SwipeMenuView.SwipeMenuListView;

public class DraftActivity$$ViewInjector<T extends com.alvonor.main.Activity.DraftActivity.DraftActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted label only names the target in
    // that error message.
    view = finder.findRequiredView(source, R.id.activity_draft_swipelistview, "field 'listView'");
    target.listView = finder.castView(view, R.id.activity_draft_swipelistview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    // The left layout is looked up only to attach the click handler and is never stored in a
    // field.
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.titlebar_left_layout();
        }
      });
  }

  /**
   * Only the two view fields are nulled; the click listener set in inject stays on its view.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.titlebar_center_text = null;
  }
}
