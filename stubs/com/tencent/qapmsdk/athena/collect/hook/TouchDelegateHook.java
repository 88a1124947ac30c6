// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.collect.hook;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

/** A touch delegate that hands events to the original delegate (if any). */
public class TouchDelegateHook extends TouchDelegate {
    private final TouchDelegate original;

    public TouchDelegateHook(TouchDelegate original, Rect bounds, View delegateView) {
        super(bounds == null ? new Rect() : bounds, delegateView);
        this.original = original;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return original != null ? original.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
