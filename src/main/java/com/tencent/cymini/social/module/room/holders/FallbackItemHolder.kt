package com.tencent.cymini.social.module.room.holders

import android.graphics.Rect
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.cymini.R
import com.tencent.cymini.widget.list.traditional.BaseGridDiverseItemHolder

/**
 * A full-width debug item with type -1.
 */
class FallbackItemHolder(root: ViewGroup) : BaseGridDiverseItemHolder(root, R.layout.item_holder_debug) {

    override fun reset() {
        super.reset()
    }

    /**
     * outRect is left as given, so no gap is added.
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
