/*
 * Draws a flat colored bar above each RecyclerView item whose adapter position is not excluded.
 * getItemOffsets reserves the bar's height as the item's top offset and stores it in itemOffset.
 * onDraw, which runs before the items are drawn, reads that shared value to fill the reserved
 * strip, inset on both sides by the parent's padding plus the given padding.
 */
package com.tencent.solromex.social.module.friend.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.melbelor.vitualdom.config.VitualDom;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 画一个矩形作为 分割线
 */
public class ColorDividerItemDecoration extends RecyclerView.ItemDecoration {

    //要排除的位置，有些不需要绘制的
    private ArrayList<Integer> excludedPositions;

    private Paint paint;
    //水平方向间距
    private final float padding;

    //绘制的高度
    private int dividerHeight = 0;

    //item之间需要隔开的距离
    private float itemOffset;

    public ColorDividerItemDecoration(@ColorInt int color, float padding) {
        this(color, padding, null);
    }

    public ColorDividerItemDecoration(@ColorInt int color, float padding, @Nullable Collection<Integer> excludedPositions) {
        this(color, padding, 0, excludedPositions);
    }

    public ColorDividerItemDecoration(@ColorInt int color, float padding, int dividerHeight, @Nullable Collection<Integer> excludedPositions) {
        this.excludedPositions = new ArrayList<Integer>();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(color);
        this.padding = padding;
        this.dividerHeight = dividerHeight;
        // With no list, position 0 is excluded, so the first item gets no bar above it;
        // setExcludedPositions(null) instead clears the list and excludes nothing.
        if (excludedPositions == null) {
            this.excludedPositions.add(0);
        } else {
            this.excludedPositions.addAll(excludedPositions);
        }
    }

    public void setExcludedPositions(@Nullable Collection<Integer> excludedPositions) {
        this.excludedPositions.clear();
        if (excludedPositions != null) {
            this.excludedPositions.addAll(excludedPositions);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (!excludedPositions.contains(parent.getChildAdapterPosition(view))) {
            // A dividerHeight of 0 means 0.75 dp, otherwise dividerHeight is taken as dp; at
            // density 3, 0 gives 2.25 truncated to 2 px and 2 gives 6 px.
            outRect.top = (int) (dividerHeight == 0 ? (VitualDom.getDensity() * 0.75f) : (dividerHeight * VitualDom.getDensity()));
            // Kept for onDraw, which has no per-item offset; it stays 0 until a non-excluded item
            // has been measured.
            itemOffset = (int) (dividerHeight == 0 ? (VitualDom.getDensity() * 0.75f) : (dividerHeight * VitualDom.getDensity()));
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (excludedPositions.contains(position)) {
                continue;
            }
            // The bar fills the gap above the item, from its top minus the reserved height up to
            // its top; excluded positions got no gap and are skipped here too.
            float top = view.getTop() - itemOffset;
            float left = parent.getPaddingLeft() + padding;
            float right = parent.getWidth() - parent.getPaddingRight() - padding;
            float bottom = view.getTop();

            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
