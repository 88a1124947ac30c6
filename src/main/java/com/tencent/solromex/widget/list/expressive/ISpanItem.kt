/*
 * Lets a holder set its own grid cell offsets from its span index and position.
 */
package com.tencent.solromex.widget.list.expressive

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

interface ISpanItem {
    fun getItemOffsets(outRect: Rect, spanIndex: Int, spanCount: Int, position: Int, parent: RecyclerView, state: RecyclerView.State)
}
