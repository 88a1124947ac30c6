/*
 * Base class for video control overlays that hide themselves after a delay. The constructor starts
 * a 5000 ms timer on a main-looper Handler, and when it fires toggle calls the subclass's
 * hideControls. Subclasses must attach animatorListener to their show and hide animators, because
 * its callbacks keep the animating flag current, flip visible only when a transition ends and
 * restart the timer. toggle is ignored while animating, and detaching from the window calls
 * release.
 */
package com.tencent.solromex.social.module.video.controls;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.video.player.VideoControllerCallback;

public abstract class ControllerView extends RelativeLayout{
    protected final int animationDuration = 150;
    protected boolean visible = true; //true - visible, false - hidden
    protected boolean animating = false; //true - while a transition is in progress; false otherwise
    /**
     * Bound to the main looper so hideRunnable always runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected VideoControllerCallback callback;


    public ControllerView(Context context) {
        super(context);
        scheduleHide(5000);
    }


    protected void scheduleHide(int delay) {
        // Cancelling first keeps at most one hide pending; when hidden, the call only cancels.
        handler.removeCallbacks(hideRunnable);
        if (visible) {
            // 延迟 delay 毫秒后隐藏所有控件
            handler.postDelayed(hideRunnable, delay);
        }
    }
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-checked because the controls may have been hidden since the task was posted.
            if (visible) {
                onAutoHide();
            }
        }
    };

    /**
     * Subclasses may override to hide differently; by default it runs toggle.
     */
    protected void onAutoHide() {
        toggle();
    }

    /**
     * 切换控件的显示与隐藏
     */
    public void toggle() {
        //若当前切换正在动画中，直接返回
        //否则，如果当前控件可见，transitionToHide
        //否则，transitionToShow
        if (animating) {
            return;
        } else if (visible) {
            hideControls();
        } else {
            showControls();
        }
    }

    protected abstract void showControls();
    protected abstract void hideControls();

    public void setVideoControllerCallback(VideoControllerCallback callback) {
        this.callback = callback;
    }

    public abstract void release();

    /**
     *刷新UI
     */
    public abstract void refresh();

    public abstract void setFrom(VideoViewManager.PlayFrom playFrom);

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    protected Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // visible changes only at the end of an animation, so a toggle during the transition
            // is ignored.
            visible = !visible;
            animating = false;
            // After showing, this restarts the 5 s countdown; after hiding, it only cancels, since
            // visible is now false.
            scheduleHide(5000);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
}
