/*
 * A RelativeLayout that measures its children as usual and then clamps its own reported width and
 * height to optional maxima read from XML attributes.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.solromex.R;

public class MaxRelativeLayout extends RelativeLayout {

    private int maxHeight;
    private int maxWidth;

    public MaxRelativeLayout(Context context) {
        this(context, null);
    }

    public MaxRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxRelativeLayout);
        // Attributes are read by index, 0 for height and 1 for width, within the MaxRelativeLayout
        // styleable. -1 when absent means no limit; the TypedArray is recycled right after.
        maxHeight = a.getDimensionPixelSize(0, -1);
        maxWidth = a.getDimensionPixelSize(1, -1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // For example, a measured width of 500 with maxWidth 300 becomes 300, and with maxWidth -1
        // it stays 500. Children keep the sizes they were measured with; only this view's own size
        // is clamped.
        int width = measuredWidth > maxWidth && maxWidth != -1 ? maxWidth : measuredWidth;
        int height = measuredHeight > maxHeight && maxHeight != -1 ? maxHeight : measuredHeight;

        setMeasuredDimension(width, height);
    }
}
