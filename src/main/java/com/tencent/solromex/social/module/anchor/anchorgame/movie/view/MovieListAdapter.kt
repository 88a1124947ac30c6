/*
 * Backs a vertical list of films. setData copies a list of MovieConf protos into the adapter and
 * redraws every row, and each bound row is a ChoosedMovieItemView given its film and its position.
 * The adapter also supplies the vertical LinearLayoutManager and the spacing decoration that a
 * RecyclerView showing it can install.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbelor.vitualdom.config.VitualDom
import solromex.MovieConfOuterClass

/**
 * One row per film (ChoosedMovieItemView: cover, name, add button), top to bottom.
 */
open class MovieListAdapter : RecyclerView.Adapter<MovieListAdapter.MovieViewHolder>() {
    private val items: MutableList<MovieConfOuterClass.MovieConf> = mutableListOf()

    /**
     * Copies the given list instead of keeping it, so later changes to the caller's list reach the
     * rows only through another setData call; an empty list clears the rows.
     */
    fun setData(data: List<MovieConfOuterClass.MovieConf>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    fun createItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            /**
             * Gives every row 10 VitualDom pixel units above and 16 on each side, truncated to
             * whole pixels. The bottom stays at zero, so rows are separated only by the top gap.
             */
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = VitualDom.getPixel(10.0f).toInt()
                outRect.left = VitualDom.getPixel(16.0f).toInt()
                outRect.right = VitualDom.getPixel(16.0f).toInt()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        return MovieViewHolder(ChoosedMovieItemView(parent.context))
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        (holder.itemView as ChoosedMovieItemView).bindMovie(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class MovieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
