/*
 * Starts, loops or freezes Lottie animations loaded from a folder path, either on a
 * SafeLottieAnimationView or on a bare LottieDrawable. Each entry point sets the repeat behaviour
 * and the image assets folder (path joined with subPath). It then loads the animation from
 * path/jsonFileName, or uses a composition the caller already loaded. All but gotoAndStop then
 * play from the start unless an animation is already running. The shorter play overloads fill in
 * repeat 0 and no ImageAssetDelegate, then forward to the full version.
 */
package com.tencent.solromex.social.core.tools;

import android.animation.ValueAnimator;
import android.text.TextUtils;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.ui.SafeLottieAnimationView;

import java.io.File;

public class LottieUtils {

    static String TAG = "LottieUtils";

    public static void play(SafeLottieAnimationView lav, String path, String jsonFileName, String subPath) {
        play(lav, path, jsonFileName, subPath, 0, null);
    }

    public static void play(SafeLottieAnimationView lav, String path, String jsonFileName, String subPath, int repeat) {
        play(lav, path, jsonFileName, subPath, repeat, null);
    }

    public static void play(SafeLottieAnimationView lav, String path, String jsonFileName, String subPath, ImageAssetDelegate delegate) {
        play(lav, path, jsonFileName, subPath, 0, delegate);
    }

    public static void play(SafeLottieAnimationView lav, String path, String jsonFileName, String subPath, int repeat, ImageAssetDelegate delegate) {
        Logger.e(TAG, "lottie play 1:" + path + "_" + jsonFileName + "_" + subPath);
        // The view is left untouched when path or jsonFileName is empty.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(jsonFileName)) {
            return;
        }
        // repeat counts extra plays after the first, so 0 plays once.
        lav.setRepeatCount(repeat);
        lav.setImageAssetsFolder(path + File.separator + subPath);
        // 当设置了ImageAssetDelegate时,使用自定义图片管理机制时, 调用 setAnimation时, 不能使用缓存
        lav.setAnimation(path + File.separator + jsonFileName, delegate != null);
        if (delegate != null) {
            lav.setImageAssetDelegate(delegate);
        }
        // Progress is reset only when idle, so calling play on a running animation continues
        // instead of jumping back to the start.
        if (!lav.isAnimating()) {
            lav.setProgress(0.0f);
        }
        // Speed is forced back to 1 so a reversed or slowed earlier playback does not carry over.
        lav.setSpeed(1.0f);
        lav.playAnimation();
    }

    /**
     * 使用自行加载的composition播放
     */
    public static void play(SafeLottieAnimationView lav, String path, LottieComposition composition, String subPath) {
        Logger.e(TAG, "lottie play 2:" + path + "_" + subPath);
        // Only the composition is checked; path is still joined with subPath even when it is
        // empty.
        if (composition == null) {
            return;
        }

        lav.setRepeatCount(0);
        lav.setImageAssetsFolder(path + File.separator + subPath);
        lav.setComposition(composition);
        if (!lav.isAnimating()) {
            lav.setProgress(0.0f);
        }
        lav.setSpeed(1.0f);
        lav.playAnimation();
    }

    /**
     * 自行加载的composition, 这种适用场景主要是用于根据composition的大小和目标大小比例, 动态设置scale按不同规格播放,应用于同一动画使用在多种不同规格的地方
     */
    public static void play(LottieDrawable drawable, float dw, float dh, String path, LottieComposition composition, String subPath) {
        Logger.i(TAG, "lottie play 3:" + path + "_" + subPath);
        if (composition == null) {
            return;
        }

        drawable.setRepeatCount(0);
        drawable.setImagesAssetsFolder(path + File.separator + subPath);
        // Scale is the smaller of the width and height ratios, so the animation fits the dw x dh
        // box with its aspect ratio kept. For example, a 200x100 composition in a 100x100 box gets
        // 0.5.
        drawable.setScale(Math.min(dw / composition.getBounds().width(),
                dh / composition.getBounds().height()));
        drawable.setComposition(composition);
        if (!drawable.isAnimating()) {
            drawable.setProgress(0.0f);
        }
        drawable.setSpeed(1.0f);
        drawable.playAnimation();
    }

    public static void gotoAndStop(SafeLottieAnimationView lav, float progress, String path, String jsonFileName, String subPath) {
        Logger.e(TAG, "lottie gotoAndStop:" + path + "_" + subPath);
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(jsonFileName)) {
            return;
        }
        lav.setRepeatCount(0);
        lav.setImageAssetsFolder(path + File.separator + subPath);
        lav.setAnimation(path + File.separator + jsonFileName);
        // Nothing is played here: the view just shows the frame at progress, a fraction from 0 to
        // 1 of the animation.
        lav.setProgress(progress);
    }

    public static void loop(SafeLottieAnimationView lav, String path, String jsonFileName, String subPath) {
        Logger.e(TAG, "lottie loop:" + path + "_" + subPath);
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(jsonFileName)) {
            return;
        }
        // INFINITE with RESTART replays from the first frame on each cycle rather than running
        // backwards.
        lav.setRepeatCount(ValueAnimator.INFINITE);
        lav.setRepeatMode(ValueAnimator.RESTART);

        lav.setImageAssetsFolder(path + File.separator + subPath);
        lav.setAnimation(path + File.separator + jsonFileName);
        if (!lav.isAnimating()) {
            lav.setProgress(0.0f);
        }
        lav.setSpeed(1.0f);
        lav.playAnimation();
    }
}
