/*
 * Backs a two-column KTV music grid from one list of MusicChooseItem entries, each tagged with an
 * ItemViewType whose ordinal is the RecyclerView view type. createHolder builds a bare view per
 * type, bindHolder pushes item data into it, and createLayoutManager and createItemDecoration read
 * the same list to give headers, search rows and margins a full row and music cells half a row
 * with mirrored spacing. Binding near the end of the list posts KtvCheckLoadMore on the default
 * EventBus, gated by the loadMoreEnabled and loadingMore flags that callers toggle around their
 * own loading.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.common

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.chooseentry.ChooseMusicSearchEntryView
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseItem.ItemViewType
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.KtvCheckLoadMore
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.search.MusicRecentSearchTitleItemView
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.search.MusicSearchItemView

import de.greenrobot.event.EventBus

class MusicChooseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val logTag: String = "TAG"
    private val items: MutableList<MusicChooseItem> = mutableListOf()
    @Volatile
    private var loadMoreEnabled: Boolean = true
    @Volatile
    private var loadingMore: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as MusicChooseViewHolder, position)
    }

    /**
     * Returns the backing list itself behind a read-only type, so the span lookup and decoration
     * always index the same data that replaceItems last set.
     */
    fun getItems(): List<MusicChooseItem> = items

    fun setLoadMoreEnabled(enabled: Boolean) {
        this.loadMoreEnabled = enabled
    }

    fun isLoadMoreEnabled() = loadMoreEnabled

    fun setLoadingMore(loading: Boolean) {
        this.loadingMore = loading
    }

    fun isLoadingMore() = loadingMore

    /**
     * Swaps the whole list and refreshes everything without diffing, so every visible row rebinds
     * and the load-more check in bindHolder runs again.
     */
    fun replaceItems(data: List<MusicChooseItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun createLayoutManager(context: Context): GridLayoutManager {
        val layoutManager = object : GridLayoutManager(context, 2) {

        }
        // Every ItemViewType except MUSIC takes both spans, so music cells pair up two per row; a
        // negative position falls back to a full row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position < 0) {
                    return 2
                }
                val item = getItems()[position]
                return when (item.viewType) {
                    ItemViewType.TITLE,
                    ItemViewType.RECENT_SEARCH_TITLE,
                    ItemViewType.RECENT_CHOOSED,
                    ItemViewType.BOTTOM_MARGIN,
                    ItemViewType.SEARCH_ENTRY,
                    ItemViewType.SEARCH_ITEM -> 2
                    else -> 1
                }
            }
        }
        return layoutManager
    }

    fun createItemDecoration(): RecyclerView.ItemDecoration {
        return  object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // getChildAdapterPosition gives a negative value for a view no longer tied to an
                // adapter position, and such a view gets no offsets.
                val position = parent.getChildAdapterPosition(view)
                if (position < 0) {
                    return
                }
                val item = getItems()[position]
                when (item.viewType) {
                    ItemViewType.SEARCH_ENTRY -> {
                        outRect.top = VitualDom.getPixel(20F).toInt()
                    }
                    ItemViewType.TITLE,
                    ItemViewType.RECENT_SEARCH_TITLE -> {
                        outRect.top = VitualDom.getPixel(30F).toInt()
                        outRect.left = VitualDom.getPixel(16F).toInt()
                        outRect.right = VitualDom.getPixel(16F).toInt()
                    }
                    ItemViewType.RECENT_CHOOSED -> {
                        outRect.top = VitualDom.getPixel(10F).toInt()
                    }
                    ItemViewType.MUSIC -> {
                        outRect.top = VitualDom.getPixel(10F).toInt()
                        // Parity of the item's own position field, not the adapter position, picks
                        // the column: 0 gives left 16 and right 6.5, 1 gives 6.5 and 16, so the
                        // outer margins are 16 and the gap between the two cells is 13.
                        outRect.left = if (item.position % 2 == 0) VitualDom.getPixel(16F).toInt() else VitualDom.getPixel(6.5F).toInt()
                        outRect.right = if (item.position % 2 == 0) VitualDom.getPixel(6.5F).toInt() else VitualDom.getPixel(16F).toInt()
                    }
                    ItemViewType.BOTTOM_MARGIN -> {
                        outRect.top = VitualDom.getPixel(10F).toInt()
                    }
                    ItemViewType.SEARCH_ITEM -> {
                        outRect.left = VitualDom.getPixel(16F).toInt()
                        outRect.right = VitualDom.getPixel(16F).toInt()
                    }
                }
                // The first row gets a top of 20 unless it is a music cell, overriding for example
                // the 30 a TITLE would get.
                if (position == 0) {
                    if (item.viewType != ItemViewType.MUSIC) {
                        outRect.top = VitualDom.getPixel(20F).toInt()
                    }
                }
            }
        }
    }

    fun createHolder(parent: ViewGroup, viewType: Int): MusicChooseViewHolder{
        // viewType is the ordinal from getItemViewType, so indexing values() recovers the
        // constant; the when is exhaustive and needs no else.
        return when (ItemViewType.values()[viewType]) {
            ItemViewType.SEARCH_ENTRY -> {
                MusicChooseViewHolder(ChooseMusicSearchEntryView(parent.context))
            }
            ItemViewType.RECENT_CHOOSED -> {
                MusicChooseViewHolder(MusicRecentView(parent.context))
            }
            ItemViewType.TITLE -> {
                MusicChooseViewHolder(MusicTitleView(parent.context))
            }
            ItemViewType.RECENT_SEARCH_TITLE -> {
                MusicChooseViewHolder(MusicRecentSearchTitleItemView(parent.context))
            }
            ItemViewType.MUSIC -> {
                MusicChooseViewHolder(KtvMusicChooseView(parent.context))
            }
            ItemViewType.BOTTOM_MARGIN -> {
                MusicChooseViewHolder(View(parent.context))
            }
            ItemViewType.SEARCH_ITEM -> {
                MusicChooseViewHolder(MusicSearchItemView(parent.context))
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each branch casts itemView to the class createHolder made for that type, so a holder built
     * elsewhere fails with ClassCastException; RECENT_CHOOSED expects data to be a list of
     * MusicChooseItem, and the title types display data.toString().
     */
    fun bindHolder(holder: MusicChooseViewHolder, position: Int) {
        val item = items[position]
        when (item.viewType) {
            ItemViewType.SEARCH_ENTRY -> {
            }
            ItemViewType.RECENT_CHOOSED -> {
                val recentView: MusicRecentView = holder.itemView as MusicRecentView
                recentView.setItems(item.data as List<MusicChooseItem>)
            }
            ItemViewType.TITLE -> {
                val musicTitleView = holder.itemView as MusicTitleView
                musicTitleView.setTitle(item.data.toString())
            }
            ItemViewType.RECENT_SEARCH_TITLE -> {
                val musicRecentTitleView = holder.itemView as MusicRecentSearchTitleItemView
                musicRecentTitleView.setTitle(item.data.toString())
            }
            ItemViewType.MUSIC -> {
                val musicView: KtvMusicChooseView = holder.itemView as KtvMusicChooseView
                musicView.bindMusicChooseItem(item)
            }
            ItemViewType.SEARCH_ITEM -> {

            }
            else -> {
            }
        }
        // Posts when the bound position is within the last 19 items: with itemCount 50, positions
        // 31 to 49 post. With fewer than 20 items every bind posts, and repeated binds keep
        // posting until loadingMore is set.
        if (loadMoreEnabled && !loadingMore) {
            if (position > itemCount - 20) {
                Logger.i(logTag, "post checkLoadMore event, position[$position]")
                EventBus.getDefault().post(KtvCheckLoadMore(position))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType.ordinal
    }

    /**
     * Holds no fields; it only wraps the view made in createHolder so bindHolder can cast itemView
     * back.
     */
    inner class MusicChooseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    
}
