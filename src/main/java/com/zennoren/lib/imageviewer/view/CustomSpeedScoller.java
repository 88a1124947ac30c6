/*
 * Scroller whose startScroll ignores any requested duration and always uses mDuration, 275 ms
 * unless setmDuration changes it, so every page change animates for the same time.
 */
package com.zennoren.lib.imageviewer.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.core.view.animation.PathInterpolatorCompat;

public class CustomSpeedScoller extends Scroller {
    private int mDuration = 275;

    /**
     * Cubic Bezier curve with control points (0.4, 0) and (0.2, 1), an ease-in then ease-out
     * shape; CustomViewPager passes it to this scroller.
     */
    public static Interpolator customViewPagerInterpolator = PathInterpolatorCompat.create(.4f,0.0f, .2f, 1f);


    public CustomSpeedScoller(Context context) {
        super(context);
    }

    public CustomSpeedScoller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public CustomSpeedScoller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * Affects only scrolls started after the call.
     */
    public void setmDuration(int time) {
        mDuration = time;
    }

    public int getmDuration() {
        return mDuration;
    }

}
