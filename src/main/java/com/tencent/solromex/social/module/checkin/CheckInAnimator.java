/*
 * Runs an endless bounce loop on one view with ViewPropertyAnimator, where each segment's end
 * callback starts the next one. Steps index paired offset and duration tables: even steps lift the
 * view, odd steps drop it back to 0, and a full cycle pauses 1.5 s before repeating. The running
 * flag blocks a second start2 until reset cancels the loop and restores the view.
 */
package com.tencent.solromex.social.module.checkin;

import android.animation.Animator;
import androidx.core.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.animation.Interpolator;

import com.melbelor.vitualdom.config.VitualDom;

public class CheckInAnimator {
    boolean running = false;
    /**
     * Upward translationY targets in pixels per step; even steps rise by a shrinking amount and
     * odd steps return to 0.
     */
    private float[] offsets = {
            -dpToPx(14f),
            0,
            -dpToPx(10f),
            0,
            -dpToPx(10f),
            0,
            -dpToPx(5f),
            0,
            -dpToPx(2.5f),
            0
    };
    /**
     * Milliseconds per step; this length, 8, is where step wraps back to 0.
     */
    private int[] durations = {
            233,
            200,
            200,
            160,
            160,
            160,
            130,
            100
    };

    final Interpolator decelerateInterpolator = PathInterpolatorCompat.create(0.0f, 0.0f, 0.2f, 1f);
    final Interpolator accelerateInterpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 1f, 1f);


    private int advanceStep() {
        return step++;
    }

    private int getStep() {
        return step;
    }

    /**
     * 重置动画，关闭硬件层，清除监听器，重置步骤
     */
    public void reset() {
        if (view != null) {
            // The listener is cleared before cancel so the cancel's end callback cannot start
            // another segment.
            view.animate()
                    .setListener(null)
                    .cancel();
            view.setTranslationY(0);
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        step = 0;
        running = false;
    }

    private void resetStep() {
        step = 0;
    }


    private int step = 0;

    public void start2() {
        if (view != null) {
            if (!running) {
                running = true;
                // The hardware layer stays on for the whole loop; reset sets it back to none.
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                view.animate().setInterpolator(decelerateInterpolator)
                        .translationY(offsets[getStep()])
                        .setDuration(durations[getStep()])
                        .setListener(animatorListener)
                        .start();
            }
        }
    }

    public SimpleAnimatorListener animatorListener = new SimpleAnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            //动画开始
            advanceStep();
            // Step advances as each segment starts, so onAnimationEnd already sees the next index;
            // after step 7 starts it reaches 8 and wraps to 0.
            if (getStep() == durations.length) {
                resetStep();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            //动画结束
            if (getStep() == durations.length) {
                resetStep();
            }
            if (getStep() == 0) {
                // Step 0 here means a cycle just finished. The start delay persists on the
                // animator, so other steps must set it back to 0.
                view.animate().setStartDelay(1500);
            } else {
                view.animate().setStartDelay(0);
            }
            // Example: when the 233 ms rise to -14 dp ends, step is 1, so the accelerate curve
            // drops the view to 0 in 200 ms.
            view.animate().setInterpolator(getStep() % 2 == 0 ? decelerateInterpolator : accelerateInterpolator).translationY(offsets[getStep()])
                    .setDuration(durations[getStep()])
                    .setListener(animatorListener).start();
        }
    };

    public abstract static class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }


    private View view;

    public CheckInAnimator(View view) {
        this.view = view;
    }


    private float dpToPx(float dp) {
        return dp * VitualDom.getDensity();
    }

}
