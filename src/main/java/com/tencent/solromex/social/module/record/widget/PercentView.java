/*
 * Draws an animated two-colour ring gauge. A pie of sweepAngle degrees, centred at the top, is
 * split into a positive part of currentPercent degrees and a negative remainder, and then a circle
 * is cleared from its middle to leave a ring of width ringWidth. onSizeChanged must run before any
 * drawing, because it builds the paint and the square arc bounds from the smaller side. setData
 * stores the target and the geometry, and startAnimation steps currentPercent from 0 to the
 * target, redrawing on every frame.
 */
package com.tencent.solromex.social.module.record.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.tencent.solromex.R;

public class PercentView extends View {
    private Paint paint;
    private RectF arcBounds;

    private PorterDuffXfermode clearXfermode;

    private int size;
    private int viewWidth;
    private int viewHeight;

    private ValueAnimator animator;
    private int currentPercent;
    private int targetPercent;
    private int sweepAngle;
    private int positiveColor;
    private int negativeColor;
    private int ringWidth;

    public PercentView(Context context) {
        this(context, null);
    }

    public PercentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by raw index into the PercentView styleable. The defaults are
        // resource colours, a 20 px ring and a target of 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PercentView);
        positiveColor = ta.getColor(3, getResources().getColor(R.color.color_1));
        negativeColor = ta.getColor(2, getResources().getColor(R.color.colorPercentViewNegative));
        ringWidth = ta.getDimensionPixelSize(1, 20);
        targetPercent = ta.getInt(4, 0);
        sweepAngle = ta.getColor(0, 180);
        ta.recycle();
        // A software layer gives the view its own offscreen bitmap, so the DST_OUT circle in
        // drawPercent erases only this view's pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // The bounds are centred on the origin because drawPercent translates the canvas to the
        // view centre. For a 200x300 view, size is 200 and the bounds run from -100 to 100.
        float left = -1f * size / 2;
        float top = -1f * size / 2;
        float right = 1f * size / 2;
        float bottom = 1f * size / 2;

        arcBounds = new RectF(left, top, right, bottom);

        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The smaller side is used so the full circle fits inside the view.
        size = (w > h ? h : w);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPercent(canvas, currentPercent, sweepAngle);
    }

    private void drawPercent(Canvas canvas, int percent, int sweepAngle) {
        canvas.save();

        canvas.translate(viewWidth / 2, viewHeight / 2);
        // Scaling by -1 on both axes rotates the canvas 180 degrees, so angle 90 (normally the
        // bottom) lands at the top. With sweepAngle 180 the arc starts at 0, which now sits at the
        // left, and runs over the top to the right.
        canvas.scale(-1, -1);

        //获胜率
        paint.setColor(positiveColor);
        // percent is used directly as degrees of sweep, so it should run from 0 to sweepAngle. For
        // example, sweep 180 and percent 60 give 60 degrees of positive, then 120 degrees of
        // negative starting at 90 - 90 + 60 = 60.
        canvas.drawArc(arcBounds, 90 - sweepAngle / 2, percent, true, paint);
        //败率
        paint.setColor(negativeColor);
        canvas.drawArc(arcBounds, 90 - sweepAngle / 2 + percent, sweepAngle - percent, true, paint);

        // DST_OUT with an opaque circle erases both arcs inside radius size/2 - ringWidth. The
        // mode is cleared afterwards so later draws with this paint behave normally.
        paint.setXfermode(clearXfermode);
        canvas.drawCircle(0, 0, (size / 2 - ringWidth), paint);
        paint.setXfermode(null);

        canvas.restore();
    }

    /**
     * Nothing is redrawn here; the new values show after startAnimation runs or the view is next
     * invalidated.
     */
    public void setData(int percent, int angle, int ringWidth) {
        resetPercent();
        targetPercent = percent;
        sweepAngle = angle;
        this.ringWidth = ringWidth;
    }

    private void resetPercent() {
        currentPercent = 0;
    }

    public void startAnimation() {
        resetPercent();
        Log.d("PercentView", targetPercent + "");
        // Animates whole degrees from 0 to targetPercent over 500 ms with ease-in-out. Each update
        // stores the value and invalidates, so onDraw draws the new value.
        animator = ValueAnimator.ofInt(0, targetPercent);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentPercent = (int) animation.getAnimatedValue();
                Log.d("PercentView", currentPercent + "");
                invalidate();
            }
        });
        animator.start();
    }
}
