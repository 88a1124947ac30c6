/*
 * Measures a RecyclerView normally unless hasFixedSize() is set. In that case the superclass
 * measure pass is skipped and the incoming width and height specs go straight to
 * setMeasuredDimension.
 */
package com.tencent.solromex.social.core.widget.performance;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 如果使用{@link RecyclerView.ViewHolder#itemView}限定的大小，请参考{@link #onMeasure(int, int)}
 */
public class PerformanceRecyclerView extends RecyclerView {
    public PerformanceRecyclerView(Context context) {
        super(context);
    }

    public PerformanceRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PerformanceRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Without a fixed size, measurement falls through to RecyclerView's own logic.
        if (!hasFixedSize()) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        setMeasuredDimension(widthSpec, heightSpec);
    }
}
