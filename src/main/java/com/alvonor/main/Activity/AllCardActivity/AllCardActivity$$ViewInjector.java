/*
 * Wires AllCardActivity's layout to its fields and click handlers. inject finds and casts four
 * views into the activity's fields. It routes clicks on the title bar's left and right layouts to
 * the activity's titlebar_left_layout and titlebar_right_layout methods. reset nulls only the four
 * fields and leaves both click listeners on their views.
 */
package com.alvonor.main.Activity.AllCardActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.FlowView.FlowView;

public class AllCardActivity$$ViewInjector<T extends AllCardActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_square_Recommendation_gridview, "field 'fragment_square_Recommendation_gridview'");
    target.fragment_square_Recommendation_gridview = finder.castView(view, R.id.fragment_square_Recommendation_gridview, "field 'fragment_square_Recommendation_gridview'");
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    target.titlebar_right_image = finder.castView(view, R.id.titlebar_right_image, "field 'titlebar_right_image'");
    view = finder.findRequiredView(source, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    target.titlebar_right_text = finder.castView(view, R.id.titlebar_right_text, "field 'titlebar_right_text'");
    // This view has no field, so the message calls it a method binding. It is looked up only to
    // attach the click listener.
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.titlebar_left_layout();
      }
    });
    view = finder.findRequiredView(source, R.id.titlebar_right_layout, "method 'titlebar_right_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.titlebar_right_layout();
      }
    });
  }

  /**
   * Only the field bindings are undone here; the listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.fragment_square_Recommendation_gridview = null;
    target.titlebar_center_text = null;
    target.titlebar_right_image = null;
    target.titlebar_right_text = null;
  }
}
