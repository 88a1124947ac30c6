/*
 * Draws a square ring progress view: a colored arc for the completed fraction, a second arc for
 * the remainder and optionally the whole percent in the middle. progress is the fraction drawn,
 * and targetProgress is where the next animation ends. setProgress changes only the target, and
 * startAnimation animates progress from its current value to the target over duration, notifying
 * the callback on each frame and on a normal end. cancelAnimation stops the last run without the
 * end notice, so a caller sets target, duration and callback before starting.
 */
package com.tencent.solromex.social.module.kaihei;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.melbelor.vitualdom.config.VitualDom;

public class CircleProgress extends View {

    /**
     * Reused on every draw so onDraw allocates no new bounds.
     */
    private final RectF arcBounds = new RectF();
    /**
     * Fraction drawn, 0 to 1; only reset and the animator write it, so setProgress alone changes
     * nothing on screen.
     */
    private float progress = 0f;
    private Paint progressPaint;
    private TextPaint textPaint;
    private Paint incompletePaint;
    private Paint percentPaint;
    /**
     * Subtracted from the arc start: with 90 the ring starts at -90 degrees, the top, and grows
     * clockwise.
     */
    private int startAngle = 90;
    /**
     * Degrees trimmed from the start of both arcs, applied only while progress is strictly between
     * 0 and 1.
     */
    private int arcOffset = 0;
    private float strokeWidth;
    private boolean showText = false;
    /**
     * Defaults to 1, so startAnimation without setProgress fills the whole ring.
     */
    float targetProgress = 1f;
    private long duration = 3000;
    private CircleProgress.ProgressCallback callback;
    private ValueAnimator runningAnimator;

    public CircleProgress(Context context) {
        super(context);
        initPaints();
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();

    }

    /**
     * Example: 3 dp at a density of 3 gives 9 px.
     */
    private float toPx(float dp) {
        return dp * VitualDom.getDensity();
    }

    private void initPaints() {

        int textColor = Color.parseColor("#000000");

        float textSize = toPx(15);
        strokeWidth = toPx(3);
        int progressColor = Color.parseColor("#fb435d");

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        percentPaint = new Paint();
        percentPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        percentPaint.setColor(textColor);
        // The percent sign is a third of the number's size, 5 dp for the 15 dp number.
        percentPaint.setTextSize(textSize / 3);

        incompletePaint = new Paint();
        // Fully transparent by default, so the remaining part of the ring is invisible until
        // setIncompleteColor is called.
        incompletePaint.setColor(0x00000000);
        incompletePaint.setStrokeWidth(strokeWidth);
        incompletePaint.setStyle(Paint.Style.STROKE);
        incompletePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float offset = 0.0F;
        if (progress != 1f && progress != 0f) {
            offset = (float) arcOffset;
        }

        // Width is used for both axes, matching the square measure, and the box is inset by half
        // the stroke so the stroke stays inside the view; at width 100 px and stroke 9 px the box
        // runs from 4.5 to 95.5.
        arcBounds.set(
                strokeWidth / 2f,
                strokeWidth / 2f,
                getWidth() - strokeWidth / 2f,
                getWidth() - strokeWidth / 2f
        );
        // At progress 0.25 with default angle and no offset this sweeps 90 degrees, from -90 to 0.
        canvas.drawArc(arcBounds, -startAngle + offset, 360 * progress - offset, false, progressPaint);
        arcBounds.set(
                strokeWidth / 2f,
                strokeWidth / 2f,
                getWidth() - strokeWidth / 2f,
                getWidth() - strokeWidth / 2f
        );
        // Starts where the completed arc ends plus the offset; with offset 0 the two arcs meet end
        // to end and span 360 degrees together.
        canvas.drawArc(arcBounds, 360 * progress - startAngle + offset, 360 - 360 * progress - offset, false, incompletePaint);

        if (showText) { //显示百分比数值
            // The value is truncated, so 0.999 shows 99.
            drawPercentText(canvas, textPaint, String.valueOf(((int) (progress * 100))), percentPaint);
        }
    }

