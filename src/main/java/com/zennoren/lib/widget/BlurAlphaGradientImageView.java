/*
 * Blurs a source bitmap and then fades the blur out from top to bottom. It reuses
 * NetWorkBlurImageView's radius, scale, bitmapHashCode, cache key and setImageBitmap(src, direct),
 * and replaces only doBlur and the key suffix. The parent's setImageBitmap calls doBlur when
 * blurring is on, so bitmaps delivered by Volley and bitmaps set directly both take this path. On
 * a cache miss, a ThreadPool task blurs with ImageUtils, crops the blur to the view's aspect,
 * masks it with a gradient, caches the result and posts it to the view.
 */
package com.zennoren.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.util.ImageUtils;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

/**
 * Description: 渐变图片
 */
public class BlurAlphaGradientImageView extends NetWorkBlurImageView {

    /**
     * Holds the ComposeShader set by the latest doBlur task; each run replaces the shader.
     */
    private Paint paint = new Paint();


    public BlurAlphaGradientImageView(Context context) {
        super(context);
    }

    public BlurAlphaGradientImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurAlphaGradientImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void doBlur(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Written to the inherited field before getCacheKey, which reads it through
        // super.getCacheKey.
        bitmapHashCode = bitmap.hashCode();

        final String cacheKey = getCacheKey();
        Bitmap cacheImage = ImageLoadManager.getInstance().getVolleyImageCache().getBitmap(cacheKey);

        if (cacheImage != null) {
            super.setImageBitmap(cacheImage);
        } else {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    if (bitmap.hashCode() == bitmapHashCode) {

                        final Bitmap blurBitmap = ImageUtils.blurBitmap(getContext(), bitmap, radius, scale);

                        // If the blur returns null, the rest is skipped and the current image
                        // stays in place.
                        if (blurBitmap != null) {
                            try {
                                int zoomHeight = getHeight();
                                int zoomWidth = getWidth();

                                // The output is cropped to the view's aspect ratio once the view
                                // has been laid out. The rule is the same as in
                                // AlphaGradientImageView: a bitmap wider than the view's aspect
                                // keeps its height, otherwise the width is kept.
                                float zoomRatio = (zoomHeight > 0 && zoomWidth > 0) ? (float) zoomHeight / zoomWidth : 0;

                                int bitmapHeight = blurBitmap.getHeight();
                                int bitmapWidth = blurBitmap.getWidth();

                                if (zoomRatio > 0) {
                                    // Example: a 50x40 blur in a view 100 wide and 200 high has
                                    // ratio 2; 40/50 = 0.8 is below that, so the width becomes
                                    // (int)(40/2) = 20 and the output is 20x40.
                                    if ((float) bitmapHeight / bitmapWidth < zoomRatio) {
                                        bitmapWidth = (int) (bitmapHeight / zoomRatio);
                                    } else {
                                        bitmapHeight = (int) (bitmapWidth * zoomRatio);
                                    }
                                }

                                final Bitmap mirrorBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

                                final Canvas canvas = new Canvas(mirrorBitmap);

                                // SRC_IN multiplies the blur's alpha by the gradient's alpha, so
                                // the output is opaque at the top and fades linearly to
                                // transparent at the bottom; the gradient's RGB never shows.
                                final LinearGradient shader = new LinearGradient(0, 0, 0, bitmapHeight, new int[]{0xff58547d, 0x00000000}, new float[]{0, 1}, Shader.TileMode.CLAMP);
                                final BitmapShader bitmapShader = new BitmapShader(blurBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                                paint.setShader(new ComposeShader(shader, bitmapShader, PorterDuff.Mode.SRC_IN));

                                canvas.drawRect(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight(), paint);

                                ImageLoadManager.getInstance().getVolleyImageCache().putBitmap(cacheKey, mirrorBitmap);


                                BlurAlphaGradientImageView.this.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bitmap.hashCode() == bitmapHashCode) {
                                            // With direct true the call ends in
                                            // NetworkImageView.setImageBitmap, so the finished
                                            // image is not sent through doBlur again.
                                            BlurAlphaGradientImageView.super.setImageBitmap(mirrorBitmap, true);
                                        }

                                    }
                                });
                            } catch (Exception e) {
                                Logger.e("BlurAlphaGradient", e.toString());
                            } finally {
                                // The intermediate blur goes to recycleBitmap whether drawing
                                // succeeded or threw; it has already been drawn into mirrorBitmap,
                                // which is the bitmap cached and shown.
                                ImageUtils.recycleBitmap(blurBitmap);
                            }

                        }
                    }
                }
            });
        }
    }

    @Override
    protected String getCacheKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.getCacheKey())
                .append("_gradient");
        return sb.toString();
    }
}
