/*
 * Builds a home screen from a 38dp loading strip, a vertical column holding a hidden network-error
 * view above a pull-to-refresh list, and a hidden full-screen teenager-protection view on top. The
 * pull-to-refresh list's refreshable view is used as a HomeHeaderView, which holds header,
 * recommend and kaihei lists. setupRecyclerViews creates two GameHomeAdapter instances, one each
 * for the header and recommend lists, and must run before any update, refresh, scroll-free query
 * or item-collection call, since those read the lateinit adapters. Most update methods send the
 * same data to both adapters, while the more-games calls use only the recommend adapter.
 */
package com.tencent.solromex.social.module.home.content

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.alterex.solromex.R
import com.tencent.solromex.ex.dp
import com.tencent.solromex.ex.match_parant
import com.tencent.solromex.ex.wrap_content
import com.tencent.solromex.social.module.home.GameHomeAdapter
import com.tencent.solromex.social.module.home.HomeListItem
import com.tencent.solromex.social.module.home.widget.HomeEntertainmentRoomView
import com.tencent.solromex.social.module.home.widget.HomeQuickMatchItemView
import com.tencent.solromex.social.module.home.widget.NewGameListView
import com.tencent.solromex.social.module.team.widget.NetLoadingView
import com.tencent.solromex.social.module.team.widget.NetworkInvalidView
import com.tencent.solromex.social.module.team.widget.PullToRefreshHomePageView
import com.tencent.solromex.social.module.teenager.TeenagerProtectView
import solromex.Common
import solromex.RoomProxy

class HomePageView constructor(context: Context) : RelativeLayout(context) {

    lateinit var netLoadingContainer: NetLoadingView

    lateinit var contentContainer: LinearLayout

    lateinit var netInvalidContainer: NetworkInvalidView

    lateinit var pullToRefreshRecyclerView: PullToRefreshHomePageView

    lateinit var homePageContentView: HomeHeaderView

    lateinit var teenagerProtectView: TeenagerProtectView

    init {
        initViews()
    }

    private fun initViews() {
        // Reserves 52dp at the bottom of the whole layout, so every child, overlay included, stops
        // above that strip.
        setPadding(0, 0, 0, 52f.dp)

        netLoadingContainer = NetLoadingView(context).apply {
            id = R.id.net_loading_container
            layoutParams = RelativeLayout.LayoutParams(match_parant, 38f.dp)
        }
        addView(netLoadingContainer)

        contentContainer = LinearLayout(context).apply {
            id = R.id.content_container
            orientation = LinearLayout.VERTICAL
        }
        addView(contentContainer, RelativeLayout.LayoutParams(match_parant, match_parant).apply {
            addRule(BELOW, netLoadingContainer.id)
            // The column is laid out below the 38dp loading strip, but this -38dp margin pulls it
            // back to the top edge. The column therefore overlaps the strip and, being added
            // later, draws over it.
            this.topMargin = (-38f).dp
        })

        netInvalidContainer = NetworkInvalidView(context).apply {
            id = R.id.network_invalid_container
            this.visibility = View.GONE
            layoutParams = LinearLayout.LayoutParams(match_parant, wrap_content)
        }

        pullToRefreshRecyclerView = PullToRefreshHomePageView(context).apply {
            id = com.tencent.solromex.R.id.recycler
            clipChildren = false
            clipToPadding = false
            layoutParams = LinearLayout.LayoutParams(match_parant, match_parant)
        }
        contentContainer.addView(netInvalidContainer)
        contentContainer.addView(pullToRefreshRecyclerView)
        // The cast fails with ClassCastException during construction if the refreshable view is
        // not a HomeHeaderView.
        homePageContentView = pullToRefreshRecyclerView.refreshableView as HomeHeaderView


        teenagerProtectView = TeenagerProtectView(context).apply {
            visibility = View.GONE
        }
        // Added last so that, once made visible, it covers the loading strip and the content
        // column.
        addView(teenagerProtectView, RelativeLayout.LayoutParams(match_parant, match_parant))
    }

    /**
     * Assigned only in setupRecyclerViews; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var headerAdapter: GameHomeAdapter
    private lateinit var recommendAdapter: GameHomeAdapter

    fun setupRecyclerViews() {
        homePageContentView.headerRecyclerView.apply {
            headerAdapter = GameHomeAdapter(homePageContentView.headerRecyclerView, true)
            layoutManager = headerAdapter.createLayoutManager(homePageContentView.context)
            addItemDecoration(headerAdapter.createItemDecoration())
            adapter = headerAdapter
        }

        homePageContentView.recommendRecyclerView.apply {
            recommendAdapter = GameHomeAdapter(homePageContentView.recommendRecyclerView, false)
            // Keeps up to 8 off-screen item views cached for the recommend list.
            setItemViewCacheSize(8)
            layoutManager = recommendAdapter.createLayoutManager(context)
            addItemDecoration(recommendAdapter.createItemDecoration())
            adapter = recommendAdapter
        }

    }




    /**
     * Both adapters receive the same response. The view scrolls back to the top only when isAppear
     * is true.
     */
    fun updateHomeData(data: RoomProxy.GetHomeAllDataRsp, isAppear: Boolean) {
        headerAdapter.setHomeData(data, isAppear)
        recommendAdapter.setHomeData(data, isAppear)
        if (isAppear) {
            scrollToTop()
        }
    }

