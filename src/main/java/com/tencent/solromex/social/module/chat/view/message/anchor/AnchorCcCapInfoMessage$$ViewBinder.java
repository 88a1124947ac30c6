/*
 * Connects the eleven view fields of AnchorCcCapInfoMessage to views in an inflated layout, then
 * releases them. bind looks up each resource id in the source through the ButterKnife finder and
 * assigns the result to the matching field. unbind later clears those same fields, so it belongs
 * after bind for each inflation.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;

/**
 * The generic bound lets one binder serve AnchorCcCapInfoMessage and any subclass, because it only
 * writes fields declared on that class.
 */
public class AnchorCcCapInfoMessage$$ViewBinder<T extends AnchorCcCapInfoMessage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for every lookup. findRequiredView fails when an id is absent
        // from the source, and castView fails when the found view is not the field's type. The
        // quoted field text names the field in either error.
        View view;
        view = (View) finder.findRequiredView(source, R.id.avatar, "field 'avatarRoundImageView'");
        target.avatarRoundImageView = (AvatarRoundImageView) finder.castView(view, R.id.avatar, "field 'avatarRoundImageView'");
        view = (View) finder.findRequiredView(source, R.id.proxy_click_text, "field 'proxyClickText'");
        target.proxyClickText = (TextView) finder.castView(view, R.id.proxy_click_text, "field 'proxyClickText'");
        view = (View) finder.findRequiredView(source, R.id.name, "field 'nickNameTxtView'");
        target.nickNameTxtView = (TextView) finder.castView(view, R.id.name, "field 'nickNameTxtView'");
        view = (View) finder.findRequiredView(source, R.id.message_text, "field 'messageTextView'");
        target.messageTextView = (TextView) finder.castView(view, R.id.message_text, "field 'messageTextView'");
        view = (View) finder.findRequiredView(source, R.id.sex_img, "field 'avatarSexImageView'");
        target.avatarSexImageView = (AvatarSexImageView) finder.castView(view, R.id.sex_img, "field 'avatarSexImageView'");
        view = (View) finder.findRequiredView(source, R.id.medal_img, "field 'avatarMedalImageView'");
        target.avatarMedalImageView = (AvatarMedalImageView) finder.castView(view, R.id.medal_img, "field 'avatarMedalImageView'");
        view = (View) finder.findRequiredView(source, R.id.level, "field 'levelText'");
        target.levelText = (TextView) finder.castView(view, R.id.level, "field 'levelText'");
        view = (View) finder.findRequiredView(source, R.id.total_num, "field 'totalNumText'");
        target.totalNumText = (TextView) finder.castView(view, R.id.total_num, "field 'totalNumText'");
        view = (View) finder.findRequiredView(source, R.id.score, "field 'scoreText'");
        target.scoreText = (TextView) finder.castView(view, R.id.score, "field 'scoreText'");
        view = (View) finder.findRequiredView(source, R.id.win_rate, "field 'winRateText'");
        target.winRateText = (TextView) finder.castView(view, R.id.win_rate, "field 'winRateText'");
        view = (View) finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = (ImageView) finder.castView(view, R.id.icon, "field 'icon'");
    }

    /**
     * Nulls exactly the fields that bind assigned, so the target stops holding views from a layout
     * it no longer uses.
     */
    @Override
    public void unbind(final T target) {
        target.avatarRoundImageView = null;
        target.proxyClickText = null;
        target.nickNameTxtView = null;
        target.messageTextView = null;
        target.avatarSexImageView = null;
        target.avatarMedalImageView = null;
        target.levelText = null;
        target.totalNumText = null;
        target.scoreText = null;
        target.winRateText = null;
        target.icon = null;
    }
}
