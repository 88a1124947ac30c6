/*
 * Draws a horizontal progress bar by painting a rounded drawable over the unfinished remainder,
 * from percent of the width to the right edge. Whatever is behind that drawable shows through on
 * the finished part.
 */
package com.tencent.solromex.social.module.task.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.solromex.R;

public class CustomNewUserTaskProgressView extends View {

    private Drawable progressDrawable;

    private float percent;

    public CustomNewUserTaskProgressView(Context context) {
        super(context);
        loadDrawable();
    }

    public CustomNewUserTaskProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadDrawable();
    }

    public CustomNewUserTaskProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDrawable();
    }

    private void loadDrawable(){
        // The drawable is loaded once in each constructor and reused on every draw.
        progressDrawable = getContext().getResources().getDrawable(R.drawable.common_bg_color_1_corner_8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Covers the part from the current percent up to the right edge
        progressDrawable.setBounds((int)(getWidth() * percent), 0,getWidth(), getHeight());
        progressDrawable.draw(canvas);
    }

    /**
     * Expects a fraction from 0 to 1 and redraws at once. Example: at a width of 200, 0.25 covers
     * x from 50 to 200, and the default of 0 covers the whole width.
     */
    public void setPercent(float percent){
        this.percent = percent;
        invalidate();
    }
}