    fun updateGameInfos(gameInfos: List<Common.HomeGameInfo>) {
        headerAdapter.onGamesUpdated(gameInfos)
        recommendAdapter.onGamesUpdated(gameInfos)
    }

    fun updateFriendsPlaying(friendsPlaying: RoomProxy.FriendsPlaying) {
        headerAdapter.updateFriendsPlaying(friendsPlaying)
        recommendAdapter.updateFriendsPlaying(friendsPlaying)
    }

    fun updateRoomTypes(addAllRecommendRoomTypeList: MutableList<Int>, addAllMoreRoomTypeList: MutableList<Int>, homeRoomList: Common.HomeRoomList) {
        headerAdapter.removeRoomsAndUpdate(addAllRecommendRoomTypeList, addAllMoreRoomTypeList, homeRoomList)
        recommendAdapter.removeRoomsAndUpdate(addAllRecommendRoomTypeList, addAllMoreRoomTypeList, homeRoomList)
    }


    fun updateRoomInfos(roomInfos: MutableList<Common.HomeRoomInfo>) {
        headerAdapter.onRoomsUpdated(roomInfos)
        recommendAdapter.onRoomsUpdated(roomInfos)
    }

    fun refreshAdapters() {
        if (recommendAdapter != null) {
            recommendAdapter.refreshItems()
            headerAdapter.refreshItems()
        }
    }

    fun getQuickMatchView(): HomeQuickMatchItemView? {
        if (headerAdapter == null) {
            return null
        }
        // The header adapter's quick-match view wins. The recommend adapter is asked only when the
        // header returns null.
        return if (headerAdapter.getQuickMatchItemView() == null) {
            recommendAdapter.getQuickMatchItemView()
        } else {
            headerAdapter.getQuickMatchItemView()
        }
    }

    /**
     * Only the recommend list takes part in more-games paging, and getNextMoreGameIds also reads
     * only from it.
     */
    fun updateMoreGames(gameIds: List<Int>, gameInfos: MutableList<Common.HomeGameInfo>) {
        recommendAdapter.removeGamesAndAdd(gameIds, gameInfos)
    }

    fun getNextMoreGameIds(): List<Int> {
        return recommendAdapter.getPreloadGameIds()
    }

    /**
     * Items come in a fixed order: header list, then recommend list, then the kaihei list's own
     * visible items.
     */
    fun getVisibleItems(): List<HomeListItem> {
        val results = mutableListOf<HomeListItem>()

        results.addAll(
                collectVisibleItems(
                        headerAdapter,
                        homePageContentView.headerRecyclerView.layoutManager as GridLayoutManager
                )
        )
        results.addAll(
                collectVisibleItems(
                        recommendAdapter,
                        homePageContentView.recommendRecyclerView.layoutManager as GridLayoutManager
                )
        )

        results.addAll(homePageContentView.kaiheiRecyclerView.getVisibleItems())
        return results
    }

    /**
     * Takes the adapter positions between the first and last visible positions, capped at
     * itemCount. For example, with first=2, last=5 and itemCount=4, only items 2 and 3 are taken.
     * When nothing is visible and both positions are -1, the start becomes 0, 0 <= -1 fails, and
     * the result is empty.
     */
    private fun collectVisibleItems(adapter: GameHomeAdapter, manager: GridLayoutManager): List<HomeListItem> {
        val firstPosition = manager.findFirstVisibleItemPosition()
        val lastPosition = manager.findLastVisibleItemPosition()
        val results = mutableListOf<HomeListItem>()
        val visibleViews = mutableListOf<View>()
        var position = Math.max(0, firstPosition)
        while (position < adapter.itemCount && position <= lastPosition) {
            results.add(adapter.getItem(position))
            // The !! throws if the layout manager holds no view for a position it reported as
            // visible.
            visibleViews.add(manager.findViewByPosition(position)!!)
            position++
        }

        // Nested items from entertainment-room and game-list views are appended only after all
        // top-level items, not next to their parent item.
        for (visibleView in visibleViews) {
            if (visibleView is HomeEntertainmentRoomView) {
                results.addAll(visibleView.getVisibleItems())
            }
            if (visibleView is NewGameListView) {
                results.addAll(visibleView.getVisibleItems())
            }
        }

        return results
    }

    /**
     * Resets the app bar offset and scrolls the recommend and kaihei lists to position 0; the
     * header list is not scrolled here.
     */
    fun scrollToTop() {
        homePageContentView.resetAppBarOffset()
        homePageContentView.recommendRecyclerView.scrollToPosition(0)
        homePageContentView.kaiheiRecyclerView.scrollToPosition(0)
    }

    fun reloadKaihei() {
        homePageContentView.kaiheiRecyclerView.refreshAllRooms()
    }
}
