/*
 * Supplies the recommended room rows to a list adapter. A full refresh fetches the server's
 * ordered room id list along with info for a first batch of rooms. Each page load then fetches
 * info for the next 20 ids, and a periodic task re-fetches info for rooms already shown and drops
 * those no longer reported. Network callbacks build wrappers off the UI thread, index them by
 * route info or chat room id, and post the list change to the UI thread. isRefreshing and
 * isLoadingMore keep these requests from overlapping, while isActive, set by onResume and onPause,
 * gates the periodic task.
 */
package com.tencent.solromex.social.module.room.mixed

import android.util.ArrayMap
import androidx.annotation.UiThread
import solromex.Common
import solromex.RoomProxy
import solromex.RoomTabConfOuterClass
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.room.BatchGetFeaturedRoomInfoRequestBase
import com.tencent.solromex.social.core.protocol.request.room.BatchGetFeaturedRoomInfoRequestUtil
import com.tencent.solromex.social.core.protocol.request.room.GetFeaturedRoomRequestBase
import com.tencent.solromex.social.core.protocol.request.room.GetFeaturedRoomRequestUtil
import com.tencent.solromex.social.module.anchor.RoomEvent
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.room.banner.EmptyItem
import com.tencent.solromex.social.module.room.roomlist.BaseRoomAdapter
import com.tencent.solromex.social.module.room.roomlist.ChatRoomItemWrapper
import com.tencent.solromex.social.module.room.roomlist.FilterResult
import com.tencent.solromex.social.module.room.roomlist.IndexChangeListener
import com.tencent.solromex.social.module.room.roomlist.RotatingLockedList
import com.tencent.solromex.social.module.room.roomlist.collectUserIds
import com.tencent.solromex.social.module.room.roomlist.layoutTabItems
import com.tencent.solromex.social.module.room.roomlist.SmobaRoomItem
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.social.module.user.UserInfoManager
import com.tencent.solromex.widget.list.SolromexListDataWrapper
import com.zennoren.lib.thread.HandlerFactory
import com.zennoren.lib.thread.ThreadPool
import de.greenrobot.event.EventBus
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 推荐房间列表的数据源，负责首屏拉取、分页加载和定时刷新
 */
class RecommendRoomListDataHelper(private val tab: RoomTabConfOuterClass.RoomTabConf) : BaseRoomAdapter() {

    /**
     * Handles the periodic status reply. The requested ids are split by roomType into the rooms
     * still to be confirmed. Each room the reply confirms is crossed off, and whatever is left is
     * removed from the list on the UI thread.
     */
    private inner class BatchRoomInfoListener(requestIds: List<RoomProxy.FeaturedRoomId>) :
        IResultListener<BatchGetFeaturedRoomInfoRequestBase.ResponseInfo> {

        val routeIds = mutableListOf<Common.RouteInfo>()
        val chatRoomIds = mutableListOf<Long>()

        /**
         * Ids whose roomType is neither 1 nor 2 land in neither list, so they can never be removed
         * by this listener.
         */
        init {
            requestIds.forEach {
                when (it.roomType) {
                    1 -> chatRoomIds.add(it.chatRoomId)
                    2 -> routeIds.add(it.smobaRoomId)
                }
            }
        }

        override fun onSuccess(o: BatchGetFeaturedRoomInfoRequestBase.ResponseInfo?) {

            // A full refresh or page load started meanwhile, so this reply is dropped without
            // rescheduling; those requests' own callbacks schedule the next run.
            if (isRefreshing.get() || isLoadingMore.get()) {
                return
            }

            val hostUids = mutableListOf<Long>()

            o?.response?.let {

                it.roomListList?.forEach {

                    if (it.hasChatRoomInfo()) {
                        collectUserIds(hostUids, it.chatRoomInfo)

                        // Only status 1 keeps a chat room. With any other status its id stays in
                        // chatRoomIds, so the row is removed below even though its wrapper still
                        // receives the new data first.
                        if (it.chatRoomInfo.status == 1) {
                            chatRoomIds.remove(it.chatRoomInfo.roomId)
                        }

                        // The existing wrapper's item is updated in place, so the row keeps its
                        // position and the adapter refresh below shows the new data.
                        chatRoomWrappers.get(it.chatRoomInfo.roomId)?.let { wrapper ->
                            wrapper.data?.let { item ->
                                item.data = it.chatRoomInfo
                            }
                        }

                    } else if (it.hasSmobaRoomInfo()) {
                        val smobaRoomInfo = it.smobaRoomInfo

                        hostUids.add(smobaRoomInfo.hostUid)

                        // Unlike chat rooms, any returned room of this kind counts as present,
                        // whatever its status.
                        smobaWrappers.get(it.smobaRoomInfo.routeInfo)?.data?.data = smobaRoomInfo

                        routeIds.remove(it.smobaRoomInfo.routeInfo)
                    }
                }
            }

            reportHostUids(hostUids)

            // Example: chat ids [7, 8] are requested and the reply holds 7 with status 1 and 8
            // with status 2, so chatRoomIds ends as [8] and only the row for 8 is dropped.
            // dataList is only changed inside this UI runnable.
            ThreadPool.postUI {
                if (dataList.isEmpty()) {
                    showEmptyPlaceholder()
                } else {
                    removeRoomsAndChats(routeIds, chatRoomIds)
                    // Removal reassigns background types first; the tab layout is then applied
                    // again to the shortened list.
                    applyTabConf()
                    adapter?.notifyDataSetChanged()
                }
            }

            scheduleRefresh()
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            scheduleRefresh()
        }

    }

