/*
 * Supplies one room tab's list adapter by loading room pages from a shared KaiheiListManager and
 * polling their status. canHandle starts a full refresh answered by kaiheiListener, which rebuilds
 * dataMap and replaces dataList on the UI thread. reload fetches the next page through
 * kaiheiRefreshListener, which appends only routes not yet in dataMap. Between onResume and
 * onPause, refreshTask regularly sends the known routes to BatchGetSmobaRoomInfo.
 * batchResultListener then updates room data in place, drops routes reported with ret 2 and
 * reschedules the next poll. AtomicBoolean flags hold back new refreshes and page loads while one
 * is pending.
 */
package com.tencent.solromex.social.module.room.mixed

import android.util.ArrayMap
import androidx.annotation.UiThread
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.database.friend.FriendInfoModel
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.room.BatchGetSmobaRoomInfoRequestBase
import com.tencent.solromex.social.core.protocol.request.room.BatchGetSmobaRoomInfoRequestUtil
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.room.banner.EmptyItem
import com.tencent.solromex.social.module.room.roomlist.BaseRoomAdapter
import com.tencent.solromex.social.module.room.roomlist.RoomFilter
import com.tencent.solromex.social.module.room.roomlist.FilterGroup
import com.tencent.solromex.social.module.room.roomlist.FilterItem
import com.tencent.solromex.social.module.room.roomlist.FilterResult
import com.tencent.solromex.social.module.room.roomlist.IndexChangeListener
import com.tencent.solromex.social.module.room.roomlist.layoutTabItems
import com.tencent.solromex.social.module.room.roomlist.RotatingLockedList
import com.tencent.solromex.social.module.room.roomlist.SmobaRoomItem
import com.tencent.solromex.social.module.team.roomlist.KaiheiListManager
import com.tencent.solromex.social.module.team.roomlist.RoomInfoHolder
import com.tencent.solromex.social.module.user.UserInfoManager
import com.tencent.solromex.widget.list.SolromexListDataWrapper
import com.zennoren.lib.thread.HandlerFactory
import com.zennoren.lib.thread.ThreadPool
import solromex.Common
import solromex.RoomTabConfOuterClass.RoomTabConf
import de.greenrobot.event.EventBus
import java.util.concurrent.atomic.AtomicBoolean

class RoomListDataHelper(private val tab: RoomTabConf) : BaseRoomAdapter() {

    /**
     * Background types handed out in turn: each room item takes rotateForward's value as its
     * bgType, or -1 if that is null. Every pass that assigns types brackets its work with acquire
     * and release.
     */
    private val typeFilter : RotatingLockedList<Int> = RotatingLockedList(listOf(0, 1, 2, 3, 4, 5))

    /**
     * Maps each route to its wrapper. Page merges use it to spot rooms already shown, and
     * refreshTask uses it to collect the routes to poll. Writes happen under
     * synchronized(dataMap).
     */
    private val dataMap = ArrayMap<Common.RouteInfo, SolromexListDataWrapper<SmobaRoomItem>>()
    /**
     * The rows the adapter actually reads. Room wrappers have holder type 5, the empty-state
     * loadingWrapper has type 9, and the list is also passed to layoutTabItems.
     */
    private val dataList = mutableListOf<SolromexListDataWrapper<*>>()

    /**
     * loadingMore is set while a next-page request is out. refreshing is set while a full refresh
     * is out, and batch results are dropped during that time. started is true between onResume and
     * onPause and gates all polling.
     */
    private val loadingMore = AtomicBoolean(false)
    private val refreshing = AtomicBoolean(false)
    private val started = AtomicBoolean(false)

    /**
     * Listener waiting for the current full refresh. While it is non-null, canHandle refuses new
     * work. It is cleared on the UI thread after it has been told the result.
     */
    @Volatile
    private  var callback : IndexChangeListener? = null

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Records the requested position as currentPosition; refreshTask uses it to pick which routes
     * to poll on long lists. A position past the end yields 0 rather than null.
     */
    override fun getItem(position: Int): Any? {
        currentPosition = position
        return if (dataList.size > position) {
            dataList[position].data
        } else 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (dataList.size > position) {
            dataList[position].holderType
        } else -1
    }

