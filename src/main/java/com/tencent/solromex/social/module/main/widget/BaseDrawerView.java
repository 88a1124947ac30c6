package com.tencent.solromex.social.module.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Base of the views shown as the home screen's side drawer; its content comes from the layout
 * the subclass inflates or is inflated into.
 */
public abstract class BaseDrawerView extends FrameLayout {

    public BaseDrawerView(Context context) {
        super(context);
    }

    public BaseDrawerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDrawerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
