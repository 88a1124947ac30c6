/*
 * Spaces the cards in DashenRoomHolder's horizontal room list. With three rooms, the left offsets
 * are 10, 0 and 0 dp, and the right offsets are 6, 6 and 10 dp.
 */
package com.tencent.solromex.social.module.team.entry;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;

class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    final DashenRoomHolder holder;

    SpacingItemDecoration(DashenRoomHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the first card gets left padding.
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? (int) (10 * VitualDom.getDensity()) : 0;
        // The last card gets a 10 dp trailing edge, and every other card gets a 6 dp gap. This
        // reads holder.adapter, so the adapter must exist whenever layout runs.
        outRect.right = parent.getChildAdapterPosition(view) == holder.adapter.getItemCount() - 1 ? (int) (10 * VitualDom.getDensity()) : (int) (6 * VitualDom.getDensity());
    }
}
