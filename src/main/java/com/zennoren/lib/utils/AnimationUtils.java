/*
 * Animates single views: scale, margins, rotation, alpha and a spring pop-in for dialogs. Most
 * methods run a ValueAnimator over a 0..1 progress and map it onto the caller's range in an update
 * listener. Progress can be eased a second time by an interpolator inside the listener. An
 * optional AnimationCallback is told of the start right after the animator is launched, of every
 * frame, and of the finish when the frame check reaches 1. The dialog helpers delegate to
 * CommonAnimationUtil, and springDialog uses the shared SpringSystem instead of ValueAnimator.
 */
package com.zennoren.lib.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tencent.solromex.widget.CommonAnimationUtil;
import com.zennoren.lib.thread.ThreadPool;

/**
 * 动画库
 * 
 */
public class AnimationUtils {
    /**
     * Shared by every springDialog call; each call creates its own Spring from it and destroys
     * that spring once it reaches its end value.
     */
    private static SpringSystem springSystem = SpringSystem.create();

    /**
     * Start is reported once, after the animator is launched; update is reported on every frame
     * with the eased progress; finish is reported from the frame whose progress check reaches 1.
     */
    public interface AnimationCallback {

        void onAnimationStart(View view);

        void onAnimationFinish(View view);

        void onAnimationUpdate(View view, float progress);
    }

