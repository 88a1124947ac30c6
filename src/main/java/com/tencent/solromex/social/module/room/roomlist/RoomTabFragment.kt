/*
 * Shows one room-list tab, described by a RoomTabConf passed through the arguments, in a
 * pull-to-refresh grid. A BaseRoomAdapter built from that config supplies the data and a
 * RoomListAdapter renders it; onStart links the two. A refresh can start from the pull gesture,
 * from a three-minute timer posted on the shared "handler_thread_ui_data" handler, or from a
 * confirmed filter. Each finished refresh goes through onRefreshDone, which rearms the timer.
 * Scrolling near the end loads more, and exposure and movie-room events are reported through
 * MtaReporter.
 */
package com.tencent.solromex.social.module.room.roomlist

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.tencent.solromex.R
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieDataManager
import com.tencent.solromex.social.module.base.BaseFragment
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.team.RoomListFilterFragment
import com.tencent.solromex.social.module.team.widget.GameRoomFilterView
import com.zennoren.lib.thread.HandlerFactory
import solromex.Common
import solromex.RoomTabConfOuterClass.RoomTabConf
import java.util.Properties

class RoomTabFragment : BaseFragment(), Toggleable, Refreshable {

    /**
     * Parsed from the "list_tab" argument in readArguments. While it is null there is no data
     * adapter and getTabId returns 0.
     */
    private var roomTabConf: RoomTabConf? = null

    /**
     * Data source built by RoomTabFactory from roomTabConf. It runs the refresh, load-more and
     * filter requests, and onStart hands it to roomListAdapter as its provider.
     */
    private var adapter: BaseRoomAdapter? = null

    /**
     * The RecyclerView's own adapter, created in initInflateView.
     */
    private var roomListAdapter: RoomListAdapter? = null

    /**
     * uptimeMillis of the last refresh actually sent to the adapter, used by the 5-second throttle
     * in requestRefresh.
     */
    private var lastRequestUptime = 0L

    /**
     * elapsedRealtime of the last finished refresh. A value of 0 keeps the timer from being armed,
     * which holds before the first completion and after onDestroy. It is read in scheduleRefresh,
     * which runs from refreshRunnable on the shared handler and also from UI callbacks.
     */
    @Volatile
    private var lastRefreshTime = 0L

