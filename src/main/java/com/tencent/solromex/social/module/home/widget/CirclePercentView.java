/*
 * Progress ring for a game download, drawn on top of GameDownloadBaseView's own drawing. setupView
 * prepares a stroked, anti-aliased paint. onGameBound copies the base class's progress into
 * progress2 and redraws. onDraw sweeps an arc clockwise from the top in proportion to that value.
 */
package com.tencent.solromex.social.module.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;

public class CirclePercentView extends GameDownloadBaseView {

    private static final float strokeWidth = VitualDom.getPixel(2.5f);
    private static final float arcInset = VitualDom.getPixel(5.f);
    private RectF arcBounds;
    private Paint paint;
    /**
     * Snapshot of the base progress taken in onGameBound; onDraw reads only this, treating 1 as a
     * full circle.
     */
    private float progress2;

    public CirclePercentView(Context context) {
        super(context, null);
    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    @Override
    public void setupView() {
        progress2 = 0;
        paint = new Paint();
        arcBounds = new RectF();

        paint.setColor(getResources().getColor(R.color.color_9));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onGameBound() {
        super.onGameBound();
        // The arc only updates when the base calls onGameBound; changes to progress alone do not
        // reach onDraw.
        progress2 = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Once progress reaches 1 the cap switches to square; below that the arc ends are rounded.
        if (progress2 >= 1.f) {
            paint.setStrokeCap(Paint.Cap.SQUARE);
        } else {
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        // Inset on all sides so the stroke stays inside the view's bounds.
        arcBounds.set(arcInset, arcInset,
                getWidth() - arcInset, getHeight() - arcInset);
        // Starts at -90 degrees (the top) and sweeps progress2 × 360, e.g. 0.25 draws 90 degrees,
        // from the top to the right side.
        canvas.drawArc(arcBounds, -90, progress2 * 360, false, paint);
    }
}
