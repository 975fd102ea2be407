/*
 * Binds the type list's ListView and title TextView into a PublishSaleTypeActivity and wires the
 * back layout to its titlebar_left_layout method through a debounced listener. reset clears the
 * two view fields.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class PublishSaleTypeActivity$$ViewInjector<T extends com.alvonor.main.Activity.PublishActivity.PublishSaleTypeActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The list's id differs from its field name; the quoted field name is what the failure
        // message reports if the id is missing.
        view = finder.findRequiredView(source, R.id.sale_type_list, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.sale_type_list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
        target.titlebar_center_text = (TextView) finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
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

  @Override public void reset(T target) {
    target.listView = null;
    target.titlebar_center_text = null;
  }
}