    /**
     * Handles a full refresh. It replaces roomIds with the server's complete ordered list,
     * rebuilds both wrapper maps from roomInfoList, and swaps the whole displayed list on the UI
     * thread.
     */
    private val featuredRoomListener = object : IResultListener<GetFeaturedRoomRequestBase.ResponseInfo> {
        override fun onSuccess(o: GetFeaturedRoomRequestBase.ResponseInfo?) {

            Logger.d("ROOM_TAB", o?.response?.toString())

            val dataListNew = mutableListOf<SolromexListDataWrapper<*>>()
            o?.response?.let { rsp ->
                synchronized(roomIds) {
                    roomIds.clear()
                    roomIds.addAll(rsp.roomIdListList)
                }

                chatRoomWrappers.clear()
                smobaWrappers.clear()
                val hostUids = mutableListOf<Long>()
                // Clearing pendingRoomIds makes any page reply still in flight find an empty
                // pending list, so that stale page is discarded.
                pendingRoomIds.clear()

                // The rotation restarts before the first row, so background types are assigned
                // from the start of the 0 to 5 sequence in row order; bgType falls back to -1 when
                // rotateForward returns null.
                refreshTracker.rotateToFirst()
                refreshTracker.acquire()

                dataListNew.addAll(rsp.roomInfoListList.map { featuredRoomInfo ->
                    if (featuredRoomInfo.roomType == 1) {
                        val bgType = refreshTracker.rotateForward() ?: -1
                        val data = ChatRoomItemWrapper(featuredRoomInfo.chatRoomInfo, bgType)
                        val cymWrapper = SolromexListDataWrapper(data, 5)
                        collectUserIds(hostUids, featuredRoomInfo.chatRoomInfo)
                        chatRoomWrappers[featuredRoomInfo.chatRoomInfo.roomId] = cymWrapper
                        cymWrapper
                    } else {
                        val bgType = refreshTracker.rotateForward() ?: -1
                        val data = SmobaRoomItem(featuredRoomInfo.smobaRoomInfo, bgType)
                        val cymWrapper = SolromexListDataWrapper(data, 5)
                        hostUids.add(featuredRoomInfo.smobaRoomInfo.hostUid)
                        smobaWrappers[featuredRoomInfo.smobaRoomInfo.routeInfo] = cymWrapper
                        cymWrapper
                    }
                })

                reportHostUids(hostUids)

                refreshTracker.release()
            }

            // dataListNew is still private to this callback, so laying it out here, off the UI
            // thread, touches no shared state.
            layoutTabItems(currentTabConf(), dataListNew)

            // isRefreshing is cleared before the UI runnable runs, but canHandle still refuses
            // until that runnable nulls refreshCallback.
            isRefreshing.set(false)
            scheduleRefresh()

            ThreadPool.postUI(Runnable {
                Logger.d("ROOM_TAB", "refresh RecommendRoomListDataHelper on ui refresh start ")
                // Example: 12 infos returned out of 50 ids gives pageOffset 12, so hasMoreRooms is
                // true and the next page asks for ids 12 to 31.
                pageOffset = dataListNew.size
                if (dataListNew.isEmpty()) {
                    showEmptyPlaceholder()
                } else {
                    replaceDisplayItems(dataListNew)
                }
                // The waiting caller gets 0 on success, or the error code in onError. Clearing the
                // callback lets the next canHandle start.
                refreshCallback?.onIndexChanged(0)
                refreshCallback = null
                Logger.d("ROOM_TAB", "refresh RecommendRoomListDataHelper on ui refresh end ")
            })
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            Logger.d("ROOM_TAB", "refresh RecommendRoomListDataHelper onError")
            isRefreshing.set(false)
            scheduleRefresh()
            ThreadPool.postUI(Runnable {
                // The placeholder replaces the rows only when roomIds is empty, so after a failed
                // refresh any earlier list stays visible.
                showEmptyPlaceholder()
                refreshCallback?.onIndexChanged(errorCode)
                refreshCallback = null
            })
        }
    }

