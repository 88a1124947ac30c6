/*
 * Renders a debug layout that spans the whole grid row, adds no item offsets and reports item type
 * -1, which differs from every other holder's type here.
 */
package com.tencent.solromex.social.module.room.roomlist.holder

import android.graphics.Rect
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.solromex.R
import com.tencent.solromex.widget.list.traditional.BaseGridDiverseItemHolder

class FallbackItemHolder(root: ViewGroup) : BaseGridDiverseItemHolder(root, R.layout.item_holder_debug) {

    override fun reset() {
        super.reset()
    }

    /**
     * Leaves outRect as given, so this item gets no gaps.
     */
    override fun getItemOffsets(outRect: Rect, spanIndex: Int, spanCount: Int, position: Int, parent: RecyclerView, state: RecyclerView.State) {

    }

    override fun getItemSpan(spanCount: Int): Int {
        return spanCount
    }

    override fun getItemType(): Int {
        return -1
    }
}
