/*
 * Text view that shows the seconds left in a countdown and redraws itself about every 33 ms while
 * running. A countdownStartMillis of 0 marks it idle.
 */
package com.tencent.solromex.social.module.soundwave.widget;

import android.content.Context;
import android.graphics.Canvas;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SoundwaveCountDownTextView extends TextView {
    private long countdownStartMillis;
    private int countDownSeconds;
    private int displayedSeconds;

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
     * Sets the length and shows the full value, which also stops any running count.
     */
    public void setCountDownTime(int secs) {
        this.countDownSeconds = secs;
        this.displayedSeconds = secs;

        resetCountDown();
    }

    public void startCountDown() {
        // Records the start and triggers onDraw, which drives the rest of the count.
        countdownStartMillis = System.currentTimeMillis();
        postInvalidate();
    }

    public void resetCountDown() {
        countdownStartMillis = 0;
        setText(countDownSeconds + "s");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (countdownStartMillis > 0) {
            long escapeMillis = System.currentTimeMillis() - countdownStartMillis;
            // Rounds to the nearest second and never goes below 0. For example, with 15 s and
            // 4,600 ms gone, 10,400 ms are left and 10 is shown.
            int leftSeconds = Math.max(0, Math.round((countDownSeconds * 1000L - escapeMillis)  / 1000.0f));
            // The text is set only when the shown number changes.
            if (leftSeconds != displayedSeconds) {
                displayedSeconds = leftSeconds;
                setText(displayedSeconds + "s");
            }

            // Redrawing reschedules itself until 0 is shown, then the view stays at 0s.
            if (displayedSeconds > 0) {
                postInvalidateDelayed(33);
            }
        }
    }
}
