/*
 * Configures the virtual DOM library with the default Configuration and two engines, then
 * initialises it. The image engine builds Glide requests in buildRequest. These requests use the
 * same cdnStrategy as GlideUtils.load and map the decode format and scale type. The async path
 * always runs on the main thread and reports through the library's callback. loadSync blocks on a
 * Glide future. The runnable engine forwards each call to the matching ThreadPool method.
 */
package com.tencent.solromex.init;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.melbelor.vitualdom.config.Configuration;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideRequest;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

/**
 * Sets up the virtual DOM (screen metrics from Configuration) with its two engines: images come
 * through Glide, background and main-thread work through ThreadPool.
 */
public final class VirtualDomIniter {

    private static final String TAG = "VirtualDomIniter";

    private VirtualDomIniter() {
    }

    public static void init(Application application) {
        // The engines must be set on the Configuration before VitualDom.init receives it.
        Configuration configuration = Configuration.createDefault(application)
                .setNetImageEngine(new GlideNetImageEngine())
                .setRunnableEngine(new ThreadPoolRunnableEngine());
        VitualDom.init(configuration);
    }

    private static GlideRequest<Bitmap> buildRequest(String url, int width, int height, ImageView.ScaleType scaleType, Bitmap.Config config) {
        // Only RGB_565 maps to PREFER_RGB_565; any other config, including null, decodes as
        // ARGB_8888.
        GlideRequest<Bitmap> request = GlideApp.with(GlideUtils.getContext()).asBitmap().load(url).cdnStrategy(url)
                .format(config == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
        // Other scale types, such as FIT_XY or MATRIX, add no transformation, so the bitmap is
        // only downsampled to the target size.
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            request = request.centerCrop();
        } else if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            request = request.fitCenter();
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            request = request.centerInside();
        }
        return request;
    }

    /**
     * A non-positive size means "unknown": for example, width 0 loads at the source's own width.
     */
    private static int size(int value) {
        return value > 0 ? value : Target.SIZE_ORIGINAL;
    }

    private static class GlideNetImageEngine implements Configuration.INetImageEngine {

        @Override
        public void load(final String url, final int width, final int height, final ImageView.ScaleType scaleType,
                         final Bitmap.Config rgb8888, final Configuration.INetImageCallback imageCallback) {
            // Glide's into must be called on the main thread, so calls from elsewhere are reposted
            // and rerun there with the same arguments.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        load(url, width, height, scaleType, rgb8888, imageCallback);
                    }
                });
                return;
            }
            // A hit in Glide's memory cache is delivered before into() returns: that is an
            // immediate response.
            final boolean[] loading = {true};
            buildRequest(url, width, height, scaleType, rgb8888).into(new CustomTarget<Bitmap>(size(width), size(height)) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (imageCallback != null) {
                        imageCallback.onResponse(url, resource, loading[0]);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A null callback is allowed; the result is then simply dropped.
                    if (imageCallback != null) {
                        imageCallback.onErrorResponse(url, width);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
            // From here on, any delivery is a later one: a cache miss that finishes on the network
            // reports false as its third argument.
            loading[0] = false;
        }

        @Override
        public Bitmap loadSync(String url, int width, int height, ImageView.ScaleType scaleType, Bitmap.Config rgb8888) {
            try {
                // Blocks the calling thread until Glide delivers. A load failure, an interruption
                // or any other exception is logged and returned as null.
                return buildRequest(url, width, height, scaleType, rgb8888).submit(size(width), size(height)).get();
            } catch (Exception e) {
                Logger.e(TAG, "loadSync failed " + url, e);
                return null;
            }
        }
    }

    /**
     * Maps the library's background and main-thread scheduling one to one onto ThreadPool,
     * including removal of pending runnables.
     */
    private static class ThreadPoolRunnableEngine implements Configuration.IRunnableEngine {
        @Override
        public void post(Runnable runnable) {
            ThreadPool.post(runnable);
        }

        @Override
        public void postDelay(Runnable runnable, long delay) {
            ThreadPool.postDelayed(runnable, delay);
        }

        @Override
        public void postMainThread(Runnable runnable) {
            ThreadPool.postUI(runnable);
        }

        @Override
        public void postMainThreadDelay(Runnable runnable, long delay) {
            ThreadPool.postUIDelayed(runnable, delay);
        }

        @Override
        public void removeCallbacks(Runnable r) {
            ThreadPool.removeCallbacks(r);
        }

        @Override
        public void removeCallbacksMainThread(Runnable r) {
            ThreadPool.removeUICallback(r);
        }
    }
}
