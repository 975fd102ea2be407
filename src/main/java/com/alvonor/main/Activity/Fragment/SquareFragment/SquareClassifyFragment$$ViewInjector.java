/*
 * Binds views for SquareClassifyFragment: it looks up the two grid views by id, casts them and
 * stores them in the fragment's fields. It also attaches a debouncing click listener to the "all"
 * layout, which calls the fragment's handler. reset clears only the two grid fields.
 */
package com.alvonor.main.Activity.Fragment.SquareFragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;
import com.alvonor.main.View.GridView.NoscrollGridView;

public class SquareClassifyFragment$$ViewInjector<T extends SquareClassifyFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_classify_gridview_one, "field 'fragment_classify_gridview_one'");
    target.fragment_classify_gridview_one = (NoscrollGridView) finder.castView(view, R.id.fragment_classify_gridview_one, "field 'fragment_classify_gridview_one'");
    view = (View) finder.findRequiredView(source, R.id.fragment_classify_gridview_two, "field 'fragment_classify_gridview_two'");
    target.fragment_classify_gridview_two = (NoscrollGridView) finder.castView(view, R.id.fragment_classify_gridview_two, "field 'fragment_classify_gridview_two'");
    // findRequiredView fails if the layout lacks this id, so the layout must contain it.
    view = (View) finder.findRequiredView(source, R.id.fragment_classify_all_layout, "method 'fragment_classify_all_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.fragment_classify_all_layout();
      }
    });
  }

  /**
   * Only the two fields are nulled. The click listener stays on its view.
   */
  @Override public void reset(T target) {
    target.fragment_classify_gridview_one = null;
    target.fragment_classify_gridview_two = null;
  }
}
