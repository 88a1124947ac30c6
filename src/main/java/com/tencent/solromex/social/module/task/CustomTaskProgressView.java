/*
 * Draws a horizontal progress bar: the drawable read from the CustomTaskProgressView styleable is
 * stretched from the left edge across the given fraction of the view's width at full height.
 * setPercent clamps its input to 0..1 and requests a redraw.
 */
package com.tencent.solromex.social.module.task;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.solromex.R;

/**
 * Description: 任务进度条
 */
public class CustomTaskProgressView extends View {

    private Drawable progressDrawable;
    private float percent = 0;

    public CustomTaskProgressView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public CustomTaskProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public CustomTaskProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTaskProgressView);
        if (ta != null) {
            // Index 0 is the first attribute in the styleable; without it the drawable stays null
            // and onDraw draws nothing.
            progressDrawable = ta.getDrawable(0);
            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressDrawable != null) {
            // Example: percent 0.4 on a 250 px wide view gives a right bound of 100, so the left
            // 100 px are filled.
            progressDrawable.setBounds(0, 0, (int) (percent * getWidth()), getHeight());
            progressDrawable.draw(canvas);
        }
    }

    public void setPercent(float percent) {
        if (percent > 1) {
            // Clamping keeps the fill inside the view: 1.5 becomes 1 and -0.2 becomes 0.
            percent = 1;
        } else if (percent < 0) {
            percent = 0;
        }
        this.percent = percent;
        invalidate();
    }
}