    companion object {

        /**
         * Shared by every instance, so all tabs use the same holder and binding factories.
         */
        private val holderFactory: RoomHolderFactory = RoomHolderFactory()

        private val bindingFactory: RoomBindingFactory = RoomBindingFactory()

        /**
         * Serializes the config into the arguments bundle. readArguments parses "list_tab" back,
         * so the proto round-trips through toByteArray and parseFrom.
         */
        fun newInstance(roomListTab: RoomTabConf, needDelayInit: Boolean, isPagerChild: Boolean): RoomTabFragment {
            val fragment = RoomTabFragment()
            fragment.arguments = Bundle().apply {
                putByteArray("list_tab", roomListTab.toByteArray())
                putBoolean("need_delay_init", needDelayInit)
                putBoolean("is_pager_child", isPagerChild)
            }
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }


    override fun initInflateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        // The list starts invisible, and syncRenderFirstScreen makes it visible.
        val view = inflater.inflate(R.layout.fragment_simple_room_list, container, false)
        (view as PullToRefreshRecyclerView<RecyclerView>).visibility = View.INVISIBLE
        // The local adapter below is roomListAdapter, not the adapter field. It supplies the grid
        // span count and becomes the RecyclerView's adapter.
        roomListAdapter = RoomListAdapter(this@RoomTabFragment, true, holderFactory, bindingFactory)
        val adapter = roomListAdapter

        //下拉刷新
        view.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                requestRefresh()
            }
        })
        val layoutManager = GridLayoutManager(container.context, adapter!!.getSpanCount())
        (view.refreshableView as RecyclerView).clipChildren = false
        // With both clip flags off, items can draw outside their own bounds and into the list
        // padding.
        view.refreshableView.clipToPadding = false
        view.refreshableView.addOnScrollListener(scrollListener)
        view.refreshableView.layoutManager = layoutManager
        view.refreshableView.adapter = adapter
        return view
    }

    /**
     * Finishes a refresh: it stamps lastRefreshTime, stops the spinner and rearms the three-minute
     * timer. The view is looked up again inside post because it may be destroyed before the posted
     * block runs.
     */
    private fun onRefreshDone(index: Int) {
        lastRefreshTime = SystemClock.elapsedRealtime()
        this@RoomTabFragment.view?.findViewById<PullToRefreshRecyclerView<RecyclerView>>(R.id.prrv_simple_room_list)?.run {
            post {
                this@RoomTabFragment.view?.findViewById<PullToRefreshRecyclerView<RecyclerView>>(R.id.prrv_simple_room_list)?.run {
                    onRefreshComplete()
                }
            }
        }
        scheduleRefresh()
    }

    private fun requestRefresh() {
        // Allows at most one real request per 5 seconds. A pull 3 s after the last request
        // completes at once without asking the adapter.
        if (SystemClock.uptimeMillis() - lastRequestUptime < 5000L) {
            onRefreshDone(0)
            return
        }
        lastRequestUptime = SystemClock.uptimeMillis()
        // Completion arrives through onIndexChanged, which takes the same onRefreshDone path as a
        // throttled pull.
        adapter?.canHandle(object : IndexChangeListener {
            override fun onIndexChanged(index: Int) {
                onRefreshDone(index)
            }
        })
    }

    override fun syncRenderFirstScreen(activityContext: FragmentActivity, contentView: View, savedInstanceState: Bundle?) {
        val recycleView = requireView().findViewById<PullToRefreshRecyclerView<RecyclerView>>(R.id.prrv_simple_room_list)
        recycleView.visibility = View.VISIBLE
    }

    /**
     * When the tab becomes visible, the adapter resumes and the timer is armed. When it is hidden,
     * the adapter pauses and the pending timer is dropped.
     */
    override fun doWhenVisibleChanged(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            adapter?.onResume()
            scheduleRefresh()
        } else {
            adapter?.onPause()
            HandlerFactory.getHandler("handler_thread_ui_data").removeCallbacks(refreshRunnable)
            // The stamp is moved back two minutes, so the next showing refreshes sooner. Hidden
            // for 30 s and then shown, 2.5 min have elapsed and scheduleRefresh waits 30 s. It
            // also makes lastRefreshTime nonzero, which enables the timer even if no refresh had
            // finished.
            lastRefreshTime = SystemClock.elapsedRealtime() - 2 * 60 * 1000
        }
    }

    /**
     * Timer body. It is skipped if the view is gone, a refresh is already showing or the list is
     * still scrolling. A skipped run is not reposted here; the scroll listener's idle callback
     * rearms it.
     */
    private val refreshRunnable = Runnable {
        val refreshView = this@RoomTabFragment.view?.findViewById<PullToRefreshRecyclerView<RecyclerView>>(R.id.prrv_simple_room_list) ?: return@Runnable
        if (refreshView.isRefreshing) return@Runnable
        val view = requireView().findViewById<PullToRefreshRecyclerView<RecyclerView>>(R.id.prrv_simple_room_list)
        val recyclerView = view.refreshableView
        if (recyclerView != null) {
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) return@Runnable
            requestRefresh()
        }
    }

    override fun readArguments(arguments: Bundle?, savedInstanceState: Bundle?) {
        roomTabConf = arguments?.getByteArray("list_tab")?.run {
            RoomTabConf.parseFrom(this)
        }
        // Every argument read rebuilds the data source, dropping the previous one.
        resetAdapter()
    }

    /**
     * Clears and drops the old data source before creating one from roomTabConf; with a null
     * config the adapter stays null. A new adapter is resumed at once only if the fragment is
     * already visible, matching doWhenVisibleChanged.
     */
    private fun resetAdapter() {
        adapter?.clearAdapter()
        adapter = null
        roomTabConf?.run {
            adapter = RoomTabFactory.createTab(this)
            if (isVisible()) {
                adapter?.onResume()
            }
        }
    }

    override fun aSyncLoadDataAndPostNetReq(activityContext: FragmentActivity, contentView: View, savedInstanceState: Bundle?) {
        // Shows the spinner first, then maps list-holder events to movie-room reports. Other event
        // types fall through the when with no action.
        refresh()

        roomListAdapter?.addListHolderEventListener { holder, view, source, event, data ->
            when (MovieRoomEventType.byIndex(source)) {
                MovieRoomEventType.EVENT_MOVIE_ROOM_EXPLORE -> reportMovieEvent("movieroom_expose", data)
                MovieRoomEventType.EVENT_MOVIE_ITEM_CLICK -> reportMovieEvent("movieroom_click", data)
            }
        }
    }

    private fun reportMovieEvent(eventName: String, data: Any?) {
        (data as Common.RoomTabChatRoomInfo).run {
            MtaReporter.trackCustomEvent(eventName, Properties().apply {
                put("roomid", data.roomId)
                put("id", roomTabConf?.id)
                if (data.movieRoomInfo != null) {
                    put("movieid", data.movieRoomInfo.movieId)
                    MovieDataManager.getInstance().getMovieConf(data.movieRoomInfo.movieId)?.run {
                        put("movietype", subCategoryId)
                    }
                }
            }, true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (roomListAdapter != null) {
            roomListAdapter?.notifyDataSetChanged()
        }
        // Clears any spinner left by refresh() when the fragment resumes.
        showRefreshing(false)
    }

    private var exposeReported = false

    override fun onStart() {
        super.onStart()
        // Allows one valid-exposure report per start.
        exposeReported = false
        // Connects the renderer to the current data source on each start; onStop clears the
        // rendered data again.
        roomListAdapter?.setDataProvider(adapter)
    }

    /**
     * Arms refreshRunnable for three minutes after the last finished refresh and replaces any
     * pending post. If 60 s have passed, the delay is 120000 ms; past 3 min it is 0 and the
     * runnable fires at once. Does nothing while hidden or while lastRefreshTime is 0.
     */
    @Synchronized
    private fun scheduleRefresh() {
        if (lastRefreshTime == 0L) return
        if (!isVisible()) return
        HandlerFactory.getHandler("handler_thread_ui_data").run {
            removeCallbacks(refreshRunnable)
            var delay = SystemClock.elapsedRealtime() - lastRefreshTime
            if (delay > 3 * 60 * 1000) delay = 0
            else delay = 3 * 60 * 1000 - delay
            postDelayed(refreshRunnable, delay)
        }
    }

    override fun onStop() {
        super.onStop()
        exposeReported = false
        roomListAdapter?.clearData()
    }


    override fun doWhenDestroy() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Zeroing lastRefreshTime stops scheduleRefresh from posting again, and the pending timer
        // is removed from the shared handler.
        lastRefreshTime = 0
        HandlerFactory.getHandler("handler_thread_ui_data").removeCallbacks(refreshRunnable)
        adapter?.onDestroy()
    }

    override fun registerDBObservers() {
    }

    override fun unRegisterDBObservers() {
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        private var scrolledDistance = 0

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Acts only once scrolling stops.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            if (adapter != null) {
                val itemCount = recyclerView.adapter?.itemCount ?: 0
                val layoutManager = recyclerView.layoutManager
                if (layoutManager !is GridLayoutManager) {
                    return
                }
                val position = layoutManager.findLastVisibleItemPosition()
                // Loads more when the last visible item is within two of the end. With 20 items,
                // the last visible position must be at least 18.
                if (itemCount - 2 <= position) adapter?.reload()
            }

            // Rearms the timer, since refreshRunnable gives up while the list is moving.
            scheduleRefresh()
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Adds up the vertical scroll. Once the total reaches one list height,
            // "roomtab_valid_expose" is reported. scrolledDistance keeps growing across start and
            // stop, while exposeReported is reset in onStart and onStop.
            scrolledDistance += dy
            if (exposeReported) return
            if (scrolledDistance < recyclerView.height) return
            exposeReported = true
            Properties().run {
                put("id", roomTabConf?.id)
                MtaReporter.trackCustomEvent("roomtab_valid_expose", this)
            }
        }
    }

    override fun isActive(): Boolean {
        // Active while the data source reports more to load; false when there is no adapter.
        return adapter?.hasMore() ?: false
    }

    override fun deactivate() {
        // Registers a filter callback on the data source. Only tab id 102 reacts, opening the
        // filter screen prefilled from the current filter.
        adapter?.registerCallback(object : BaseRoomAdapter.Callback2 {
            override fun handle(filter: RoomFilter) {
                if (getTabId() != 102) return
                // Defaults used when a group has no selection: gameId 0 for group 1 and levelId
                // 100 for group 2. Otherwise each takes the first selected id of its group.
                var gameId = 0
                var levelId = 100
                filter.filters.forEach {
                    if (it.filterGroupId == 1) {
                        if (it.currentSelectedId.isNotEmpty()) {
                            gameId = it.currentSelectedId.first()
                        }
                    } else if (it.filterGroupId == 2) {
                        if (it.currentSelectedId.isNotEmpty()) {
                            levelId = it.currentSelectedId.first()
                        }
                    }
                }
                RoomListFilterFragment.launch(mActivity as BaseFragmentActivity, gameId, levelId, object : GameRoomFilterView.OnFilterConfirmListener {
                    // The confirmed choice is sent back as groups 1 and 2 and finishes through
                    // onRefreshDone, like a pull refresh.
                    override fun onFilterConfirmed(gameId: Int, levelId: Int) {
                        adapter?.run {
                            val filterList = mutableListOf<FilterResultItem>()
                            filterList.add(FilterResultItem(1, listOf(gameId)))
                            filterList.add(FilterResultItem(2, listOf(levelId)))
                            bindViewHolder(FilterResult(filterList), object : IndexChangeListener {
                                override fun onIndexChanged(index: Int) {
                                    onRefreshDone(index)
                                }
                            })
                        }
                    }
                })
            }
        })
    }

    /**
     * Only shows the spinner; it does not call requestRefresh itself.
     */
    override fun refresh() {
        showRefreshing(true)
    }

    private fun showRefreshing(show: Boolean) {
        // Posted to the view's queue, and the view is looked up again when the block runs because
        // it may be gone by then.
        view?.findViewById<PullToRefreshRecyclerView<RecyclerView>>(R.id.prrv_simple_room_list)?.post {
            view?.findViewById<PullToRefreshRecyclerView<RecyclerView>>(R.id.prrv_simple_room_list)?.isRefreshing = show
        }
    }

    fun getTabId(): Int {
        // 0 when no config was parsed.
        return roomTabConf?.id ?: 0
    }

}
