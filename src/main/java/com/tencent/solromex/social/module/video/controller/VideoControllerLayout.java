/*
 * Base for player control overlays. It tracks whether the controls are shown and whether a show or
 * hide animation is running, and hides them after a delay through a main-thread timer. Subclasses
 * must attach animatorListener to their animators, because its onAnimationEnd is what flips
 * controlsVisible and re-arms the 8 s timer. The first, 4 s timer starts in the constructor.
 */
package com.tencent.solromex.social.module.video.controller;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.tencent.solromex.social.module.video.player.VideoControllerCallback;

public abstract class VideoControllerLayout extends RelativeLayout {
    protected final int animDuration = 150;
    protected boolean controlsVisible = true;
    protected boolean animating = false;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected Animator.AnimatorListener animatorListener;
    protected VideoControllerCallback controllerCallback;
    /**
     * Fires only while the controls are visible, and onHideTimeout's default then toggles them
     * hidden.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (controlsVisible) onHideTimeout();
        }
    };

    public VideoControllerLayout(Context context) {
        super(context);
        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // controlsVisible flips only when a slide finishes, so it describes the finished
                // state. The scheduleHide that follows re-arms only if the controls just became
                // visible.
                controlsVisible = !controlsVisible;
                animating = false;
                scheduleHide(8000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        scheduleHide(4000);
    }

    protected void scheduleHide(int duration) {
        // Any pending hide is removed first, so at most one is queued. While hidden, this only
        // cancels.
        handler.removeCallbacks(hideRunnable);
        if (controlsVisible)
            handler.postDelayed(hideRunnable, duration);
    }

    public void setVideoControllerCallback(VideoControllerCallback callback) {
        controllerCallback = callback;
    }

    protected abstract void showControls();

    protected abstract void hideControls();

    public abstract void refreshVideoInfo();

    protected void onHideTimeout() {
        toggleControls();
    }

    public void toggleControls() {
        // Taps during a slide are dropped, so a half-finished slide is not reversed from a stale
        // controlsVisible.
        if (animating) return;
        if (controlsVisible)
            hideControls();
        else
            showControls();
    }

    public abstract void onPlayerStarted();
}
