/*
 * Plays an emoji's Lottie animation for a given time, then shows a static result image for five
 * seconds and reports the end. play stops any current run and loads the JSON for the emoji id
 * asynchronously. If that result is still wanted, it loops the animation and schedules
 * checkRunnable after timeMs. checkRunnable either shows the result frame for the stored id and
 * value and schedules hideRunnable, or stops at once. Each stop(true) passes the emoji id to the
 * single stored listener, including a stop caused by detaching from the window.
 */
package com.tencent.solromex.social.module.anchor.emoji;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.resource.ResourceProxy;
import com.tencent.solromex.log.Logger;

import java.io.FileInputStream;

public class EmojiLottieAnimationView extends LottieAnimationView {

    public interface OnAnimationEndListener {
        void onAnimationEnd(int type);
    }

    private OnAnimationEndListener listener;

    private int position;
    /**
     * emojiId and playing are read in the asynchronous load callback to tell whether its result is
     * still current.
     */
    private volatile int emojiId = -999;
    private int emojiType;
    private volatile boolean playing = false;
    /**
     * Scale for the result frame only, read from the first styleable attribute with 1 as default;
     * stop resets the view to 1.
     */
    private float scale = 1;
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // When the animation time is up, a valid type ends on its result image; any other type
            // ends at once and notifies the listener.
            if (EmojiGameHelper.isValidEmojiType(emojiId)) {
                showFrame();
            } else {
                stop(true);
            }
        }
    };

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public EmojiLottieAnimationView(Context context) {
        super(context);
        initAttrs(null);
    }

    public EmojiLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public EmojiLottieAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    /**
     * Only one listener is kept, so either setter replaces what the other set.
     */
    public void setOnAnimationListener(OnAnimationEndListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setOnAnimationListener(OnAnimationEndListener); the end event carries the emoji id.
     */
    public void setOnAnimationListener(final AnimationListener l) {
        this.listener = l == null ? null : new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(int type) {
                l.onAnimationEnd(type);
            }
        };
    }

    private void initAttrs(AttributeSet attrs) {
        this.useHardwareAcceleration();
        // The animation loops until checkRunnable cuts it off after the play time.
        setRepeatCount(ValueAnimator.INFINITE);
        setRepeatMode(ValueAnimator.RESTART);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.EmojiLottieAnimationView);
            if (array != null) {
                scale = array.getFloat(0, 1);
                array.recycle();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching counts as an end, so the listener is notified.
        stop(true);
    }

    public void play(EmojiGameHelper.EmojiResult emojiResult, int timeMs) {
        // Clears a previous run without notifying, so only the end of the new run is reported.
        stop(false);
        playing = true;
        emojiId = emojiResult.type;
        emojiType = emojiResult.value;
        position = timeMs;

        // Expects EmojiAnmia_<id>.json in the emoji's animation directory; a missing file lands in
        // the catch below.
        final String path = ResourceProxy.getEmojiAnimationPath(emojiId) + "EmojiAnmia_" + emojiId + ".json";
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            final FileInputStream fileInputStream = inputStream;
            LottieComposition.Factory.fromInputStream(fileInputStream, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(@Nullable LottieComposition composition) {
                    // Loading is asynchronous. A result that has since been stopped, or replaced
                    // by another play call for another type, is dropped.
                    if (playing && emojiResult.type == emojiId) {
                        if (composition != null) {
                            setVisibility(VISIBLE);
                            setComposition(composition);
                            // The animation's image assets are then read from the same emoji's
                            // directory.
                            setImageAssetDelegate(new EmojiImageAssetDelegate(emojiId));
                            playAnimation();

                            removeCallbacks(checkRunnable);
                            // Any earlier check is cancelled first; the result frame appears
                            // timeMs after the composition loads, not after play was called.
                            postDelayed(checkRunnable, timeMs);

                            try {
                                fileInputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            // On failure the run ends at once with a notification, and the stream is closed if it
            // was opened.
            Logger.e(Logger.TAG, "play animation failed", e);
            stop(true);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * The parameter shadows the listener field and only decides whether notifyListener, which
     * reads the field, runs. Pending check and hide callbacks are dropped so a stopped run cannot
     * show or end later.
     */
    public void stop(boolean listener) {
        playing = false;

        removeCallbacks(checkRunnable);
        removeCallbacks(hideRunnable);

        pauseAnimation();
        setImageDrawable(null);
        setScaleX(1);
        setScaleY(1);

        if (listener) {
            notifyListener();
        }
    }

    private void showFrame() {
        setVisibility(VISIBLE);
        setImageResource(EmojiGameHelper.getEmojiImageRes(emojiId, emojiType, true));
        // The result image stays 5000 ms before hide stops the run and notifies.
        postDelayed(hideRunnable, 5000);

        setScaleX(scale);
        setScaleY(scale);
    }

    private void hide() {
        setImageDrawable(null);
        stop(true);
    }

    private void notifyListener() {
        if (listener != null) {
            // Reports the id that play took from emojiResult.type, though the interface parameter
            // is named type.
            listener.onAnimationEnd(emojiId);
        }
    }

    public interface AnimationListener{
        void onAnimationEnd(int emojiId);
    }
}
