/*
 * RelativeLayout that remembers where the last press landed on screen and reports it through
 * TouchPositionGetable. It stores only presses that reach this layout's own onTouchEvent, which
 * under normal Android dispatch means no child consumed them.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchPositionGetableRelativeLayout extends RelativeLayout implements TouchPositionGetable {

    private float lastTouchRawX;
    private float lastTouchRawY;

    public TouchPositionGetableRelativeLayout(Context context) {
        super(context);
    }

    public TouchPositionGetableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchPositionGetableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are relative to the screen. Only ACTION_DOWN updates them, so a drag
        // keeps its starting point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchRawX = event.getRawX();
            lastTouchRawY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public float[] getTouchPosition() {
        // Returns a new array on each call, in x, y order; both values are 0 before the first
        // press.
        return new float[]{lastTouchRawX, lastTouchRawY};
    }
}
