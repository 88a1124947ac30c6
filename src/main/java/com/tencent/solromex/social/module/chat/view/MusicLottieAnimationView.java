/*
 * Loops a music-playing Lottie animation and tracks whether it runs in a volatile flag that any
 * thread can read. startMusicAnimation and playMusicAnimation both load the same asset and images
 * folder at 3x scale, play it and drop any pending stopTask. stopMusicAnimation clears the flag
 * and pauses the animation.
 */
package com.tencent.solromex.social.module.chat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class MusicLottieAnimationView extends LottieAnimationView {

    public MusicLottieAnimationView(Context context) {
        super(context);
        init();
    }

    public MusicLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private volatile boolean playing = false;


    private void init() {
        this.useHardwareAcceleration();
        // Infinite repeat with RESTART makes each cycle jump back to the first frame rather than
        // play in reverse.
        this.setRepeatCount(ValueAnimator.INFINITE);
        this.setRepeatMode(ValueAnimator.RESTART);
    }

    public void startMusicAnimation() {
        playing = true;
        setAnimation("lottie/music_playing/EffectAnmia_MusicPlay_Loop.json");
        setImageAssetsFolder("lottie/music_playing/images");
        setScale(3f);
        playAnimation();
        removeCallbacks(stopTask);

    }
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Any queued run of this task is removed whenever play starts, so a pending stop cannot end
     * the new run.
     */
    private Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stopMusicAnimation();
        }
    };

    public void stopMusicAnimation() {
        playing = false;
        removeCallbacks(stopTask);
        pauseAnimation();

    }

    public void playMusicAnimation() {
        playing = true;
        setAnimation("lottie/music_playing/EffectAnmia_MusicPlay_Loop.json");
        setImageAssetsFolder("lottie/music_playing/images");
        setScale(3f);
        playAnimation();
        removeCallbacks(stopTask);
    }

    public boolean isMusicPlaying() {
        return playing;
    }
}
