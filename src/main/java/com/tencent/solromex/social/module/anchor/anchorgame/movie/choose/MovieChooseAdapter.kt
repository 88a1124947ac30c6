/*
 * Feeds a RecyclerView a flat list of MovieChooseItem of two kinds: movie cells, two per row, and
 * full-width bottom spacers. setData replaces the list and the selected index, then redraws every
 * row. getItemViewType returns the enum ordinal, and createItemViewHolder maps that ordinal back
 * through ItemViewType.values(). The grid layout manager and the item decoration built here read
 * the same items list, so they belong on the RecyclerView that uses this adapter.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.choose

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.social.module.anchor.anchorgame.movie.choose.MovieChooseItem.ItemViewType

class MovieChooseAdapter : RecyclerView.Adapter<MovieChooseAdapter.ChooseViewHolder>() {
    private val tag = "MovieChooseAdapter"

    /**
     * Read-only view of itemList that the span lookup and the decoration index by adapter
     * position.
     */
    val items: List<MovieChooseItem> get() = itemList
    private val itemList: ArrayList<MovieChooseItem> = arrayListOf()

    /**
     * Handed to every MovieListItemView.bind call and changed only through setData.
     */
    private var selectedPosition: Int = 0

    override fun onBindViewHolder(holder: ChooseViewHolder, position: Int) {
        bindItemViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun setData(data: List<MovieChooseItem>, selected: Int) {
        itemList.clear()
        itemList.addAll(data)
        selectedPosition = selected
        // The whole list is swapped, so every row is redrawn rather than notifying single changes.
        notifyDataSetChanged()
    }

    fun createGridLayoutManager(context: Context): GridLayoutManager {
        return object : GridLayoutManager(context, 2) {

        }.also {
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // A negative position has no item to look up, so it takes the full row of two
                    // spans.
                    if (position < 0) {
                        return 2
                    }
                    // A movie takes one of the two spans, so two movies share a row, while a
                    // spacer takes both spans.
                    return when (items[position].viewType) {
                        ItemViewType.MOVIE -> 1
                        ItemViewType.BOTTOM_MARGIN -> 2
                    }
                }
            }
        }
    }

    fun createItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val p = parent.getChildAdapterPosition(view)
                // getChildAdapterPosition gives -1 for a view with no adapter position, and such a
                // view gets no offsets.
                if (p < 0) {
                    return
                }
                val item = items[p]
                when (item.viewType) {
                    ItemViewType.MOVIE -> {
                        outRect.top = VitualDom.getPixel(20.0f).toInt()
                        // Parity of item.position, not of the adapter position, picks the side: an
                        // even item gets 16 on the left and 6.5 on the right, and an odd item gets
                        // the mirror. For example, item.position 3 gives left 6.5 and right 16, so
                        // two cells in a row sit 13 apart.
                        outRect.left = (if (item.position % 2 == 0) VitualDom.getPixel(16.0f) else VitualDom.getPixel(6.5f)).toInt()
                        outRect.right = (if (item.position % 2 == 0) VitualDom.getPixel(6.5f) else VitualDom.getPixel(16.0f)).toInt()
                    }
                    ItemViewType.BOTTOM_MARGIN -> {
                        outRect.top = VitualDom.getPixel(10.0f).toInt()
                    }
                }

                // A first row that is not a movie gets its top offset raised from 10 to 20,
                // matching the top offset a first movie row would get.
                if (p == 0 && item.viewType != ItemViewType.MOVIE) {
                    outRect.top = VitualDom.getPixel(20.0f).toInt()
                }

            }
        }
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ChooseViewHolder {
        // viewType always comes from getItemViewType as an ordinal, so it is a valid index into
        // values().
        return when (ItemViewType.values()[viewType]) {
            ItemViewType.MOVIE -> {
                ChooseViewHolder(MovieListItemView(parent.context))
            }
            ItemViewType.BOTTOM_MARGIN -> {
                // The spacer is a blank View, and the decoration gives it a top offset.
                ChooseViewHolder(View(parent.context))
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    fun bindItemViewHolder(holder: ChooseViewHolder, position: Int) {
        val item = itemList[position]
        when (item.viewType) {
            ItemViewType.MOVIE -> {
                (holder.itemView as MovieListItemView).bind(item, selectedPosition)
            }

            // A spacer has no data to bind.
            ItemViewType.BOTTOM_MARGIN -> {

            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = itemList[position]
        return item.viewType.ordinal
    }

    inner class ChooseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
