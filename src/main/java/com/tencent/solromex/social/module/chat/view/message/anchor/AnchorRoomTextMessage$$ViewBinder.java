/*
 * Copies each view of an inflated message layout into the matching field of an
 * AnchorRoomTextMessage, and clears those fields again. bind resolves six ids through the Finder,
 * each of which must exist, and casts each view to its field's type; unbind sets the same six
 * fields to null.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;

public class AnchorRoomTextMessage$$ViewBinder<T extends AnchorRoomTextMessage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup reuses this local: findRequiredView fetches the view by id, then castView
        // converts it, and both get the quoted field name along with the id.
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatarRoundImageView'");
        target.avatarRoundImageView = (AvatarRoundImageView) finder.castView(view, R.id.avatar, "field 'avatarRoundImageView'");
        view = finder.findRequiredView(source, R.id.proxy_click_text, "field 'proxyClickText'");
        target.proxyClickText = (TextView) finder.castView(view, R.id.proxy_click_text, "field 'proxyClickText'");
        view = finder.findRequiredView(source, R.id.name, "field 'nickNameTxtView'");
        target.nickNameTxtView = (TextView) finder.castView(view, R.id.name, "field 'nickNameTxtView'");
        view = finder.findRequiredView(source, R.id.message_text, "field 'messageTextView'");
        target.messageTextView = (TextView) finder.castView(view, R.id.message_text, "field 'messageTextView'");
        view = finder.findRequiredView(source, R.id.sex_img, "field 'avatarSexImageView'");
        target.avatarSexImageView = (AvatarSexImageView) finder.castView(view, R.id.sex_img, "field 'avatarSexImageView'");
        view = finder.findRequiredView(source, R.id.medal_img, "field 'avatarMedalImageView'");
        target.avatarMedalImageView = (AvatarMedalImageView) finder.castView(view, R.id.medal_img, "field 'avatarMedalImageView'");
    }

    @Override
    public void unbind(T target) {
        // Resets exactly the fields that bind set, so after unbind the target keeps no reference
        // to the layout's views.
        target.avatarRoundImageView = null;
        target.proxyClickText = null;
        target.nickNameTxtView = null;
        target.messageTextView = null;
        target.avatarSexImageView = null;
        target.avatarMedalImageView = null;
    }
}
