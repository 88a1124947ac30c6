/*
 * Cross-fades from the previous bitmap to a new one each time a bitmap resource is set.
 * setImageResource swaps the bitmaps and stamps the start time. onDraw then paints both bitmaps
 * stretched over the measured rectangle, with the new one's alpha rising, and keeps invalidating
 * until the duration has passed. After that it draws only the current bitmap and drops the old
 * one. The two bitmaps, the start time and viewRect are the state shared between these methods.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * 带过场动画的ImageView
 * 目前只支持FADE
 * 只支持BitmapDrawable
 */
public class GradientImageView extends ImageView {

    private Paint paint;

    private long startAnimationTime;

    /**
     * Fade length in milliseconds.
     */
    private int animationDuration = 800;

    private final int ANIMATION_TYPE_FADE = 1;

    private Bitmap preBitmap;

    private Bitmap curBitmap;

    private Rect viewRect = new Rect();

    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |  //去除锯齿
            Paint.FILTER_BITMAP_FLAG);    // 使得位图抗锯齿
    public GradientImageView(Context context) {
        super(context);
        init();
    }

    public GradientImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            curBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
    }

    @Override
    public void setImageResource(int resId) {
        // The resource is never passed to the superclass; only onDraw below paints it.
        preBitmap = curBitmap;
        Drawable drawable = getResources().getDrawable(resId);
        // If the resource is not a BitmapDrawable, curBitmap keeps its old value, so it equals
        // preBitmap and no fade is started.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            curBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        // Setting the same bitmap again leaves the start time alone, so no fade replays.
        if(curBitmap != null && curBitmap != preBitmap) {
            startAnimationTime = System.currentTimeMillis();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // viewRect is taken from the spec sizes, not the final measured size. drawBitmap with a
        // null source rect stretches the whole bitmap to fill it, ignoring the scale type.
        viewRect.set(0, 0, View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        long currentTime = System.currentTimeMillis();
        if(currentTime - startAnimationTime < animationDuration && preBitmap != null && curBitmap != null) {
            // Worked example: 400 ms into the 800 ms fade gives progress 0.5. The decelerate curve
            // turns that into 1 - (1 - 0.5)^2 = 0.75, so the new bitmap is drawn at alpha
            // (int)(0.75 * 255) = 191 over the fully opaque old one.
            float progress = ((float)(currentTime - startAnimationTime)) / animationDuration;
            float interpolation = decelerateInterpolator.getInterpolation(progress);
            if(!preBitmap.isRecycled()) {
                paint.setAlpha(255);
                canvas.drawBitmap(preBitmap, null, viewRect, paint);
            }
            if(!curBitmap.isRecycled()) {
                paint.setAlpha((int)(interpolation * 255));
                canvas.drawBitmap(curBitmap, null, viewRect, paint);
            }

            // Requesting another frame is what drives the animation; without it the fade would
            // freeze at the first frame.
            invalidate();
        } else {
            if(curBitmap != null && !curBitmap.isRecycled()) {
                paint.setAlpha(255);
                canvas.drawBitmap(curBitmap, null, viewRect, paint);
            }
            if(preBitmap != null) {
                // Once the fade window has passed, the old bitmap reference is released, and the
                // next set compares against the current bitmap only.
                preBitmap = null;
            }
        }
    }
}