    /**
     * The placeholder uses holder type 9, while room rows use 5. showRoomList removes it by this
     * same instance.
     */
    private val emptyPlaceholder = SolromexListDataWrapper(
        EmptyItem("没有七龙珠，神龙才不会帮你创建房间呢",
            "自己点击右上方创建房间试试？"), 9)

    /**
     * Number of ids at the front of roomIds whose info has been requested for display; it moves
     * only on the UI thread.
     */
    private var pageOffset: Int = 0
    /**
     * Last position the adapter read through getItem; refreshTask centres its status window on it.
     */
    private var lastRequestedPosition: Int = 0
    @Volatile
    private var refreshCallback: IndexChangeListener? = null
    private val dataList = mutableListOf<SolromexListDataWrapper<*>>()
    /**
     * Both maps let a batch reply find the wrapper of a returned room without scanning dataList.
     */
    private val smobaWrappers = ArrayMap<Common.RouteInfo, SolromexListDataWrapper<SmobaRoomItem>>()
    private val chatRoomWrappers = ArrayMap<Long, SolromexListDataWrapper<ChatRoomItemWrapper>>()
    private val roomWrapperMap = ArrayMap<RoomProxy.FeaturedRoomId, SolromexListDataWrapper<out Any>>()
    private val roomIds = mutableListOf<RoomProxy.FeaturedRoomId>()
    private val pendingRoomIds = mutableListOf<RoomProxy.FeaturedRoomId>()
    /**
     * Supplies the background type of each room row in rotation.
     */
    private val refreshTracker = RotatingLockedList(listOf(0, 1, 2, 3, 4, 5))
    private val isRefreshing = AtomicBoolean(false)
    private val isLoadingMore = AtomicBoolean(false)
    private val isActive = AtomicBoolean(false)

    /**
     * Runs on the "handler_thread_normal" handler and requests fresh info only for the ids of rows
     * already shown.
     */
    private val refreshTask = Runnable {

        if (!isActive.get()) {
            return@Runnable
        }

        Logger.d("ROOM_TAB", "refresh status RecommendRoomListDataHelper")

        val refreshCount = dataList.size
        // Nothing is shown yet, so it only retries after the next period.
        if (refreshCount == 0) {
            scheduleRefresh()
            return@Runnable
        }

        val allRoomIds = mutableListOf<RoomProxy.FeaturedRoomId>()

        synchronized(roomIds) { allRoomIds.addAll(roomIds) }

        // Example: the placeholder alone gives one row but zero ids, so no request is made.
        if (allRoomIds.size < refreshCount) {
            scheduleRefresh()
            return@Runnable
        }

        // Rows are assumed to follow roomIds order, so the first refreshCount ids match the shown
        // rows.
        var toRequest = allRoomIds.subList(0, refreshCount)

        // Example: with 30 ids and lastRequestedPosition 25, end = min(30, 35) = 30 and ids 20 to
        // 29 are requested. With position 3, end is 13 and ids 3 to 12 are requested. With 20 or
        // fewer, all are requested.
        if (toRequest.size > 20) {
            //刷新真正代表的是正在使用的数据
            val end = Math.min(toRequest.size, lastRequestedPosition + 10)
            toRequest = toRequest.subList(Math.max(end - 10, 0), end)
        }

        BatchGetFeaturedRoomInfoRequestUtil.BatchGetFeaturedRoomInfo(
            toRequest,
            BatchRoomInfoListener(toRequest)
        )
    }

