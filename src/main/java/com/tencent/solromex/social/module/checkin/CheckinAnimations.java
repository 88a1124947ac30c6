/*
 * Groups check-in animation helpers; its nested abstract listener leaves subclasses only
 * onAnimationStart and onAnimationEnd to implement.
 */
package com.tencent.solromex.social.module.checkin;

import android.animation.Animator;

public class CheckinAnimations {

    /**
     * 空实现 cancel 和 repeat 回调的动画监听
     */
    public static abstract class CheckinAnimatorAdapter implements Animator.AnimatorListener {

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
