/*
 * Fills the match result fragment's view fields from its inflated layout and clears them again.
 * bind looks up each required id in the source through the ButterKnife finder, casts the view to
 * the field's declared type and writes it straight into the target's package-private field. unbind
 * sets the same twenty fields back to null. bind has to run after inflation and before the
 * fragment touches any view, and nothing should read these fields after unbind.
 */
package com.tencent.solromex.social.module.lbsmatch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.game.widget.GameDownloadView;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

/**
 * Logic   : butterKnife 处理
 */

public class LbsMatchResultFragment$$ViewBinder<T extends LbsMatchResultFragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails at bind time when an id is missing from the inflated layout, so every
     * field here is non-null after bind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the view type; the quoted field name is used in the error message when
        // an id or type does not match.
        target.lbsMatchBgView = (LottieAnimationView) finder.castView((View) finder.findRequiredView(source,
                R.id.lbs_match_bg, "field 'lbsMatchBgView'"), R.id.lbs_match_bg, "field 'lbsMatchBgView'");
        // The wave layer is its own Lottie view, so the fragment can give it a separate animation
        // file and pause or resume it together with the background.
        target.lbsMatchWaveView = (LottieAnimationView) finder.castView((View) finder.findRequiredView(source,
                R.id.lbs_match_wave, "field 'lbsMatchWaveView'"), R.id.lbs_match_wave, "field 'lbsMatchWaveView'");
        target.selfAvatarView = (AvatarRoundImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.self_avatar, "field 'selfAvatarView'"), R.id.self_avatar, "field 'selfAvatarView'");
        // The fragment sets a user id on this avatar, moves it by changing its ConstraintLayout
        // bias and plays a scale animation on it, so its layout params must be ConstraintLayout
        // ones.
        target.otherAvatarView = (AvatarRoundImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.other_avatar, "field 'otherAvatarView'"), R.id.other_avatar, "field 'otherAvatarView'");
        // The failure views are bound as plain View, so no cast is needed.
        target.matchFailBgView = (View) finder.findRequiredView(source, R.id.match_fail_bg, "field 'matchFailBgView'");
        // This view and the three after it are shown and hidden as one group by showMatchFailed
        // and hideMatchFailed.
        target.matchFailCircleView = (View) finder.findRequiredView(source, R.id.match_fail_circle, "field 'matchFailCircleView'");
        target.matchFailTextView = (View) finder.findRequiredView(source, R.id.match_fail_text, "field 'matchFailTextView'");
        target.matchFailClickTipsView = (View) finder.findRequiredView(source, R.id.match_fail_click_tips, "field 'matchFailClickTipsView'");
        // Cast to ViewGroup; the fragment only changes its visibility and fades its alpha from 0
        // to 1.
        target.matchSuccessContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source,
                R.id.match_success_container, "field 'matchSuccessContainer'"), R.id.match_success_container, "field 'matchSuccessContainer'");
        // Typed as SafeLottieAnimationView because the fragment passes it to LottieUtils.play for
        // the success animation.
        target.vsAnimate = (SafeLottieAnimationView) finder.castView((View) finder.findRequiredView(source,
                R.id.vs_animate, "field 'vsAnimate'"), R.id.vs_animate, "field 'vsAnimate'");
        // This id comes from com.alterex.solromex.R, while every other id here uses
        // com.tencent.cymini.R, as in the fragment's @Bind annotations.
        target.contentContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source,
                com.alterex.solromex.R.id.content_container, "field 'contentContainer'"), com.alterex.solromex.R.id.content_container, "field 'contentContainer'");
        // Both buttons have to be CommonButtonTextView, because the download listener calls
        // setStyle on them to switch between gray, blue and red.
        target.leftButton = (CommonButtonTextView) finder.castView((View) finder.findRequiredView(source,
                R.id.left_button, "field 'leftButton'"), R.id.left_button, "field 'leftButton'");
        target.rightButton = (CommonButtonTextView) finder.castView((View) finder.findRequiredView(source,
                R.id.right_button, "field 'rightButton'"), R.id.right_button, "field 'rightButton'");
        target.gameImage = (RoundedImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.game_image, "field 'gameImage'"), R.id.game_image, "field 'gameImage'");
        // The fragment gives this icon a rounded GradientDrawable background once game info loads.
        target.gameIcon = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.game_icon, "field 'gameIcon'"), R.id.game_icon, "field 'gameIcon'");
        target.gameName = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.game_name, "field 'gameName'"), R.id.game_name, "field 'gameName'");
        // Its visibility depends on two inputs, the match state and whether a download is running.
        target.countDownContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source,
                R.id.count_down_container, "field 'countDownContainer'"), R.id.count_down_container, "field 'countDownContainer'");
        target.countDownTextView = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.count_down_textview, "field 'countDownTextView'"), R.id.count_down_textview, "field 'countDownTextView'");
        target.countDownHint = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.count_down_hint, "field 'countDownHint'"), R.id.count_down_hint, "field 'countDownHint'");
        // The fragment later calls bind with a game id and its download listener, then
        // performClick, to start the download check.
        target.gameDownloadView = (GameDownloadView) finder.castView((View) finder.findRequiredView(source,
                R.id.game_download_view, "field 'gameDownloadView'"), R.id.game_download_view, "field 'gameDownloadView'");
    }

    /**
     * Clears every bound field. After unbind, any view access in the fragment, including from
     * pending callbacks, throws NullPointerException.
     */
    @Override
    public void unbind(T target) {
        // unbind clears the same fields that bind sets, so no field keeps a reference to a view
        // from the discarded hierarchy. A field added to bind but left out here would keep that
        // view alive.
        target.lbsMatchBgView = null;
        target.lbsMatchWaveView = null;
        target.selfAvatarView = null;
        target.otherAvatarView = null;
        target.matchFailBgView = null;
        target.matchFailCircleView = null;
        target.matchFailTextView = null;
        target.matchFailClickTipsView = null;
        target.matchSuccessContainer = null;
        target.vsAnimate = null;
        // Cleared like the rest, even though its id is resolved through a different R class in
        // bind.
        target.contentContainer = null;
        target.leftButton = null;
        target.rightButton = null;
        target.gameImage = null;
        target.gameIcon = null;
        target.gameName = null;
        target.countDownContainer = null;
        target.countDownTextView = null;
        target.countDownHint = null;
        // Once this runs, a late download callback that touches the buttons or the countdown would
        // find null fields.
        target.gameDownloadView = null;
    }
}
