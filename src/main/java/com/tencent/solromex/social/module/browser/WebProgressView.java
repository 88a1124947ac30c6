/*
 * Draws a thin horizontal bar filled to displayProgress percent and redraws every frame while
 * startTime is set. Until real progress reaches 100, a timed curve advances the bar;
 * setProgress(100) switches to a 200 ms ease to full, and displayProgress never moves backward.
 */
package com.tencent.solromex.social.module.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class WebProgressView extends View {
    private long                startTime;
    /**
     * The timed curve reaches slowTarget percent after animationDuration ms; finishAnimation
     * rewrites both.
     */
    private float               animationDuration   = 3000;
    private float               displayProgress;
    private int                 progress;
    private Interpolator interpolator     = new LinearInterpolator();
    private int                 slowTarget          = 60;
    private long                finishTime;
    private float               progressAtFinish;

    public WebProgressView(Context context) {
        super(context);
        resetState();
    }

    private void resetState() {
        displayProgress = 1.0f;
        this.progress = 0;
    }

    public void startAnimation() {
        this.startTime = System.currentTimeMillis();
        resetState();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float diff = displayProgress - 0;
        if (progress >= 100) {
            long time = System.currentTimeMillis() - finishTime;
            float per = Math.min(interpolator.getInterpolation(time / 200F), 1);
            this.displayProgress = Math.max(displayProgress, progressAtFinish + per * (100.0f - progressAtFinish));
        } else if (this.startTime > 0) {
            float fromStart = System.currentTimeMillis() - startTime;
            if (fromStart <= animationDuration) {
                float per = fromStart / animationDuration;
                float value = interpolator.getInterpolation(per);
                if (value >= 0.98f) {
                    value = 1;
                }
                // First phase, blending the timed curve with real progress: at 1500 of 3000 ms
                // with progress 50, it gives 1 + 0.5*59 + 0.5*40 = 50.5.
                this.displayProgress = Math.max(displayProgress, 1 + value * (slowTarget - 1) + progress / 100f * (100 - slowTarget));
            } else if (fromStart <= animationDuration + 10000) {
                float per = (fromStart - animationDuration) / animationDuration;
                float value = interpolator.getInterpolation(per);
                if (value >= 0.98f) {
                    value = 1;
                }
                this.displayProgress = Math.max(displayProgress, slowTarget + value * (90 - slowTarget));
            } else {
                this.displayProgress = Math.max(displayProgress, (int) (90 + progress / 100f * 10));
            }

        }


        drawProgress(canvas, displayProgress);
        // The redraw loop stops once onDetachedFromWindow sets startTime to 0.
        if (this.startTime > 0) {
            invalidate();
        }
    }

    public void finishAnimation() {
        // Rebases the curve so its timed part ends at the current position and time.
        slowTarget = (int) displayProgress;
        animationDuration = (System.currentTimeMillis() - startTime);
    }

    public void setProgress(int p) {
        if (this.startTime <= 0) {
            this.startTime = System.currentTimeMillis();
        }
        this.progress = Math.max(this.progress, p);
        if (this.progress >= 100) {
            progressAtFinish = displayProgress;
            finishTime = System.currentTimeMillis();
        }
        invalidate();
    }

    private void drawProgress(Canvas canvas, float progress) {
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Slides the full-width bar left: at width 1000 and 30 percent it shifts 700 px, leaving
        // 300 px visible inside the clip.
        canvas.translate(-getWidth() * (1f - progress / 100f), 0);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#7b7abd"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        canvas.restore();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        startTime = 0;
        progress = 0;
    }
}
