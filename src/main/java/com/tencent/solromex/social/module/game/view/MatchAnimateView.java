/*
 * Switches between two Lottie views inflated from a layout: a looping matching animation and a
 * one-shot VS animation. Each play method cancels and hides the other view before showing and
 * starting its own, so only one is visible at a time. A listener passed to
 * playMatchSuccessAnimation replaces any listeners already on the VS view. Detaching from the
 * window pauses both views instead of cancelling them.
 */
package com.tencent.solromex.social.module.game.view;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieDrawable;
import com.tencent.solromex.R;
import com.tencent.solromex.ui.SafeLottieAnimationView;

/**
 * Matching and VS animations with no avatar substitution; images come from the asset folder.
 */
public class MatchAnimateView extends RelativeLayout {

    SafeLottieAnimationView matchingView;
    SafeLottieAnimationView matchSuccessView;

    public MatchAnimateView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_match_animate, this, true);
        // The layout must supply both ids as SafeLottieAnimationView instances, or the casts
        // throw.
        matchingView = (SafeLottieAnimationView) findViewById(R.id.battle_matching);
        matchSuccessView = (SafeLottieAnimationView) findViewById(R.id.battle_match_suc);
    }

    /**
     * The success view is cancelled first so only the looping matching animation plays.
     */
    public void startMatchingAnimation() {
        matchSuccessView.cancelAnimation();
        matchSuccessView.setVisibility(GONE);
        matchingView.setVisibility(VISIBLE);
        // Infinite repeat with RESTART jumps from the last frame back to the first until the view
        // is cancelled.
        matchingView.setRepeatCount(LottieDrawable.INFINITE);
        matchingView.setRepeatMode(LottieDrawable.RESTART);
        matchingView.setAnimation("lottie/battle_matching/EffectsAnima_Matching_loop.json");
        matchingView.playAnimation();
    }

    public void playMatchSuccessAnimation(Animator.AnimatorListener listener) {
        // Cancelling stops the infinite matching loop before its view is hidden.
        matchingView.cancelAnimation();
        matchingView.setVisibility(GONE);
        matchSuccessView.setVisibility(VISIBLE);
        // The image folder is set before the composition is loaded.
        matchSuccessView.setImageAssetsFolder("lottie/battle_match_suc/images");
        matchSuccessView.setAnimation("lottie/battle_match_suc/EffectsAnima_VS_play.json");
        matchSuccessView.playAnimation();
        // A null listener keeps whatever listeners were attached before.
        if (listener != null) {
            matchSuccessView.removeAllAnimatorListeners();
            matchSuccessView.addAnimatorListener(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pausing keeps the current progress; the null checks guard views that findViewById did
        // not find.
        super.onDetachedFromWindow();
        if (matchSuccessView != null) {
            matchSuccessView.pauseAnimation();
        }
        if (matchingView != null) {
            matchingView.pauseAnimation();
        }
    }
}
