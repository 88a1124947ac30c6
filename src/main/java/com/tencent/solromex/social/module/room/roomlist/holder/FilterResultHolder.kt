/*
 * Shows an empty-state view across the full grid row, with big and small text set by the caller
 * and no item spacing.
 */
package com.tencent.solromex.social.module.room.roomlist.holder

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.solromex.R
import com.tencent.solromex.social.module.base.ListEmptyView
import com.tencent.solromex.widget.list.traditional.BaseGridDiverseItemHolder

/**
 * 没有结果的时候显示的空页面
 */
class FilterResultHolder(root: ViewGroup) : BaseGridDiverseItemHolder(root, R.layout.item_holder_empty_state) {

    /**
     * The cast requires getRealItemView() to return a ListEmptyView for this layout; otherwise
     * construction throws ClassCastException.
     */
    private val emptyView: ListEmptyView = getRealItemView() as ListEmptyView

    init {
        // Forced visible at construction; nothing in this holder hides it again.
        emptyView.visibility = View.VISIBLE
    }

    fun setBigText(text: CharSequence) {
        emptyView.setBigText(text)
    }

    fun setSmallText(text: CharSequence) {
        emptyView.setSmallText(text)
    }

    override fun getItemOffsets(outRect: Rect, spanIndex: Int, spanCount: Int, position: Int, parent: RecyclerView, state: RecyclerView.State) {
    }

    override fun getItemSpan(spanCount: Int): Int {
        return spanCount
    }

    override fun getItemType(): Int {
        return 9
    }

    /**
     * Does nothing and skips super.reset(), so the texts stay until the next setBigText or
     * setSmallText.
     */
    override fun reset() {
    }
}