    override fun registerCallback(callback: BaseRoomAdapter.Callback2) {

    }

    /**
     * Past the end, this returns the Int 0 rather than a row.
     */
    override fun getItem(position: Int): Any? {
        lastRequestedPosition = position

        return if (dataList.size <= position) {
            0
        } else {
            dataList[position].data
        }
    }

    /**
     * Paging is driven through reload and hasMoreRooms instead.
     */
    override fun hasMore(): Boolean {
        return false
    }

    override fun bindViewHolder(filter: FilterResult, listener: IndexChangeListener?) {

    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Unlike getItem there is no bounds check here, so position must be below getItemCount.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList[position].holderType
    }

    /**
     * Runs on the UI thread. Each list entry removes at most one matching row, because it is
     * consumed on match. Surviving room rows get fresh background types in order, while other rows
     * neither change nor advance the rotation. The wrapper maps are left as they are.
     */
    fun removeRoomsAndChats(remove: MutableList<Common.RouteInfo>, removeChat: MutableList<Long>) {

        var iterator = dataList.iterator()

        refreshTracker.rotateToFirst()
        refreshTracker.acquire()

        while (iterator.hasNext()) {
            val data = iterator.next().data
            when (data) {

                is SmobaRoomItem -> {
                    if (remove.remove(data.data.routeInfo)) {
                        iterator.remove()
                    } else {
                        data.bgType = refreshTracker.rotateForward() ?: -1
                    }
                }

                is ChatRoomItemWrapper -> {
                    if (removeChat.remove(data.data.roomId)) {
                        iterator.remove()
                    } else {
                        data.bgType = refreshTracker.rotateForward() ?: -1
                    }
                }
            }
        }
        refreshTracker.release()
    }

    /**
     * Keeps at most one delayed refreshTask pending by cancelling before posting. The delay is
     * refreshRoomListTime seconds.
     */
    fun scheduleRefresh() {

        // When inactive, this returns before cancelling, so an already posted task still runs and
        // then exits on its own isActive check.
        if (!isActive.get()) return

        HandlerFactory.getHandler("handler_thread_normal").removeCallbacks(refreshTask)

        val periodMs =
            ConfigUtil.getClientHomeRefreshParamConf().refreshRoomListTime * 1000L
        HandlerFactory.getHandler("handler_thread_normal").postDelayed(refreshTask, periodMs)
    }

    private fun applyTabConf() {
        layoutTabItems(tab, dataList)
    }

    override fun onResume() {
        super.onResume()
        isActive.set(true)
        scheduleRefresh()
    }

    override fun onPause() {
        super.onPause()
        isActive.set(false)
        // isActive is already false here, so this call returns at once.
        scheduleRefresh()
    }

    override fun onAdapterAttached() {
        super.onAdapterAttached()
        // Registration follows adapter attachment, which is what makes the onEvent handlers
        // receive events.
        EventBus.getDefault().register(this)
    }

    override fun onAdapterDetached() {
        super.onAdapterDetached()
        EventBus.getDefault().unregister(this)
    }

    fun onEvent(event: KaiheiRoomEvent) {
        if (event.mEventType == KaiheiRoomEvent.EventType.ENTER_ROOM ||
            event.mEventType == KaiheiRoomEvent.EventType.EXIT_ROOM
        ) {
            // Entering or leaving a room starts a full refresh with no listener; it is silently
            // skipped if one is already running.
            canHandle(null)
        }
    }

