/*
 * Static helpers that animate a View's scale, alpha, margins or rotation. Every helper except fade
 * runs a ValueAnimator from 0 to 1 and maps each eased fraction linearly from an origin value to a
 * target value, reporting progress to an optional AnimationCallback. The nested classes hold the
 * durations, scales, alphas and curves that the default* presets pass in. fade instead starts a
 * view Animation. No helper returns its animator, so a caller cannot cancel it, and two helpers
 * run on the same view will both write the same property.
 */
package com.tencent.solromex.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * 自定义动画工具类
 *
 */

public class CommonAnimationUtil {

    /**
     * 按钮动画参数
     */
    public static class ButtonAnimation {
        /**
         * Pressed-state scale; CommonButton starts with this and lowers it to 0.85 for some
         * styles.
         */
        public static final float DOWN_SCALE = 0.9f;
        public static final long DURATION = 200;
        /**
         * Cubic-bezier curve shared by the release animations of both button types.
         */
        public static Interpolator INTERPOLATOR = PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f);
    }

    /**
     * 居中弹窗动画参数
     */
    public static class CenterDialogZoomAnimation {
        public static final float SCALE_MIN = 0.5f;
        public static final float SCALE_MAX = 1.0f;
        /**
         * Final alpha of the dimming mask behind a centred dialog; content alpha goes up to 1
         * while the mask stops at 0.7.
         */
        public static final float MASK_ALPHA_MAX = 0.7f;
        public static final float CONTENT_ALPHA_MAX = 1.0f;
        public static final long DURATION = 225;
        /**
         * Bezier (0,0,0.2,1) starts fast and eases out for showing; the dismiss curve (0.4,0,1,1)
         * starts slow and speeds up.
         */
        public static Interpolator showInterpolator = PathInterpolatorCompat.create(0.0f, 0.0f, 0.2f, 1.0f);
        public static Interpolator dismissInterpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 1.0f, 1.0f);
    }

    /**
     * 上滑动画参数
     */
    public static class SlideUpAnimation {
        public static final float ALPHA = 0.7f;
        public static final long DURATION = 225;
        public static Interpolator showInterpolator = PathInterpolatorCompat.create(0.0f, 0.0f, 0.2f, 1.0f);
        public static Interpolator dismissInterpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 1.0f, 1.0f);
    }

    /**
     * 弹出窗口动画参数
     */
    public static class PopupWindowAnimation {
        /**
         * The popup grows from zero size, so its pivot decides which point it appears to open
         * from.
         */
        public static final float SCALE_MIN = 0.0f;
        public static final float SCALE_MAX = 1.0f;
        public static final long DURATION = 225;
        public static Interpolator showInterpolator = PathInterpolatorCompat.create(0.0f, 0.0f, 0.2f, 1.0f);
        public static Interpolator dismissInterpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 1.0f, 1.0f);
    }


    /**
     * Contract: onAnimationStart runs right after the animator starts, onAnimationUpdate runs on
     * each frame with the eased fraction, and onAnimationFinish runs from the same update handler
     * on each frame where that fraction has reached 1.
     */
    public interface AnimationCallback{
        void onAnimationUpdate(View v,float value);
        void onAnimationStart(View v);
        void onAnimationFinish(View v);
    }


    /**
     * Eases with DecelerateInterpolator, and when needSpring is set also passes that fraction
     * through an OvershootInterpolator, so the scale passes the target before settling back on it.
     */
    public static void zoom(final View view, final float origin, final float target
            , final long duration,final AnimationCallback callback, final boolean needSpring){

        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ff = (float) animation.getAnimatedValue();
                if(needSpring) {
                    // A new OvershootInterpolator is allocated on every frame; it holds no state,
                    // so each frame's result depends only on ff.
                    Interpolator interpolator = new OvershootInterpolator();
                    ff = interpolator.getInterpolation(ff);
                }
                // Linear map: with origin 0.5 and target 1, a fraction of 0.4 gives 0.7, and an
                // overshoot fraction of 1.1 gives 1.05.
                float size = origin + (target - origin) * ff;
                view.setScaleX(size);
                view.setScaleY(size);
                if(callback != null){
                    callback.onAnimationUpdate(view,ff);
                    // Finish fires from the update listener once the animator's own progress
                    // reaches 1, not the overshooting value.
                    if((float) animation.getAnimatedValue() >= 1){
                        callback.onAnimationFinish(view);
                    }
                }
            }
        });
        animator.start();
        // The start callback runs after start(), so it follows the animator's own start and comes
        // before the first frame update.
        if(callback != null){
            callback.onAnimationStart(view);
        }
    }

    /**
     * Drives alpha and scale from one fraction so they stay in step; a null interpolator means
     * DecelerateInterpolator.
     */
    public static void zoomWithTransparent(final View view, final float originScale, final float targetScale, float originAlpha, final float targetAlpha
            , final long duration,Interpolator interpolator, final AnimationCallback callback){

        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator == null ? new DecelerateInterpolator() : interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ff = (float) animation.getAnimatedValue();
                // With the dismiss preset, alpha goes from 1 to 0, so a fraction of 0.25 gives
                // 0.75.
                float alpha = originAlpha  + (targetAlpha - originAlpha) * ff;
                view.setAlpha(alpha);
                float size = originScale + (targetScale - originScale) * ff;
                view.setScaleX(size);
                view.setScaleY(size);
                if(callback != null){
                    callback.onAnimationUpdate(view,ff);
                    // The check uses the eased value, so an interpolator that reaches 1 before the
                    // end fires finish on each of those frames.
                    if(ff >= 1){
                        callback.onAnimationFinish(view);
                    }
                }
            }
        });
        animator.start();
        if(callback != null){
            callback.onAnimationStart(view);
        }
    }

    /**
     * The pivot is set once before the animation starts and is left in place afterwards, so later
     * scale changes also use it.
     */
    public static void zoomWithPivot(final View view, final float originScale, final float targetScale, float pivotX, float pivotY
            , final long duration, Interpolator interpolator, final AnimationCallback callback){
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator == null ? new DecelerateInterpolator() : interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ff = (float) animation.getAnimatedValue();
                float size = originScale + (targetScale - originScale) * ff;
                view.setScaleX(size);
                view.setScaleY(size);
                if(callback != null){
                    callback.onAnimationUpdate(view,ff);
                    if(ff >= 1){
                        callback.onAnimationFinish(view);
                    }
                }
            }
        });
        animator.start();
        if(callback != null){
            callback.onAnimationStart(view);
        }
    }

    /**
     * Dialog content grows from half size and fades in from transparent to opaque over 225 ms; it
     * passes no callback.
     */
    public static void defaultZoomShowDialog(View view){
        zoomWithTransparent(view,CenterDialogZoomAnimation.SCALE_MIN
                ,CenterDialogZoomAnimation.SCALE_MAX,0
                ,CenterDialogZoomAnimation.CONTENT_ALPHA_MAX
                ,CenterDialogZoomAnimation.DURATION
                ,CenterDialogZoomAnimation.showInterpolator,null);
    }

    /**
     * The reverse of the show preset; the caller's callback gets finish once the content has
     * shrunk to half size and become transparent.
     */
    public static void defaultZoomDismissDialog(View view,final AnimationCallback callback){
        zoomWithTransparent(view,CenterDialogZoomAnimation.SCALE_MAX
                ,CenterDialogZoomAnimation.SCALE_MIN
                ,CenterDialogZoomAnimation.CONTENT_ALPHA_MAX
                ,0
                ,CenterDialogZoomAnimation.DURATION
                ,CenterDialogZoomAnimation.dismissInterpolator
                ,callback);
    }

    /**
     * Fades the background mask from 0 to 0.7 in step with the dialog content.
     */
    public static void defaultZoomShowDialogBg(View v){
        aplhaAnimation(v,0,CenterDialogZoomAnimation.MASK_ALPHA_MAX
                ,CenterDialogZoomAnimation.DURATION
                ,CenterDialogZoomAnimation.showInterpolator,null);
    }

    public static void defaultZoomDismissDialogBg(View v){
        aplhaAnimation(v,CenterDialogZoomAnimation.MASK_ALPHA_MAX,0
                ,CenterDialogZoomAnimation.DURATION
                ,CenterDialogZoomAnimation.dismissInterpolator,null);
    }

    /**
     * Popup grows from 0 to full scale around the given pivot in view coordinates.
     */
    public static void defaultZoomShowPopupWindow(View view,float pivotX,float pivotY){
        zoomWithPivot(view,PopupWindowAnimation.SCALE_MIN
                ,PopupWindowAnimation.SCALE_MAX
                ,pivotX,pivotY
                ,PopupWindowAnimation.DURATION
                ,PopupWindowAnimation.showInterpolator,null);
    }

    public static void defaultZoomDismissPopupWindow(View view,float pivotX,float pivotY,final AnimationCallback callback){
        zoomWithPivot(view,PopupWindowAnimation.SCALE_MAX
                ,PopupWindowAnimation.SCALE_MIN
                ,pivotX,pivotY
                ,PopupWindowAnimation.DURATION
                ,PopupWindowAnimation.dismissInterpolator,callback);
    }

    /**
     * Shorthand for zoom with the overshoot spring turned on.
     */
    public static void zoom(final View view, final float origin, final float target
            , final long duration,final AnimationCallback callback){
        zoom(view,origin,target,duration,callback,true);
    }



    /**
     * The view's layout params must be MarginLayoutParams, or the cast throws. The starting
     * margins are read when this is called, not when the first frame runs.
     */
    public static void transformMargin(final View view, final int marginLeft, final int marginTop
            , final int marginRight, final int marginBottom
            , final long duration,Interpolator interpolator,final AnimationCallback callback){

        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        final int originLeft = lp.leftMargin;
        final int originTop = lp.topMargin;
        final int originRight = lp.rightMargin;
        final int originBottom = lp.bottomMargin;
        animator.setInterpolator(interpolator == null ? new DecelerateInterpolator() : interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ff = (float) animation.getAnimatedValue();
                // The AccelerateInterpolator is applied on top of the animator's own curve, so a
                // fraction of 0.5 becomes 0.25 before the margins are mapped.
                Interpolator interpolator = new AccelerateInterpolator();
                ff = interpolator.getInterpolation(ff);
                float tmpLeftMargin = originLeft + (marginLeft - originLeft) * ff;
                float tmpTopMargin = originTop + (marginTop - originTop) * ff;
                float tmpRightMargin = originRight + (marginRight - originRight) * ff;
                float tmpBottomMargin = originBottom + (marginBottom - originBottom) * ff;
                // Margins are cut to int, so with left going from 0 to 30 and an eased fraction of
                // 0.5 the left margin becomes 15.
                lp.setMargins((int)tmpLeftMargin,(int)tmpTopMargin,(int)tmpRightMargin,(int)tmpBottomMargin);
                // Setting the layout params again on every frame is what requests a new layout for
                // the changed margins.
                view.setLayoutParams(lp);
                if(callback != null){
                    callback.onAnimationUpdate(view,ff);
                    if(ff >= 1){
                        callback.onAnimationFinish(view);
                    }
                }
            }
        });
        animator.start();
        if(callback != null){
            callback.onAnimationStart(view);
        }
    }

    /**
     * The decelerate output is fed again through an accelerate curve, so the angle is mapped with
     * the square of the decelerated fraction.
     */
    public static void rotate(final View view, final float startRotation, final float endRotation
            , final long duration,final AnimationCallback callback){

        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ff = (float) animation.getAnimatedValue();
                Interpolator interpolator = new AccelerateInterpolator();
                ff = interpolator.getInterpolation(ff);
                float rotation = startRotation + (endRotation - startRotation) * ff;
                view.setRotation(rotation);
                if(callback != null){
                    callback.onAnimationUpdate(view,ff);
                    if(ff >= 1){
                        callback.onAnimationFinish(view);
                    }
                }
            }
        });
        animator.start();
        if(callback != null){
            callback.onAnimationStart(view);
        }
    }

    /**
     * Same pattern as zoomWithTransparent but with alpha only; it writes the view's real alpha
     * property.
     */
    public static void aplhaAnimation(View view,float originAlpha,float targetAlpha,long duration
            ,Interpolator interpolator,final AnimationCallback callback){
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator == null ? new DecelerateInterpolator() : interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ff = (float) animation.getAnimatedValue();
                float alpha = originAlpha + (targetAlpha - originAlpha) * ff;
                view.setAlpha(alpha);
                if(callback != null){
                    callback.onAnimationUpdate(view,ff);
                    if(ff >= 1){
                        callback.onAnimationFinish(view);
                    }
                }

            }
        });
        animator.start();
        if(callback != null){
            callback.onAnimationStart(view);
        }
    }

    /**
     * Uses DecelerateInterpolator and no listener.
     */
    public static void fade(View view,float originAlpha,float targetAlpha,long duration){
        fade(view,originAlpha,targetAlpha,duration,null,null);
    }

    /**
     * clearAnimation stops any view Animation still running. AlphaAnimation changes only how the
     * view draws, not its alpha property, and since fillAfter is not set the view draws at its own
     * alpha again when the animation ends.
     */
    public static void fade(View view,float originAlpha,float targetAlpha,long duration,Interpolator interpolator, Animation.AnimationListener listener){
        view.clearAnimation();
        Animation alphaAnimation = new AlphaAnimation(originAlpha,targetAlpha);
        alphaAnimation.setInterpolator(interpolator == null ? new DecelerateInterpolator() : interpolator);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setAnimationListener(listener);
        view.startAnimation(alphaAnimation);
    }
}
