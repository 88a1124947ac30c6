/*
 * Spaces a horizontal row of recent games. Each inner side gets half of a 10 dp gap, so neighbours
 * sit 10 dp apart, and the outer sides of the first and last items get the full gap.
 */
package com.tencent.solromex.social.module.anchor.recentgame;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;

/**
 * Spacing of the recent-game row: a gap between items and at both ends.
 */
public class RecentGameItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int gap = ViewUtils.dpToPx(10);
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? gap : gap / 2;
        // A single item is both first and last, so it gets 10 dp on both sides; with no adapter
        // set, the right side gets half a gap.
        outRect.right = parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1 ? gap : gap / 2;
    }
}
