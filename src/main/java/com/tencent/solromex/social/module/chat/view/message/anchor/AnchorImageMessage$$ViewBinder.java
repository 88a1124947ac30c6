/*
 * Connects AnchorImageMessage's @Bind fields to the views of its inflated layout. bind looks up
 * each id under source, casts the view to the field's declared type and assigns it, and unbind
 * sets the same fields back to null. ButterKnife.bind(this, this) in AnchorImageMessage.initView
 * reaches bind, so the fields are usable only after that call, and the layout has to be inflated
 * before it.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class AnchorImageMessage$$ViewBinder<T extends AnchorImageMessage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is missing, so
        // each of these eleven views must exist in the layout; the quoted string is used only for
        // that error message.
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatarRoundImageView'");
        // castView casts to the target field's declared type, for example FlashLayout for
        // imgImageView, so a layout view of another class fails here instead of later when the
        // field is used.
        target.avatarRoundImageView = finder.castView(view, R.id.avatar, "field 'avatarRoundImageView'");
        view = finder.findRequiredView(source, R.id.name, "field 'nameTextView'");
        target.nameTextView = finder.castView(view, R.id.name, "field 'nameTextView'");
        view = finder.findRequiredView(source, R.id.anchor_msg_game_endfix_txt, "field 'gameEndfixTxt'");
        target.gameEndfixTxt = finder.castView(view, R.id.anchor_msg_game_endfix_txt, "field 'gameEndfixTxt'");
        view = finder.findRequiredView(source, R.id.img, "field 'imgImageView'");
        target.imgImageView = finder.castView(view, R.id.img, "field 'imgImageView'");
        view = finder.findRequiredView(source, R.id.error, "field 'errorIv'");
        target.errorIv = finder.castView(view, R.id.error, "field 'errorIv'");
        view = finder.findRequiredView(source, R.id.sex_img, "field 'avatarSexImageView'");
        target.avatarSexImageView = finder.castView(view, R.id.sex_img, "field 'avatarSexImageView'");
        view = finder.findRequiredView(source, R.id.medal_img, "field 'avatarMedalImageView'");
        target.avatarMedalImageView = finder.castView(view, R.id.medal_img, "field 'avatarMedalImageView'");
        view = finder.findRequiredView(source, R.id.anchor_game_img_msg_follow_container, "field 'followContainer'");
        target.followContainer = finder.castView(view, R.id.anchor_game_img_msg_follow_container, "field 'followContainer'");
        view = finder.findRequiredView(source, R.id.anchor_game_img_msg_follow_txt, "field 'followHintTxt'");
        target.followHintTxt = finder.castView(view, R.id.anchor_game_img_msg_follow_txt, "field 'followHintTxt'");
        view = finder.findRequiredView(source, R.id.anchor_game_img_msg_follow_btn, "field 'followBtn'");
        target.followBtn = finder.castView(view, R.id.anchor_game_img_msg_follow_btn, "field 'followBtn'");
        view = finder.findRequiredView(source, R.id.anchor_game_img_msg_follow_loading, "field 'followLoading'");
        target.followLoading = finder.castView(view, R.id.anchor_game_img_msg_follow_loading, "field 'followLoading'");
    }

    @Override
    public void unbind(T target) {
        // Clearing each bound field drops the view references, and the fields stay unusable until
        // bind runs again.
        target.avatarRoundImageView = null;
        target.nameTextView = null;
        target.gameEndfixTxt = null;
        target.imgImageView = null;
        target.errorIv = null;
        target.avatarSexImageView = null;
        target.avatarMedalImageView = null;
        target.followContainer = null;
        target.followHintTxt = null;
        target.followBtn = null;
        target.followLoading = null;
    }
}
