package com.zennoren.lib.common;

import android.animation.Animator;

/**
 * Animator listener whose callbacks do nothing, so users override only the ones they need.
 */
public class BaseAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
