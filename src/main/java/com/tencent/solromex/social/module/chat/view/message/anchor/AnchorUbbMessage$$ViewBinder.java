/*
 * Binds the five views that AnchorUbbMessage marks with @Bind, looking each up by id under the
 * given source, and clears them again on unbind. Each id is looked up and then cast to the field's
 * type, and the quoted field name is the label ButterKnife uses if that step fails.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;

import com.tencent.solromex.R;

public class AnchorUbbMessage$$ViewBinder<T extends AnchorUbbMessage> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView throws rather than returning null when the id is absent, so a layout
        // missing any of these ids fails here instead of later on a null field.
        view = finder.findRequiredView(source, R.id.sex_img, "field 'avatarSexImageView'");
        target.avatarSexImageView = finder.castView(view, R.id.sex_img, "field 'avatarSexImageView'");
        view = finder.findRequiredView(source, R.id.medal_img, "field 'avatarMedalImageView'");
        target.avatarMedalImageView = finder.castView(view, R.id.medal_img, "field 'avatarMedalImageView'");
        view = finder.findRequiredView(source, R.id.name, "field 'avatarTextView'");
        target.avatarTextView = finder.castView(view, R.id.name, "field 'avatarTextView'");
        view = finder.findRequiredView(source, R.id.message_text, "field 'messageTextView'");
        target.messageTextView = finder.castView(view, R.id.message_text, "field 'messageTextView'");
        view = finder.findRequiredView(source, R.id.content, "field 'container'");
        target.container = finder.castView(view, R.id.content, "field 'container'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the views be released; after unbind these fields are null
        // until bind runs again.
        target.avatarSexImageView = null;
        target.avatarMedalImageView = null;
        target.avatarTextView = null;
        target.messageTextView = null;
        target.container = null;
    }
}
