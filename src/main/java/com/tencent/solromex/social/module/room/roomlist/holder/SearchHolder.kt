/*
 * Holds a full-width rank-card layout in the grid, with the same horizontal and vertical gaps as
 * RoomItemHolder, and reports item type 7.
 */
package com.tencent.solromex.social.module.room.roomlist.holder

import android.graphics.Rect
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.widget.list.traditional.BaseGridDiverseItemHolder

class SearchHolder(root: ViewGroup) : BaseGridDiverseItemHolder(root, R.layout.item_holder_rank_card) {

    private val horizontalGap = VitualDom.getPixel(13f).toInt()
    private val verticalGap = VitualDom.getPixel(5f).toInt()

    /**
     * Gaps do not depend on column or position, since getItemSpan always returns the full
     * spanCount.
     */
    override fun getItemOffsets(outRect: Rect, spanIndex: Int, spanCount: Int, position: Int, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontalGap, verticalGap, horizontalGap, verticalGap)
    }

    override fun reset() {
        super.reset()
    }

    override fun getItemSpan(spanCount: Int): Int {
        return spanCount
    }

    override fun getItemType(): Int {
        return 7
    }
}
