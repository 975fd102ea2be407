package com.alvonor.main.Activity.ChatActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvonor.main.R;

public class ChatActivity$$ViewInjector<T extends ChatActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    target.titlebar_center_text = finder.castView(view, R.id.titlebar_center_text, "field 'titlebar_center_text'");
    view = finder.findRequiredView(source, R.id.chat_listview, "field 'chat_listview'");
    target.chat_listview = finder.castView(view, R.id.chat_listview, "field 'chat_listview'");
    view = finder.findRequiredView(source, R.id.chat_edittext, "field 'chat_edittext'");
    target.chat_edittext = finder.castView(view, R.id.chat_edittext, "field 'chat_edittext'");
    view = finder.findRequiredView(source, R.id.titlebar_left_layout, "method 'titlebar_left_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.titlebar_left_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.chat_send, "method 'chat_send'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.chat_send();
        }
      });
  }

  @Override public void reset(T target) {
    target.titlebar_center_text = null;
    target.chat_listview = null;
    target.chat_edittext = null;
  }
}
