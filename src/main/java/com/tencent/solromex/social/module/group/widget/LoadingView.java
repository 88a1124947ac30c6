/*
 * Shows one looping Lottie spinner over other content after a delay, and can swallow touches while
 * it is up. Every instance shares one static animation view: each show call moves it into the
 * calling instance, keeps this view INVISIBLE and posts showRunnable to make it VISIBLE later,
 * while hide cancels that post and sets GONE. Visibility changes on this view play or pause the
 * animation, and detach/attach release and later reclaim the shared spinner.
 */
package com.tencent.solromex.social.module.group.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.InterceptRelativeLayout;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.thread.ThreadPool;

/**
 * 覆盖在其他布局上面，屏蔽下方点击事件
 */
public class LoadingView extends InterceptRelativeLayout {
    /**
     * Shared by all instances and only ever held by one parent at a time, so a second showing
     * LoadingView takes it from the first.
     */
    static LottieAnimationView lottieView;
    private boolean blockClick = false;
    /**
     * Set only when this view's own detach released the spinner, so attach re-adds it only in that
     * case.
     */
    private boolean spinnerDetached = false;

    public boolean isBlockClick() {
        return blockClick;
    }

    private void setIsBlockClick(boolean blockClick) {
        this.blockClick = blockClick;
    }

    /**
     * Posted by both show overloads and cancelled by hide, so calling hide before the delay runs
     * out keeps the view GONE.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(VISIBLE);
        }
    };

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        createLottieView();
    }

    // The animation view is created only once, by the first instance that is inflated or shown.
    private static void createLottieView() {
        if (lottieView == null) {
            lottieView = new LottieAnimationView(BaseAppLike.getGlobalContext());
            // The spinner is 55 density units square, e.g. 165 by 165 pixels at density 3; -1
            // passed to addRule means the rule is on.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (VitualDom.getDensity() * 55), (int) (VitualDom.getDensity() * 55));
            lp.addRule(CENTER_IN_PARENT, -1);
            lottieView.setLayoutParams(lp);
            lottieView.setBackgroundResource(R.drawable.kaihei_loading_bg);
            lottieView.useHardwareAcceleration();
            lottieView.setRepeatCount(ValueAnimator.INFINITE);
            lottieView.setRepeatMode(ValueAnimator.RESTART);
            lottieView.setImageAssetsFolder("lottie/loading_pro/images");
            lottieView.setAnimation("lottie/loading_pro/loadingpro2.json");
        }
    }

    private void updateAnimation(int visibility) {
        if (lottieView != null) {
            // Playing does not check the parent, but pausing does, so hiding one instance cannot
            // stop a spinner now shown by another.
            if (visibility == VISIBLE) {
                lottieView.playAnimation();
            } else if (lottieView.getParent() == this) {
                lottieView.pauseAnimation();
            }
        }
    }

    /**
     * 拦截所有触摸事件
     */
    OnTouchListener touchBlocker = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes every event sent to this view, so views beneath it get none
            // while blocking is on.
            return true;
        }
    };

    public void show(boolean blockClick) {
        setIsBlockClick(blockClick);
        createLottieView();
        // A view with a parent cannot be added again, so the spinner is removed from its old
        // parent before being added here.
        if (lottieView.getParent() == null) {
            addView(lottieView);
        } else if (lottieView.getParent() != this) {
            ((ViewGroup) lottieView.getParent()).removeView(lottieView);
            addView(lottieView);
        }
        // Cancelling before posting keeps at most one pending show, so repeated show calls restart
        // the delay.
        setVisibility(INVISIBLE);
        ThreadPool.removeUICallback(showRunnable);
        ThreadPool.postUIDelayed(showRunnable, 500);

        setOnTouchListener(
                blockClick ?
                        touchBlocker :
                        null
        );
    }

    /**
     * Works like show(boolean) with the caller's delay, applying the touch listener before the
     * spinner is moved.
     */
    public void show(boolean blockClick, int delayTime) {
        setIsBlockClick(blockClick);

        setOnTouchListener(blockClick ? touchBlocker : null);

        createLottieView();
        if (lottieView.getParent() == null) {
            this.addView(lottieView);
        } else if (lottieView.getParent() != this) {
            ((ViewGroup) lottieView.getParent()).removeView(lottieView);
            this.addView(lottieView);
        }

        this.setVisibility(View.INVISIBLE);
        ThreadPool.removeUICallback(showRunnable);
        ThreadPool.postUIDelayed(showRunnable, delayTime);
    }

    public void hide() {
        ThreadPool.removeUICallback(showRunnable);
        setVisibility(GONE);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This callback also fires when an ancestor's visibility changes; only this view's own
        // changes drive the animation.
        if (this.equals(changedView)) {
            updateAnimation(visibility);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Takes the shared spinner back if this view released it and no other LoadingView holds it.
        if (spinnerDetached && lottieView != null && lottieView.getParent() == null) {
            addView(lottieView);
        }
        spinnerDetached = false;
        // After reattaching, the animation resumes or stays paused to match the current
        // visibility.
        updateAnimation(getVisibility());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the LoadingView holding the shared spinner pauses and releases it.
        if (lottieView != null && lottieView.getParent() == this) {
            lottieView.pauseAnimation();
            removeView(lottieView);
            spinnerDetached = true;
        }
    }
}
