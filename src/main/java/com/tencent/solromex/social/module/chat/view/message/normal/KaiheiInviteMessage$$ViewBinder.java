/*
 * Connects the ten view fields of a KaiheiInviteMessage to views looked up by resource id under a
 * source object, and releases them again. bind finds each view as required, casts it to the
 * field's type and stores it on the target. unbind sets the same fields back to null, so the
 * target stops holding views. bind must run before the fields are used.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * The type parameter lets one binder serve KaiheiInviteMessage and any subclass of it.
 */
public class KaiheiInviteMessage$$ViewBinder<T extends KaiheiInviteMessage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field description is used only in the error that ButterKnife raises when no view
    // with this id exists, so a missing id fails here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.message_container, "field 'contentContainer'");
    // castView converts the found view to the declared field type, for example LinearLayout for
    // contentContainer, and reports the same description if the cast fails.
    target.contentContainer = finder.castView(view, R.id.message_container, "field 'contentContainer'");
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.content_text, "field 'contentTextView'");
    view = finder.findRequiredView(source, R.id.platform_image, "field 'platformImageView'");
    target.platformImageView = finder.castView(view, R.id.platform_image, "field 'platformImageView'");
    view = finder.findRequiredView(source, R.id.platform_text, "field 'platformTextView'");
    target.platformTextView = finder.castView(view, R.id.platform_text, "field 'platformTextView'");
    view = finder.findRequiredView(source, R.id.game_mode_image, "field 'gameModeImage'");
    target.gameModeImage = finder.castView(view, R.id.game_mode_image, "field 'gameModeImage'");
    view = finder.findRequiredView(source, R.id.content_slogan_text, "field 'contentSloganText'");
    target.contentSloganText = finder.castView(view, R.id.content_slogan_text, "field 'contentSloganText'");
    view = finder.findRequiredView(source, R.id.manitoroom_host_avatar, "field 'manitoroomHostAvatar'");
    target.manitoroomHostAvatar = finder.castView(view, R.id.manitoroom_host_avatar, "field 'manitoroomHostAvatar'");
    view = finder.findRequiredView(source, R.id.manitoroom_host_tag_icon, "field 'manitoroomHostTagIcon'");
    target.manitoroomHostTagIcon = finder.castView(view, R.id.manitoroom_host_tag_icon, "field 'manitoroomHostTagIcon'");
    view = finder.findRequiredView(source, R.id.manitoroom_host_nick, "field 'manitoroomHostNick'");
    target.manitoroomHostNick = finder.castView(view, R.id.manitoroom_host_nick, "field 'manitoroomHostNick'");
    view = finder.findRequiredView(source, R.id.manitoroom_container, "field 'manitoroomContainer'");
    target.manitoroomContainer = finder.castView(view, R.id.manitoroom_container, "field 'manitoroomContainer'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set. A field added to bind also has to be cleared here,
    // or the target keeps a view reference after unbinding.
    target.contentContainer = null;
    target.contentTextView = null;
    target.platformImageView = null;
    target.platformTextView = null;
    target.gameModeImage = null;
    target.contentSloganText = null;
    target.manitoroomHostAvatar = null;
    target.manitoroomHostTagIcon = null;
    target.manitoroomHostNick = null;
    target.manitoroomContainer = null;
  }
}
