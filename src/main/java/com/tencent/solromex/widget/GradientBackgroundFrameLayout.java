package com.tencent.solromex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that holds a room card's background pictures and content; its background is whatever
 * the layout gives it.
 */
public class GradientBackgroundFrameLayout extends FrameLayout {

    public GradientBackgroundFrameLayout(Context context) {
        super(context);
    }

    public GradientBackgroundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientBackgroundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
