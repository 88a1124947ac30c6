/*
 * Draws a pie-shaped overlay that shrinks as a countdown runs and hides the view once the time is
 * up. start and startCountdown do the same thing: they store the start time and duration and show
 * the view only if the end still lies in the future. draw then paints the remaining wedge and asks
 * for another frame until no time is left.
 */
package com.tencent.solromex.social.module.anchor.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class AniEmojiCountingDownView extends View {
    private Paint paint;
    private long startTime = 0;
    private int durationMs = 0;
    private RectF bounds = new RectF();

    public AniEmojiCountingDownView(Context context) {
        super(context);
        initPaint();
    }

    public AniEmojiCountingDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AniEmojiCountingDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * In the layout editor, preview values show the countdown 2 of its 6 seconds in.
     */
    private void initPaint() {
        if(isInEditMode()) {
            startTime = System.currentTimeMillis() - 2000;
            durationMs = 6000;
        }
        paint = new Paint();
        paint.setColor(0xB3171929);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The arc fills the measured size from the origin.
        bounds.set(0, 0, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        long current = System.currentTimeMillis();
        // Milliseconds left; zero or less ends the countdown.
        long left = startTime + durationMs - current;
        if(left > 0) {
            // The wedge runs clockwise from 'from' to the top (270 degrees, the same as -90). With
            // 10000 ms and 5000 left, from = 360 * 0.5 - 90 = 90 and sweep = 180, the left half of
            // the disc; at the start it is a full circle, at the end zero.
            float from = 360 * (1.0f - left / (float)durationMs) - 90;
            float sweep = 270 - from;
            canvas.drawArc(bounds, from, sweep, true, paint);
            // Requests the next frame, so the view keeps redrawing while time remains.
            postInvalidate();
        } else {
            // A hidden view is not drawn, so the redraw loop ends here.
            setVisibility(GONE);
        }
    }

    public void start(long startTimeMs, int durationMs) {
        this.startTime = startTimeMs;
        this.durationMs = durationMs;
        if(startTimeMs + durationMs > System.currentTimeMillis()) {
            setVisibility(VISIBLE);
            invalidate();
        } else {
            setVisibility(GONE);
        }
    }

    public void startCountdown(long startTime, int duration) {
        this.startTime = startTime;
        this.durationMs = duration;

        long now = System.currentTimeMillis();
        long end = startTime + duration;

        if (end > now) {
            setVisibility(VISIBLE);
            invalidate();
        } else {
            setVisibility(GONE);
        }
    }
}
