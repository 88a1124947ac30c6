package com.tencent.solromex.social.module.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose background and children are clipped to a rectangle with rounded corners
 * of the radius given to setRadius (pixels; 0 draws square corners).
 */
public class RCRelativeLayout extends RelativeLayout {

    private int radius;
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    public RCRelativeLayout(Context context) {
        super(context);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int radius) {
        if (this.radius != radius) {
            this.radius = radius;
            updateClipPath(getWidth(), getHeight());
            invalidate();
        }
    }

    public int getRadius() {
        return radius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath(w, h);
    }

    private void updateClipPath(int w, int h) {
        clipPath.reset();
        clipRect.set(0, 0, w, h);
        clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (radius <= 0) {
            super.draw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * A layout without a background may skip draw() and only dispatch to its children, so the
     * children are clipped here as well.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (radius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
