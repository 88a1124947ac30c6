/*
 * Shows a countdown of whole seconds as the view's text, recomputed from the wall clock on each
 * draw. setCountDownTime records a start and asks for a draw, onDraw redraws itself until the
 * count reaches zero, and resetCountDown clears the text.
 */
package com.tencent.solromex.social.module.team.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.widget.TextView;

public class CountDownTextView extends TextView {

    public CountDownTextView(Context context) {
        super(context);
    }

    private long startTime;
    private int totalSeconds;
    private int remainingSeconds;


    public void setCountDownTime(int totalSeconds) {
        this.totalSeconds = totalSeconds;
        // -1 never equals a computed second count, which is always 0 or more, so the first draw
        // after a new start always writes the text.
        this.remainingSeconds = -1;
        this.startTime = System.currentTimeMillis();
        postInvalidate();
    }

    public void resetCountDown() {
        totalSeconds = 0;
        remainingSeconds = 0;
        startTime = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (startTime > 0) {
            long runningTime = System.currentTimeMillis() - startTime;
            long remaining = totalSeconds * 1000L - runningTime;
            // Rounds to the nearest second and floors at 0; e.g. with 10 s total and 9.6 s
            // elapsed, 400 ms remain, so 0 is shown and the redraw loop ends.
            int seconds = Math.max(0, Math.round(remaining / 1000f));
            // setText is called only when the shown second changes, not on every 33 ms frame.
            if (seconds != this.remainingSeconds) {
                remainingSeconds = seconds;
                setText("预计等待" + remainingSeconds + "秒");
            }

            if (remainingSeconds > 0) {
                postInvalidateDelayed(33);
            }
        } else {
            if (!TextUtils.isEmpty(getText())) {
                setText(null);
            }
        }

    }
}