    /**
     * 
     * @param view
     *            动画作用的view
     * @param origin
     *            初始缩放值
     * @param target
     *            目标缩放值
     * @param callback
     *            回调，如有必要执行完动画后必要的操作
     * @param needSpring
     *            true则使用弹簧动画
     *            使用方法：AnimationUtils.zoom(fovImageView,0,1.0f,100,null)
     */
    public static void zoom(final View view, final float origin,
            final float target, long duration,
            final AnimationCallback callback, final boolean needSpring) {
        // The animator only produces a 0..1 progress, and the listener maps it onto
        // origin..target, so one animator shape serves any scale range.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float dstValue = (Float) animation.getAnimatedValue();
                // With needSpring the decelerated progress goes through an OvershootInterpolator
                // as well, whose output rises past 1 before settling on exactly 1, so the view
                // briefly scales beyond target.
                if (needSpring) {
                    OvershootInterpolator interpolator = new OvershootInterpolator();
                    dstValue = interpolator.getInterpolation(dstValue);
                }

                // Linear mapping of progress onto the scale range, e.g. origin 0.5, target 1.0 and
                // progress 0.4 give 0.5 + 0.5 × 0.4 = 0.7.
                float value = origin + (target - origin) * dstValue;
                view.setScaleX(value);
                view.setScaleY(value);
                if (callback != null) {
                    callback.onAnimationUpdate(view, dstValue);
                    // Finish is tested on the raw animated value, not the overshot one, so it
                    // fires only on the last frame even while the overshoot output is above 1.
                    if ((Float) animation.getAnimatedValue() >= 1) {
                        callback.onAnimationFinish(view);
                    }
                }
            }
        });
        animator.start();

        // Invoked after start(), so callers should not rely on it preceding the first update.
        if (callback != null) {
            callback.onAnimationStart(view);
        }

    }

    /**
     * The standard zoom-in of a centred dialog's content (see CommonAnimationUtil).
     */
    public static void defaultZoomShowDialog(View view) {
        CommonAnimationUtil.defaultZoomShowDialog(view);
    }

    /**
     * The standard zoom-in of a pop-up window's content from the pivot (see CommonAnimationUtil).
     */
    public static void defaultZoomShowPopupWindow(View view, float pivotX, float pivotY) {
        CommonAnimationUtil.defaultZoomShowPopupWindow(view, pivotX, pivotY);
    }

    /**
     * The standard zoom-out of a centred dialog's content (see CommonAnimationUtil).
     */
    public static void defaultZoomDismissDialog(View view, final AnimationCallback callback) {
        // A null callback is passed on as null rather than wrapped; otherwise each event is
        // forwarded unchanged to the caller's callback.
        CommonAnimationUtil.defaultZoomDismissDialog(view, callback == null ? null : new CommonAnimationUtil.AnimationCallback() {
            @Override
            public void onAnimationUpdate(View v, float value) {
                callback.onAnimationUpdate(v, value);
            }

            @Override
            public void onAnimationStart(View v) {
                callback.onAnimationStart(v);
            }

            @Override
            public void onAnimationFinish(View v) {
                callback.onAnimationFinish(v);
            }
        });
    }

    /**
     * Behaves like zoom with needSpring set to true: progress is decelerated, then overshot, then
     * mapped from origin to target; only scaleX and scaleY are set, and alpha is left as it is.
     */
    public static void zoomWithTransparent(final View view, final float origin, final float target,
            long duration, final AnimationCallback callback) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float dstValue = (Float) animation.getAnimatedValue();
                OvershootInterpolator interpolator = new OvershootInterpolator();
                dstValue = interpolator.getInterpolation(dstValue);

                float value = origin + (target - origin) * dstValue;
                view.setScaleX(value);
                view.setScaleY(value);
                if (callback != null) {
                    callback.onAnimationUpdate(view, dstValue);
                    if ((Float) animation.getAnimatedValue() >= 1) {
                        callback.onAnimationFinish(view);
                    }
                }
            }
        });
        animator.start();

        if (callback != null) {
            callback.onAnimationStart(view);
        }
    }

    /**
     * needSpring defaults to true, so this overload always overshoots the target before settling.
     */
    public static void zoom(final View view, final float origin, final float target, long duration,
            final AnimationCallback callback) {
        zoom(view, origin, target, duration, callback, true);
    }

    /**
     * 
     * @param view
     *            作用的view
     * @param marginLeft
     * @param marginTop
     * @param marginRight
     * @param marginBottom
     * @param duration
     * @param callback
     */
    public static void transformMargin(final View view, final int marginLeft, final int marginTop,
            final int marginRight, final int marginBottom, long duration,
            final AnimationCallback callback) {
        // Uses a DecelerateInterpolator for the animator's timing.
        transformMargin(view, marginLeft, marginTop, marginRight, marginBottom, duration, new DecelerateInterpolator(), callback);
    }

    /**
     * The view's layout params must be MarginLayoutParams, or the cast throws ClassCastException;
     * the same params object is changed and set again on every frame, which requests a new layout
     * each time.
     */
    public static void transformMargin(final View view, final int marginLeft, final int marginTop,
            final int marginRight, final int marginBottom, long duration, Interpolator timeInterpolator,
            final AnimationCallback callback) {
        final ViewGroup.MarginLayoutParams originLayoutParams = (ViewGroup.MarginLayoutParams) view
                .getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(duration);
        // Start margins are captured once, before the animator runs, because setMargins below
        // overwrites the same params object on every frame.
        final int oriMarginLeft = originLayoutParams.leftMargin;
        final int oriMarginTop = originLayoutParams.topMargin;
        final int oriMarginRight = originLayoutParams.rightMargin;
        final int oriMarginBottom = originLayoutParams.bottomMargin;
        animator.setInterpolator(timeInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float dstValue = (Float) animation.getAnimatedValue();
                // The timing interpolator's output is eased again by an AccelerateInterpolator, so
                // the motion combines both curves; both map 1 to 1, so the last frame lands on the
                // target margins and passes the finish test.
                AccelerateInterpolator interpolator = new AccelerateInterpolator();
                dstValue = interpolator.getInterpolation(dstValue);

                // Each margin is interpolated on its own and truncated to int, e.g. from 0 to 30
                // at progress 0.25 gives 7.5, which is set as 7.
                float l = oriMarginLeft + (marginLeft - oriMarginLeft) * dstValue;
                float t = oriMarginTop + (marginTop - oriMarginTop) * dstValue;
                float r = oriMarginRight + (marginRight - oriMarginRight) * dstValue;
                float b = oriMarginBottom + (marginBottom - oriMarginBottom) * dstValue;
                originLayoutParams.setMargins((int) l, (int) t, (int) r, (int) b);
                view.setLayoutParams(originLayoutParams);
                if (callback != null) {
                    callback.onAnimationUpdate(view, dstValue);
                    if (dstValue >= 1) {
                        callback.onAnimationFinish(view);
                    }
                }
            }
        });
        animator.start();

        if (callback != null) {
            callback.onAnimationStart(view);
        }
    }

    /**
     * Sets rotation in degrees, with decelerate timing eased again by an AccelerateInterpolator;
     * e.g. 0 to 180 at an eased progress of 0.5 sets 90.
     */
    public static void rotate(final View view, final float startRotation, final float endRotation,
            long duration, final AnimationCallback callback) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float dstValue = (Float) animation.getAnimatedValue();
                AccelerateInterpolator interpolator = new AccelerateInterpolator();
                dstValue = interpolator.getInterpolation(dstValue);

                float r = startRotation + (endRotation - startRotation) * dstValue;
                view.setRotation(r);
                if (callback != null) {
                    callback.onAnimationUpdate(view, dstValue);
                    if (dstValue >= 1) {
                        callback.onAnimationFinish(view);
                    }
                }
            }
        });
        animator.start();

        if (callback != null) {
            callback.onAnimationStart(view);
        }
    }

    /**
     * 
     * @param view
     *            作用的view
     * @param fromAlpha
     *            开始alph
     * @param toAlpha
     *            终止alpha
     * @param duration
     *            动画时间
     */
    public static void fade(View view, float fromAlpha, float toAlpha, long duration) {
        fade(view, fromAlpha, toAlpha, duration, null);
    }

    /**
     * Uses the view Animation framework rather than ValueAnimator: clearAnimation first cancels
     * any animation already on the view, and the alpha is applied while drawing, not written to
     * the view's alpha property.
     */
    public static void fade(View view, float fromAlpha, float toAlpha, long duration,
            final Animation.AnimationListener listener) {
        view.clearAnimation();
        AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(duration);
        anim.setAnimationListener(listener);
        view.startAnimation(anim);
    }

    public static void springDialog(View view) {
        springDialog(view, null);
    }

    /**
     * The container is hidden at once at scale and alpha 0, then after 200 ms a spring toward 1
     * drives scale and alpha together.
     */
    public static void springDialog(final View container, final Animation.AnimationListener listener) {
        container.setVisibility(View.INVISIBLE);
        container.setAlpha(0f);
        container.setScaleX(0f);
        container.setScaleY(0f);
        ThreadPool.postUIDelayed(new Runnable() {

            @Override
            public void run() {
                final Spring spring = springSystem.createSpring();
                spring.addListener(new SimpleSpringListener() {

                    @Override
                    public void onSpringUpdate(final Spring spring) {
                        // Each spring update is posted to the UI thread before the view is
                        // touched, and the value is read inside the posted runnable, so it
                        // reflects the spring at the moment that runnable runs.
                        ThreadPool.postUI(new Runnable() {

                            @Override
                            public void run() {

                                float value = (float) spring.getCurrentValue();
                                container.setScaleX(value);
                                container.setScaleY(value);
                                container.setAlpha(value);
                                // Set on every frame because the container was made invisible
                                // before the delay.
                                container.setVisibility(View.VISIBLE);
                                // The spring is destroyed only when the current value equals the
                                // end value exactly; the listener then gets onAnimationEnd with a
                                // null Animation, so it must not use its argument.
                                if (value == spring.getEndValue()) {
                                    spring.removeAllListeners();
                                    spring.destroy();
                                    if (listener != null) {
                                        listener.onAnimationEnd(null);
                                    }
                                }
                            }
                        });
                    }
                });
                // Rebound tension 350 and friction 24, then the end value 1 sets the spring
                // moving.
                spring.setSpringConfig(new SpringConfig(350.0d, 24.0d));
                spring.setEndValue(1.0d);
            }
        }, 200);

    }
}
