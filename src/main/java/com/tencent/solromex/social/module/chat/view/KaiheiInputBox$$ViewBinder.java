/*
 * Fills KaiheiInputBox's view fields from an inflated layout and clears them again. KaiheiInputBox
 * calls ButterKnife.bind with its freshly inflated content view, so source is that view and finder
 * searches inside it. bind must run before any code that touches these fields, and unbind nulls
 * the same twelve fields that bind set.
 */
package com.tencent.solromex.social.module.chat.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * The type bound lets any subclass of KaiheiInputBox reuse this binder, because the fields it
 * writes are inherited.
 */
public class KaiheiInputBox$$ViewBinder<T extends KaiheiInputBox> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from source, and the quoted field name is
        // used in that error; castView then casts the view to the declared field type.
        target.editText = finder.castView((View)finder.findRequiredView(source, R.id.input_edit_text, "field 'editText'"), R.id.input_edit_text, "field 'editText'");
        target.viewPager = finder.castView((View)finder.findRequiredView(source, R.id.emoji_view_pager, "field 'viewPager'"), R.id.emoji_view_pager, "field 'viewPager'");
        // normalContainer and chatContainer are declared as plain View, so no castView step is
        // needed here or for chatContainer.
        target.normalContainer = (View)finder.findRequiredView(source, R.id.normal_container, "field 'normalContainer'");
        target.voiceImageView = finder.castView((View)finder.findRequiredView(source, R.id.voice_image, "field 'voiceImageView'"), R.id.voice_image, "field 'voiceImageView'");
        target.additionImageView = finder.castView((View)finder.findRequiredView(source, R.id.addition_image, "field 'additionImageView'"), R.id.addition_image, "field 'additionImageView'");
        target.chatImageView = finder.castView((View)finder.findRequiredView(source, R.id.chat_image, "field 'chatImageView'"), R.id.chat_image, "field 'chatImageView'");
        target.emojiImageView = finder.castView((View)finder.findRequiredView(source, R.id.emoji_image, "field 'emojiImageView'"), R.id.emoji_image, "field 'emojiImageView'");
        target.sendTextView = finder.castView((View)finder.findRequiredView(source, R.id.send_text, "field 'sendTextView'"), R.id.send_text, "field 'sendTextView'");
        // keyboardHolder must resolve to a ViewGroup, since the input box later adds the page
        // indicator and addition panel to it.
        target.keyboardHolder = finder.castView((View)finder.findRequiredView(source, R.id.keyboard_holder, "field 'keyboardHolder'"), R.id.keyboard_holder, "field 'keyboardHolder'");
        target.chatContainer = (View)finder.findRequiredView(source, R.id.chat_container, "field 'chatContainer'");
        target.micVolumeView = finder.castView((View)finder.findRequiredView(source, R.id.mic_volume, "field 'micVolumeView'"), R.id.mic_volume, "field 'micVolumeView'");
        target.gameOperatorFlashLayout = finder.castView((View)finder.findRequiredView(source, R.id.game_operator_flashlayout, "field 'gameOperatorFlashLayout'"), R.id.game_operator_flashlayout, "field 'gameOperatorFlashLayout'");
    }

    /**
     * This clears only the bound fields. giftImageView and volumeSeekBar are looked up by hand and
     * are not touched here.
     */
    @Override
    public void unbind(T target) {
        target.editText = null;
        target.viewPager = null;
        target.normalContainer = null;
        target.voiceImageView = null;
        target.additionImageView = null;
        target.chatImageView = null;
        target.emojiImageView = null;
        target.sendTextView = null;
        target.keyboardHolder = null;
        target.chatContainer = null;
        target.micVolumeView = null;
        target.gameOperatorFlashLayout = null;
    }
}