    /**
     * Starts a full refresh only when no listener is waiting and no refresh is pending, and
     * returns whether it did. The lock on this covers the check and the set of refreshing.
     */
    @Synchronized
    override fun canHandle(callback: IndexChangeListener?): Boolean {
        if (this.callback != null) {
            return false
        }

        if (refreshing.get()) {
            return false
        }

        refreshing.set(true)
        this.callback = callback
        kaiheiManager.requestLatestKaiheiList(true, kaiheiListener)

        return true
    }

    /**
     * Despite its name, this removes the row at position from dataList and from dataMap, so the
     * room is no longer polled, and reports the removal to the adapter. Out-of-range positions are
     * ignored.
     */
    @UiThread
    override fun notifyItemChanged(position:Int) {
        if (getItemCount() <= position) return
        val removeAt = dataList.removeAt(position)

        val data = removeAt.data
        if (data is SmobaRoomItem) {
            synchronized(dataMap) { dataMap.remove(data.data.routeInfo) }
        }

        removeAt.let {
            adapter?.notifyItemRemoved(position)
        }

    }

    /**
     * Requests a page only when none is pending and the manager says another exists.
     * kaiheiRefreshListener clears loadingMore on both success and failure.
     */
    override fun reload() {
        if (loadingMore.get()) return

        if (!kaiheiManager.canRequestNextPage()) {
            return
        }

        loadingMore.set(true)
        kaiheiManager.requestNextPageKaiheiList(kaiheiRefreshListener )
    }

    /**
     * Drops every room row whose route appears in remove and renumbers bgType on the rows that
     * stay, so backgrounds keep cycling without gaps. Matched routes are taken out of the caller's
     * list, so each entry there removes at most one row.
     */
    fun removeRoutes(remove : MutableList<Common.RouteInfo>) {

        val iterator = dataList.iterator()

        // Restarting the rotation makes the renumbered list begin on the same type as a freshly
        // loaded list.
        typeFilter.rotateToFirst()
        typeFilter.acquire()
        while (iterator.hasNext()) {
            val data = iterator.next().data
            if (data !is SmobaRoomItem) continue

            if (remove.remove(data.data.routeInfo)) {
                synchronized(dataMap) { dataMap.remove(data.data.routeInfo) }
                iterator.remove()
                continue
            }
            // Example: for rows A, B, C with B removed, A and C take consecutive rotation values,
            // as a new list of two rooms would.
            data.bgType = typeFilter.rotateForward() ?: -1
        }
        typeFilter.release()
    }

    private fun publishTabList() {
        layoutTabItems(tab, dataList)
    }

    private fun getTab() : RoomTabConf{
        return tab
    }

    /**
     * Runs on the "handler_thread_normal" handler. Once stopped it does nothing, and with no known
     * rooms it just schedules the next run.
     */
    private val refreshTask = object : Runnable {
        override fun run() {
            if (!started.get()) return
            Logger.d("ROOM_TAB", "refresh status SmobaRoomListDataHelper")

            if (dataMap.isEmpty()) {
                scheduleRefresh()
                return
            }

            // Routes are copied under the map lock so the request does not read the map while
            // listeners change it; null routes are skipped.
            val routeInfos = mutableListOf<Common.RouteInfo>()
            synchronized(dataMap) {
                for (item in dataMap.values) {
                    item.data.data.routeInfo?.let { routeInfos.add(it) }
                }
            }

            var posIndex = 0
            var requesRouteInfos = routeInfos
            // for long lists only the ten rooms up to ten after the current position are refreshed
            if (routeInfos.size > 20) {
                // Example: with 30 routes and currentPosition 25, toIndex is 30 and fromIndex 20.
                // With currentPosition 3, the window is 3 to 13.
                posIndex = currentPosition
                val toIndex = if (posIndex + 10 <= routeInfos.size) posIndex + 10 else routeInfos.size
                val fromIndex = if (toIndex - 10 >= 0) toIndex - 10 else 0
                requesRouteInfos = routeInfos.subList(fromIndex, toIndex)
            }

            // Happens when every route was null. It returns without rescheduling, so polling
            // resumes only when another path calls scheduleRefresh.
            if (requesRouteInfos.isEmpty()) {
                return
            }

            // The listener reschedules after both success and error, which keeps the poll loop
            // going.
            BatchGetSmobaRoomInfoRequestUtil.BatchGetSmobaRoomInfo(requesRouteInfos, batchResultListener)
        }
    }

