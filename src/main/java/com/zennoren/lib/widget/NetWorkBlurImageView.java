/*
 * Blurs bitmaps that Volley's NetworkImageView delivers through setImageBitmap, and then draws an
 * optional colour overlay. setImageBitmap sends a bitmap to doBlur when needBlur is set and the
 * radius is within 1 to 25. doBlur either shows a cached blur, keyed by the bitmap's hash code,
 * radius and scale, or blurs with ImageUtils in a ThreadPool task, caches the result and posts it
 * back to the view. bitmapHashCode records the newest source, so work for a bitmap that has been
 * replaced is skipped or not shown.
 */
package com.zennoren.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;

import com.android.volley.toolbox.NetworkImageView;
import com.zennoren.lib.R;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.log.TimeLog;
import com.zennoren.lib.thread.ThreadPool;

/**
 * Description: 网络加载完之后自动执行模糊化
 */
public class NetWorkBlurImageView extends NetworkImageView {

    private final int MIN_RADIUS = 1;
    private final int MAX_RADIUS = 25;

    private final float DEFAULT_SCALE = 1.0f;

    protected int radius = 0;
    protected float scale = 1.0f;
    /**
     * Protected so that subclasses overriding doBlur can record the current source; the posted
     * tasks compare against it.
     */
    protected volatile int bitmapHashCode = 0;
    private Paint paint;
    private boolean needBlur = true;
    TimeLog logger = new TimeLog("NetWorkBlurImageView","");

    /**
     * 蒙层颜色
     */
    private int foregroundColor;

    public NetWorkBlurImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public NetWorkBlurImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public NetWorkBlurImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Radius 10 and scale 0.05 are fixed here; the styled attributes are obtained and recycled but
     * not read.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        paint.setAntiAlias(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BlurImageView, defStyleAttr, 0);
        if (typedArray != null) {
            radius = 10;
            if (!checkValid(radius)) {
                radius = 0;
            }
            scale = 0.05f;

            if (scale <= 0 || scale > 1.0f) {
                scale = 1.0f;
            }

            typedArray.recycle();
        }
    }

    public void setNeedBlur(boolean needBlur) {
        this.needBlur = needBlur;
    }

    /**
     * A value outside 1 to 25, such as 0 or 30, is ignored and the previous radius is kept.
     */
    public void setRadius(int r) {
        if (checkValid(r)) {
            radius = r;
        }
    }

    /**
     * Not range-checked, unlike setRadius; the new value applies to the next doBlur and changes
     * its cache key.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setForegroundColor(int color) {
        foregroundColor = color;
        // postInvalidate, not invalidate, lets this be called from a thread other than the UI
        // thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(foregroundColor);
        // Drawn after the image, so the colour tints the whole view, padding included.
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
    }

    public boolean checkValid(int r) {
        return r >= MIN_RADIUS && r <= MAX_RADIUS;
    }

    @Override
    public void setImageResource(int resId) {
        // Resource images do not pass through doBlur and are shown unblurred.
        super.setImageResource(resId);
    }

    @Override
    public void setImageBitmap(final Bitmap src) {
        // When needBlur is false or the radius is invalid, the bitmap, null included, goes
        // straight to NetworkImageView.
        if (checkValid(radius) && needBlur) {
            doBlur(src);
        } else {
            super.setImageBitmap(src);
        }
    }

    protected void setImageBitmap(final Bitmap src, boolean direct) {
        if (src != null) {
            if (direct) {
                super.setImageBitmap(src);
            } else {
                setImageBitmap(src);
            }
        }
    }

    protected void doBlur(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        bitmapHashCode = bitmap.hashCode();
        Log.d("doBlur", "bitmapHashCode:" + bitmapHashCode);

        final String cacheKey = getCacheKey();
        Bitmap cacheImage = ImageLoadManager.getInstance().getVolleyImageCache().getBitmap(cacheKey);

        if (cacheImage != null) {
            // A cache hit is shown at once; calling the superclass avoids re-entering doBlur.
            super.setImageBitmap(cacheImage);
        } else {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    if (bitmap.hashCode() == bitmapHashCode) {
                        // radius and scale are read when the task runs, so a setter called after
                        // posting changes the blur but not the cache key already computed.
                        final Bitmap blurImage = ImageUtils.blurBitmap(getContext(), bitmap, NetWorkBlurImageView.this.radius, scale);
                        ImageLoadManager.getInstance().getVolleyImageCache().putBitmap(cacheKey, blurImage);
                        NetWorkBlurImageView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                // A newer source may have replaced this one during the blur; the
                                // stale blur stays cached but is not shown.
                                if (bitmap.hashCode() == bitmapHashCode) {
                                    NetWorkBlurImageView.super.setImageBitmap(blurImage);
                                }

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Example: hash 12345, radius 10 and scale 0.05 give blur_image_12345_10_0.05.
     */
    protected String getCacheKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("blur_image_")
                .append(bitmapHashCode)
                .append("_")
                .append(radius)
                .append("_")
                .append(scale);
        return sb.toString();
    }
}
