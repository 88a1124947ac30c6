/*
 * Overlay whose semi-transparent red child fills it and absorbs taps; createLayoutParams builds
 * window parameters of a given height, pinned to the top and translucent, for adding it through
 * WindowManager.
 */
package com.tencent.solromex;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 窗口叠加层
 */
public final class OverlayView extends FrameLayout {

    public OverlayView(Context context) {
        super(context);

        View mask = new View(getContext());
        mask.setBackgroundColor(0x88ff0000);
        mask.setClickable(true);
        // -1 is MATCH_PARENT, so the mask fills the overlay in both directions.
        mask.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        addView(mask);
    }


    /**
     * The width always matches the parent, and only the height comes from the caller.
     */
    public static WindowManager.LayoutParams createLayoutParams(int height) {
        // window type 2010 with flags 0x10328
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                height,
                2010,
                66344,
                PixelFormat.TRANSLUCENT);
        // Pins the window to the top edge, so a height smaller than the screen covers just the
        // upper part.
        param.gravity = Gravity.TOP;
        return param;
    }
}
