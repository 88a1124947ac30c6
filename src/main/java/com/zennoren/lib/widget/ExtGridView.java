/*
 * A GridView that, when its layout params ask for wrap_content height, is measured against an
 * AT_MOST limit large enough that the grid takes the height of all its rows instead of being cut
 * to a scrolling window. Any other height setting is measured unchanged.
 */
package com.zennoren.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * 可以决定自身长度的GridView
 */
public class ExtGridView extends GridView
{
    public ExtGridView(Context context)
    {
        super(context);
    }

    public ExtGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ExtGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int measureSpec = heightMeasureSpec;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // getLayoutParams must already be set, which is normally the case once the view has been
        // added to a parent.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The top two bits of a MeasureSpec hold the mode, so shifting MAX_VALUE right by 2
            // gives a size that fits the remaining size bits.
            measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
