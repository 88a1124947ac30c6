/*
 * Shows a song-picking list made of a search entry, an optional row of recently added songs and a
 * paged list of recommended songs. On creation it either fills the list at once from hot songs
 * already held by KtvDataManager or queries the first page of 50 on the IO dispatcher. While
 * attached to a window it listens on EventBus. A load-more event appends the next page of 50
 * songs. A song-added event reloads the recent row. Each change rebuilds the whole item list and
 * hands it to the adapter.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.chooseentry

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.solromex.R
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.database.ktv.KtvSongModel
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvDataManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseAdapter
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseItem
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.KtvCheckLoadMore
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.KtvSongAddedEvent
import solromex.BattleKtv
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.dialog_music_choose_left_view.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicChoosePanelView(context: Context) : ConstraintLayout(context) {

    private val tag = "MusicChoosePanelView"

    lateinit var adapter: MusicChooseAdapter

    /**
     * Recommended songs loaded so far. Its size is the offset for the next page query.
     */
    private val recentSongs = mutableListOf<KtvSongModel>()

    /**
     * Recently added songs, shown above the recommendations.
     */
    private var currentSongs: List<KtvSongModel> = ArrayList()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(event: KtvCheckLoadMore) {
        Logger.i(tag, "onEventMainThread checkLoadMore")
        // The loading flag blocks a second page request while one is still running. loadMore
        // clears the flag after the rebuild.
        if (!adapter.isLoadingMore()) {
            adapter.setLoadingMore(true)
            loadMore()
        }
    }

    fun loadMore(): Job = GlobalScope.launch {

        // The body runs on the main dispatcher, so the list and the adapter are changed there.
        // Only the query switches to IO.
        withContext(Dispatchers.Main) {

            val result: MutableList<KtvSongModel> = withContext(Dispatchers.IO) {

                // The offset is the number of songs already held. For example, after two full
                // pages the query starts at 100.
                val result = KtvDataManager.selectSongsByOffset(recentSongs.size, 50)

                result
            }

            Logger.i(tag, "loadMore, result size[${result.size}]")

            // Only a full page of 50 keeps paging on. A page of 37 results turns load-more off.
            adapter.setLoadMoreEnabled(result.size == 50)

            recentSongs.addAll(result)

            buildItems(currentSongs, recentSongs)

            adapter.setLoadingMore(false)
        }
    }

    fun onEventMainThread(event: KtvSongAddedEvent) {
        currentSongs = KtvDataManager.getInstance().getRecentAddList()
        buildItems(currentSongs, recentSongs)
    }

    init {

        initView()
    }

    private fun initView() {

        inflate(context, R.layout.dialog_music_choose_left_view, this)

        adapter = MusicChooseAdapter()

        recyclerView.layoutManager = adapter.createLayoutManager(this.context)
        recyclerView.addItemDecoration(adapter.createItemDecoration())
        recyclerView.adapter = adapter

        // A full hot list of exactly 50 songs is shown synchronously without a query. Any other
        // size falls back to the asynchronous first-page query.
        if (KtvDataManager.getInstance().getHotSongs().size == 50) {
            refreshSync()
        } else {
            refresh()
        }
    }

    private fun refreshSync() {

        Logger.i(tag, "refreshSync")

        currentSongs = KtvDataManager.getInstance().getRecentAddList()
        recentSongs.clear()
        recentSongs.addAll(KtvDataManager.getInstance().getHotSongs())

        adapter.setLoadMoreEnabled(recentSongs.size == 50)

        Logger.i(tag, "adapter hosMore[${adapter.isLoadMoreEnabled()}]")

        buildItems(currentSongs, recentSongs)
    }

    private fun refresh(): Job = GlobalScope.launch {

        Logger.i(tag, "refresh")

        withContext(Dispatchers.Main) {

            // Both queries run one after the other on IO, and the state is only assigned back on
            // the main dispatcher.
            currentSongs = withContext(Dispatchers.IO) {

                val songs = KtvDataManager.getInstance().getRecentAddList()

                songs
            }

            val result = withContext(Dispatchers.IO) {

                val result = KtvDataManager.selectSongsByOffset(0, 50)

                result
            }

            // Clearing before adding makes a refresh replace the recommendations instead of
            // appending to them.
            recentSongs.clear()
            recentSongs.addAll(result)

            adapter.setLoadMoreEnabled(result.size == 50)

            buildItems(currentSongs, recentSongs)
        }
    }

    private fun buildItems(recentAdded: List<KtvSongModel>, recommended: List<KtvSongModel>) {

        val recentAddedItems = mutableListOf<MusicChooseItem>()

        // Recent songs are wrapped into a single RECENT_CHOOSED row and tagged as latest-add
        // sources. Their indices start at 0, separate from the recommended songs.
        recentAdded.forEachIndexed({ index, item ->

            recentAddedItems.add(MusicChooseItem(MusicChooseItem.ItemViewType.MUSIC, item,
                    index, BattleKtv.KtvAddMusicFrom.KTV_ADD_MUSIC_FROM_LATEST_ADD))
        })

        val items = mutableListOf<MusicChooseItem>()

        val searchEntryItem = MusicChooseItem(MusicChooseItem.ItemViewType.SEARCH_ENTRY, Any(), 0)

        items.add(searchEntryItem)

        // The recent title and row appear only when there are recent songs. The recommended title
        // is always added, even with no recommendations.
        if (recentAdded.isNotEmpty()) {

            val recentAddedTitle = MusicChooseItem(MusicChooseItem.ItemViewType.TITLE, "最近点过", 0)
            items.add(recentAddedTitle)

            val recentAddedItem = MusicChooseItem(MusicChooseItem.ItemViewType.RECENT_CHOOSED, recentAddedItems, 0)
            items.add(recentAddedItem)
        }

        val recommendedTitle = MusicChooseItem(MusicChooseItem.ItemViewType.TITLE, "精选推荐", 0)
        items.add(recommendedTitle)

        recommended.forEachIndexed({ index, item ->

            items.add(MusicChooseItem(MusicChooseItem.ItemViewType.MUSIC,
                    item, index, BattleKtv.KtvAddMusicFrom.KTV_ADD_MUSIC_FROM_RECOMMEND))
        })

        val bottomMargin = MusicChooseItem(MusicChooseItem.ItemViewType.BOTTOM_MARGIN, Any(), 0)

        items.add(bottomMargin)

        // The full list is replaced on every rebuild rather than updated item by item.
        adapter.replaceItems(items)
    }
}
