/*
 * Draws a circular progress ring: a full background circle plus a round-capped gradient arc that
 * starts at the top and sweeps clockwise by a number of degrees. setProgress jumps straight to a
 * given sweep, while animateProgress runs ProgressAnimation, which rewrites sweepAngle on each
 * frame and asks for a redraw, so onDraw always paints startAngle + sweepAngle degrees. Sizes come
 * from dp values converted in the constructor and copied into the paints by initPaints, which must
 * run before any draw. PulseAnimation is a separate scale animation that pulses the view about its
 * centre.
 */
package com.tencent.cymini.social.module.moments.publish.inputbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class AudioCircleProgress extends View implements Animation.AnimationListener {

    private Paint ringPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint centerPaint;

    private Shader sweepShader;

    /**
     * The arc drawn is startAngle + sweepAngle degrees; setProgress puts the whole value in
     * startAngle and zeroes sweepAngle, while ProgressAnimation grows sweepAngle from 0 toward
     * targetAngle - startAngle.
     */
    private float sweepAngle = 1;
    private float startAngle = 0;
    private float targetAngle = 0;

    /**
     * A zero ringWidth or ringRadius tells onDraw to derive that value from the view size instead.
     */
    private float ringWidth = 0;
    private int backgroundColor = 0;
    private float progressWidth = 0;
    private int gradientStartColor = 0;
    private int gradientEndColor = 0;
    private float ringRadius = 0;

    private int[] gradientColors = {};

    private int textColor;
    private float textSize;

    private int padding = 0;

    /**
     * Flipped only by this view's AnimationListener callbacks, which are attached to
     * progressAnimation.
     */
    private boolean animating = false;
    private PulseAnimation pulseAnimation;
    private ProgressAnimation progressAnimation;

    public AudioCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringWidth = dpToPx(context, 4);
        backgroundColor = Color.parseColor("#00ffffff");

        progressWidth = dpToPx(context, 4);
        gradientStartColor = Color.parseColor("#ffffff");
        gradientEndColor = Color.parseColor("#ffffff");
        ringRadius = 0;

        textColor = Color.parseColor("#f90aa9");
        textSize = dpToPx(context, 40);

        padding = dpToPx(context, 7);

        initPaints();
    }

    public AudioCircleProgress(Context context) {
        this(context, null);
    }

    public AudioCircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        // 圆环
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(backgroundColor);

        // The shader in onDraw is built from this array, so colour changes must happen before the
        // first draw.
        gradientColors = new int[]{gradientStartColor, gradientEndColor};

        // 进度条
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(progressWidth);

        // 文字
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        // 测试center
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(Color.parseColor("#000000"));
        centerPaint.setStrokeCap(Paint.Cap.ROUND);
        centerPaint.setStrokeWidth(5);

        progressAnimation = new ProgressAnimation();
        progressAnimation.setAnimationListener(this);

        pulseAnimation = new PulseAnimation();
        // The pulse lasts 100 ms; its scale curve is in PulseAnimation.applyTransformation.
        pulseAnimation.setDuration(100);
    }

    /**
     * Clears any running animation first so ProgressAnimation cannot overwrite sweepAngle
     * afterwards; for example setProgress(90) draws a quarter circle and setProgress(0) draws
     * nothing.
     */
    public void setProgress(float mProgress) {
        clearAnimation();
        startAngle = mProgress;
        targetAngle = mProgress;
        sweepAngle = 0;
        invalidate();
    }

    /**
     * The drawn sweep becomes start + (end - start) * t with linear t from 0 to 1; for example
     * animateProgress(0, 360, 15000) draws 180 degrees after 7.5 seconds.
     */
    public void animateProgress(float start, float end, long duration) {
        startAngle = start;
        targetAngle = end;
        progressAnimation.setDuration(duration);
        progressAnimation.setInterpolator(new LinearInterpolator());
        startAnimation(progressAnimation);
    }

    public class ProgressAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if (targetAngle - startAngle >= 0) {
                sweepAngle = (targetAngle - startAngle) * interpolatedTime;
            } else {
                sweepAngle = (targetAngle - startAngle) * interpolatedTime;
            }
            // Asks for a redraw so onDraw picks up the new sweepAngle on this frame.
            postInvalidate();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2;
        float cy = getHeight() / 2;

        // Radius defaults to half the shorter side and is then pulled in by half the stroke so the
        // stroke stays inside the view; for a 200x200 view with an 8 px ring, bigR = 100 - 4 = 96.
        float bigR = (ringRadius == 0) ? Math.min(getWidth() / 2, getHeight() / 2) : ringRadius;
        float ringW = (ringWidth == 0) ? bigR / 5f : ringWidth;
        bigR = bigR - ringW / 2f;

        ringPaint.setStrokeWidth(ringW);
        canvas.drawCircle(cx, cy, bigR, ringPaint);

        // The sweep gradient is built once on the first draw, using the centre measured then, and
        // reused for every later frame.
        if (sweepShader == null) {
            sweepShader = new SweepGradient(cx, cy, gradientColors, null);
            progressPaint.setShader(sweepShader);
        }

        float progressW = (progressWidth != 0) ? progressWidth : ringW;
        progressPaint.setStrokeWidth(progressW);

        // The arc starts angle degrees past the gradient's seam, with angle derived from half the
        // stroke width, and the canvas is turned by -(90 + angle). The absolute start is then -90,
        // the top of the circle. Example: an 8 px stroke on r = 96 gives angle of about 2.4, so
        // the canvas turns by -92.4 degrees.
        double angle = computeArcAngle(bigR);
        double angle2 = Math.toDegrees(-Math.PI / 180 * (90f + angle));

        canvas.save();
        canvas.rotate((float) angle2, cx, cy);

        RectF rectF = new RectF(cx - bigR, cy - bigR, cx + bigR, cy + bigR);
        canvas.drawArc(rectF, (float) angle, startAngle + sweepAngle, false, progressPaint);

        canvas.restore();

        super.onDraw(canvas);
    }

    /**
     * Ascent is negative, so descent - ascent is the full line height of textPaint.
     */
    public float getFontHeight() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * Angle, in degrees, that half the progress stroke spans on a circle of radius r, i.e.
     * asin((progressWidth/2)/r); a zero progressWidth gives 0.
     */
    private double computeArcAngle(float r) {
        float d = progressWidth / 2f;
        return Math.toDegrees(Math.asin(d / r));
    }

    /**
     * The result is truncated to int; for example 4 dp at density 2.75 gives 11 px.
     */
    private int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    @Override
    public void onAnimationStart(Animation animation) {
        animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    /**
     * Scale animation that pivots on the centre of the view it runs on.
     */
    public static class PulseAnimation extends Animation {

        private int centerX;
        private int centerY;

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            centerX = width / 2;
            centerY = height / 2;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // The scale runs from 1.0 up to 1.1 at t = 0.25, back to 1.0 at 0.5, down to 0.9 at
            // 0.75, and back to 1.0 at t = 1. It has no jumps, because each band ends where the
            // next begins.
            if (interpolatedTime < .25f) {
                float scale = 1.0f + (interpolatedTime * .4f);
                t.getMatrix().setScale(scale, scale, centerX, centerY);
            } else if (interpolatedTime >= .25f && interpolatedTime < .5f) {
                float scale = 1.0f + ((0.5f - interpolatedTime) * .4f);
                t.getMatrix().setScale(scale, scale, centerX, centerY);
            } else if (interpolatedTime >= .5f && interpolatedTime < .75f) {
                float scale = 0.9f + ((0.75f - interpolatedTime) * .4f);
                t.getMatrix().setScale(scale, scale, centerX, centerY);
            } else if (interpolatedTime >= .75f && interpolatedTime <= 1) {
                float scale = 0.6f + (interpolatedTime * .4f);
                t.getMatrix().setScale(scale, scale, centerX, centerY);
            }
        }
    }

}