    fun onEvent(anchorRoomEvent: RoomEvent) {
        if (anchorRoomEvent.type == RoomEvent.RoomEventType.ENTER_ROOM ||
            anchorRoomEvent.type == RoomEvent.RoomEventType.EXIT_ROOM
        ) {
            canHandle(null)
        }
    }

    /**
     * Starts a full refresh and returns true, or returns false if a previous refresh's UI step or
     * request is still pending. getAndSet claims the flag atomically, so only one caller wins.
     */
    override fun canHandle(callback: IndexChangeListener?): Boolean {
        Logger.d("ROOM_TAB", "refresh start RecommendRoomListDataHelper")

        if (refreshCallback != null) {
            return false
        }

        if (isRefreshing.getAndSet(true)) {
            return false
        }

        refreshCallback = callback

        // lastAccountUids is shared by every instance. Example: the first refresh after switching
        // to user 42 sends 0 and stores 42, and later refreshes for 42 send 1.
        val accountSeen = lastAccountUids.contains(AccountManager.getInstance().userId2)

        if (!accountSeen) {
            lastAccountUids.clear()
            lastAccountUids.add(AccountManager.getInstance().userId2)
        }

        GetFeaturedRoomRequestUtil.GetFeaturedRoom(if (accountSeen) 1 else 0, featuredRoomListener)

        return true
    }

    private fun reportHostUids(hostUids: MutableList<Long>) {
        // Prefetches host user info with no result listener.
        UserInfoManager.fetchUserInfoList(hostUids, null)
    }

    fun hasMoreRooms(): Boolean {
        // Compares the page offset with the full id list from the last refresh.
        return pageOffset < roomIds.size
    }

    /**
     * Removes the row at position and its map entry, and does nothing for positions past the end.
     */
    override fun notifyItemChanged(position: Int) {

        val itemCount = getItemCount()
        if (itemCount <= position) {
            return
        }

        val data = dataList.removeAt(position).data
        if (data is SmobaRoomItem) {
            smobaWrappers.remove(data.data.routeInfo)
        } else if (data is ChatRoomItemWrapper) {
            chatRoomWrappers.remove(data.data.roomId)
        }
        adapter?.notifyItemRemoved(position)
    }

    private fun currentTabConf(): RoomTabConfOuterClass.RoomTabConf {
        return tab
    }

    /**
     * The placeholder appears only while there are no ids; otherwise the current rows stay.
     */
    @UiThread
    private fun showEmptyPlaceholder() {
        if (roomIds.size != 0) {
            return
        }

        replaceDisplayItems(mutableListOf(emptyPlaceholder))
    }

    private fun replaceDisplayItems(dataListNew: List<SolromexListDataWrapper<*>>) {
        dataList.clear()
        dataList.addAll(dataListNew)

        adapter?.notifyDataSetChanged()
    }

    /**
     * Loads the next page of at most 20 rooms. It does nothing when every id is fetched, when a
     * page is pending, or when another load holds isLoadingMore.
     */
    override fun reload() {
        if (!hasMoreRooms()) {
            return
        }

        if (pendingRoomIds.size != 0) {
            return
        }

        if (isLoadingMore.getAndSet(true)) {
            return
        }

        ThreadPool.post(PageLoadTask())
    }

    private fun postRefreshTask() {
        HandlerFactory.getHandler("handler_thread_normal").removeCallbacks(refreshTask)
        HandlerFactory.getHandler("handler_thread_normal").post(refreshTask)
    }

    override fun loadMore() {
        // Runs the status refresh now, replacing any delayed run.
        postRefreshTask()
    }

    override fun onDestroy() {
        dataList.clear()
        synchronized(roomIds) { roomIds.clear() }
        pendingRoomIds.clear()
        refreshCallback = null
    }

