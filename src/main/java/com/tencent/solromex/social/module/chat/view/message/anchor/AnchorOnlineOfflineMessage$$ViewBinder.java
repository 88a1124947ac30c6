/*
 * ButterKnife binder for AnchorOnlineOfflineMessage that assigns systemTextView and container. A
 * missing id makes findRequiredView fail, and the failure message names the field.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class AnchorOnlineOfflineMessage$$ViewBinder<T extends AnchorOnlineOfflineMessage> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.system_text, "field 'systemTextView'");
    target.systemTextView = finder.castView(view, R.id.system_text, "field 'systemTextView'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  /**
   * Nulls both views so the message view drops its layout references when it is unbound.
   */
  @Override 
  public void unbind(T target) {
    target.systemTextView = null;
    target.container = null;
  }
}
