/*
 * Clips the view's image to a circle by compositing through two off-screen layers. When the view
 * has no size or no drawable, it draws as a plain image view.
 */
package com.zennoren.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its image cut to the largest circle that fits the view, by drawing the
 * image onto a circle through a SRC_IN transfer mode.
 */
public class RoundImageViewXMode extends AppCompatImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint layerPaint = new Paint();
    private final PorterDuffXfermode srcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public RoundImageViewXMode(Context context) {
        super(context);
    }

    public RoundImageViewXMode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageViewXMode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        // The outer layer receives the opaque circle, and the inner layer, saved with the SRC_IN
        // paint, receives the image. Restoring to saveCount merges the inner layer onto the
        // circle, so only pixels inside the circle remain.
        int saveCount = canvas.saveLayer(0, 0, width, height, null);
        // Radius and centre come from the padded content area: a 200 by 100 view without padding
        // gives radius 50 at (100, 50), and padding larger than the view is held at radius 0
        // below.
        float radius = Math.min(width - getPaddingLeft() - getPaddingRight(), height - getPaddingTop() - getPaddingBottom()) / 2f;
        float cx = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (height - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawCircle(cx, cy, Math.max(radius, 0), maskPaint);
        layerPaint.setXfermode(srcIn);
        canvas.saveLayer(0, 0, width, height, layerPaint);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
