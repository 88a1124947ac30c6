/*
 * Fills the message text field and the invite view field of an FMKaiheiInviteMessage from source.
 * It fails on a missing id and casts each view to its field type; unbind nulls both fields again.
 */
package com.tencent.solromex.social.module.chat.view.message.fm;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class FMKaiheiInviteMessage$$ViewBinder<T extends com.tencent.solromex.social.module.chat.view.message.fm.FMKaiheiInviteMessage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.messageTextView = finder.castView(finder.findRequiredView(source, R.id.message_text, "field 'messageTextView'"), R.id.message_text, "field 'messageTextView'");
    target.contentView = finder.castView(finder.findRequiredView(source, R.id.invite_view, "field 'contentView'"), R.id.invite_view, "field 'contentView'");
  }

  @Override
  public void unbind(T target) {
    target.messageTextView = null;
    target.contentView = null;
  }
}
