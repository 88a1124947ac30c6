/*
 * Shows a list of game configs as recent-game rows, inflating item_recent_game_recommend for each
 * one and passing binding to RecentGameViewHolder. The list may be null, which counts as zero
 * rows; setGameList replaces it and redraws every row.
 */
package com.tencent.solromex.social.module.anchor.recentgame

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.solromex.R
import solromex.GameConf

class RecentGameAdapter (private val context: Context, private var gameInfos: List<GameConf.GameListConf>?) : RecyclerView.Adapter<RecentGameViewHolder>() {

    /**
     * Must be set before rows bind, because bindItem skips binding while this is null.
     */
    private var listener: RecentClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentGameViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    fun setListener(listener: RecentClickListener) {
        this.listener = listener
    }

    fun setGameList(gameInfos: List<GameConf.GameListConf>) {
        this.gameInfos = gameInfos
        notifyDataSetChanged()
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): RecentGameViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_recent_game_recommend, parent, false)
        return RecentGameViewHolder(view)

    }

    override fun getItemCount(): Int {
        return gameInfos?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecentGameViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: RecentGameViewHolder, position: Int) {
        if (gameInfos == null) {
            return
        }
        val listConf = gameInfos?.get(position) ?: return
        // Without a listener the holder is not bound, so a recycled holder keeps whatever it
        // showed before.
        listener?.let { holder.bindGame(listConf, it) }
    }

}
