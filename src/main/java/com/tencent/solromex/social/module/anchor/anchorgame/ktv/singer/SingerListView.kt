/*
 * Shows the singers of one type in a five-column grid, followed by one full-width spacer entry.
 * The shared items list drives the span lookup, the item decoration and the adapter, so all three
 * read the same indices. loadSingers queries KtvDataManager on the IO dispatcher. Then, on the
 * main thread, it replaces items and calls notifyDataSetChanged. The returned Job lets callers
 * cancel a load.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.singer

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvDataManager

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SingerListView(context: Context) : ConstraintLayout(context) {

    /**
     * Backing list for the adapter. Mutate it only on the main thread and follow with a notify
     * call, since the span lookup and the decoration index it directly.
     */
    val items = mutableListOf<SingerItem>()

    private fun initLayout() {
        inflate(context, R.layout.view_music_choose_singer_list, this)
        // There are five spans per row. A singer takes one cell, and the spacer takes the whole
        // row.
        val layoutManager = GridLayoutManager(context, 5)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A negative position gets a full row instead of indexing into items.
                if (position < 0) {
                    return 5
                }
                val item = items[position]
                return when (item.viewType) {
                    SingerItem.ViewType.SINGER -> 1
                    SingerItem.ViewType.BOTTOM_MARGIN -> 5
                }
            }
        }
        (findCachedView(R.id.recyclerView) as RecyclerView).layoutManager = layoutManager
        (findCachedView(R.id.recyclerView) as RecyclerView).addItemDecoration(object : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

                // A view with no adapter position, such as one being removed, reports a negative
                // index and gets no offset.
                val index = parent!!.getChildAdapterPosition(view!!)
                if (index < 0) {
                    return
                }
                val item = items[index]

                when (item.viewType) {
                    SingerItem.ViewType.SINGER -> {
                        // Only the first row, indices 0 to 4 with five spans, gets a top inset of
                        // VitualDom.getPixel(20f). Later rows get none.
                        outRect!!.top = if (index < 5) VitualDom.getPixel(20f).toInt() else 0
                    }
                    else -> {
                    }
                }


            }
        })

        (findCachedView(R.id.recyclerView) as RecyclerView).adapter = object : androidx.recyclerview.widget.RecyclerView.Adapter<SingerViewHolder>() {
            override fun onBindViewHolder(holder: SingerViewHolder, position: Int) {
                val item = items[position]
                when (item.viewType) {
                    SingerItem.ViewType.SINGER -> {
                        (holder.itemView as SingerItemView).bind(items[position])
                    }
                    else -> {
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingerViewHolder {
                // viewType is the ordinal returned by getItemViewType, mapped back to its enum
                // value.
                val itemType = SingerItem.ViewType.values()[viewType]
                return when (itemType) {
                    SingerItem.ViewType.SINGER -> {
                        SingerViewHolder(SingerItemView(parent.context))
                    }
                    SingerItem.ViewType.BOTTOM_MARGIN -> {
                        // The spacer is an empty View that binds no data.
                        SingerViewHolder(View(parent.context))
                    }
                }
            }

            override fun getItemViewType(position: Int): Int {
                return items[position].viewType.ordinal
            }

            override fun getItemCount(): Int {
                return items.size
            }
        }

    }

    fun loadSingers(type: Int): Job {
        return GlobalScope.launch {
            // Awaiting the IO query inside the Main context keeps every change to items on the
            // main thread.
            val d = async(Dispatchers.IO) {
                KtvDataManager.querySingersByType(type)
            }
            withContext(Dispatchers.Main) {
                val list = d.await()
                // Clearing first makes each load replace the list rather than add to it. Each
                // singer keeps its index from the query result.
                items.clear()
                list.forEachIndexed { index, ktvSingerModel ->
                    items.add(SingerItem(SingerItem.ViewType.SINGER, ktvSingerModel, index))
                }
                // The spacer is appended last even when the query returns nothing, so the list is
                // never empty after a load.
                items.add(SingerItem(SingerItem.ViewType.BOTTOM_MARGIN, Any(), 0))
                (findCachedView(R.id.recyclerView) as RecyclerView).adapter!!.notifyDataSetChanged()
            }
        }
    }

    init {
        initLayout()
    }

    private var viewCache: HashMap<Int, View>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }


    class SingerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
