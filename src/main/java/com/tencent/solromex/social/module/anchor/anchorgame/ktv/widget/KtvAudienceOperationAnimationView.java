/*
 * Plays short one-shot Lottie animations for audience clap and shoe operations at random positions
 * over this frame layout. Each showOperationAnimation call builds a new animation view and takes
 * its asset folder, pixel size and offsets from the operation type. It then places the view with
 * random margins, plays it once and adds it, and when the animation ends the listener removes the
 * view again. The animationCount field is shared between that call and the end listener, and it
 * caps how many animations are on screen at once at maxAnimationCount.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.solromex.ui.SafeLottieAnimationView;

import solromex.BattleKtv;

public class KtvAudienceOperationAnimationView extends FrameLayout {

    /**
     * Sizes and offsets are in pixels because they go straight into LayoutParams; the offsets
     * narrow the random placement range computed below.
     */
    private final int clapWidth    = 250;
    private final int clapHeight   = 250;
    private final int clapOffsetX  = 130;
    private final int clapOffsetY  = 130;

    private final int shoeWidth    = 600;
    private final int shoeHeight   = 400;
    private final int shoeOffsetX  = 130;
    private final int shoeOffsetY  = 240;

    /**
     * Counts animations that have been added and have not yet ended: it goes up when one is placed
     * and down in onAnimationEnd.
     */
    private final int maxAnimationCount = 5;
    private int animationCount = 0;

    public KtvAudienceOperationAnimationView(@NonNull Context context) {
        super(context);
    }

    public KtvAudienceOperationAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvAudienceOperationAnimationView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showOperationAnimation(BattleKtv.KtvAudienceOperationType audienceOperationType) {
        // Once five animations are running, further requests are dropped, not queued.
        if (animationCount >= maxAnimationCount) {
            return;
        }

        SafeLottieAnimationView lottieView = new SafeLottieAnimationView(getContext());

        String lottiePath;
        int width;
        int height;
        int offsetX;
        int offsetY;
        switch (audienceOperationType) {
            case KTV_AUDIENCE_OPERATION_CLAP: {
                lottiePath = "lottie/ktv_audience_operation_clap/";
                width = clapWidth;
                height = clapHeight;
                offsetX = clapOffsetX;
                offsetY = clapOffsetY;
            }
            break;
            case KTV_AUDIENCE_OPERATION_SHOE: {
                lottiePath = "lottie/ktv_audience_operation_shoe/";
                width = shoeWidth;
                height = shoeHeight;
                offsetX = shoeOffsetX;
                offsetY = shoeOffsetY;
            }
            break;
            // Any other operation type shows nothing and does not take a slot.
            default: {
                return;
            }
        }

        animationCount++;
        LayoutParams layoutParams = new LayoutParams(width, height);
        // Worked for a clap in a 1080-pixel-wide view: min = -((250-130)/2) = -60 and max = 1080 -
        // (250+130)/2 = 890, so the left edge lands from 60 pixels off the left side up to 890.
        // For a shoe, min = -235 and max = width - 365.
        int minLeftMargin = (-1) * ((width - offsetX) / 2);
        int maxLeftMargin = getMeasuredWidth() - (width + offsetX) / 2;
        // Math.random() is in [0, 1), so the margin runs from min up to but not including max, and
        // the int cast truncates toward zero.
        layoutParams.leftMargin = (int) (minLeftMargin + (maxLeftMargin - minLeftMargin) * Math.random());
        int minTopMargin = (-1) * ((height - offsetY) / 2);
        int maxTopMargin = getMeasuredHeight() - (height + offsetY) / 2;
        layoutParams.topMargin = (int) (minTopMargin + (maxTopMargin - minTopMargin) * Math.random());

        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(lottieView);
                animationCount--;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        lottieView.setAnimation(lottiePath + "data.json");
        lottieView.setImageAssetsFolder(lottiePath + "images/");
        // A repeat count of 0 plays the animation once, so onAnimationEnd fires, removes the view
        // and frees its slot.
        lottieView.setRepeatCount(0);
        lottieView.setRepeatMode(ValueAnimator.RESTART);
        lottieView.playAnimation();

        addView(lottieView, layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
