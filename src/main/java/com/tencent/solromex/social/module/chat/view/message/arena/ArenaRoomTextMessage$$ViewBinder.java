/*
 * Connects ArenaRoomTextMessage's six view fields to the views with matching ids inside the given
 * source, and nulls them again on unbind. Every lookup goes through findRequiredView, so a layout
 * that lacks any of these ids fails during bind instead of leaving a field null.
 */
package com.tencent.solromex.social.module.chat.view.message.arena;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class ArenaRoomTextMessage$$ViewBinder<T extends ArenaRoomTextMessage> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds the view by id, then casts it to the field's type. The quoted field name only
   * labels the error raised when the view is missing or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarRoundImageView'");
    target.avatarRoundImageView = finder.castView(view, R.id.avatar, "field 'avatarRoundImageView'");
    view = finder.findRequiredView(source, R.id.proxy_click_text, "field 'proxyClickText'");
    target.proxyClickText = finder.castView(view, R.id.proxy_click_text, "field 'proxyClickText'");
    view = finder.findRequiredView(source, R.id.name, "field 'nickNameTxtView'");
    target.nickNameTxtView = finder.castView(view, R.id.name, "field 'nickNameTxtView'");
    view = finder.findRequiredView(source, R.id.message_text, "field 'messageTextView'");
    target.messageTextView = finder.castView(view, R.id.message_text, "field 'messageTextView'");
    view = finder.findRequiredView(source, R.id.sex_img, "field 'avatarSexImageView'");
    target.avatarSexImageView = finder.castView(view, R.id.sex_img, "field 'avatarSexImageView'");
    view = finder.findRequiredView(source, R.id.medal_img, "field 'avatarMedalImageView'");
    target.avatarMedalImageView = finder.castView(view, R.id.medal_img, "field 'avatarMedalImageView'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the target's references to the inflated views.
    target.avatarRoundImageView = null;
    target.proxyClickText = null;
    target.nickNameTxtView = null;
    target.messageTextView = null;
    target.avatarSexImageView = null;
    target.avatarMedalImageView = null;
  }
}
