/*
 * Shows a scaling overlay with a game name and a 3-2-1 countdown driven by a CircleProgress, then
 * shrinks it away and, by default, opens the anchor room. showCountdown plays a grow, settle and
 * pulse scale sequence while a clock icon is shown, and 1500 ms later showRunnable starts the
 * progress. onProgress maps the progress fraction to digit images and posts hideRunnable once the
 * digit 1 appears; onFinish also calls hide. The showing flag lets only one show and one hide run
 * per cycle. EventBus registration follows window attach and detach, and room exit or room-visible
 * events cancel everything without calling the state listener.
 */
package com.tencent.solromex.social.module.anchor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.RoomEvent;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.CircleProgress;

import de.greenrobot.event.EventBus;

public class AnchorGameCountdownView extends RelativeLayout implements CircleProgress.ProgressListener {

    private final String TAG = AnchorGameCountdownView.class.getSimpleName();

    private ImageView countdownImage;
    private TextView gameNameText;

    private CircleProgress progressView;

    private int timeImageRes;

    private int num1ImageRes;
    private int num2ImageRes;
    private int num3ImageRes;

    private boolean attached = false;
    /**
     * Set by showCountdown and cleared by hide or by a room event. Both show and hide return early
     * when it is already in the state they would set.
     */
    private boolean showing = false;

    //隐藏时默认执行的跳转房间
    private StateListener jumpAction = () -> jumpToRoom();
    /**
     * The default listener jumps to the room when the view hides. setStateListener replaces it,
     * and null makes hide only animate.
     */
    private StateListener stateListener = jumpAction;

    public interface StateListener {
        void onHide();
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Posted 600 ms after the digit 1 appears. It is removed on detach and at the start of the
     * next show.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * The digit currently shown (3, 2 or 1). onProgress fades the image only when the progress
     * moves into a different band.
     */
    private int currentState = 3;

    private Interpolator interpolator = new DecelerateInterpolator();

