/*
 * Extends the app bar's scroll behavior by routing five touch and nested-scroll callbacks through
 * public handle methods that call the stock AppBarLayout.Behavior code. Intercept and touch events
 * are logged with their action code under the tag offset before delegating, while fling and
 * pre-scroll calls pass straight through. The handle methods are public and not final, so a
 * subclass can override one step while the override methods keep the routing.
 */
package com.tencent.solromex.social.module.friend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.log.Logger;

public class PulltoRefreshBehavior extends AppBarLayout.Behavior {
    public static String LOG_TAG = "offset";

    public PulltoRefreshBehavior() {
        init();
    }

    /**
     * CoordinatorLayout uses this two-argument constructor when the behavior is named in a layout
     * XML attribute.
     */
    public PulltoRefreshBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so setup placed here runs however the behavior is created.
     */
    private void init() {
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return interceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return handleTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX,
            float velocityY, boolean consumed) {
        return handleNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX,
            float velocityY) {
        return handleNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override

    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy,
            int[] consumed) {
        handleNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    /**
     * getAction() is logged as a raw int, which for multi-touch actions also carries pointer index
     * bits.
     */
    public boolean interceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        Logger.e("offset", "onInterceptTouchEvent_" + "Behavior" + ev.getAction());
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    public boolean handleTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        Logger.e("offset", "onTouchEvent_" + "Behavior" + ev.getAction());
        return super.onTouchEvent(parent, child, ev);
    }

    public boolean handleNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
            float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    public boolean handleNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
            float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    /**
     * consumed is the caller's output array; the parent behavior writes the pixels it used into
     * it, so an override must still call super or fill the array itself.
     */
    public void handleNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx,
            int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

}
