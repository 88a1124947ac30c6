/*
 * Binds the input box's view fields to the views with matching ids inside the layout inflated by
 * ExpertInputBox.initView, and later drops those references. bind runs once, before initView sets
 * any listener, and unbind clears the same 19 fields that bind fills.
 */
package com.tencent.solromex.social.module.kaihei.expert.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.melbelor.layout.FlashLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.CustomHorizontalSeekBar;
import com.tencent.solromex.social.module.chat.view.MicVolumeView;

/**
 * ButterKnife binder. Every field uses findRequiredView, so binding fails when the layout lacks
 * any of these ids, and the null checks on giftImageView and the seek bar in initView never take
 * effect.
 */
public class ExpertInputBox$$ViewBinder<T extends ExpertInputBox> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the root inflated in initView, which is not yet added to the target when binding
     * runs, so the ids are looked up under that root rather than under the box itself.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up by id and cast to the field's type. The field name in the message
        // is only used to report a missing id or a wrong cast.
        view = (View) finder.findRequiredView(source, R.id.input_edit_text, "field 'editText'");
        target.editText = (EditText) finder.castView(view, R.id.input_edit_text, "field 'editText'");
        view = (View) finder.findRequiredView(source, R.id.emoji_view_pager, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.emoji_view_pager, "field 'viewPager'");
        view = (View) finder.findRequiredView(source, R.id.normal_container, "field 'normalContainer'");
        // Fields typed as plain View skip castView, since findRequiredView already returns a View.
        // The same holds for chatContainer, mEmojRedDot, volumeSeekBarContainer and the two volume
        // step buttons.
        target.normalContainer = view;
        view = (View) finder.findRequiredView(source, R.id.voice_image, "field 'voiceImageView'");
        target.voiceImageView = (ImageView) finder.castView(view, R.id.voice_image, "field 'voiceImageView'");
        view = (View) finder.findRequiredView(source, R.id.addition_image, "field 'additionImageView'");
        target.additionImageView = (ImageView) finder.castView(view, R.id.addition_image, "field 'additionImageView'");
        view = (View) finder.findRequiredView(source, R.id.chat_image, "field 'chatImageView'");
        // The view under chat_image must be a TextView or a subclass, or castView fails even
        // though the id exists.
        target.chatImageView = (TextView) finder.castView(view, R.id.chat_image, "field 'chatImageView'");
        view = (View) finder.findRequiredView(source, R.id.emoji_image, "field 'emojiImageView'");
        target.emojiImageView = (ImageView) finder.castView(view, R.id.emoji_image, "field 'emojiImageView'");
        view = (View) finder.findRequiredView(source, R.id.send_text, "field 'sendTextView'");
        target.sendTextView = (TextView) finder.castView(view, R.id.send_text, "field 'sendTextView'");
        view = (View) finder.findRequiredView(source, R.id.keyboard_holder, "field 'keyboardHolder'");
        // initView adds the page indicator with RelativeLayout rules and the addition view into
        // this holder, so the view behind keyboard_holder needs to be a RelativeLayout for those
        // rules to apply.
        target.keyboardHolder = (ViewGroup) finder.castView(view, R.id.keyboard_holder, "field 'keyboardHolder'");
        view = (View) finder.findRequiredView(source, R.id.chat_container, "field 'chatContainer'");
        target.chatContainer = view;
        view = (View) finder.findRequiredView(source, R.id.mic_volume, "field 'micVolumeView'");
        // Custom widget fields such as MicVolumeView, FlashLayout and CustomHorizontalSeekBar need
        // the layout to declare exactly those classes or subclasses at these ids.
        target.micVolumeView = (MicVolumeView) finder.castView(view, R.id.mic_volume, "field 'micVolumeView'");
        view = (View) finder.findRequiredView(source, R.id.ani_emoji_area, "field 'mEmojContainer'");
        target.mEmojContainer = (FrameLayout) finder.castView(view, R.id.ani_emoji_area, "field 'mEmojContainer'");
        view = (View) finder.findRequiredView(source, R.id.ani_emoji_red_dot_view, "field 'mEmojRedDot'");
        target.mEmojRedDot = view;
        view = (View) finder.findRequiredView(source, R.id.game_operator_flashlayout, "field 'gameOperatorFlashLayout'");
        target.gameOperatorFlashLayout = (FlashLayout) finder.castView(view, R.id.game_operator_flashlayout, "field 'gameOperatorFlashLayout'");
        view = (View) finder.findRequiredView(source, R.id.gift_image, "field 'giftImageView'");
        target.giftImageView = (ImageView) finder.castView(view, R.id.gift_image, "field 'giftImageView'");
        view = (View) finder.findRequiredView(source, R.id.volume_seekbar, "field 'volumeSeekBarHorizontalView'");
        target.volumeSeekBarHorizontalView = (CustomHorizontalSeekBar) finder.castView(view, R.id.volume_seekbar, "field 'volumeSeekBarHorizontalView'");
        view = (View) finder.findRequiredView(source, R.id.seek_bar_container, "field 'volumeSeekBarContainer'");
        target.volumeSeekBarContainer = view;
        view = (View) finder.findRequiredView(source, R.id.volume_decrease_image, "field 'decreaseVolumeView'");
        target.decreaseVolumeView = view;
        view = (View) finder.findRequiredView(source, R.id.volume_increase_image, "field 'increaseVolumeView'");
        target.increaseVolumeView = view;
    }

    /**
     * Only the references on the target are dropped. The views keep the listeners that initView
     * attached, and they stay in the view tree.
     */
    @Override
    public void unbind(T target) {
        // After this runs, methods such as refreshPanelLayout, refreshVoiceButton and onClick
        // dereference these fields without null checks. Calling any of them before a new bind
        // would throw a NullPointerException.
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
        target.mEmojContainer = null;
        target.mEmojRedDot = null;
        target.gameOperatorFlashLayout = null;
        target.giftImageView = null;
        target.volumeSeekBarHorizontalView = null;
        target.volumeSeekBarContainer = null;
        target.decreaseVolumeView = null;
        target.increaseVolumeView = null;
    }
}
