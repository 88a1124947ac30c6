/*
 * RecyclerView decoration that reserves a gap above each item whose adapter position is not in an
 * exclusion list and paints a coloured bar filling that gap, inset from both sides. getItemOffsets
 * computes the gap height and stores it in offsetTop, which onDraw reads, so the bar height comes
 * from the latest offset calculation. Exclusions default to position 0 when the constructor gets
 * null.
 */
package com.tencent.solromex.social.module.friend.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;

import java.util.ArrayList;
import java.util.Collection;

public class ExcludeDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Written by getItemOffsets and read by onDraw; it stays 0 until at least one non-excluded
     * item has been measured.
     */
    private float offsetTop;
    private final float sideInset;
    private int spacing = 0;
    private ArrayList<Integer> excludedPositions = new ArrayList<>();
    private Paint dividerPaint = new Paint();

    public ExcludeDividerDecoration(int color, float sideInset, int spacing, Collection<Integer> excludedPositions) {
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(color);

        this.sideInset = sideInset;
        this.spacing = spacing;
        // A null list excludes only the first item, whereas setExcludedPositions(null) clears the
        // list so every item gets a divider.
        if (excludedPositions == null) {
            this.excludedPositions.add(0);
        } else {
            this.excludedPositions.addAll(excludedPositions);
        }
    }

    public ExcludeDividerDecoration(int color, float sideInset) {
        this(color, sideInset, null);
    }

    public ExcludeDividerDecoration(int color, float sideInset, Collection<Integer> excludedPositions) {
        this(color, sideInset, 0, excludedPositions);
    }

    public void setExcludedPositions(Collection<Integer> excludedPositions) {
        this.excludedPositions.clear();
        if (excludedPositions != null) {
            this.excludedPositions.addAll(excludedPositions);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (!this.excludedPositions.contains(position)) {
            // spacing 0 means 0.75 * density, otherwise spacing * density; with density 3, spacing
            // 0 gives 2.25, truncated to 2px, and spacing 8 gives 24px.
            outRect.top = (int) (spacing == 0 ? (0.75f * VitualDom.getDensity()) : (spacing * VitualDom.getDensity()));
            offsetTop = (int) (spacing == 0 ? (0.75f * VitualDom.getDensity()) : (spacing * VitualDom.getDensity()));
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int count = parent.getChildCount();
        for (int ix = 0; ix < count; ix++) {
            View v = parent.getChildAt(ix);
            // A child with no adapter position yields RecyclerView.NO_POSITION (-1), which is
            // drawn unless -1 is in the list.
            int position = parent.getChildAdapterPosition(v);
            if (!this.excludedPositions.contains(position)) {
                // The bar spans from offsetTop above the child's top down to that top, exactly
                // covering the reserved gap.
                float top = v.getTop() - offsetTop;
                // With a 1080px-wide list, no padding and sideInset 16, the bar runs from x = 16
                // to x = 1064.
                float left = parent.getPaddingLeft() + sideInset;
                float bottom = v.getTop();
                float right = parent.getWidth() - parent.getPaddingRight() - sideInset;
                c.drawRect(left, top, right, bottom, this.dividerPaint);
            }
        }
    }
}
