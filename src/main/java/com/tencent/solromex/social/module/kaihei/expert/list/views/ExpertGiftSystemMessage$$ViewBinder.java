/*
 * Generated view binding for ExpertGiftSystemMessage. bind looks up six child views by resource id
 * in the supplied source and assigns them to the target's package-visible fields, and unbind
 * clears the same fields. ExpertGiftSystemMessage.initView calls ButterKnife.bind after inflating
 * its layout, so the layout must contain every listed id.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;

public class ExpertGiftSystemMessage$$ViewBinder<T extends ExpertGiftSystemMessage> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a missing id fails here instead of leaving a null
     * field. The views that are not plain View are also passed through castView to match the field
     * type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.messageTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.message_text, "field 'messageTextView'"), R.id.message_text, "field 'messageTextView'");
        target.receiveSelfContainer = (View) finder.findRequiredView(source, R.id.anchor_gift_receive_self_container, "field 'receiveSelfContainer'");
        target.senderAvatar = (AvatarRoundImageView) finder.castView((View) finder.findRequiredView(source, R.id.anchor_gift_receive_sender_avatar, "field 'senderAvatar'"), R.id.anchor_gift_receive_sender_avatar, "field 'senderAvatar'");
        target.senderNickTxtView = (AvatarTextView) finder.castView((View) finder.findRequiredView(source, R.id.anchor_gift_receive_sender_nick, "field 'senderNickTxtView'"), R.id.anchor_gift_receive_sender_nick, "field 'senderNickTxtView'");
        target.receiveDetail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.anchor_gift_receive_detail, "field 'receiveDetail'"), R.id.anchor_gift_receive_detail, "field 'receiveDetail'");
        target.relationView = (UserRelationView) finder.castView((View) finder.findRequiredView(source, R.id.relation_view, "field 'relationView'"), R.id.relation_view, "field 'relationView'");
    }

    /**
     * Nulls every field that bind set, so the target stops holding references to the child views.
     */
    @Override
    public void unbind(T target) {
        target.messageTextView = null;
        target.receiveSelfContainer = null;
        target.senderAvatar = null;
        target.senderNickTxtView = null;
        target.receiveDetail = null;
        target.relationView = null;
    }
}
