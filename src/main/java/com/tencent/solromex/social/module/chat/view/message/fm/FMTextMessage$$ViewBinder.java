/*
 * Binds the message text view of an FMTextMessage from source, failing if the id is absent and
 * casting it to TextView; unbind sets the field back to null.
 */
package com.tencent.solromex.social.module.chat.view.message.fm;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class FMTextMessage$$ViewBinder<T extends com.tencent.solromex.social.module.chat.view.message.fm.FMTextMessage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.messageTextView = finder.castView(finder.findRequiredView(source, R.id.message_text, "field 'messageTextView'"), R.id.message_text, "field 'messageTextView'");
  }

  @Override
  public void unbind(T target) {
    target.messageTextView = null;
  }
}