    private val batchResultListener = object : IResultListener<BatchGetSmobaRoomInfoRequestBase.ResponseInfo> {
        override fun onSuccess(responseInfo: BatchGetSmobaRoomInfoRequestBase.ResponseInfo?) {
            handleResponse(responseInfo)
        }

        private fun handleResponse(info: BatchGetSmobaRoomInfoRequestBase.ResponseInfo?) {
            // During a full refresh, dataMap is being rebuilt, so the results are dropped.
            // kaiheiListener schedules the next poll in that case.
            if (refreshing.get()) {
                return
            }

            val removeRoutes = mutableListOf<Common.RouteInfo>()

            info?.response?.smobaRoomInfoListList?.let {
                for (smobaRoomBatchInfo in it) {
                    // Entries without ret are ignored. A ret of 2 queues the route for removal;
                    // any other ret overwrites the room data inside the existing wrapper.
                    if (!smobaRoomBatchInfo.hasRet()) continue

                    val smobaRoomInfo = smobaRoomBatchInfo.smobaRoomInfo
                    if (smobaRoomBatchInfo.ret == 2) {
                        removeRoutes.add(smobaRoomInfo.routeInfo)
                    } else {
                        // The lookup uses the batch entry's route. Routes no longer in dataMap are
                        // skipped.
                        val wrapper = dataMap[smobaRoomBatchInfo.routeInfo]
                        wrapper?.data?.data = smobaRoomInfo
                    }
                }
            }

            // List changes are done on the UI thread. An empty list gets the placeholder;
            // otherwise rooms are removed, the tab is laid out again and the whole adapter is
            // redrawn.
            ThreadPool.postUI(object : Runnable {
                override fun run() {

                    if (dataList.size == 0) {
                        loadDefaultList()
                    } else {
                        removeRoutes(removeRoutes)
                        publishTabList()
                        adapter?.notifyDataSetChanged()
                    }
                }
            })
            scheduleRefresh()
        }


        override fun onError(errorCode: Int, errorMessage: String?) {
            scheduleRefresh()
        }
    }

    /**
     * Receives the result of a full refresh started by canHandle.
     */
    private val kaiheiListener = object : KaiheiListManager.RoomListCallback {
        override fun onRoomListUpdated(roomInfos: List<RoomInfoHolder>?, friendMap: HashMap<Long, FriendInfoModel>?, otherFriendMap: HashMap<Long, FriendInfoModel>?) {

            val list = arrayListOf<SolromexListDataWrapper<*>>()

            typeFilter.rotateToFirst()

            if (roomInfos != null && roomInfos.size != 0) {
                val sender = arrayListOf<Long>()

                // The map is rebuilt from the new page only when that page has rooms.
                synchronized(dataMap) { dataMap.clear() }
                typeFilter.rotateToFirst()
                typeFilter.acquire()
                roomInfos?.let {
                    for (index in 0 until it.size) {
                        it[index].smobaRoom?.let { smobaRoomInfo ->
                            val item = SolromexListDataWrapper(SmobaRoomItem(smobaRoomInfo, typeFilter.rotateForward() ?: -1), 5)
                            synchronized(dataMap) { dataMap[smobaRoomInfo.routeInfo] = item }
                            sender.add(smobaRoomInfo.hostUid)
                            list.add(item)
                        }
                    }
                }
                requestRoomInfo(sender)
                typeFilter.release()
            }

            // Tab layout runs on the new list off the UI thread, before that list replaces
            // dataList.
            layoutTabItems(getTab(), list)
            scheduleRefresh()

            ThreadPool.postUI(object : Runnable {
                override fun run() {

                    // An empty result shows the placeholder. The waiting listener is then told 0
                    // and cleared, which lets the next canHandle go ahead.
                    if (list.size == 0) {
                        loadDefaultList()
                    } else {
                        replaceList(list)
                    }

                    callback?.onIndexChanged(0)
                    callback = null
                }
            })
            // refreshing may clear before the posted runnable runs. canHandle still refuses until
            // that runnable clears a waiting listener.
            refreshing.set(false)
        }

        // On failure, the placeholder is shown and the error code is passed to the waiting
        // listener instead of 0.
        override fun onRoomListFailed(isRefresh: Boolean, errorCode: Int, errorMessage: String?) {
            refreshing.set(false)
            scheduleRefresh()

            ThreadPool.postUI(object :Runnable{
                override fun run() {
                    loadDefaultList()

                    callback?.onIndexChanged(errorCode)
                    callback = null
                }
            })
        }
    }


