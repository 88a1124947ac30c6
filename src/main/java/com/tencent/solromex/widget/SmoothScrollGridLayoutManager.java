/*
 * smoothScrollToPosition builds a LinearSmoothScroller with a fixed time per inch and a vertical
 * snap to the top edge. It sets the target and hands the scroller to startSmoothScroll.
 */
package com.tencent.solromex.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid whose smoothScrollToPosition glides at a fixed, slower speed and stops with the target
 * item at the top.
 */
public class SmoothScrollGridLayoutManager extends GridLayoutManager {

    /**
     * Milliseconds to scroll one inch.
     */
    private static final float MILLISECONDS_PER_INCH = 100f;

    public SmoothScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel is 100 ms divided by dpi. On a 480 dpi screen a pixel takes about
                // 0.21 ms, so 1000 px take about 208 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START lines up the target's top with the list's top, even when the item
                // is already partly visible.
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
