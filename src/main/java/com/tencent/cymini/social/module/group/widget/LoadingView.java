/*
 * Shows a loading overlay with one spinner animation that every LoadingView instance shares
 * through a static field. show moves the spinner into the calling view, making it invisible at
 * once and visible after a delay (500 ms by default). hide cancels a pending reveal and collapses
 * the view. Visibility changes on the view itself play or pause the spinner, and window attach and
 * detach release and reclaim it so that a view leaving the screen does not keep it. With
 * blockClick set, the view swallows touches while shown.
 */
package com.tencent.cymini.social.module.group.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.widget.InterceptRelativeLayout;
import com.tencent.cymini.tinker.BaseAppLike;
import com.zennoren.lib.thread.ThreadPool;

public class LoadingView extends InterceptRelativeLayout {
    /**
     * Created once and reused by every instance; it is built on the global context rather than on
     * any single view's context.
     */
    static LottieAnimationView lottieView=null;
    private boolean blockClick = false;
    /**
     * True only between a detach that removed the spinner from this view and the next attach.
     */
    private boolean spinnerDetached = false;
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            LoadingView.this.setVisibility(VISIBLE);
        }
    };

    /**
     * Returning true consumes every touch on this view, so touches landing on the overlay are not
     * passed on to views behind it.
     */
    View.OnTouchListener blockTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Runs from every constructor; the later call in onFinishInflate is a no-op once the
        // shared spinner exists, because of the null check.
        initAnimation();
    }


    //预先加载动画
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initAnimation();
    }



    private void initAnimation() {
        if (lottieView==null) {
            lottieView = new LottieAnimationView(BaseAppLike.getGlobalContext());
            // The spinner is a 55 dp square, 110 px at density 2, centred in the parent; -1 is
            // RelativeLayout.TRUE for the centring rule.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (55 * VitualDom.getDensity()),
                    (int) (55 * VitualDom.getDensity()));
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            lottieView.setLayoutParams(params);
            lottieView.setBackgroundResource(R.drawable.kaihei_loading_bg);
            lottieView.useHardwareAcceleration();
            // A repeat count of -1 loops forever, and RESTART starts each loop from the first
            // frame.
            lottieView.setRepeatCount(-1);
            lottieView.setRepeatMode(ValueAnimator.RESTART);
            lottieView.setImageAssetsFolder("lottie/loading_pro/images");
            lottieView.setAnimation("lottie/loading_pro/LoadingAnima_loop.json");
        }
    }






    /**
     * VISIBLE always plays the spinner, but INVISIBLE or GONE pauses it only if this view holds
     * it, so hiding one LoadingView cannot stop a spinner that another instance is now showing.
     */
    private void updateAnimation(int visibility) {
        if (lottieView !=null) {
            if (visibility == VISIBLE) {
                lottieView.playAnimation();
            } else if (lottieView.getParent() == this) {
                lottieView.pauseAnimation();
            }
        }

    }

    public boolean isBlockClick() {
        return blockClick;
    }

    /**
     * Private: show is the only place the flag is set.
     */
    private void setIsBlockClick(boolean blockClick) {
        this.blockClick = blockClick;
    }

    public void show(boolean blockClick) {
        show(blockClick, 500);
    }

    public void show(boolean blockClick, int delayTime) {
        setIsBlockClick(blockClick);

        // Passing null removes a blocking listener left over from an earlier show(true).
        setOnTouchListener(blockClick ? blockTouchListener : null);

        // A view can have only one parent, so the spinner is taken out of another LoadingView
        // before being added here; adding it without removing it first would throw
        // IllegalStateException.
        if (lottieView.getParent() == null) {
            this.addView(lottieView);
        } else if (lottieView.getParent() != this) {
            ((ViewGroup) lottieView.getParent()).removeView(lottieView);
            this.addView(lottieView);
        }

        // INVISIBLE keeps the layout space and, through onVisibilityChanged, pauses the spinner
        // until the delayed reveal plays it.
        this.setVisibility(View.INVISIBLE);
        // Cancelling first means repeated show calls restart the delay instead of stacking
        // reveals.
        ThreadPool.removeUICallback(showRunnable);
        ThreadPool.postUIDelayed(showRunnable, delayTime);
    }

    public void hide() {
        ThreadPool.removeUICallback(showRunnable);
        // Cancelling the pending reveal stops a show issued shortly before from making the view
        // visible again after this hide.
        this.setVisibility(GONE);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor changes visibility; only this view's own
        // changes drive the animation.
        if(LoadingView.this.equals(changedView)) {
            updateAnimation(visibility);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Takes the shared spinner back if this view released it and no other LoadingView holds it.
        if (spinnerDetached && lottieView != null && lottieView.getParent() == null) {
            this.addView(lottieView);
        }
        // The flag is cleared even when the spinner could not be reclaimed because another
        // instance holds it.
        spinnerDetached = false;
        // Resumes according to current visibility: a VISIBLE view plays the spinner again after
        // reattaching.
        updateAnimation(this.getVisibility());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lottieView !=null && lottieView.getParent() == this) {
            // The shared spinner is paused and released when this view, holding it, leaves the window.
            lottieView.pauseAnimation();
            this.removeView(lottieView);
            spinnerDetached = true;
        }
    }
}
