/*
 * Play button that reacts to AudioPlaybackManager callbacks: on start it shows the close icon,
 * starts the linked countdown and loops the visible Lottie views from frame 0. On stop or pause it
 * shows the play icon and resets the countdown. Stop lets animations that are near their end
 * finish; otherwise stop pauses and rewinds them, and pause freezes them. The countdown and
 * animation views only take part once their setters have been called; until then the callbacks
 * just swap the icon.
 */
package com.tencent.cymini.social.module.soundwave.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.module.audio.AudioPlaybackManager;
import com.tencent.cymini.ui.SafeLottieAnimationView;

import java.util.ArrayList;
import java.util.List;

public class OperatorView extends AppCompatImageView implements AudioPlaybackManager.AudioPlaybackCallback {

    private SoundwaveCountDownTextView countdownView;
    private List<SafeLottieAnimationView> animationViews;

    public OperatorView(Context context) {
        super(context);
    }

    public OperatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OperatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountdownView(SoundwaveCountDownTextView countdownView) {
        this.countdownView = countdownView;
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach this view; null or
     * empty gives an empty list.
     */
    public void setAnimationViews(List<SafeLottieAnimationView> animationViews) {
        this.animationViews = new ArrayList<>();
        if (animationViews != null && animationViews.size() > 0) {
            this.animationViews.addAll(animationViews);
        }
    }

    @Override
    public void onPlayStarted() {
        setImageResource(R.drawable.gerenzhuye_shengbo_icon_guanbi);
        if (countdownView != null) {
            countdownView.startCountDown();
        }
        if (animationViews != null && animationViews.size() > 0) {
            for (SafeLottieAnimationView animationView : animationViews) {
                // Hidden animation views are skipped and stay as they were.
                if (animationView.getVisibility() == VISIBLE) {
                    animationView.setRepeatCount(ValueAnimator.INFINITE);
                    animationView.setRepeatMode(ValueAnimator.RESTART);
                    animationView.setProgress(0);
                    animationView.playAnimation();
                }
            }
        }

    }

    /**
     * An animation at 80% progress or more gets repeat count 0, so it ends after its current loop
     * instead of jumping. One still short of that is paused and rewound to the first frame.
     */
    @Override
    public void onPlayStopped() {
        setImageResource(R.drawable.gerenzhuye_shengbo_icon_bofang);
        if (countdownView != null) {
            countdownView.resetCountDown();
        }
        if (animationViews != null && animationViews.size() > 0) {
            for (SafeLottieAnimationView animationView : animationViews) {
                if (animationView.isAnimating()) {
                    if (animationView.getProgress() >= 0.8f) {
                        animationView.setRepeatCount(0);
                        animationView.setRepeatMode(ValueAnimator.RESTART);
                    } else {
                        animationView.pauseAnimation();
                        animationView.setProgress(0);
                    }
                }
            }
        }
    }

    /**
     * Animations freeze where they are without rewinding, but the countdown still goes back to its
     * full time.
     */
    @Override
    public void onPlayPaused() {
        setImageResource(R.drawable.gerenzhuye_shengbo_icon_bofang);
        if (countdownView != null) {
            countdownView.resetCountDown();
        }
        if (animationViews != null && animationViews.size() > 0) {
            for (SafeLottieAnimationView animationView : animationViews) {
                if (animationView.isAnimating()) {
                    animationView.pauseAnimation();
                }
            }
        }
    }

    /**
     * The stage id is the view's tag; a tag that is not a String makes this cast throw.
     */
    @Override
    public String getStageId() {
        return (String) getTag();
    }
}
