/*
 * Draws a thin bar whose fill advances on a timer, so loading looks active before real progress
 * arrives, and which rises to 100 once setProgress reports 100. onDraw computes displayProgress
 * from elapsed time and the highest reported progress, never lets it fall, draws it, and keeps
 * invalidating while startTime is set. freezeAnimation makes the current fill the new base for the
 * timed phases.
 */
package com.tencent.solromex.social.module.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class LoadingProgressBar extends View {

    public LoadingProgressBar(Context context) {
        super(context);
        resetState();
    }

    private void resetState() {
        displayProgress = 1;
        progress = 0;

    }

    public void reset() {
        startTime = System.currentTimeMillis();
        displayProgress = 1;
        progress = 0;
        invalidate();
    }

    /**
     * 0 means not started; set by reset or by the first setProgress, and cleared on detach.
     */
    private long startTime;
    private int progress;
    /**
     * The shown fill in percent, from 1 to 100; it only grows between resets.
     */
    private float displayProgress;
    private float duration = 3000.0f;
    private int slowLimit = 60;
    private float progressAtFinish;
    private long finishTime;
    private Interpolator interpolator = new LinearInterpolator();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(displayProgress>=100){

        }

        // Finish: over 200 ms the fill moves from its value at finish to 100, e.g. 70 at finish
        // gives 85 after 100 ms.
        if (progress >= 100) {
            long now = System.currentTimeMillis();
            long finishDelta = now - finishTime;
            float finishProgress = Math.min(interpolator.getInterpolation(finishDelta / 200.0f), 1);
            float realProgress = progressAtFinish + finishProgress * (100 - progressAtFinish);
            displayProgress = Math.max(displayProgress, realProgress);
        } else if (startTime > 0) {
            long now = System.currentTimeMillis();
            long elapsed = now - startTime;
            // First phase: time moves the fill from 1 to slowLimit over duration ms, and real
            // progress adds its share of the remaining room, e.g. 1500 of 3000 ms with progress 50
            // gives 30.5 + 20 = 50.5.
            if (elapsed <= duration) {
                float p = elapsed / duration;
                p = interpolator.getInterpolation(p);
                if (p >= 0.98f) {
                    p = 1.0f;
                }
                p = 1 + p * (slowLimit - 1);
                float finishPercent = progress / 100.0f;
                float target = p + finishPercent * (100 - slowLimit);
                displayProgress = Math.max(displayProgress, target);

            } else {
                // Next, time alone creeps from slowLimit to 90 over another duration ms and holds
                // there until 10 s past duration; after that, real progress adds up to 10 more.
                if (elapsed <= duration + 10000) {
                    float p = (elapsed - duration) / duration;
                    p = interpolator.getInterpolation(p);
                    if (p >= 0.98f) {
                        p = 1.0f;
                    }
                    p = slowLimit + p * (90 - slowLimit);
                    displayProgress = Math.max(displayProgress, p);
                } else {
                    displayProgress = Math.max(displayProgress, (int) (90 + (progress / 100.0f) * 10));
                }

            }
        }
        drawProgress(canvas, displayProgress);

        // Redraws every frame while started.
        if (startTime > 0) {
            invalidate();
        }
    }

    public void freezeAnimation() {
        // The current fill becomes the first-phase ceiling and the elapsed time its length, so
        // later frames build on the current fill instead of the 3000 ms schedule.
        slowLimit = (int) displayProgress;
        duration = System.currentTimeMillis() - startTime;
    }

    public void setProgress(int progress) {

        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
        }

        // Reported progress only rises; reaching 100 records the fill and the time from which the
        // finish animation starts.
        this.progress = Math.max(this.progress, progress);
        if (this.progress >= 100) {
            progressAtFinish = displayProgress;
            finishTime = System.currentTimeMillis();
        }
        invalidate();
    }

    private void drawProgress(Canvas canvas, float currentProgress) {
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // A full-width rect is shifted left by the unfilled share and clipped, e.g. 25% on a 400
        // px view shifts it 300 px, so pixels 0 to 100 show.
        canvas.translate((1-currentProgress / 100) * -getWidth(), 0);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#7b7abd"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), textPaint);
        canvas.restore();
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the redraw loop and clears the reported progress.
        startTime = 0;
        this.progress = 0;
    }
}
