/*
 * Shows a horizontal, non-nested-scrolling strip of game entries backed by one shared list,
 * gameItems, which the inner adapter and the item decoration both read. setGames replaces that
 * list and rebinds every row. Each row binds the game info that HomeDataManager returns for the
 * item's integer payload. getVisibleItems maps the layout manager's visible position range back
 * onto the list, clamped to its bounds.
 */
package com.tencent.solromex.social.module.home.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.solromex.ex.dp
import com.tencent.solromex.social.module.home.HomeDataManager
import com.tencent.solromex.social.module.home.HomeListItem

class NewGameListView(context: Context) : RecyclerView(context) {

    /**
     * Inner class, so it reads gameItems and the view's context directly instead of holding its
     * own copy of the data.
     */
    private val adapter: NewGameAdapter = NewGameAdapter()

    /**
     * Single source of truth for positions: adapter count, bind lookups, the last-item spacing
     * check and getVisibleItems all index into it, so it must only change together with a notify
     * call.
     */
    private val gameItems: MutableList<HomeListItem> = mutableListOf()

    init {
        initRecyclerView()

    }


    private fun initRecyclerView() {

        var layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        // Adapter changes will not resize the RecyclerView itself, so it can skip re-measuring
        // when items change.
        setHasFixedSize(true)
        isNestedScrollingEnabled = false
        setLayoutManager(layoutManager)
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                // Example with 3 items: position 0 gets left 13dp, positions 1 and 2 get 10dp, and
                // position 2 also gets right 13dp; a single item gets 13dp on both sides. A view
                // with no adapter position (-1) gets the 10dp gap.
                val itemPosition = parent.getChildAdapterPosition(view)
                outRect.left =
                if (itemPosition == 0) {
                    13f.dp
                } else {
                    10f.dp
                }

                outRect.right =
                if (itemPosition == gameItems.size - 1) {
                    13f.dp
                } else {
                    0
                }

            }
        });
        setAdapter(adapter)
    }

    /**
     * Copies the elements into gameItems rather than keeping the caller's list, then rebinds all
     * rows since no finer change set is computed.
     */
    fun setGames(newGames: List<HomeListItem>) {
        gameItems.clear()
        gameItems.addAll(newGames)
        adapter.notifyDataSetChanged()
    }


    /**
     * Rebinds every row with the unchanged list, so each row re-reads its game info from
     * HomeDataManager.
     */
    fun refresh() {
        adapter.notifyDataSetChanged()
    }

    fun getVisibleItems(): MutableList<HomeListItem> {
        val layoutManager = layoutManager as LinearLayoutManager

        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePos = layoutManager.findLastVisibleItemPosition()

        var goodGames = mutableListOf<HomeListItem>()
        // Both positions are -1 (NO_POSITION) when nothing is laid out; clamping the start to 0
        // with last at -1 makes the loop skip and return an empty list.
        var startPos = Math.max(0, firstVisiblePos)
        while (startPos < gameItems.size && startPos <= lastVisiblePos) {
            goodGames.add(gameItems[startPos])
            startPos += 1
        }

        return goodGames
    }

    inner class NewGameAdapter : RecyclerView.Adapter<NewGameViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewGameViewHolder {
            return NewGameViewHolder((HomeNewGameView(context)))
        }

        override fun onBindViewHolder(holder: NewGameViewHolder, position: Int) {
            // The payload must be an Int key; if HomeDataManager has no entry, the safe call
            // passes null to bindData.
            val item = gameItems[position]

            (holder.itemView as HomeNewGameView).bindData(HomeDataManager.getInstance().getGameInfo(item.payload as Int)?.gameInfo)
        }

        override fun getItemCount(): Int = gameItems.size
    }

    inner class NewGameViewHolder(itemView: View) : ViewHolder(itemView)

}
