package com.tencent.solromex.social.module.moments.publish.inputbox;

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

public class AudioCircleProgress extends View implements Animation.AnimationListener{
    private float   animatedSweep    = 1f;
    private float   startValue       = 0;
    private float   targetValue      = 0;
    private float   ringWidth        = 0.0f;
    private int     trackColor       = 0;
    private float   arcWidth         = 0.0f;
    private int     gradientStartColor = 0;
    private int     gradientEndColor   = 0;
    private float   radius           = 0.0f;
    private int     gradientColors   = 0;
    private int[]        gradientColorsArray = new int[] {};

    private Paint textPaint;
    private Paint trackPaint;
    private Paint dotPaint;
    private Paint arcPaint;

    private ProgressAnimation progressAnim;
    private PulseAnimation    pulseAnim;

    private int textColor;
    private float textSize;

    private Shader sweepShader;

    private boolean animating = false;

    public AudioCircleProgress(Context context) {
        this(context, null);
    }

    public AudioCircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.ringWidth = dpToPx(context, 3);
        this.trackColor = Color.parseColor("#00ffffff");
        this.arcWidth = dpToPx(context, 3);
        this.gradientStartColor = Color.parseColor("#ffffff");
        this.gradientEndColor = Color.parseColor("#ffffff");
        this.radius = 0;
        this.textColor = Color.parseColor("#f90aa9");
        this.textSize  = dpToPx(context, 40);
        this.gradientColors = dpToPx(context, 7);

        initPaints();
    }

    private void initPaints() {

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(this.trackColor);

        // 梯度颜色数组
        gradientColorsArray = new int[]{gradientStartColor, gradientEndColor};

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(arcWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#000000"));
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStrokeWidth(5F);

        progressAnim = new ProgressAnimation();
        progressAnim.setAnimationListener(this);
        pulseAnim = new PulseAnimation();
        pulseAnim.setDuration(100L);
    }

    public void setProgress(float progressDegrees) {
        clearAnimation();
        startValue = progressDegrees;
        targetValue = progressDegrees;
        animatedSweep = 0;
        invalidate();
    }

    public void animateProgress(float from, float to, long duration) {
        startValue = from;
        targetValue = to;
        progressAnim.setDuration(duration);
        progressAnim.setInterpolator(new LinearInterpolator());
        startAnimation(progressAnim);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        int viewWidth   = getWidth();
        int viewHeight  = getHeight();

        float centerX = viewWidth / 2;
        float centerY = viewHeight / 2;
        float radius = this.radius == 0 ? Math.min(getWidth()/2, getHeight()/2):this.radius;
        float ringWidth = this.ringWidth == 0 ? radius / 5 : this.ringWidth;
        radius -= ringWidth / 2;
        // 绘制背景
        trackPaint.setStrokeWidth(ringWidth);
        canvas.drawCircle(centerX, centerY, radius, trackPaint);
        if (sweepShader == null) {
            sweepShader = new SweepGradient(centerX, centerY, gradientColorsArray, null);
            arcPaint.setShader(sweepShader);
        }
        float arcWidth = this.arcWidth != 0 ? this.arcWidth : ringWidth;
        arcPaint.setStrokeWidth(arcWidth);

        double offsetStateAngle = computeArcAngle(radius);

        // 旋转画布，使进度从顶部开始
        double stateAngle = Math.toDegrees((90 + offsetStateAngle) * (-Math.PI / 180));
        canvas.save();
        canvas.rotate((float) stateAngle, centerX, centerY);
        // 绘制进度
        RectF arcRectF = new RectF(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius);
        canvas.drawArc(arcRectF, (float) offsetStateAngle, startValue + animatedSweep, false, arcPaint);
        canvas.restore();

        super.onDraw(canvas);
    }

    public float getFontHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private double computeArcAngle(float radius) {
        return Math.toDegrees(Math.asin(this.arcWidth / 2 / radius));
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

    public class ProgressAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if ((targetValue - startValue) >= 0) {
                animatedSweep = (interpolatedTime * (targetValue - startValue));
            } else {
                animatedSweep = (interpolatedTime * (targetValue - startValue));
            }
            postInvalidate();
        }
    }

    public static class PulseAnimation extends Animation {

        private int centerX;
        private int centerY;

        public PulseAnimation() {
            super();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            centerX = width / 2;
            centerY = height / 2;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            if (interpolatedTime < .25f) {

                final float currentScale = 1f + interpolatedTime * .4f;
                t.getMatrix().setScale(currentScale, currentScale, centerX, centerY);

            } else if (interpolatedTime >= .25f && interpolatedTime < .5f) {

                final float currentScale = 1f + (.5f - interpolatedTime) * .4f;
                t.getMatrix().setScale(currentScale, currentScale, centerX, centerY);

            } else if (interpolatedTime >= .5f && interpolatedTime < .75f) {

                final float currentScale = .9f + (.75f - interpolatedTime) * .4f;
                t.getMatrix().setScale(currentScale, currentScale, centerX, centerY);

            } else if (interpolatedTime >= .75f && interpolatedTime <= 1f) {

                final float currentScale = .6f + interpolatedTime * .4f;
                t.getMatrix().setScale(currentScale, currentScale, centerX, centerY);

            }
        }
    }

    private int dpToPx(Context c, float dp) {
        return (int)
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        dp,
                        c.getResources().getDisplayMetrics());
    }

}
