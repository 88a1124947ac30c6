/*
 * Wires the ten view fields of the game stats chat card to children of its inflated layout, and
 * clears them again. bind looks up each id under source with findRequiredView, which fails with
 * the quoted field description if the id is absent. castView then converts the view to the field's
 * declared type. ButterKnife.bind in the target runs this against the target's own inflated root,
 * so the fields are set before other code reads them. unbind nulls the same ten fields, so reading
 * one afterwards yields null.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class AnchorQsmCapInfoMessage$$ViewBinder<T extends com.tencent.solromex.social.module.chat.view.message.anchor.AnchorQsmCapInfoMessage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is paired with a cast, so a layout child of the wrong widget type fails here and
    // names the field, rather than failing at first use.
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
    view = finder.findRequiredView(source, R.id.tv_ladder_name, "field 'mLadderNameTextView'");
    target.mLadderNameTextView = finder.castView(view, R.id.tv_ladder_name, "field 'mLadderNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_total_count, "field 'mTotalCountTextView'");
    target.mTotalCountTextView = finder.castView(view, R.id.tv_total_count, "field 'mTotalCountTextView'");
    view = finder.findRequiredView(source, R.id.tv_history_ladder_name, "field 'mHistoryLadderNameTextView'");
    target.mHistoryLadderNameTextView = finder.castView(view, R.id.tv_history_ladder_name, "field 'mHistoryLadderNameTextView'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIconImageView'");
    target.mIconImageView = finder.castView(view, R.id.iv_icon, "field 'mIconImageView'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped; the views themselves, their listeners and their
    // content are not touched.
    target.avatarRoundImageView = null;
    target.proxyClickText = null;
    target.nickNameTxtView = null;
    target.messageTextView = null;
    target.avatarSexImageView = null;
    target.avatarMedalImageView = null;
    target.mLadderNameTextView = null;
    target.mTotalCountTextView = null;
    target.mHistoryLadderNameTextView = null;
    target.mIconImageView = null;
  }
}
