/*
 * FrameLayout that can paint a filled dot near its top-right corner, on top of its children.
 * Margins, colour and radius come from styled attributes with defaults, and the setters change
 * them later. Each setter invalidates, so the next draw uses the new value, and setRedDot toggles
 * whether the dot is painted.
 */
package com.tencent.solromex.widget.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.common.widget.R;

/**
 * 提供红点显示功能的布局
 */
public class RedDotLayout extends FrameLayout {

    private boolean mIsShowRedDot;
    private float mDotMarginRight;
    private float mDotMarginTop;
    private float mDotRadius;
    private Paint mPaint;

    public RedDotLayout(@NonNull Context context) {
        this(context, null);
    }

    public RedDotLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedDotLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RedDotLayout);

        // Both margin defaults and the radius default are 10 converted through VitualDom.getPixel
        // and truncated to whole pixels.
        mDotMarginRight = typedArray.getDimension(R.styleable.RedDotLayout_dot_margin_right,
                (int) VitualDom.getPixel(10));
        mDotMarginTop = typedArray.getDimension(R.styleable.RedDotLayout_dot_margin_top,
                (int) VitualDom.getPixel(10));
        int dotColor = typedArray.getColor(R.styleable.RedDotLayout_dot_color,
                getContext().getResources().getColor(R.color.color_3));
        mDotRadius = typedArray.getDimension(R.styleable.RedDotLayout_dot_radius,
                (int) VitualDom.getPixel(10));

        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(dotColor);
        mPaint.setStyle(Paint.Style.FILL);

        // A view group without a background can have its draw call skipped; clearing this flag
        // keeps the draw override below running.
        setWillNotDraw(false);
    }

    public void setDotMargin(int margin) {
        mDotMarginRight = margin;
        mDotMarginTop = margin;
        invalidate();
    }

    public void setDotMarginRight(int margin) {
        mDotMarginRight = margin;
        invalidate();
    }

    public void setDotMarginTop(float mDotMarginTop) {
        this.mDotMarginTop = mDotMarginTop;
        invalidate();
    }

    public void setDotRadius(int dotRadius) {
        mDotRadius = dotRadius;
        invalidate();
    }

    public void setRedDot(boolean isShowRedDot) {
        mIsShowRedDot = isShowRedDot;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Painting after super.draw puts the dot above the background and children.
        super.draw(canvas);
        if (mIsShowRedDot) {
            // The centre is measured from the right and top padding edges. Width 200, right margin
            // 30 and right padding 10 give x 160; top margin 30 with no top padding gives y 30.
            // With the defaults, margins equal the radius, so the dot touches those edges.
            float centerX = getWidth() - mDotMarginRight - getPaddingRight();
            float centerY = mDotMarginTop + getPaddingTop();
            canvas.drawCircle(centerX, centerY, mDotRadius, mPaint);
        }
    }
}
