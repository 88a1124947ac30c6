/*
 * Shows music items in a horizontally scrolling row. setItems swaps the contents of the shared
 * items list and tells the adapter to redraw. The adapter and the item decoration both read that
 * same list. Changing it any other way leaves the row stale until a notify call. Each cell is a
 * KtvMusicChooseView, which renders its own item.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.common

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import kotlinx.android.synthetic.main.view_choose_music_recent_item.view.*

class MusicRecentView : ConstraintLayout {

    // Public and mutable. The adapter's count, its binding and the last-item margin all read this
    // list directly.
    val items = mutableListOf<MusicChooseItem>()

    constructor(context: Context) : super(context) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.view_choose_music_recent_item, this)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // A view that is being removed or not yet bound reports a negative position, so
                // its rect stays at zero.
                if (position < 0) {
                    return
                }

                // wider margin at both ends of the row, fixed gap between items
                val span = VitualDom.getPixel(13f).toInt()
                // Example with 3 items: position 0 gets getPixel(16) on the left, and positions 1
                // and 2 get getPixel(13). Only position 2 gets getPixel(16) on the right. A single
                // item gets 16 on both sides.
                outRect.left = if (position == 0) VitualDom.getPixel(16f).toInt() else span
                outRect.right = if (position == items.size - 1) VitualDom.getPixel(16f).toInt() else 0
            }
        })
        recyclerView.adapter = object : RecyclerView.Adapter<MusicItemViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, position: Int): MusicItemViewHolder {
                val view = KtvMusicChooseView(parent.context)
                return MusicItemViewHolder(view)
            }

            override fun getItemCount(): Int {
                return items.size
            }

            override fun onBindViewHolder(holder: MusicItemViewHolder, position: Int) {
                // Safe cast only because onCreateViewHolder always builds a KtvMusicChooseView.
                val view = holder.itemView as KtvMusicChooseView

                val item = items.get(position)
                view.bindMusicChooseItem(item)

            }
        }

    }

    fun setItems(datas: List<MusicChooseItem>) {
        items.clear()
        items.addAll(datas)
        // Every cell is rebound. Offsets are recomputed on the next layout, so the new last item
        // picks up the end margin.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    class MusicItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
