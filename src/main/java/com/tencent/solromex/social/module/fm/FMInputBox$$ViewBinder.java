/*
 * Binds the views of FMInputBox's inflated layout to its package-visible fields, and clears them
 * again. bind() resolves each field from the source view by its resource id. unbind() nulls every
 * field that bind() set, so the host keeps no view references after it is called.
 * ButterKnife.bind(this, this) in FMInputBox reaches bind() after the layout has been inflated.
 * The inflation must come first, or the required lookups fail.
 */
package com.tencent.solromex.social.module.fm;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class FMInputBox$$ViewBinder<T extends FMInputBox> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_edit_text, "field 'editText'");
    target.editText = finder.castView(view, R.id.input_edit_text, "field 'editText'");
    view = finder.findRequiredView(source, R.id.emoji_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.emoji_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.normal_container, "field 'normalContainer'");
    // normalContainer and chatContainer are declared as plain View, so the found view is assigned
    // without a cast.
    target.normalContainer = view;
    view = finder.findRequiredView(source, R.id.voice_image, "field 'voiceImageView'");
    target.voiceImageView = finder.castView(view, R.id.voice_image, "field 'voiceImageView'");
    view = finder.findRequiredView(source, R.id.volume_image, "field 'volumeImageView'");
    target.volumeImageView = finder.castView(view, R.id.volume_image, "field 'volumeImageView'");
    view = finder.findRequiredView(source, R.id.kaihei_image, "field 'kaiheiImageView'");
    target.kaiheiImageView = finder.castView(view, R.id.kaihei_image, "field 'kaiheiImageView'");
    view = finder.findRequiredView(source, R.id.chat_image, "field 'chatImageView'");
    target.chatImageView = finder.castView(view, R.id.chat_image, "field 'chatImageView'");
    view = finder.findRequiredView(source, R.id.emoji_image, "field 'emojiImageView'");
    target.emojiImageView = finder.castView(view, R.id.emoji_image, "field 'emojiImageView'");
    view = finder.findRequiredView(source, R.id.send_text, "field 'sendTextView'");
    target.sendTextView = finder.castView(view, R.id.send_text, "field 'sendTextView'");
    view = finder.findRequiredView(source, R.id.keyboard_holder, "field 'keyboardHolder'");
    target.keyboardHolder = finder.castView(view, R.id.keyboard_holder, "field 'keyboardHolder'");
    view = finder.findRequiredView(source, R.id.chat_container, "field 'chatContainer'");
    target.chatContainer = view;
    view = finder.findRequiredView(source, R.id.mic_volume, "field 'micVolumeView'");
    target.micVolumeView = finder.castView(view, R.id.mic_volume, "field 'micVolumeView'");
    view = finder.findRequiredView(source, R.id.zan_image, "field 'zanImageView'");
    target.zanImageView = finder.castView(view, R.id.zan_image, "field 'zanImageView'");
  }

  @Override
  public void unbind(T target) {
    target.editText = null;
    target.viewPager = null;
    target.normalContainer = null;
    target.voiceImageView = null;
    target.volumeImageView = null;
    target.kaiheiImageView = null;
    target.chatImageView = null;
    target.emojiImageView = null;
    target.sendTextView = null;
    target.keyboardHolder = null;
    target.chatContainer = null;
    target.micVolumeView = null;
    target.zanImageView = null;
  }
}
