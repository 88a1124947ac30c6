/*
 * Points SystemMessage.container and systemTextView at the container and system_text views, and
 * clears both on unbind. The same binder also serves subclasses such as SystemChatMessage, so any
 * layout they inflate needs both ids.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class SystemMessage$$ViewBinder<T extends SystemMessage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.system_text, "field 'systemTextView'");
    target.systemTextView = finder.castView(view, R.id.system_text, "field 'systemTextView'");
  }

  @Override
  public void unbind(T target) {
    target.container = null;
    target.systemTextView = null;
  }
}
