/*
 * Draws a pie-shaped countdown that shrinks toward the top of the view and hides the view once
 * time runs out. startCountdown stores a start time and a length in milliseconds, and makes the
 * view visible only if the end is still ahead. After that, draw works out the remaining sector
 * from the wall clock on every frame and schedules the next frame itself, so no outside timer is
 * needed.
 */
package com.tencent.cymini.social.module.anchor.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class AniEmojiCountingDownView extends View {

    private Paint paint;
    private RectF bounds;
    private long startTime = 0;
    private int duration = 0;

    public AniEmojiCountingDownView(Context context) {
        super(context);
        bounds = new RectF();
        initPaint();
    }

    public AniEmojiCountingDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bounds = new RectF();
        initPaint();
    }

    public AniEmojiCountingDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bounds = new RectF();
        initPaint();
    }

    private void initPaint() {
        if (isInEditMode()) {
            // In the layout editor, shows a sample countdown with 2 of 6 seconds already gone so
            // the sector is visible in previews.
            startTime = System.currentTimeMillis() - 2000;
            duration = 6000;
        }
        paint = new Paint();
        paint.setColor(0xB3171929);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The arc fills the full size offered by the measure specs.
        bounds.set(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        long now = System.currentTimeMillis();
        long end = startTime + duration;

        // Holds the milliseconds left until the end; zero or below means the countdown is over.
        long passed = end - now;
        if (passed > 0) {
            // the remaining sector ends at the top (270 degrees)
            float startAngle = (float) ((1 - (passed / (float) duration)) * 360f) - 90f;
            // Example: duration 6000 with 4000 ms left gives startAngle (1 - 4000/6000) * 360 - 90
            // = 30 and sweep 240, a sector from 30 to 270 degrees. At the very start it is -90
            // with sweep 360, a full disc.
            float sweepAngle = 270f - startAngle;
            canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);
            // Asks for another frame so the sector keeps shrinking until the time is up.
            postInvalidate();
        } else {
            setVisibility(GONE);
        }
    }

    public void startCountdown(long startTime, int duration) {
        this.startTime = startTime;
        this.duration = duration;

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
