/*
 * Connects a FollowAnchorHostMessage to its layout. bind looks up the avatar image, the nickname
 * text and the relation view by id in the source and casts each onto the target's matching field.
 * Every lookup is required, so the source must contain all three ids. unbind clears the three
 * fields, after which the target holds no views.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class FollowAnchorHostMessage$$ViewBinder<T extends FollowAnchorHostMessage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.anchor_follow_host_avatar, "field 'senderAvatar'");
    target.senderAvatar = finder.castView(view, R.id.anchor_follow_host_avatar, "field 'senderAvatar'");
    view = finder.findRequiredView(source, R.id.anchor_follow_host_nick, "field 'senderNickTxtView'");
    target.senderNickTxtView = finder.castView(view, R.id.anchor_follow_host_nick, "field 'senderNickTxtView'");
    view = finder.findRequiredView(source, R.id.relation_view, "field 'relationView'");
    target.relationView = finder.castView(view, R.id.relation_view, "field 'relationView'");
  }

  @Override public void unbind(T target) {
    target.senderAvatar = null;
    target.senderNickTxtView = null;
    target.relationView = null;
  }
}