    /**
     * Runs 1500 ms after showCountdown. It resets the countdown to 3, shows the progress ring and
     * starts it.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            currentState = 3;
            progressView.resetProgress();
            progressView.setVisibility(VISIBLE);
            switchImageWithFade(countdownImage, num3ImageRes);
            progressView.startProgress();
        }
    };

    public AnchorGameCountdownView(Context context) {
        this(context, null);
    }

    public AnchorGameCountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public AnchorGameCountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_anchor_game_countdown, this, true);
        countdownImage = findViewById(R.id.image);
        gameNameText = findViewById(R.id.game_name_text);
        progressView = findViewById(R.id.progress_image);
        // Makes this view receive onProgress and onFinish from the ring.
        progressView.setCallBack(this);
        progressView.resetProgress();

        timeImageRes = R.drawable.kaihei_xuanfanceng_icon_shijian;
        num1ImageRes = R.drawable.kaihei_xuanfanceng_shuzi_1;
        num2ImageRes = R.drawable.kaihei_xuanfanceng_shuzi_2;
        num3ImageRes = R.drawable.kaihei_xuanfanceng_shuzi_3;
    }

    @Override
    public void onFinish() {
        Logger.i(TAG, "onAnimationFinish,ready to open game");
        // hideRunnable may already have hidden the view, in which case the showing guard makes
        // this call do nothing.
        hide();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // The subscriber is registered here and unregistered on detach, so room events only reach
        // an attached view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        removeCallbacks(hideRunnable);
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onProgress(float progress) {
        // Bands: progress 0.2 shows 3, 0.5 shows 2 and 0.8 shows 1. Because currentState stays 1
        // after that, hideRunnable is posted only once per countdown.
        if (progress > 0.76) {
            if (currentState != 1) {
                currentState = 1;
                switchImageWithFade(countdownImage, num1ImageRes);
                postDelayed(hideRunnable, 600);
            }
        } else if (progress > 0.33) {
            if (currentState != 2) {
                currentState = 2;
                switchImageWithFade(countdownImage, num2ImageRes);
            }
        } else if (currentState != 3) {
            currentState = 3;
            switchImageWithFade(countdownImage, num3ImageRes);
        }
    }

    private long getAlphaChangeDuration() {
        // Fixed at 300 ms for each fade, so one full image swap (fade out, then fade in) takes
        // about 600 ms.
        return 300;
    }

    private void switchImageWithFade(ImageView view, int imageRes) {
        if (view != null) {
            final int finalImageRes = imageRes;
            // Fades to transparent, swaps the image when the fade ends, then fades back in.
            ViewCompat.animate(view).setDuration(getAlphaChangeDuration()).alpha(0.0f).setInterpolator(interpolator)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            if (view instanceof ImageView) {
                                ((ImageView) view).setImageResource(finalImageRes);
                                // ViewCompat keeps one animator per view and its listener stays
                                // attached. Clearing the listener stops the fade-in's own end
                                // event from running the swap again.
                                ViewCompat.animate(view).setDuration(getAlphaChangeDuration()).alpha(1.0f)
                                        .setListener(null).start();
                            }
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    }).start();
        }
    }

    private AnimatorSet showAnimator;


    public void show(int gameId) {
        showCountdown(gameId);
    }

    public void showCountdown(int dota) {

        Logger.i(TAG, "onAnimationFinish show()");
        // A second call while the overlay is showing is ignored, so a running countdown is never
        // restarted.
        if (showing) {
            return;
        }
        showing = true;

        // Stops a pending or running hide, so a show that follows a hide is not shrunk away by it.
        removeCallbacks(hideRunnable);
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }

        gameNameText.setText(ConfigUtil.getGameName(dota));

        // The scale goes 0 to 1.25 in 433 ms, then back to 1.0 in 133 ms, then pulses up to 1.1
        // over 4000 ms, played one after another for 4566 ms in total.
        ValueAnimator growAnimator = ValueAnimator
                .ofFloat(0.0f, 1.25f);
        growAnimator.setInterpolator(interpolator);
        ValueAnimator settleAnimator = ValueAnimator
                .ofFloat(1.25f, 1.0f);
        settleAnimator.setInterpolator(interpolator);


        ValueAnimator pulseAnimator = ValueAnimator
                .ofFloat(1.0f, 1.1f);
        pulseAnimator.setInterpolator(interpolator);

        growAnimator.setDuration(433);
        settleAnimator.setDuration(133);
        pulseAnimator.setDuration(4000);

        growAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScaleY((float) animation.getAnimatedValue());
                setScaleX((float) animation.getAnimatedValue());
            }
        });

        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScaleY((float) animation.getAnimatedValue());
                setScaleX((float) animation.getAnimatedValue());
            }
        });

        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScaleY((float) animation.getAnimatedValue());
                setScaleX((float) animation.getAnimatedValue());
            }
        });

        showAnimator = new AnimatorSet();
        showAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Uses a hardware layer while scaling, and starts from scale 0 so the first frame
                // does not flash at full size.
                AnchorGameCountdownView.this.setLayerType(LAYER_TYPE_HARDWARE, null);
                AnchorGameCountdownView.this.setScaleX(0.0f);
                AnchorGameCountdownView.this.setScaleY(0.0f);
                AnchorGameCountdownView.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnchorGameCountdownView.this.setLayerType(LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the scale is reset to 1 so the view is not left part-way through the
                // grow.
                AnchorGameCountdownView.this.setLayerType(LAYER_TYPE_NONE, null);
                AnchorGameCountdownView.this.setScaleX(1.0f);
                AnchorGameCountdownView.this.setScaleY(1.0f);
            }
        });

        showAnimator.playSequentially(growAnimator, settleAnimator, pulseAnimator);
        showAnimator.start();

        // The clock icon shows and the ring stays hidden until showRunnable replaces them with the
        // digit 3.
        countdownImage.setImageResource(timeImageRes);
        progressView.setVisibility(View.GONE);
        // 1500 ms is after grow and settle (566 ms) have finished, so the countdown starts during
        // the pulse.
        postDelayed(showRunnable, 1500);
    }

    AnimatorSet hideAnimator;

    public void hide() {
        if (!showing) {
            return;
        }
        // Cleared before the shrink starts, so a new showCountdown can begin right away and cancel
        // this animation.
        showing = false;

        ValueAnimator shrinkAnimator = ValueAnimator
                .ofFloat(1.0f, 0.0f);
        shrinkAnimator.setInterpolator(interpolator);
        shrinkAnimator.setDuration(433);
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScaleY((float) animation.getAnimatedValue());
                setScaleX((float) animation.getAnimatedValue());
            }
        });

        hideAnimator = new AnimatorSet();
        hideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                AnchorGameCountdownView.this.setLayerType(LAYER_TYPE_HARDWARE, null);
                AnchorGameCountdownView.this.setScaleX(1.0f);
                AnchorGameCountdownView.this.setScaleY(1.0f);
                AnchorGameCountdownView.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnchorGameCountdownView.this.setVisibility(View.GONE);
                AnchorGameCountdownView.this.setLayerType(LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Whether the shrink ends or is cancelled, the view ends up gone with no hardware
                // layer.
                AnchorGameCountdownView.this.setVisibility(View.GONE);
                AnchorGameCountdownView.this.setLayerType(LAYER_TYPE_NONE, null);
                AnchorGameCountdownView.this.setScaleX(0.0f);
                AnchorGameCountdownView.this.setScaleY(0.0f);
            }
        });

        hideAnimator.playSequentially(shrinkAnimator);
        hideAnimator.start();

        // The listener runs as soon as the shrink starts, not after it ends.
        if (stateListener != null) {
            stateListener.onHide();
        }

    }


    /**
     * greenrobot EventBus delivers this method on the main thread to a registered subscriber,
     * based on its name.
     */
    public void onEventMainThread(RoomEvent roomEvent) {
        if (roomEvent.type == RoomEvent.RoomEventType.EXIT_ROOM || roomEvent.type == RoomEvent.RoomEventType.ROOM_VISIBLE) {
            //退出房间或房间可见时，取消所有动画并隐藏

            Logger.d(TAG, "start pause countDown");
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            if (hideAnimator != null && hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            // Stops a countdown that has not started yet from starting after the room has closed.
            removeCallbacks(showRunnable);

            AnchorGameCountdownView.this.setVisibility(View.GONE);
            AnchorGameCountdownView.this.setLayerType(LAYER_TYPE_NONE, null);

            // Resets the flag without calling stateListener, so these events never trigger a room
            // jump.
            showing = false;

        }

    }


    /**
     * jump to room
     */
    private void jumpToRoom() {
        // A negative game round id means there is no room to open, so the jump is skipped.
        if (AnchorRoomManager.getInstance().getGameRoundId() < 0) {
            Logger.d(TAG, "roomId < 0,jump canceled");
        } else {
            Activity topActivity = ActivityManager.getInstance().currentActivity();
            if (topActivity instanceof BaseFragmentActivity) {
                BaseFragmentActivity activity = (BaseFragmentActivity) topActivity;

                // If the room fragment is already on the stack, the activity pops back to it.
                // Otherwise a new one is launched with the current round id.
                if (activity.isFragmentExists(AnchorRoomFragment.class)) {
                    activity.popUntil(AnchorRoomFragment.class);
                } else {
                    StartFragment.launchAnchorRoomFragment(AnchorRoomManager.getInstance().getGameRoundId(), null, activity);
                }

            }
        }
    }

}
