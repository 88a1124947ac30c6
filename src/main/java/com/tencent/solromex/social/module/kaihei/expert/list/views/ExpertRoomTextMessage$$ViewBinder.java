/*
 * Binds and releases the five view fields of ExpertRoomTextMessage for ButterKnife.
 * ExpertRoomTextMessage.init passes its detached rootView as the source, so the lookups search
 * that inflated layout rather than the message view itself.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;

public class ExpertRoomTextMessage$$ViewBinder<T extends ExpertRoomTextMessage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView throws when the id is missing from the layout, and castView throws
        // when the found view does not match the field's type; the string only names the field in
        // those errors.
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatarRoundImageView'");
        target.avatarRoundImageView = finder.castView(view, R.id.avatar, "field 'avatarRoundImageView'");
        view = finder.findRequiredView(source, R.id.name, "field 'nickNameTxtView'");
        target.nickNameTxtView = finder.castView(view, R.id.name, "field 'nickNameTxtView'");
        view = finder.findRequiredView(source, R.id.message_text, "field 'messageTextView'");
        target.messageTextView = finder.castView(view, R.id.message_text, "field 'messageTextView'");
        view = finder.findRequiredView(source, R.id.sex_img, "field 'avatarSexImageView'");
        target.avatarSexImageView = finder.castView(view, R.id.sex_img, "field 'avatarSexImageView'");
        view = finder.findRequiredView(source, R.id.medal_img, "field 'avatarMedalImageView'");
        target.avatarMedalImageView = finder.castView(view, R.id.medal_img, "field 'avatarMedalImageView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the references into rootView.
        target.avatarRoundImageView = null;
        target.nickNameTxtView = null;
        target.messageTextView = null;
        target.avatarSexImageView = null;
        target.avatarMedalImageView = null;
    }
}
