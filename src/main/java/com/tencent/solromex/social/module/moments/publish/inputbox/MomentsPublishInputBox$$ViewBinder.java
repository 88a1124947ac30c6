/*
 * Fills the input box's view fields from its inflated layout and clears them again. bind looks up
 * each required view by resource id through the Finder, casts it to the field's declared type and
 * assigns it to the target. unbind nulls the same nine fields. The box's initView runs bind right
 * after inflating its layout, so every field is set before any other method reads it.
 */
package com.tencent.solromex.social.module.moments.publish.inputbox;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class MomentsPublishInputBox$$ViewBinder<T extends MomentsPublishInputBox> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView raises an error if the id is absent from the inflated tree; the quoted
        // text names the field in that error, and castView uses it the same way when the view has
        // the wrong type.
        view = (View) finder.findRequiredView(source, R.id.music_search_edit_text, "field 'musicSearchEditText'");
        target.musicSearchEditText = (android.widget.EditText) finder.castView(view, R.id.music_search_edit_text, "field 'musicSearchEditText'");
        view = (View) finder.findRequiredView(source, R.id.emoji_view_pager, "field 'viewPager'");
        target.viewPager = (androidx.viewpager.widget.ViewPager) finder.castView(view, R.id.emoji_view_pager, "field 'viewPager'");
        view = (View) finder.findRequiredView(source, R.id.btn_audio, "field 'audioImageView'");
        target.audioImageView = (com.airbnb.lottie.LottieAnimationView) finder.castView(view, R.id.btn_audio, "field 'audioImageView'");
        view = (View) finder.findRequiredView(source, R.id.btn_music, "field 'musicImageView'");
        target.musicImageView = (com.airbnb.lottie.LottieAnimationView) finder.castView(view, R.id.btn_music, "field 'musicImageView'");
        view = (View) finder.findRequiredView(source, R.id.btn_emoji, "field 'emojiImageView'");
        target.emojiImageView = (android.widget.ImageView) finder.castView(view, R.id.btn_emoji, "field 'emojiImageView'");
        view = (View) finder.findRequiredView(source, R.id.search_txt, "field 'searchTextView'");
        target.searchTextView = (android.widget.TextView) finder.castView(view, R.id.search_txt, "field 'searchTextView'");
        view = (View) finder.findRequiredView(source, R.id.normal_container, "field 'normalContainer'");
        // normalContainer is declared as a plain View, so the found view is assigned without a
        // castView step.
        target.normalContainer = view;
        view = (View) finder.findRequiredView(source, R.id.music_search_container, "field 'musicSearchContainer'");
        target.musicSearchContainer = (android.widget.RelativeLayout) finder.castView(view, R.id.music_search_container, "field 'musicSearchContainer'");
        view = (View) finder.findRequiredView(source, R.id.keyboard_holder, "field 'keyboardHolder'");
        target.keyboardHolder = (android.view.ViewGroup) finder.castView(view, R.id.keyboard_holder, "field 'keyboardHolder'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the box holds no references to these views; they stay null until bind runs
        // again.
        target.musicSearchEditText = null;
        target.viewPager = null;
        target.audioImageView = null;
        target.musicImageView = null;
        target.emojiImageView = null;
        target.searchTextView = null;
        target.normalContainer = null;
        target.musicSearchContainer = null;
        target.keyboardHolder = null;
    }
}
