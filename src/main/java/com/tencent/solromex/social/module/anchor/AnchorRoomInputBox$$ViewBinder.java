/*
 * Connects the view fields of AnchorRoomInputBox to the views of the layout it has inflated, and
 * later disconnects them. bind looks up each id in turn through the finder. It then casts the view
 * to the field's declared type, or stores it as is when the field is a plain View. unbind sets the
 * same fields back to null. The box's constructors inflate the layout and call ButterKnife.bind on
 * themselves before any other setup, so bind has to complete before any listener or state code
 * reads these fields.
 */
package com.tencent.solromex.social.module.anchor;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * Field bindings for AnchorRoomInputBox. Each id must exist in the layout: findRequiredView throws
 * when it is missing, and castView throws when the type does not match the field.
 */
public class AnchorRoomInputBox$$ViewBinder<T extends com.tencent.solromex.social.module.anchor.AnchorRoomInputBox> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated box itself. Every field below is assigned before initViews attaches
   * click listeners or builds the emoji pager, so a lookup that throws stops construction rather
   * than leaving a half-bound box.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text in each description names the field in the error message. It must match the field
    // that is assigned.
    view = finder.findRequiredView(source, R.id.input_edit_text, "field 'editText'");
    // This needs an EditText, because the box passes it to setEditText and adds the watcher that
    // cuts input to 50 code points.
    target.editText = finder.castView(view, R.id.input_edit_text, "field 'editText'");
    view = finder.findRequiredView(source, R.id.emoji_view_pager, "field 'viewPager'");
    // The pager's id is also used for the alignment rules of the page indicator in initViews, so
    // the indicator is laid out over these bounds.
    target.viewPager = finder.castView(view, R.id.emoji_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.normal_container, "field 'normalContainer'");
    // Fields typed as plain View are assigned directly with no cast.
    target.normalContainer = view;
    view = finder.findRequiredView(source, R.id.voice_image, "field 'voiceImageView'");
    target.voiceImageView = finder.castView(view, R.id.voice_image, "field 'voiceImageView'");
    view = finder.findRequiredView(source, R.id.chat_text, "field 'chatView'");
    target.chatView = view;
    view = finder.findRequiredView(source, R.id.ani_emoji_area, "field 'animEmojiAreaView'");
    target.animEmojiAreaView = view;
    view = finder.findRequiredView(source, R.id.emoji_image, "field 'emojiImageView'");
    target.emojiImageView = finder.castView(view, R.id.emoji_image, "field 'emojiImageView'");
    view = finder.findRequiredView(source, R.id.send_text, "field 'sendTextView'");
    target.sendTextView = finder.castView(view, R.id.send_text, "field 'sendTextView'");
    // This must be a ViewGroup: refreshState sets its height to the keyboard height or 0, and
    // initViews adds the page indicator into it as a child.
    view = finder.findRequiredView(source, R.id.keyboard_holder, "field 'keyboardHolder'");
    target.keyboardHolder = finder.castView(view, R.id.keyboard_holder, "field 'keyboardHolder'");
    view = finder.findRequiredView(source, R.id.chat_container, "field 'chatContainer'");
    target.chatContainer = view;
    view = finder.findRequiredView(source, R.id.mic_volume_area, "field 'micVolumeAreaView'");
    target.micVolumeAreaView = view;
    view = finder.findRequiredView(source, R.id.mic_volume, "field 'micVolumeView'");
    // updateMicVolume writes levels into this view about 30 times a second once a GME room is
    // entered, so the cast type must be MicVolumeView.
    target.micVolumeView = finder.castView(view, R.id.mic_volume, "field 'micVolumeView'");
    view = finder.findRequiredView(source, R.id.mic_text, "field 'micTextView'");
    target.micTextView = finder.castView(view, R.id.mic_text, "field 'micTextView'");
    view = finder.findRequiredView(source, R.id.gift_area, "field 'giftArea'");
    target.giftArea = view;
    view = finder.findRequiredView(source, R.id.gift_image, "field 'giftImageView'");
    target.giftImageView = finder.castView(view, R.id.gift_image, "field 'giftImageView'");
    view = finder.findRequiredView(source, R.id.send_img_image, "field 'sendImgImage'");
    target.sendImgImage = view;
    view = finder.findRequiredView(source, R.id.anchor_send_profile_card, "field 'sendProfileCard'");
    target.sendProfileCard = view;
    view = finder.findRequiredView(source, R.id.addition_area, "field 'additionAreaView'");
    target.additionAreaView = view;
    view = finder.findRequiredView(source, R.id.addition_image, "field 'additionImage'");
    target.additionImage = finder.castView(view, R.id.addition_image, "field 'additionImage'");
    view = finder.findRequiredView(source, R.id.addition_panel, "field 'additionPanel'");
    // refreshState switches this panel's visibility for the two addition states.
    target.additionPanel = finder.castView(view, R.id.addition_panel, "field 'additionPanel'");
    view = finder.findRequiredView(source, R.id.ani_emoji_red_dot_view, "field 'aniEmojiRedDotView'");
    target.aniEmojiRedDotView = view;
    view = finder.findRequiredView(source, R.id.zhanji_area, "field 'zhanjiArea'");
    target.zhanjiArea = view;
    view = finder.findRequiredView(source, R.id.addition_btn_area, "field 'additionBtnArea'");
    target.additionBtnArea = view;
    view = finder.findRequiredView(source, R.id.select_game_area, "field 'selectGameArea'");
    target.selectGameArea = view;
    view = finder.findRequiredView(source, R.id.cancel_select_game_image, "field 'cancelSelectGameView'");
    target.cancelSelectGameView = view;
    view = finder.findRequiredView(source, R.id.volume_decrease_image, "field 'decreaseVolumeView'");
    target.decreaseVolumeView = view;
    view = finder.findRequiredView(source, R.id.volume_increase_image, "field 'increaseVolumeView'");
    target.increaseVolumeView = view;
    view = finder.findRequiredView(source, R.id.volume_seek_bar, "field 'volumeSeekBar'");
    // initViews registers the box as this seek bar's change listener, and the volume step buttons
    // call setProgress on it in steps of 20.
    target.volumeSeekBar = finder.castView(view, R.id.volume_seek_bar, "field 'volumeSeekBar'");
    view = finder.findRequiredView(source, R.id.btn_container, "field 'buttonContainer'");
    target.buttonContainer = view;
  }

  /**
   * Clears every field set in bind. After this, any use of these fields from listeners in the box
   * hits null.
   */
  @Override
  public void unbind(T target) {
    // This clears the same fields as bind, in the same order. A field added to bind needs a
    // matching line here, or it keeps holding its view after unbind.
    target.editText = null;
    target.viewPager = null;
    target.normalContainer = null;
    target.voiceImageView = null;
    target.chatView = null;
    target.animEmojiAreaView = null;
    target.emojiImageView = null;
    target.sendTextView = null;
    target.keyboardHolder = null;
    target.chatContainer = null;
    target.micVolumeAreaView = null;
    target.micVolumeView = null;
    target.micTextView = null;
    target.giftArea = null;
    target.giftImageView = null;
    target.sendImgImage = null;
    target.sendProfileCard = null;
    target.additionAreaView = null;
    target.additionImage = null;
    target.additionPanel = null;
    target.aniEmojiRedDotView = null;
    target.zhanjiArea = null;
    target.additionBtnArea = null;
    target.selectGameArea = null;
    target.cancelSelectGameView = null;
    target.decreaseVolumeView = null;
    target.increaseVolumeView = null;
    target.volumeSeekBar = null;
    target.buttonContainer = null;
  }
}
