/*
 * Play/stop image that follows a playback stage through StageListener callbacks. onStart changes
 * the icon, starts the linked countdown and loops every visible Lottie view from the beginning.
 * onStop and onDownload switch to the other icon, reset the countdown and halt the animations. The
 * countdown and animation views must be supplied beforehand, and the stage is identified by the
 * view's tag.
 */
package com.tencent.solromex.social.module.soundwave.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.music.StageManager;

import java.util.ArrayList;
import java.util.List;

public class OperatorView extends AppCompatImageView implements StageManager.StageListener {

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
     * Copies the list, so later changes to the caller's list have no effect. Null or empty input
     * leaves an empty list.
     */
    public void setAnimationViews(List<LottieAnimationView> animationViews) {
        this.animationViews = new ArrayList<>();
        if (animationViews != null && animationViews.size() > 0) {
            this.animationViews.addAll(animationViews);
        }
    }

    private SoundwaveCountDownTextView countdownView;
    private List<LottieAnimationView> animationViews;

    @Override
    public void onStart() {
        setImageResource(R.drawable.gerenzhuye_shengbo_icon_guanbi);
        if (countdownView != null) {
            countdownView.startCountDown();
        }

        if (animationViews != null && animationViews.size() > 0) {
            for (LottieAnimationView animationView : animationViews) {
                // Hidden animation views are left alone.
                if (animationView.getVisibility() == View.VISIBLE) {
                    animationView.setRepeatCount(LottieDrawable.INFINITE);
                    animationView.setRepeatMode(ObjectAnimator.RESTART);
                    animationView.setProgress(0);
                    animationView.playAnimation();
                }
            }
        }
    }

    @Override
    public void onStop() {
        setImageResource(R.drawable.gerenzhuye_shengbo_icon_bofang);
        if (countdownView != null) {
            countdownView.resetCountDown();
        }

        if (animationViews != null && animationViews.size() > 0) {
            for (LottieAnimationView animationView : animationViews) {
                if (animationView.isAnimating()) {
                    // An animation past 80% may finish its current loop because its repeat count
                    // drops to 0. Earlier ones stop at once and rewind to the first frame.
                    if (animationView.getProgress() >= 0.8f) {
                        animationView.setRepeatCount(0);
                        animationView.setRepeatMode(ObjectAnimator.RESTART);
                    } else {
                        animationView.pauseAnimation();
                        animationView.setProgress(0);
                    }
                }
            }
        }
    }

    @Override
    public void onDownload() {
        setImageResource(R.drawable.gerenzhuye_shengbo_icon_bofang);
        if (countdownView != null) {
            countdownView.resetCountDown();
        }

        if (animationViews != null && animationViews.size() > 0) {
            for (LottieAnimationView animationView : animationViews) {
                if (animationView.isAnimating()) {
                    // Paused where it is, without rewinding, unlike in onStop.
                    animationView.pauseAnimation();
                }
            }
        }
    }

    @Override
    public String getStageId() {
        // The tag must be a String or null, or the cast throws.
        return (String) getTag();
    }
}
