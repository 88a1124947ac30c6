/*
 * Binds the fragment's search_bar view so that its debounced clicks reach the fragment's onClick;
 * unbind has nothing to release because no views are stored on the target.
 */
package com.tencent.solromex.social.module.chat;

import android.view.View;

import com.tencent.solromex.R;

public class ChatForwardFragment$$ViewBinder<T extends com.tencent.solromex.social.module.chat.ChatForwardFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no search_bar, and names the bound method in its
    // message.
    view = finder.findRequiredView(source, R.id.search_bar, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
  }
}
