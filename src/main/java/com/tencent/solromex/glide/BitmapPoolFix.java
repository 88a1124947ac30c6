/*
 * Decorator around another Glide BitmapPool that forwards every call unchanged, except that get
 * and getDirty stamp the returned bitmap with a fixed density before handing it back.
 */
package com.tencent.solromex.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * 包装 BitmapPool，为取出的 Bitmap 统一设置指定的 density；
 */
public class BitmapPoolFix implements BitmapPool {
    private final BitmapPool fix;
    private final int mFixDensity;

    public BitmapPoolFix(BitmapPool fix, int density) {
        this.fix = fix;
        this.mFixDensity = density;
    }

    @Override
    public long getMaxSize() {
        return fix.getMaxSize();
    }

    @Override
    public void setSizeMultiplier(float sizeMultiplier) {
        fix.setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public void put(Bitmap bitmap) {
        fix.put(bitmap);
    }

    @NonNull
    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = fix.get(width, height, config);
        // Bitmap density decides how the bitmap is scaled when drawn on a Canvas of another
        // density; CustomerGlideModule passes the screen densityDpi here.
        bitmap.setDensity(mFixDensity);
        return bitmap;
    }

    @NonNull
    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        // getDirty may hand back a bitmap with old pixels, but its density is overwritten the same
        // way.
        Bitmap bitmap = fix.getDirty(width, height, config);
        bitmap.setDensity(mFixDensity);
        return bitmap;
    }

    @Override
    public void clearMemory() {
        fix.clearMemory();
    }

    @Override
    public void trimMemory(int level) {
        fix.trimMemory(level);
    }
}
