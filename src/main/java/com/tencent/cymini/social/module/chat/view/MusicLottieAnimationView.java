/*
 * Lottie view that loops the music-playing animation until it is stopped, and tracks whether it is
 * running. The constructors set infinite restart-looping, playMusicAnimation loads the assets and
 * starts playback, and stopMusicAnimation pauses playback and clears the flag that isMusicPlaying
 * reports.
 */
package com.tencent.cymini.social.module.chat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.cymini.ui.SafeLottieAnimationView;

public class MusicLottieAnimationView extends SafeLottieAnimationView {

    /**
     * volatile so isMusicPlaying reads the latest value even when called off the UI thread.
     */
    private volatile boolean playing = false;
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopMusicAnimation();
        }
    };

    public MusicLottieAnimationView(Context context) {
        super(context);
        configureRepeat();
    }

    public MusicLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureRepeat();
    }

    public MusicLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureRepeat();
    }

    private void configureRepeat() {
        setRepeatCount(ValueAnimator.INFINITE);
        setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * Reloads the animation JSON and image folder on every call, then starts playback. Removing
     * stopRunnable afterwards cancels any stop already posted to this view, so that stop cannot
     * pause the loop that just began.
     */
    public void playMusicAnimation() {
        playing = true;
        setAnimation("lottie/music_playing/EffectAnmia_MusicPlay_Loop.json");
        setImageAssetsFolder("lottie/music_playing/images");
        setScale(3f);
        playAnimation();
        removeCallbacks(stopRunnable);
    }

    public boolean isMusicPlaying() {
        return playing;
    }

    /**
     * pauseAnimation keeps the current frame on screen rather than resetting to the start.
     */
    public void stopMusicAnimation() {
        playing = false;
        removeCallbacks(stopRunnable);
        pauseAnimation();
    }
}