    @UiThread
    private fun showRoomList(newDisplayItems: List<SolromexListDataWrapper<*>>) {
        dataList.remove(emptyPlaceholder)
        dataList.addAll(newDisplayItems)
        applyTabConf()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Fetches info for the next page of ids on a pool thread and appends the rows on the UI
     * thread.
     */
    private inner class PageLoadTask : Runnable {

        override fun run() {

            if (pendingRoomIds.size != 0) {
                return
            }

            val startPosition = pageOffset
            val pageRooms = LinkedList<RoomProxy.FeaturedRoomId>()
            synchronized(roomIds) {
                // Example: with offset 12 and 25 ids, the end is clamped to 25, so ids 12 to 24
                // form a 13-id page.
                val endPosition = (startPosition + 20).let { if (it >= roomIds.size) roomIds.size else it }

                for (i in startPosition until endPosition) {
                    pageRooms.add(roomIds[i])
                }
            }

            if (pageRooms.isEmpty()) {
                return
            }

            // A non-empty pendingRoomIds marks this page as in flight and blocks reload until the
            // UI step clears it.
            pendingRoomIds.addAll(pageRooms)

            BatchGetFeaturedRoomInfoRequestUtil.BatchGetFeaturedRoomInfo(
                pageRooms,
                object : IResultListener<BatchGetFeaturedRoomInfoRequestBase.ResponseInfo> {
                    override fun onSuccess(o: BatchGetFeaturedRoomInfoRequestBase.ResponseInfo?) {
                        Logger.d("ROOM_TAB", o?.response?.toString())

                        val into = mutableListOf<RoomProxy.FeaturedRoomId>()
                        // An empty copy means a full refresh cleared pendingRoomIds, so this page
                        // is abandoned.
                        into.addAll(pendingRoomIds)

                        if (into.isEmpty()) {
                            isLoadingMore.set(false)
                            return
                        }
                        // The reply counts as current only if the pending list ends with the same
                        // object as this page.
                        if (into.last() !== pageRooms.last()) {
                            return
                        }
                        isLoadingMore.set(false)

                        o?.response?.let { rsp ->

                            refreshTracker.acquire()

                            val hostUids = mutableListOf<Long>()
                            val newDisplayItems: List<SolromexListDataWrapper<out Any>> = rsp.roomListList.map { featuredRoomInfo ->
                                if (featuredRoomInfo.roomType == 1) {
                                    val bgType = refreshTracker.rotateForward() ?: -1
                                    val data = ChatRoomItemWrapper(featuredRoomInfo.chatRoomInfo, bgType)
                                    val cymWrapper =
                                        SolromexListDataWrapper(data, 5)
                                    chatRoomWrappers[featuredRoomInfo.chatRoomInfo.roomId] = cymWrapper
                                    collectUserIds(hostUids, featuredRoomInfo.chatRoomInfo)
                                    cymWrapper
                                } else {
                                    val bgType = refreshTracker.rotateForward() ?: -1
                                    val data = SmobaRoomItem(featuredRoomInfo.smobaRoomInfo, bgType)
                                    val cymWrapper =
                                        SolromexListDataWrapper(data, 5)
                                    hostUids.add(featuredRoomInfo.smobaRoomInfo.hostUid)
                                    smobaWrappers[featuredRoomInfo.smobaRoomInfo.routeInfo] = cymWrapper
                                    cymWrapper
                                }
                            }

                            reportHostUids(hostUids)

                            refreshTracker.release()

                            // pageOffset and pendingRoomIds change only here on the UI thread,
                            // together with the rows, so reload sees them updated together.
                            HandlerFactory.getHandler("handler_thread_ui").post {
                                // The offset moves by the ids the page asked for, even when the
                                // reply returned fewer rooms.
                                pageOffset += pageRooms.size
                                pendingRoomIds.clear()
                                showRoomList(newDisplayItems)
                            }
                        }

                        scheduleRefresh()
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        val into = mutableListOf<RoomProxy.FeaturedRoomId>()
                        into.addAll(pendingRoomIds)

                        if (into.isEmpty()) {
                            isLoadingMore.set(false)
                            return
                        }
                        scheduleRefresh()
                        // A failed page leaves pageOffset unchanged, and clearing pendingRoomIds
                        // lets reload retry the same ids.
                        if (into.last() !== pageRooms.last()) {
                            return
                        }
                        isLoadingMore.set(false)
                        pendingRoomIds.clear()
                    }
                })

        }
    }

    companion object {
        /**
         * Holds the uid the last refresh was made for, shared across instances.
         */
        private var lastAccountUids = HashSet<Long>(1)
    }

}
