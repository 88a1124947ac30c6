/*
 * Copies the views of an inflated layout into the view fields of an AnchorInviteMessage and later
 * clears them again. bind must run before the message reads those fields. After unbind every field
 * is null until bind runs again.
 */
package com.tencent.cymini.social.module.chat.view.message.anchor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.cymini.R;
import com.zennoren.lib.widget.RoundImageViewXMode;

/**
 * T is bounded by AnchorInviteMessage so that each assignment below can write a field of that
 * class directly.
 */
public class AnchorInviteMessage$$ViewBinder<T extends com.tencent.cymini.social.module.chat.view.message.anchor.AnchorInviteMessage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup searches source for the id and fails if the id is absent; the quoted field
        // name is only the text used in that failure message. castView then checks that the found
        // view fits the declared field type.
        target.contentContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.message_container, "field 'contentContainer'"), R.id.message_container, "field 'contentContainer'");
        target.titleIconImg = (RoundImageViewXMode) finder.castView((View) finder.findRequiredView(source, R.id.anchor_invite_message_icon, "field 'titleIconImg'"), R.id.anchor_invite_message_icon, "field 'titleIconImg'");
        target.titleTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.anchor_invite_message_title, "field 'titleTxt'"), R.id.anchor_invite_message_title, "field 'titleTxt'");
        target.contentTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.content_text, "field 'contentTextView'"), R.id.content_text, "field 'contentTextView'");
        target.platformImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.platform_image, "field 'platformImageView'"), R.id.platform_image, "field 'platformImageView'");
        target.platformTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.platform_text, "field 'platformTextView'"), R.id.platform_text, "field 'platformTextView'");
        target.gameModeImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.game_mode_image, "field 'gameModeImage'"), R.id.game_mode_image, "field 'gameModeImage'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the target's references to the layout's views.
        target.contentContainer = null;
        target.titleIconImg = null;
        target.titleTxt = null;
        target.contentTextView = null;
        target.platformImageView = null;
        target.platformTextView = null;
        target.gameModeImage = null;
    }
}
