/*
 * Connects the fifteen views of the single-battle match layout to the matching @Bind fields of
 * SingleBattleMatchFragment, and later releases them. bind looks up each resource id under source
 * through the finder, casts the view to the field's type and stores it on the target. unbind sets
 * the same fields back to null. The fragment may use the fields only between these two calls, and
 * the id-to-field pairs here must match the @Bind annotations on the fragment.
 */
package com.tencent.solromex.social.module.game.singlebattle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.ui.SafeLottieAnimationView;

/**
 * Because T is bounded by SingleBattleMatchFragment, the binder also fills the same fields on any
 * subclass of that fragment.
 */
public class SingleBattleMatchFragment$$ViewBinder<T extends SingleBattleMatchFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every view is required. If one id is absent, the call stops at that line: fields assigned
     * above it stay set and the ones below keep their old values.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The description string names the field in the error thrown when the view is missing.
        target.matchBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.singlebattle_match_bg, "field 'matchBg'"), R.id.singlebattle_match_bg, "field 'matchBg'");
        target.matchStatusTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.singlebattle_match_status_txt, "field 'matchStatusTxt'"), R.id.singlebattle_match_status_txt, "field 'matchStatusTxt'");
        target.matchStatusSubtxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.singlebattle_match_status_subtxt, "field 'matchStatusSubtxt'"), R.id.singlebattle_match_status_subtxt, "field 'matchStatusSubtxt'");
        // The three animation fields have ids that differ from their names, for example
        // singlebattle_matching for animationMatchView. When renaming either, keep each id paired
        // with the correct field.
        target.animationMatchView = (SafeLottieAnimationView) finder.castView((View) finder.findRequiredView(source, R.id.singlebattle_matching, "field 'animationMatchView'"), R.id.singlebattle_matching, "field 'animationMatchView'");
        target.animationSucView = (SafeLottieAnimationView) finder.castView((View) finder.findRequiredView(source, R.id.singlebattle_match_suc, "field 'animationSucView'"), R.id.singlebattle_match_suc, "field 'animationSucView'");
        target.animationAvatarView = (SafeLottieAnimationView) finder.castView((View) finder.findRequiredView(source, R.id.singlebattle_matching_avatar, "field 'animationAvatarView'"), R.id.singlebattle_matching_avatar, "field 'animationAvatarView'");
        target.matchTipsTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.singlebattle_match_tips_txt, "field 'matchTipsTxt'"), R.id.singlebattle_match_tips_txt, "field 'matchTipsTxt'");
        // The self avatar, nick and sex views get the current account's uid in
        // syncRenderFirstScreen. That method runs only after this binding has filled these fields.
        target.matchSelfAvatar = (AvatarRoundImageView) finder.castView((View) finder.findRequiredView(source, R.id.singlebattle_match_self_avatar, "field 'matchSelfAvatar'"), R.id.singlebattle_match_self_avatar, "field 'matchSelfAvatar'");
        target.matchSelfNick = (AvatarTextView) finder.castView((View) finder.findRequiredView(source, R.id.singlebattle_match_self_nick, "field 'matchSelfNick'"), R.id.singlebattle_match_self_nick, "field 'matchSelfNick'");
        target.matchSelfSex = (AvatarSexImageView) finder.castView((View) finder.findRequiredView(source, R.id.singlebattle_match_self_sex, "field 'matchSelfSex'"), R.id.singlebattle_match_self_sex, "field 'matchSelfSex'");
        // The fragment changes this container's visibility directly in the invite flow. That works
        // only because the container is bound here before aSyncLoadDataAndPostNetReq runs.
        target.matchOtherAvatarContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.singlebattle_match_other_avatar_container, "field 'matchOtherAvatarContainer'"), R.id.singlebattle_match_other_avatar_container, "field 'matchOtherAvatarContainer'");
        target.matchOtherAvatarCircle = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.singlebattle_match_other_avatar_circle, "field 'matchOtherAvatarCircle'"), R.id.singlebattle_match_other_avatar_circle, "field 'matchOtherAvatarCircle'");
        // loadOtherAvatar loads the opponent's avatar into this field, so it must be an
        // AvatarRoundImageView for that Glide target.
        target.matchOtherAvatar = (AvatarRoundImageView) finder.castView((View) finder.findRequiredView(source, R.id.singlebattle_match_other_avatar, "field 'matchOtherAvatar'"), R.id.singlebattle_match_other_avatar, "field 'matchOtherAvatar'");
        target.matchOtherNick = (AvatarTextView) finder.castView((View) finder.findRequiredView(source, R.id.singlebattle_match_other_nick, "field 'matchOtherNick'"), R.id.singlebattle_match_other_nick, "field 'matchOtherNick'");
        target.matchOtherSex = (AvatarSexImageView) finder.castView((View) finder.findRequiredView(source, R.id.singlebattle_match_other_sex, "field 'matchOtherSex'"), R.id.singlebattle_match_other_sex, "field 'matchOtherSex'");
    }

    /**
     * Only the references are dropped. The views keep their own state, such as a running
     * animation, so stopping them is left to the fragment.
     */
    @Override
    public void unbind(T target) {
        // Clears every bound view so none is held after the view is destroyed. Callers must not
        // use these fields after unbind; loadOtherAvatar checks matchOtherAvatar for null for this
        // reason.
        target.matchBg = null;
        target.matchStatusTxt = null;
        target.matchStatusSubtxt = null;
        target.animationMatchView = null;
        target.animationSucView = null;
        target.animationAvatarView = null;
        target.matchTipsTxt = null;
        target.matchSelfAvatar = null;
        target.matchSelfNick = null;
        target.matchSelfSex = null;

        // The opponent views follow the same rule, including the avatar container that the success
        // animation scales in.
        target.matchOtherAvatarContainer = null;
        // The opponent avatar is nulled here together with its circle, nick and sex views. After
        // this, setOtherUser would fail on these fields.
        target.matchOtherAvatarCircle = null;
        target.matchOtherAvatar = null;
        target.matchOtherNick = null;
        target.matchOtherSex = null;
    }
}
