/*
 * RecyclerView adapter that reads item count, view types and items from a swappable room data
 * source and passes holder events to registered listeners. Swapping or clearing the source is
 * posted to the "handler_thread_ui" handler, which then calls notifyDataSetChanged. When built
 * with handleSpan and attached to a GridLayoutManager, it installs a span lookup over 60 spans and
 * an item decoration. The decoration asks each grid holder for its offsets, then pads the top of
 * the first row and the bottom of the last. Detaching removes the decoration and puts back the
 * default span lookup.
 */
package com.tencent.solromex.social.module.room.roomlist

import android.graphics.Rect
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.widget.list.BaseRecyclerViewHolder
import com.tencent.solromex.widget.list.IListHolderEventListener
import com.tencent.solromex.widget.list.traditional.AbsDiverseListAdapter
import com.tencent.solromex.widget.list.traditional.BaseGridDiverseItemHolder
import com.tencent.solromex.widget.list.traditional.IBindingFactory
import com.tencent.solromex.widget.list.traditional.IHolderFactory
import com.zennoren.lib.thread.HandlerFactory

class RoomListAdapter(lifecycleOwner: LifecycleOwner, private val handleSpan:Boolean, holderFactory: IHolderFactory, bindingFactory: IBindingFactory) : AbsDiverseListAdapter(lifecycleOwner, holderFactory, bindingFactory) {

    /**
     * While this is null the list is empty: the item count is 0, items are null and the view type
     * is -1.
     */
    private var dataSource:BaseRoomAdapter? = null

    private val holderEventListeners = mutableListOf<IListHolderEventListener>()

    fun addListHolderEventListener(listener: IListHolderEventListener) {
        holderEventListeners.add(listener)
    }

    /**
     * Passes an event raised by a bound holder, e.g. a movie room shown or clicked, to every
     * listener added above.
     */
    fun triggerHolderEvent(holder: BaseRecyclerViewHolder, view: View, eventType: Int, position: Int, data: Any?) {
        holderEventListeners.forEach { it.onListHolderEvent(holder, view, eventType, position, data) }
    }

    /**
     * Total width of a grid row in spans. If every item took 20 spans, three would fit per row.
     */
    fun getSpanCount():Int = 60

    private val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        init {
            // Lets repeated span index lookups reuse earlier results, because the decoration below
            // queries span groups for every item it lays out.
            isSpanIndexCacheEnabled = true
        }

        override fun getSpanSize(position: Int): Int {
            return scaleForViewType(getItemViewType(position), getSpanCount())
        }
    }

    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        // Extra spacing added above the first row and below the last row.
        private val pixelOffset:Int = VitualDom.getPixel(5f).toInt()
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val layoutParams = view.layoutParams

            // Only grid layout params carry the span index that the holder needs below.
            if (layoutParams !is GridLayoutManager.LayoutParams) {
                return
            }

            val viewHolder = parent.getChildViewHolder(view)
            if (viewHolder !is BaseGridDiverseItemHolder) {
                return
            }

            val adapterPosition = parent.getChildAdapterPosition(view)

            // The holder sets its own offsets first, and the adapter then adds its outer padding
            // on top of them.
            viewHolder.getItemOffsets(outRect, layoutParams.spanIndex, getSpanCount(), adapterPosition, parent, state)

            if (isFirstSpanGroup(adapterPosition)) {
                outRect.top += pixelOffset
            }

            if (isLastSpanGroup(adapterPosition)) {
                outRect.bottom += pixelOffset
            }
        }

        // If every item took 20 spans, items 0 to 2 would be in group 0 and so get the top
        // padding.
        private fun isFirstSpanGroup(itemPosition: Int): Boolean {
            return spanSizeLookup.getSpanGroupIndex(itemPosition, getSpanCount()) == 0
        }

        private fun isLastSpanGroup(itemPosition: Int): Boolean {
            // With no items there is no last group, and itemCount - 1 would be -1.
            return if (itemCount <= 0) {
                // If every item took 20 spans and there were 7 items, item 6 would sit alone in
                // group 2 and be the only one given bottom padding.
                false
            } else spanSizeLookup.getSpanGroupIndex(itemPosition, getSpanCount()) == spanSizeLookup.getSpanGroupIndex(itemCount - 1, getSpanCount())
        }
    }

    /**
     * Runs on the UI handler, so reads made before the post still go to the old source. The old
     * source gets clearAdapter before the new one gets setAdapter, and then the whole list is
     * redrawn.
     */
    fun setDataProvider(provider: BaseRoomAdapter?) {
        HandlerFactory.getHandler("handler_thread_ui").post {
            dataSource?.clearAdapter()
            dataSource = provider
            dataSource?.setAdapter(this)
            notifyDataSetChanged()
        }
    }

    override fun getItem(position: Int): Any? {
        return dataSource?.getItem(position)
    }

    override fun removeItem(position: Int) {
        // The data source's notifyItemChanged drops the row and notifies its removal.
        dataSource?.notifyItemChanged(position)
    }

    override fun getItemCount(): Int {
        return dataSource?.getItemCount() ?: 0
    }

    /**
     * Posted like setDataProvider, so the list empties only when the handler runs this.
     */
    fun clearData() {
        HandlerFactory.getHandler("handler_thread_ui").post {
            dataSource?.clearAdapter()
            dataSource = null
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return dataSource?.getItemViewType(position) ?: -1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Without handleSpan, or without a grid layout manager, the layout manager's own span
        // lookup is kept and no decoration is added.
        if(!handleSpan) return

        if(recyclerView.layoutManager !is GridLayoutManager) return

        val layoutManager = recyclerView.layoutManager
        if (layoutManager !is GridLayoutManager) {
            return
        }

        layoutManager.spanSizeLookup = spanSizeLookup
        // This decoration relies on the span lookup set just above for its first and last row
        // checks.
        recyclerView.addItemDecoration(itemDecoration)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Runs before the handleSpan check, so the decoration is removed in every case.
        recyclerView.removeItemDecoration(itemDecoration)

        if(!handleSpan) return

        val layoutManager = recyclerView.layoutManager
        if (layoutManager !is GridLayoutManager) {
            return
        }

        val gridLayoutManager = layoutManager
        // The default lookup is restored only while this adapter's lookup is still installed, so a
        // lookup set by other code is left alone.
        if (gridLayoutManager.spanSizeLookup == spanSizeLookup) {
            gridLayoutManager.spanSizeLookup = GridLayoutManager.DefaultSpanSizeLookup()
        }
    }

    fun release() {
        dataSource?.loadMore()
    }
}
