package com.tencent.solromex.glide.target;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads a resource at a fixed size only to have it in Glide's caches, then clears its own request
 * (on the main thread, after the callback) so the resource goes back to the memory cache. Unlike
 * Glide's PreloadTarget it can be subclassed, to also use the resource when it arrives.
 */
public class FixedPreloadTarget<Z> extends CustomTarget<Z> {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final RequestManager requestManager;

    public FixedPreloadTarget(@NonNull RequestManager requestManager, int width, int height) {
        super(width, height);
        this.requestManager = requestManager;
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                requestManager.clear(FixedPreloadTarget.this);
            }
        });
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