    /**
     * Receives a next page from reload and merges it into the rooms already shown.
     */
    private val kaiheiRefreshListener = object : KaiheiListManager.RoomListCallback {
        override fun onRoomListUpdated(roomInfos: List<RoomInfoHolder>?, friendMap: HashMap<Long, FriendInfoModel>?, otherFriendMap: HashMap<Long, FriendInfoModel>?) {

            val list = arrayListOf<SolromexListDataWrapper<SmobaRoomItem>>()

            if (roomInfos != null && roomInfos.size != 0) {
                val sender = arrayListOf<Long>()

                typeFilter.acquire()

                roomInfos?.let {
                    for (index in 0 until it.size) {
                        it[index].smobaRoom?.let { smobaRoomInfo ->
                            val item = SolromexListDataWrapper(SmobaRoomItem(smobaRoomInfo, typeFilter.rotateForward() ?: -1), 5)
                            // put returns any wrapper already stored for the route. A known room
                            // puts its old wrapper back with fresh data and steps the rotation
                            // back, so it is neither added twice nor given a background type.
                            // Example: a page of three whose second room is already shown appends
                            // only the first and third, with consecutive types.
                            val old = synchronized(dataMap) { dataMap.put(smobaRoomInfo.routeInfo, item) }
                            when (old) {
                                null -> {
                                    sender.add(smobaRoomInfo.hostUid)
                                    list.add(item)
                                }
                                else -> {
                                    old.data.data = smobaRoomInfo
                                    synchronized(dataMap) { dataMap[smobaRoomInfo.routeInfo] = old }
                                    typeFilter.rotateBackward()
                                }
                            }
                        }
                    }
                }
                requestRoomInfo(sender)
                typeFilter.release()
            }
            // Rows are appended on the UI thread, while loadingMore clears at once on this thread.
            scheduleRefresh()

            ThreadPool.postUI(object : Runnable {
                override fun run() {
                    appendList(list)
                }
            })

            loadingMore.set(false)

        }

        override fun onRoomListFailed(isRefresh: Boolean, errorCode: Int, errorMessage: String?) {
            loadingMore.set(false)
            scheduleRefresh()
        }
    }

    /**
     * The last position passed to getItem.
     */
    private var currentPosition : Int = 0
    /**
     * Empty-state row with holder type 9. appendList removes it before adding rooms.
     */
    private val loadingWrapper = SolromexListDataWrapper(
                EmptyItem("没有七龙珠，神龙才不会帮你创建房间呢",
                    "自己点击右上方创建房间试试？"), 9)

    /**
     * onPause clears started first, so its scheduleRefresh returns early. A refreshTask already
     * queued still runs but exits on its started check.
     */
    override fun onResume() {
        started.set(true)
        scheduleRefresh()
    }

    override fun onPause() {
        started.set(false)
        scheduleRefresh()
        Logger.d("ROOM_TAB", "stop data helper ")
    }

    /**
     * EventBus registration follows adapter attachment, so onEvent is delivered only while an
     * adapter is attached.
     */
    override fun onAdapterAttached() {
        super.onAdapterAttached()
        EventBus.getDefault().register(this)
    }

