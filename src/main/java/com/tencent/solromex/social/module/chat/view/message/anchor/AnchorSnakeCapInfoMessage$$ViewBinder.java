/*
 * Wires the eleven views of the snake record layout into fields of an AnchorSnakeCapInfoMessage,
 * and clears them again. bind looks up each id in source with findRequiredView, casts the result
 * to the field's type with castView and stores it on target. unbind sets the same eleven fields to
 * null. Source here is the content view that the message inflates and passes to ButterKnife.bind,
 * not the message itself.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class AnchorSnakeCapInfoMessage$$ViewBinder<T extends com.tencent.solromex.social.module.chat.view.message.anchor.AnchorSnakeCapInfoMessage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup; each pair of lines finds a view, then
        // casts it into its field.
        View view;
        // findRequiredView fails with an error quoting the description string when the id is
        // absent from source, so a layout missing any of these ids stops binding at that view.
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatarRoundImageView'");
        // castView fails if the found view is not of the field's declared type, for example if
        // R.id.avatar were a plain TextView rather than an AvatarRoundImageView.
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
        view = finder.findRequiredView(source, R.id.level, "field 'levelText'");
        target.levelText = finder.castView(view, R.id.level, "field 'levelText'");
        view = finder.findRequiredView(source, R.id.total_num, "field 'totalNumText'");
        target.totalNumText = finder.castView(view, R.id.total_num, "field 'totalNumText'");
        view = finder.findRequiredView(source, R.id.score, "field 'scoreText'");
        target.scoreText = finder.castView(view, R.id.score, "field 'scoreText'");
        view = finder.findRequiredView(source, R.id.mvp, "field 'mvpText'");
        target.mvpText = finder.castView(view, R.id.mvp, "field 'mvpText'");
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references stops target from keeping the inflated views alive after
        // unbinding; the fields stay null until bind runs again.
        target.avatarRoundImageView = null;
        target.proxyClickText = null;
        target.nickNameTxtView = null;
        target.messageTextView = null;
        target.avatarSexImageView = null;
        target.avatarMedalImageView = null;
        target.levelText = null;
        target.totalNumText = null;
        target.scoreText = null;
        target.mvpText = null;
        target.icon = null;
    }
}
