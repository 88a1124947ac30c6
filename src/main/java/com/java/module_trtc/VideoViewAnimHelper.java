/*
 * Scales one view between full size and a third of it with a 300 ms decelerating animation, whose
 * pivot decides which corner stays fixed. The current scale lives in mScale, which every animation
 * frame updates and every new animation starts from, so shrink and restore can interrupt each
 * other without a jump. restore keeps the pivot the last shrink set, so the view grows back from
 * the same corner.
 */
package com.java.module_trtc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Shrinks a video view to a small card in one of its corners (it keeps that corner in place) and
 * grows it back, and tells a listener when such an animation starts and ends.
 */
public class VideoViewAnimHelper {

    public interface AnimatorListener {
        void onAnimStart();

        void onAnimEnd();
    }

    public static final float SMALL_SCALE = 1f / 3f;
    private static final long DURATION = 300;

    private final View mView;
    private AnimatorListener mListener;
    private ValueAnimator mAnimator;
    /**
     * Scale as last drawn; a cancelled animation leaves it at an in-between value, e.g. 0.6.
     */
    private float mScale = 1f;

    public VideoViewAnimHelper(View view) {
        mView = view;
    }

    public void setAnimatorListener(AnimatorListener listener) {
        mListener = listener;
    }

    /**
     * False while a restore is still running, since mScale reaches 1 only at its end.
     */
    public boolean isNormalSize() {
        return mScale >= 1f;
    }

    /**
     * Animates to the small card kept at the given corner (pivot as a fraction of the size, e.g.
     * 1, 0 for the top right corner).
     */
    public void shrink(float pivotXFraction, float pivotYFraction) {
        animateTo(SMALL_SCALE, pivotXFraction, pivotYFraction);
    }

    public void restore() {
        // Turns the pixel pivot back into a fraction of the current size: pivotX 300 on a 300-wide
        // view gives 1, the top right corner again.
        animateTo(1f, pivotFraction(mView.getPivotX(), mView.getWidth()), pivotFraction(mView.getPivotY(), mView.getHeight()));
    }

    private static float pivotFraction(float pivot, int size) {
        // Before layout the size is 0, so the centre is used instead of dividing by zero.
        return size > 0 ? pivot / size : 0.5f;
    }

    private void animateTo(final float target, float pivotXFraction, float pivotYFraction) {
        // The cancelled animator still runs its end callback, which reports onAnimEnd but leaves
        // the scale where it stopped.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mView.setPivotX(mView.getWidth() * pivotXFraction);
        mView.setPivotY(mView.getHeight() * pivotYFraction);
        final float from = mScale;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: from 0.6 toward 1/3 at progress 0.5 gives 0.6 + (0.333 - 0.6) * 0.5 ≈
                // 0.467.
                mScale = from + (target - from) * (Float) animation.getAnimatedValue();
                mView.setScaleX(mScale);
                mView.setScaleY(mScale);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // One flag per animation, so cancelling this one does not affect the next.
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Snaps to the exact target only on a natural end, removing any rounding left by
                // the last update.
                if (!canceled) {
                    mScale = target;
                    mView.setScaleX(target);
                    mView.setScaleY(target);
                }
                if (mListener != null) {
                    mListener.onAnimEnd();
                }
            }
        });
        mAnimator.start();
    }

    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
