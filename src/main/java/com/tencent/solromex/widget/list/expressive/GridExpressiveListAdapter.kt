/*
 * Sizes each grid cell by its view type and adds list-level spacing. onWrapperCreated caches, once
 * per view type, the divisor from the holder class's ASpanItem annotation. The span lookup turns
 * that divisor into a share of a fixed 60-span row. Attaching to a RecyclerView with a
 * GridLayoutManager installs the lookup and an item decoration, and detaching removes both. The
 * decoration lets ISpanItem holders set their own offsets, then adds topOffset to the first row
 * and bottomOffset to the last.
 */
package com.tencent.solromex.widget.list.expressive

import android.graphics.Rect
import android.os.Handler
import java.util.concurrent.ConcurrentHashMap
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class GridExpressiveListAdapter: PerformExpressiveListAdapter {

    /**
     * Span divisor per view type. Types whose holder class has no annotation get no entry.
     */
    private val typeSpan = ConcurrentHashMap<Int, Int>()

    constructor(
        lifecycleOwner: LifecycleOwner,
        holderFactoryTag: List<String>,
        bindingFactoryTag: List<String>,
        dataOperator: IListDataOperator,
        worker: Handler
    ) : super(lifecycleOwner, holderFactoryTag, bindingFactoryTag, dataOperator, worker)

    private val listSpanSizeLookUp = object : GridLayoutManager.SpanSizeLookup() {
        init {
            isSpanIndexCacheEnabled = true
        }
        override fun getSpanSize(position: Int): Int {
            val value = typeSpan[getItemViewType(position)] ?: 0
            // Divisors 2 to 60 give 60 / value spans; for example, 3 gives 20 spans, so three
            // cells fit per row. A missing entry, 0, 1 or anything above 60 fills the whole row.
            return if (value > 1 && value <= 60) {
                getSpanCount() / value
            } else {
                getSpanCount()
            }
        }
    }

    override fun onWrapperCreated(type: Int, wrapper: AbsExpressiveListDataWrapper<Any, Any>) {
        // Each type is resolved once, by reading the annotation through reflection from the holder
        // class registered for that type.
        if (typeSpan.containsKey(type)) return
        val spanAnnotation = ReflectionHelper.getAnnotationFromClass(
            getHolderClassByType(type),
            ASpanItem::class.java
        )
        if (spanAnnotation != null) {
            typeSpan[type] = spanAnnotation.spanDivisor
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (recyclerView.layoutManager !is GridLayoutManager) return
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = listSpanSizeLookUp
            // The decoration is added on every attach and removed on detach, so the two calls must
            // stay paired to avoid doubled offsets.
            recyclerView.addItemDecoration(itemDecoration)
        }
    }

    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val layoutParams = view.layoutParams
            if (layoutParams !is GridLayoutManager.LayoutParams) return
            val viewHolder = parent.getChildViewHolder(view)
            val childLayoutPosition = parent.getChildAdapterPosition(view)
            if (viewHolder is ISpanItem) {
                viewHolder.getItemOffsets(
                    outRect,
                    layoutParams.spanIndex,
                    getSpanCount(),
                    childLayoutPosition,
                    parent,
                    state
                )
            }

            // Span group index 0 is the first row, so every cell in that row gets the extra top
            // space.
            if (isFirstRow(childLayoutPosition)) {
                outRect.top += topOffset
            }

            if (isLastRaw(childLayoutPosition)) {
                outRect.bottom += bottomOffset
            }
        }

        private fun isFirstRow(position: Int) : Boolean {
            return listSpanSizeLookUp.getSpanGroupIndex(position, getSpanCount()) == 0
        }

        private fun isLastRaw(pos: Int): Boolean {
            // A position is in the last row when its span group index equals that of the last
            // item. For example, with divisor 3 and 7 items the groups are 0,0,0,1,1,1,2, so only
            // position 6 gets bottomOffset. With no items, no position counts as the last row.
            return if (itemCount <= 0) false else (listSpanSizeLookUp.getSpanGroupIndex(pos, getSpanCount()) == (
                    listSpanSizeLookUp.getSpanGroupIndex(itemCount - 1, getSpanCount())))
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeItemDecoration(itemDecoration)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager !is GridLayoutManager) return
        // Only the lookup this adapter installed is reset, so a lookup set by other code stays in
        // place.
        if (layoutManager.spanSizeLookup == listSpanSizeLookUp) {
            layoutManager.spanSizeLookup = GridLayoutManager.DefaultSpanSizeLookup()
        }
    }

    /**
     * The lookup and the decoration both use this span total, which is never read from the layout
     * manager.
     */
    fun getSpanCount(): Int {
        return 60
    }

    /**
     * Extra space, in pixels, for the first and last rows. Both start at 0, and the setters do not
     * request a new layout.
     */
    private var topOffset = 0
    private var bottomOffset = 0

    fun setTopOffset(offset: Int) {
        topOffset = offset
    }

    fun setBottomOffset(offset: Int) {
        bottomOffset = offset
    }
}
