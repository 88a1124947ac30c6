/*
 * Connects the view fields of ExpertChoiceHeroMessage to child views of a given source, by
 * resource id, and releases them again. ButterKnife.bind(target, source) drives bind and supplies
 * a Finder that looks up each id in source. unbind reverses every assignment. The six field-to-id
 * pairs here must match the @Bind annotations on the target class.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melbelor.layout.FlashLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;

public class ExpertChoiceHeroMessage$$ViewBinder<T extends ExpertChoiceHeroMessage> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws when the id is absent from source, and puts the field
        // description in its message; castView then casts the found view to the field's declared
        // type.
        target.avatarRoundImageView = finder.castView((View)finder.findRequiredView(source,R.id.avatar, "field 'avatarRoundImageView'"),R.id.avatar, "field 'avatarRoundImageView'");
        target.nickNameTxtView = finder.castView((View)finder.findRequiredView(source,R.id.name, "field 'nickNameTxtView'"),R.id.name, "field 'nickNameTxtView'");
        target.messageTextView = finder.castView((View)finder.findRequiredView(source,R.id.message_text, "field 'messageTextView'"),R.id.message_text, "field 'messageTextView'");
        target.avatarSexImageView = finder.castView((View)finder.findRequiredView(source,R.id.sex_img, "field 'avatarSexImageView'"),R.id.sex_img, "field 'avatarSexImageView'");
        target.avatarMedalImageView = finder.castView((View)finder.findRequiredView(source,R.id.medal_img, "field 'avatarMedalImageView'"),R.id.medal_img, "field 'avatarMedalImageView'");
        target.flashLayout = finder.castView((View)finder.findRequiredView(source,R.id.zhanji_container, "field 'flashLayout'"),R.id.zhanji_container, "field 'flashLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind set, so the target stops holding references to the bound
        // views.
        target.avatarRoundImageView = null;
        target.nickNameTxtView = null;
        target.messageTextView = null;
        target.avatarSexImageView = null;
        target.avatarMedalImageView = null;
        target.flashLayout = null;
    }
}
