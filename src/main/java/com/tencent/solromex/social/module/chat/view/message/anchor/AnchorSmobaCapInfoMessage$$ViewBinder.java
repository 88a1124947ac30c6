/*
 * Copies each view of an inflated message layout into the matching field of an
 * AnchorSmobaCapInfoMessage, and clears those fields again. bind resolves seven ids through the
 * Finder, each of which must exist, and casts each view to its field's type; unbind sets the same
 * seven fields to null.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melbelor.layout.FlashLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;

public class AnchorSmobaCapInfoMessage$$ViewBinder<T extends AnchorSmobaCapInfoMessage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Every lookup reuses this local: findRequiredView fetches the view by id, then castView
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
        // The zhanji_container FlashLayout is the one binding this target has beyond the six its
        // text-message counterpart binds.
        view = finder.findRequiredView(source, R.id.zhanji_container, "field 'flashLayout'");
        target.flashLayout = (FlashLayout) finder.castView(view, R.id.zhanji_container, "field 'flashLayout'");
    }

    @Override
    public void unbind(T target) {
        // Resets exactly the seven fields that bind set, leaving the target with no references
        // into the layout.
        target.avatarRoundImageView = null;
        target.proxyClickText = null;
        target.nickNameTxtView = null;
        target.messageTextView = null;
        target.avatarSexImageView = null;
        target.avatarMedalImageView = null;
        target.flashLayout = null;
    }
}
