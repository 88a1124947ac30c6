/*
 * Plays an emoji as a looping Lottie animation and then, depending on the emoji kind, either holds
 * a static image for a few seconds or ends at once, reporting the end to an optional listener.
 * playEmoji first stops any current playback silently and records the emoji. It then loads the
 * JSON composition asynchronously from app assets or a file. The load callback starts playback
 * only if that same emoji is still wanted, then schedules checkRunnable. stopAnimation is the
 * common teardown: it clears the playing flag, cancels both pending runnables, clears the image
 * and resets the scale.
 */
package com.tencent.cymini.social.module.anchor.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.tencent.cymini.R;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.module.asset.ResourceProxy;
import com.tencent.cymini.tinker.BaseAppLike;
import com.tencent.cymini.ui.SafeLottieAnimationView;

import java.io.FileInputStream;
import java.io.InputStream;

public class EmojiLottieAnimationView extends SafeLottieAnimationView {

    private AnimationListener listener;

    /**
     * Volatile because the composition callback reads these to spot a load that a newer call has
     * replaced; starts at -999 before any emoji is played.
     */
    private volatile int emojiId = -999;
    private volatile boolean playing = false;
    private int position;
    private int actionType;

    private float scale = 1.0f;

    /**
     * Runs once the animation has played for the requested time: action emojis switch to their
     * static image, and all others end playback and notify the listener.
     */
    private Runnable checkRunnable = new Runnable() {

        @Override
        public void run() {
            if (EmojiPanel.isActionEmoji(emojiId)) {
                showStatic();
            } else {
                stopAnimation(true);
            }
        }
    };

    /**
     * Scheduled by showStatic to clear the static image 5 seconds later and fire the end event.
     */
    private Runnable resetRunnable = new Runnable() {

        @Override
        public void run() {
            hideEmoji();
        }
    };

    public EmojiLottieAnimationView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public EmojiLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public EmojiLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public void setOnAnimationListener(AnimationListener l) {
        this.listener = l;
    }

    private void applyAttributes(AttributeSet atts) {
        // A repeat count of -1 loops the animation with no end of its own; checkRunnable or
        // stopAnimation ends it.
        this.setRepeatCount(-1);
        this.setRepeatMode(1);
        if (atts != null) {
            TypedArray arr = getContext().obtainStyledAttributes(atts, R.styleable.EmojiLottieAnimationView);
            if (arr != null) {
                // Reads the first styleable attribute as the scale used only while the static
                // image is shown; defaults to 1.
                scale = arr.getFloat(0, 1f);
                arr.recycle();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops with the event fired, so the listener learns the emoji ended even when the view
        // leaves the window.
        stopAnimation(true);
    }

    public void playEmoji(final EmojiPanel.EmojiItem emojiItem, final int position) {
        // Silently cancels earlier playback and its pending runnables without reporting an end for
        // the old emoji.
        stopAnimation(false);

        this.playing = true;
        this.emojiId = emojiItem.emojiId;
        this.actionType = emojiItem.actionType;
        this.position = position;

        String animationPath = ResourceProxy.getEmojiAnimationPath(emojiId) + "EmojiAnmia_" + emojiId + ".json";
        InputStream is = null;
        try {
            // Paths with the asset URL prefix are opened from the APK assets with the prefix
            // stripped; anything else is treated as a file-system path.
            if (animationPath.startsWith("file:///android_asset/")) {
                String value = "file:///android_asset/";
                is = BaseAppLike.getGlobalContext().getAssets().open(animationPath.substring(value.length(), animationPath.length()));
            } else {
                is = new FileInputStream(animationPath);
            }
            final InputStream finalIs = is;
            LottieComposition.Factory.fromInputStream(finalIs, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(@Nullable LottieComposition composition) {
                    // A stale load finishes after a newer playEmoji call or a stop; it is dropped
                    // without closing its stream.
                    if (!playing || emojiItem.emojiId != emojiId) {
                        //已经开始播放其他的动画
                        return;
                    }

                    if (composition != null) {
                        setVisibility(VISIBLE);
                        setComposition(composition);
                        setImageAssetDelegate(new EmojiImageDelegate(emojiId));
                        playAnimation();

                        removeCallbacks(checkRunnable);
                        // The position argument is used as the delay in milliseconds before
                        // checkRunnable decides how playback ends.
                        postDelayed(checkRunnable, position);

                        try {
                            finalIs.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.e("Logger", "play animation failed", e);
            // If opening or parsing throws, playback ends with the event fired, so the listener
            // still hears that this emoji ended.
            stopAnimation(true);

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public void stopAnimation(boolean fireEvent) {
        playing = false;
        removeCallbacks(checkRunnable);
        removeCallbacks(resetRunnable);

        pauseAnimation();
        setImageDrawable(null);
        setScaleX(1.0f);
        setScaleY(1.0f);

        if (fireEvent) {
            notifyListener();
        }
    }

    private void showStatic() {
        setVisibility(VISIBLE);
        setImageResource(EmojiPanel.getEmojiImageRes(emojiId, actionType, true));
        // Keeps the static image for 5 seconds before resetRunnable hides it; the custom scale
        // applies only in this state, and stopAnimation restores 1.
        postDelayed(resetRunnable, 5000);
        setScaleX(scale);
        setScaleY(scale);
    }

    private void hideEmoji() {
        setImageDrawable(null);
        stopAnimation(true);
    }

    private void notifyListener() {
        if (listener != null) {
            // Reports the id of the emoji most recently played; stopAnimation does not clear it.
            listener.onAnimationEnd(emojiId);
        }
    }

    public interface AnimationListener{
        void onAnimationEnd(int emojiId);
    }
}
