/*
 * Draws a text watermark as tilted, repeating rows across the view, but only when debug mode, a
 * build flag and a non-empty text all allow it. The row count is computed once at construction
 * from the VitualDom height. setWatermark stores the text and requests a redraw. Touches are also
 * watched for a burst of quick taps, which only logs when reached.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.BuildConfig;
import com.tencent.solromex.env.Env;
import com.tencent.solromex.social.core.paint.CanvasUtils;

public class WatermarkView extends View {

    private int waterMarkColumnCount;
    private int waterMarkRowCount;

    Paint paint = new Paint();

    String printWatermark = "";

    float rowHeight = 170;

    public WatermarkView(Context context) {
        super(context);
        init();
    }

    public WatermarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WatermarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    void init() {
        // The row count is the height from VitualDom.getHeightDp divided by 170 and rounded; a
        // height of 680 gives 4 rows.
        waterMarkRowCount = Math.round(VitualDom.getHeightDp() / rowHeight);
        // Ensures onDraw is called for this view.
        setWillNotDraw(false);
    }

    public void setWatermark(String watermark) {
        printWatermark = watermark;
        // postInvalidate requests a redraw and may be called from a thread other than the UI
        // thread.
        postInvalidate();
    }

    private long triggerTime = 0;
    private int printerCount = 0;
    private static final long TRIGGER_THRESHOLD = 500;//两次触屏事件时间差
    private static final int TRIGGER_POINTER_COUNT = 4;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        determineTrigger(event);
        Log.d("DUMP_TEST", "touch pointer action " + event.getAction() + " touch pointer count " + event.getPointerCount());
        return super.onTouchEvent(event);
    }

    private void determineTrigger(MotionEvent event) {
        // Only ACTION_DOWN is counted. triggerTime moves only when a touch falls outside the
        // window, so the 500 ms window is measured from its first tap, not from the previous tap.
        // Starting from rest, the first down opens the window; four more downs within 500 ms of it
        // reach TRIGGER_POINTER_COUNT, call tryTrigger and reset both fields.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This clock is uptime since boot, so the threshold measures elapsed time between
                // touches.
                long now = SystemClock.uptimeMillis();
                long delta = now - triggerTime;
                if (delta < TRIGGER_THRESHOLD) {
                    printerCount++;
                    Log.d("DUMP_TEST", "in threshold pointer count " + printerCount);

                    if (printerCount >= TRIGGER_POINTER_COUNT) {
                        tryTrigger();
                        printerCount = 0;
                        triggerTime = 0;
                    }

                } else {
                    Log.d("DUMP_TEST", "out threshold pointer count " + printerCount);
                    printerCount = 0;
                    triggerTime = now;
                }
                break;
        }
    }

    private void tryTrigger() {
        Log.d("DUMP_TEST", "trigger ");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showWatermark()) {
            canvas.save();
            // Rotating by −45 degrees around the center tilts every row of text.
            canvas.rotate(-45, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
            // The loop draws twice the row count, starting half the row count above the top with x
            // one view width to the left, so the rotated rows extend past the view's edges. With 4
            // rows, i runs from 0 to 7, giving row offsets −2 to 5.
            for (int i = 0; i < waterMarkRowCount * 2; i++) {
                CanvasUtils.drawText(printWatermark, (int) VitualDom.getPixel(11), 0x7783859e, -1 * canvas.getWidth(), (i - waterMarkRowCount/2f) * VitualDom.getPixel(rowHeight), CanvasUtils.TextType.ABSOLUTE, canvas, paint);
            }
            canvas.restore();
        }
    }

    private boolean showWatermark() {
        // All three must hold: real debug mode, a non-empty watermark text, and a positive
        // WATERMARK_ENABLE build flag.
        return Env.isRealDebugMode() && !TextUtils.isEmpty(printWatermark) && BuildConfig.WATERMARK_ENABLE > 0;
    }
}