    // Square view: height follows the width spec
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    private void drawPercentText(Canvas canvas, Paint paintText, String text, Paint paintPer) {
        Rect rect = new Rect();
        paintText.getTextBounds(text, 0, text.length(), rect);
        //获取“%”文字的矩形区域
        Rect rectPercent = new Rect();
        paintPer.getTextBounds("%", 0, 1, rectPercent);

        // The number is moved left by half the sign's width, and the sign is drawn half its own
        // width after the number, raised to the number's top.
        int startX = canvas.getWidth() / 2 - rect.width() / 2 - rectPercent.width() / 2;
        // The baseline sits half the text height below the center, which centers the digits
        // vertically.
        int startY = canvas.getHeight() / 2 + rect.height() / 2;
        canvas.drawText(text, startX, startY, paintText);

        //绘制“%”文字符号
        canvas.drawText("%", startX + rect.width() + rectPercent.width() / 2,
                startY - rect.height() + rectPercent.height(), paintPer);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
    }

    public void setIncompleteColor(int color) {
        incompletePaint.setColor(color);
    }

    /**
     * Neither cancels a running animation nor redraws; the next startAnimation runs from 0 to 1
     * unless setProgress changes the target.
     */
    public void reset() {
        progress = 0f;
        targetProgress = 1f;
    }

    public void setProgress(float progress) {
        // Values outside 0 to 1 are ignored; the redraw shows no change until startAnimation moves
        // progress toward the new target.
        if (progress > 1f || progress < 0) {
            return;
        }
        targetProgress = progress;
        invalidate();
    }

    public void startAnimation() {
        // Each call cancels the previous run first, so only one animator drives progress.
        cancelAnimation();
        // Starts from the value drawn now, so a run started after a cancel continues from where
        // the last one stopped.
        final ValueAnimator animator = ValueAnimator.ofFloat(progress, targetProgress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                if (callback != null) {
                    callback.onProgressUpdate(progress);
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each run gets its own listener and flag, so cancelling one run cannot suppress
            // another run's end notice.
            private boolean cancelled = false;

            // ValueAnimator calls onAnimationCancel before onAnimationEnd when cancelled, so the
            // flag is already set when the end check runs.
            @Override public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override public void onAnimationEnd(Animator animation) {
                // A cancelled run (cancelAnimation) does not count as finished.
                if (callback != null && !cancelled) {
                    callback.onAnimationEnd2();
                }
            }
        });
        animator.setDuration(getChangeDuration());
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Kept only so that cancelAnimation can reach the current run.
        runningAnimator = animator;
        animator.start();
    }

    public void beginProgressAnimation() {
        startAnimation();
    }

    public void startProgress() {
        startAnimation();
    }

    /**
     * Stops the last started run where it is; its end callback is not sent.
     */
    public void cancelAnimation() {
        if (runningAnimator != null) {
            runningAnimator.cancel();
            runningAnimator = null;
        }
    }

    public void resetProgress() {
        reset();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    private long getChangeDuration() {

        return duration;
    }

    /**
     * Read when a run starts, so a change affects only the next startAnimation.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCallBack(CircleProgress.ProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * The countdown views listen with ProgressListener; it gets the same two calls.
     */
    public void setCallBack(final CircleProgress.ProgressListener listener) {
        // Passing null removes any callback, including one set through the other overload.
        if (listener == null) {
            this.callback = null;
            return;
        }
        // Adapts the listener so the animator only ever calls ProgressCallback: frames go to
        // onProgress and a normal end to onFinish.
        this.callback = new ProgressCallback() {
            @Override
            public void onProgressUpdate(float progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onAnimationEnd2() {
                listener.onFinish();
            }
        };
    }

    public interface ProgressCallback {

        void onProgressUpdate(float progress);

        void onAnimationEnd2();
    }

    public interface ProgressListener {

        void onProgress(float progress);

        void onFinish();
    }
}
