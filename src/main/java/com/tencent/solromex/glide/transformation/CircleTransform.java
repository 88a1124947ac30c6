/*
 * Glide bitmap transformation that draws the source through a scaled and centred shader into a
 * transparent square, clipped to a circle. transform picks the square's side, takes a bitmap from
 * the pool and fits the image with one matrix. equals, hashCode and updateDiskCacheKey all include
 * centerCrop, so the two modes get separate memory and disk cache entries.
 */
package com.tencent.solromex.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Cuts the image to a circle as wide as the requested size. With centerCrop the image fills the
 * circle (its middle is kept); without, the whole image is scaled into the circle.
 */
public class CircleTransform extends BitmapTransformation {

    private static final String ID = "com.tencent.solromex.glide.transformation.CircleTransform";

    private final boolean centerCrop;

    public CircleTransform(boolean centerCrop) {
        this.centerCrop = centerCrop;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The side is the smaller requested side, e.g. 200x100 gives 100; a non-positive request
        // falls back to the source's smaller side.
        int size = Math.min(outWidth, outHeight);
        if (size <= 0) {
            size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        }
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // Pixels outside the drawn circle must stay transparent, and a pooled bitmap may not have
        // alpha enabled.
        result.setHasAlpha(true);

        float srcW = toTransform.getWidth();
        float srcH = toTransform.getHeight();
        // For a 400x200 source and side 100: crop uses max(0.25, 0.5) = 0.5, giving 200x100
        // shifted by (-50, 0) so the middle shows; fit uses 0.25, giving 100x50 shifted by (0,
        // 25).
        float scale = centerCrop ? Math.max(size / srcW, size / srcH) : Math.min(size / srcW, size / srcH);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((size - srcW * scale) / 2f, (size - srcH * scale) / 2f);

        // CLAMP repeats the edge pixels wherever the scaled image does not cover the square, as in
        // the fit case.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);

        Canvas canvas = new Canvas(result);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // Detaches the canvas from the result before the bitmap is handed back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransform && ((CircleTransform) o).centerCrop == centerCrop;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + (centerCrop ? 1 : 0);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The bytes of ID plus "true" or "false" keep the two modes apart in the disk cache.
        messageDigest.update((ID + centerCrop).getBytes(Charset.forName("UTF-8")));
    }
}
