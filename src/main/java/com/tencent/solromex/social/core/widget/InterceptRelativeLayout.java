/*
 * RelativeLayout that lets a caller decide touch interception through a callback. When the
 * callback is set, its return value fully replaces the default interception decision; when it is
 * null, the standard RelativeLayout behavior applies.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class InterceptRelativeLayout extends RelativeLayout {


    /**
     *
     * Callback that will intercept the MotionEvents dispatched to this ViewGroup.
     */
    public interface OnInterceptTouchEvent {
        boolean onInterceptTouchEvent(View view, MotionEvent ev);
    }

    /**
     * Null means default behavior; setting it back to null restores that behavior.
     */
    OnInterceptTouchEvent onInterceptTouchEvent;

    public void setOnInterceptTouchEvent(OnInterceptTouchEvent onInterceptTouchEvent) {
        this.onInterceptTouchEvent = onInterceptTouchEvent;
    }

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true makes this layout take the rest of the gesture away from its children, as
        // in standard Android touch dispatch.
        return onInterceptTouchEvent != null ? onInterceptTouchEvent.onInterceptTouchEvent(this, ev) : super.onInterceptTouchEvent(ev);
    }
}
