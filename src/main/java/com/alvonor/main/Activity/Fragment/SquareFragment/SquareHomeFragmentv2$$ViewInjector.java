/*
 * Binds the views of a SquareHomeFragmentv2 to its fields and wires its cancel control, using
 * ButterKnife's Finder to look up each view by resource id inside the given source. inject must
 * run after the layout is inflated, because every lookup is required and fails if the id is absent
 * or the view has another type. reset later clears the five view fields so they do not outlive the
 * view hierarchy.
 */
package com.alvonor.main.Activity.Fragment.SquareFragment;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.FlowView.FlowView;

public class SquareHomeFragmentv2$$ViewInjector<T extends SquareHomeFragmentv2> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview, "field 'fragment_square_home_flowview'");
    target.fragment_square_home_flowview = (FlowView) finder.castView(view, R.id.fragment_square_home_flowview, "field 'fragment_square_home_flowview'");
    view = finder.findRequiredView(source, R.id.fragment_square_home_suspension, "field 'fragment_square_home_suspension'");
    target.fragment_square_home_suspension = (RelativeLayout) finder.castView(view, R.id.fragment_square_home_suspension, "field 'fragment_square_home_suspension'");
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_no_data, "field 'fragment_square_home_flowview_no_data'");
    target.fragment_square_home_flowview_no_data = (ImageView) finder.castView(view, R.id.fragment_square_home_flowview_no_data, "field 'fragment_square_home_flowview_no_data'");
    view = finder.findRequiredView(source, R.id.fragment_square_home_flowview_layout, "field 'fragment_square_home_flowview_layout'");
    target.fragment_square_home_flowview_layout = (RelativeLayout) finder.castView(view, R.id.fragment_square_home_flowview_layout, "field 'fragment_square_home_flowview_layout'");
    view = finder.findRequiredView(source, R.id.fragment_square_home_main_layout, "field 'fragment_square_home_main_layout'");
    target.fragment_square_home_main_layout = (AbsoluteLayout) finder.castView(view, R.id.fragment_square_home_main_layout, "field 'fragment_square_home_main_layout'");
    // The cancel view is only looked up, not stored in a field; the debounced listener turns rapid
    // repeated taps into a single call to the fragment's cancel method.
    view = finder.findRequiredView(source, R.id.fragment_square_home_suspension_cancel, "method 'fragment_square_home_suspension_cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.fragment_square_home_suspension_cancel();
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listener set in inject stays attached to
   * the cancel view itself.
   */
  @Override public void reset(T target) {
    target.fragment_square_home_flowview = null;
    target.fragment_square_home_suspension = null;
    target.fragment_square_home_flowview_no_data = null;
    target.fragment_square_home_flowview_layout = null;
    target.fragment_square_home_main_layout = null;
  }
}