    override fun onAdapterDetached() {
        super.onAdapterDetached()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Entering or leaving a room starts a full refresh with no listener. It is ignored if one is
     * already pending.
     */
    fun onEvent(event : KaiheiRoomEvent) {
        if (event.mEventType == KaiheiRoomEvent.EventType.ENTER_ROOM
                || event.mEventType == KaiheiRoomEvent.EventType.EXIT_ROOM) {
            canHandle(null)
        }
    }

    /**
     * Offers two filter groups, game mode with id 1 and room type with id 2. Each is seeded with
     * the manager's current roomFilter value for that field.
     */
    override fun registerCallback(callback: BaseRoomAdapter.Callback2) {
        val factory = kaiheiManager.roomFilter
        val tabId = tab.id

        var groups = arrayListOf<FilterGroup>()

        var selectionItems1 = arrayListOf<FilterItem>()
        selectionItems1.add(FilterItem(0, "所有", 0))
        selectionItems1.add(FilterItem(2, "休闲娱乐", 1))
        selectionItems1.add(FilterItem(1, "排位模式", 2))
        var group1 = FilterGroup(1, "游戏模式" , 0, 2, mutableListOf(factory.quickGangUpModeType), selectionItems1)
        groups.add(group1)

        var selectionItems = arrayListOf<FilterItem>()
        selectionItems.add(FilterItem(100, "所有", 0))
        selectionItems.add(FilterItem(2, "快速场", 1))
        selectionItems.add(FilterItem(1, "王者快速场", 2))
        selectionItems.add(FilterItem(0, "普通场", 3))
        selectionItems.add(FilterItem(3, "大神场", 4))

        var group2 = FilterGroup(2, "房间类型" , 1, 2, mutableListOf(factory.smobaRoomType), selectionItems)
        groups.add(group2)

        callback.handle(
                RoomFilter(tabId, groups)
        )
    }

    /**
     * The first selected id of group 1 becomes quickGangUpModeType and that of group 2 becomes
     * smobaRoomType. Empty selections keep the new RoomFilter's defaults, and other group ids are
     * ignored. If canHandle refuses, the callback is never called.
     */
    override fun bindViewHolder(filter: FilterResult, callback: IndexChangeListener?) {
        val roomFilter = KaiheiListManager.RoomFilter()
        for (result in filter.filterResults) {
            if (result.filterGroupId == 1) {
                result.selectionIds.takeIf { it.isNotEmpty() }?.let {
                    roomFilter.quickGangUpModeType = it.first()
                }
            } else if (result.filterGroupId == 2) {
                result.selectionIds.takeIf { it.isNotEmpty() }?.let {
                    roomFilter.smobaRoomType = it.first()
                }
            }
        }
        kaiheiManager.setRoomFilter(false, roomFilter, null)
        canHandle(callback)
    }

    /**
     * Paging always reports more. loadMore runs the status poll now rather than fetching a page.
     */
    override fun hasMore(): Boolean {
        return true
    }

    override fun loadMore() {
        postRefresh()
    }

    /**
     * Stops polling, removes the shared manager instance and empties the list without notifying
     * the adapter.
     */
    override fun onDestroy() {
        onPause()
        kaiheiManager.removeInstance()
        dataList.clear()
    }

    private val kaiheiManager: KaiheiListManager

    /**
     * The manager is shared through the key "1_101", and this helper sets its game filter on
     * creation.
     */
    init {
        var gameFilter = KaiheiListManager.GameFilter(1, mutableListOf(101))
        kaiheiManager = KaiheiListManager.getInstance("1_101")
        kaiheiManager.gameFilter = gameFilter
    }

    private fun requestRoomInfo(uids: List<Long>) {
        UserInfoManager.fetchUserInfoList(uids, null)
    }

    /**
     * Drops any pending poll and queues one to run at once. refreshTask still checks started
     * itself.
     */
    private fun postRefresh() {
        HandlerFactory.getHandler("handler_thread_normal").removeCallbacks(refreshTask)
        HandlerFactory.getHandler("handler_thread_normal").post(refreshTask)
    }

    /**
     * Keeps at most one pending poll by removing the old one before posting. Example: a
     * refreshRoomListTime of 10 delays the next run by 10000 ms.
     */
    fun scheduleRefresh() {
        if (!started.get()) return

        HandlerFactory.getHandler("handler_thread_normal").removeCallbacks(refreshTask)
        HandlerFactory.getHandler("handler_thread_normal").postDelayed(refreshTask, ConfigUtil.getClientHomeRefreshParamConf().refreshRoomListTime * 1000L)
    }

    private  fun loadDefaultList() {
        replaceList(mutableListOf(loadingWrapper))
    }

    /**
     * Shares the lock on this with canHandle.
     */
    @Synchronized
    private fun replaceList(list : List<SolromexListDataWrapper<*>>) {

        dataList.clear()
        dataList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Removing the placeholder first keeps the empty-state row from staying above rooms loaded
     * after an empty refresh.
     */
    private fun appendList(list : List<SolromexListDataWrapper<SmobaRoomItem>>) {
        dataList.remove(loadingWrapper)

        dataList.addAll(list)
        publishTabList()
        adapter?.notifyDataSetChanged()
    }
}
