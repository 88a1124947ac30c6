/*
 * Connects the six view fields of GiftSystemMessage to the views in its inflated layout and
 * releases them again. bind looks up each id in the source and casts it to the field's declared
 * type. unbind sets the same six fields back to null.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;

public class GiftSystemMessage$$ViewBinder<T extends com.tencent.solromex.social.module.chat.view.message.system.GiftSystemMessage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // ButterKnife's findRequiredView fails with the quoted field description if the id is not in
    // the layout. castView then checks that the view matches the field's type.
    target.messageTextView = finder.castView((View) finder.findRequiredView(source, R.id.message_text, "field 'messageTextView'"), R.id.message_text, "field 'messageTextView'");
    // receiveSelfContainer is declared as a plain View, so no cast step is needed.
    target.receiveSelfContainer = (View) finder.findRequiredView(source, R.id.anchor_gift_receive_self_container, "field 'receiveSelfContainer'");
    target.senderAvatar = finder.castView((View) finder.findRequiredView(source, R.id.anchor_gift_receive_sender_avatar, "field 'senderAvatar'"), R.id.anchor_gift_receive_sender_avatar, "field 'senderAvatar'");
    target.senderNickTxtView = finder.castView((View) finder.findRequiredView(source, R.id.anchor_gift_receive_sender_nick, "field 'senderNickTxtView'"), R.id.anchor_gift_receive_sender_nick, "field 'senderNickTxtView'");
    target.receiveDetail = finder.castView((View) finder.findRequiredView(source, R.id.anchor_gift_receive_detail, "field 'receiveDetail'"), R.id.anchor_gift_receive_detail, "field 'receiveDetail'");
    target.relationView = finder.castView((View) finder.findRequiredView(source, R.id.relation_view, "field 'relationView'"), R.id.relation_view, "field 'relationView'");
  }

  /**
   * Nulling every bound field stops the target from holding views after unbind.
   */
  @Override public void unbind(T target) {
    target.messageTextView = null;
    target.receiveSelfContainer = null;
    target.senderAvatar = null;
    target.senderNickTxtView = null;
    target.receiveDetail = null;
    target.relationView = null;
  }
}
