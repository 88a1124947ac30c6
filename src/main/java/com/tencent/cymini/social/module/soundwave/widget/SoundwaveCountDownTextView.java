/*
 * Shows the seconds left as text like "10s", driven by redraws instead of a timer. startCountDown
 * records the start time, and each onDraw recomputes the rounded seconds left and schedules
 * another redraw about 30 times a second until it reaches 0. resetCountDown stops this by clearing
 * the start time, and it shows the full duration again.
 */
package com.tencent.cymini.social.module.soundwave.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class SoundwaveCountDownTextView extends TextView {

    private int countDownSeconds;
    private long startTime;
    private int remainingSeconds;

    public SoundwaveCountDownTextView(Context context) {
        super(context);
    }

    public SoundwaveCountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundwaveCountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the full duration and shows it without starting the count.
     */
    public void setCountDownTime(int seconds) {
        countDownSeconds = seconds;
        remainingSeconds = seconds;
        resetCountDown();
    }

    public void startCountDown() {
        startTime = System.currentTimeMillis();
        postInvalidate();
    }

    public void resetCountDown() {
        startTime = 0;
        setText(countDownSeconds + "s");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A start time of 0 means stopped, so no redraw is scheduled.
        if (startTime > 0) {
            long currentTime = System.currentTimeMillis() - startTime;
            // Example: 10 s with 9,400 ms gone gives 0.6, which rounds to 1; values past the end
            // clamp to 0.
            int currentSeconds = Math.max(0, Math.round((countDownSeconds * 1000L - currentTime) / 1000f));
            // The text changes only when the whole second changes, not on every frame.
            if (currentSeconds != remainingSeconds) {
                remainingSeconds = currentSeconds;
                setText(remainingSeconds + "s");
            }

            if (remainingSeconds > 0) {
                postInvalidateDelayed(1000 / 30);
            }
        }
    }
}
