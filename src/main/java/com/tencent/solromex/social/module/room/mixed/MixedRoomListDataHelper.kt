/*
 * Keeps the room list for one room tab that mixes chat rooms and smoba rooms. It is filled by
 * paged server requests and kept current by a timed status poll. A first-page request (canHandle,
 * also fired by room enter/exit events) replaces the items and the id lists. reload then pages
 * further, first by fetching room info for ids the last page listed without info, then by the
 * server key. While the tab is visible, refreshRunnable polls the status of rooms near the last
 * bound position on a background handler and removes rooms that are gone; items are built off the
 * UI thread and only applied inside ThreadPool.postUI blocks, while the lookup maps, id lists and
 * background-index counter are shared by all these paths.
 */
package com.tencent.solromex.social.module.room.mixed

import androidx.annotation.UiThread
import androidx.collection.ArrayMap
import com.google.protobuf.ByteString
import com.tencent.solromex.log.Logger
import com.tencent.solromex.logincore.api.ILoginCoreService
import com.tencent.solromex.router.ServiceCenter
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.room.BatchGetFeaturedRoomInfoRequestBase
import com.tencent.solromex.social.core.protocol.request.room.BatchGetFeaturedRoomInfoRequestUtil
import com.tencent.solromex.social.core.protocol.request.room.BatchGetMixedRoomInfoRequestBase
import com.tencent.solromex.social.core.protocol.request.room.BatchGetMixedRoomInfoRequestUtil
import com.tencent.solromex.social.module.anchor.RoomEvent
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.room.roomlist.BaseRoomAdapter
import com.tencent.solromex.social.module.room.roomlist.ChatRoomItemWrapper
import com.tencent.solromex.social.module.room.roomlist.FilterResult
import com.tencent.solromex.social.module.room.roomlist.IndexChangeListener
import com.tencent.solromex.social.module.room.roomlist.collectUserIds
import com.tencent.solromex.social.module.room.roomlist.layoutTabItems
import com.tencent.solromex.social.module.room.roomlist.RotatingLockedList
import com.tencent.solromex.social.module.room.roomlist.SmobaRoomItem
import com.tencent.solromex.social.module.room.banner.EmptyItem
import com.tencent.solromex.social.module.user.UserInfoManager
import com.tencent.solromex.widget.list.SolromexListDataWrapper
import com.zennoren.lib.thread.HandlerFactory
import com.zennoren.lib.thread.ThreadPool
import solromex.Common
import solromex.RoomProxy
import solromex.RoomProxy.FeaturedRoomId
import solromex.RoomTabConfOuterClass.RoomTabConf
import de.greenrobot.event.EventBus
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Adapter data source: items is what the list shows, and the two maps index the same wrappers by
 * room key so polled status can be written into existing rows and later pages can skip rooms
 * already shown.
 */
class MixedRoomListDataHelper(private val tab: RoomTabConf) : BaseRoomAdapter() {
    private val items = ArrayList<SolromexListDataWrapper<*>>()

    /**
     * Lookup from a smoba room's route info to the wrapper built for it; filled when items are
     * built, cleared on a first-page result, and trimmed by removeRooms, notifyItemChanged and
     * clearAdapter.
     */
    private val smobaRoomItems = ArrayMap<Common.RouteInfo, SolromexListDataWrapper<SmobaRoomItem>>()
    /**
     * Same lookup for chat rooms, keyed by chat room id.
     */
    private val chatRoomItems = ArrayMap<Long, SolromexListDataWrapper<ChatRoomItemWrapper>>()

    //所有房间id信息
    private val roomIds: ArrayList<FeaturedRoomId> = ArrayList()
    private val tag = "MixedRoomListDataHelper"
    /**
     * Hands out background indices for new room items from the values 0–5; callers take them
     * between acquire and release, and removeRooms restarts it with rotateToFirst so surviving
     * rows are renumbered in list order.
     */
    private val indexCounter = RotatingLockedList(listOf(0, 1, 2, 3, 4, 5))

    /**
     * Paging cursor from the last page response; null before the first page and after canHandle,
     * clearAdapter or onDestroy, and reload does not page by key while it is null.
     */
    @Volatile
    private var serverKey: ByteString? = null

    /**
     * Written on each first-page result, but getItemCount reads items.size instead.
     */
    private var itemCount = 0
    /**
     * True while a reload request (by ids or by key) is in flight so a second reload is ignored;
     * each of those callbacks clears it.
     */
    private var loadingMore = false
    /**
     * Last index asked for by getItem; refreshRunnable centres its status poll on it.
     */
    private var lastPosition = 0
    /**
     * Caller of the running first-page refresh, told once with the result code and then cleared;
     * while it is set, canHandle refuses a new refresh.
     */
    @Volatile
    private var loadCallback: IndexChangeListener? = null

    /**
     * True from canHandle until the first-page result or error arrives; status poll results that
     * come in meanwhile are dropped.
     */
    private val refreshing = AtomicBoolean(false)
    /**
     * Status poll, run on the "handler_thread_normal" handler by scheduleRefresh or postRefresh.
     * It does nothing when hidden, and reschedules itself without sending a request while there
     * are no items or fewer known ids than items.
     */
    private val refreshRunnable = Runnable {
        if (!visible.get()) return@Runnable
        Logger.d(tag, "refresh status MixedRoomListDataHelper")
        val size = items.size
        if (size == 0) {
            scheduleRefresh()
            return@Runnable
        }

        var list = ArrayList<FeaturedRoomId>()
        // Copied under the lock because page results rewrite roomIds from their callbacks.
        synchronized(roomIds) { list.addAll(roomIds) }

        if (list.size < size) {
            scheduleRefresh()
            return@Runnable
        }

        // Ids are taken in list order, so row i is polled with id i, and only the first items.size
        // ids are used.
        val subList = list.subList(0, size)
        list = ArrayList(subList)
        // 数量较多时只刷新当前位置附近的10个房间
        if (list.size > 20) {
            // Ten ids ending ten past the last bound row, clamped to the list: with 50 ids and
            // lastPosition 45, end 55 clamps to 50 and ids 40–49 are polled; with lastPosition 3,
            // ids 3–12 are polled.
            val end = lastPosition + 10
            val realEnd = if (end > list.size) list.size else end
            val startRaw = realEnd - 10
            val start = if (startRaw < 0) 0 else startRaw
            list = ArrayList(list.subList(start, realEnd))
        }

        // The listener gets this same list so it knows which requested rooms the response must
        // confirm; it also schedules the next poll.
        BatchGetFeaturedRoomInfoRequestUtil.BatchGetFeaturedRoomInfo(list, FeaturedRoomListener(list))
        Logger.d(tag, "refresh status MixedRoomListDataHelper end")
    }
    /**
     * Receives the result of the first-page request sent by canHandle.
     */
    private val mixedRoomListener: IResultListener<BatchGetMixedRoomInfoRequestBase.ResponseInfo> = object : IResultListener<BatchGetMixedRoomInfoRequestBase.ResponseInfo> {
        override fun onSuccess(o: BatchGetMixedRoomInfoRequestBase.ResponseInfo?) {
            handleMixedResult(o)
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            Logger.d(tag, " refresh MixedRoomListDataHelper onError error code $errorCode msg $errorMessage")
            // refreshing is cleared first so the next canHandle can start. The UI post then shows
            // the placeholder, only if no room ids are known, and passes the error code to the
            // waiting caller.
            refreshing.set(false)
            scheduleRefresh()
            ThreadPool.postUI {
                showPlaceholder()
                loadCallback?.onIndexChanged(errorCode)
                loadCallback = null
            }
        }

    }
    /**
     * Taken from the last page response, where 1 means more; reload stops paging by key once it is
     * false.
     */
    private var hasMore = true

    /**
     * Applies a first-page response by rebuilding everything keyed by room rather than merging.
     * pendingRoomIds starts as every id the server listed and loses each one that came with full
     * room info, leaving the ones reload must fetch by id. roomIds gets the full listed set. A
     * null response yields an empty result and so the placeholder. The UI post swaps items in one
     * step and then answers loadCallback with 0.
     */
    private fun handleMixedResult(info: BatchGetMixedRoomInfoRequestBase.ResponseInfo?) {
        Logger.d(tag, "mix data helper refresh data result \n" + info?.response?.toString())
        val result = ArrayList<SolromexListDataWrapper<*>>()
        info?.response?.apply {
            smobaRoomItems.clear()
            chatRoomItems.clear()
            val roomIdList = ArrayList<FeaturedRoomId>()
            roomIdList.addAll(roomIdListList)
            this@MixedRoomListDataHelper.pendingRoomIds.clear()
            this@MixedRoomListDataHelper.pendingRoomIds.addAll(roomIdList)
            this@MixedRoomListDataHelper.hasMore = hasMore == 1
            this@MixedRoomListDataHelper.serverKey = serverKey
            val userIds = ArrayList<Long>()
            // acquire before and release after the mapping, so the indices for this page are
            // handed out in one run.
            indexCounter.acquire()
            // Every returned room becomes a wrapper with holder type 5 and gets the next
            // background index.
            val listRaw = roomInfoListList.map lit@{ roomInfo ->
                removeMatchingRoomId(this@MixedRoomListDataHelper.pendingRoomIds, roomInfo)
                // roomType 1 为聊天室，其余为 smoba 房间
                return@lit if (roomInfo.roomType == 1) {
                    val chatRoomInfo = roomInfo.chatRoomInfo
                    val index = indexCounter.rotateForward() ?: -1
                    val data = SolromexListDataWrapper(ChatRoomItemWrapper(chatRoomInfo, index), 5)
                    collectUserIds(userIds, roomInfo.chatRoomInfo)
                    chatRoomItems[roomInfo.chatRoomInfo.roomId] = data
                    data
                } else {
                    val smobaRoomInfo = roomInfo.smobaRoomInfo
                    val index = indexCounter.rotateForward() ?: -1
                    val data = SolromexListDataWrapper(SmobaRoomItem(smobaRoomInfo, index), 5)
                    userIds.add(roomInfo.smobaRoomInfo.hostUid)
                    smobaRoomItems[roomInfo.smobaRoomInfo.routeInfo] = data
                    data
                }
            }
            result.addAll(listRaw)
            // Requests user info for smoba hosts and for the ids collectUserIds gathers from chat
            // rooms.
            fetchUserInfos(userIds)
            // Replaced under the lock so refreshRunnable never copies a half-written list.
            synchronized(this@MixedRoomListDataHelper.roomIds) {
                this@MixedRoomListDataHelper.roomIds.clear()
                this@MixedRoomListDataHelper.roomIds.addAll(roomIdList)
            }
            indexCounter.release()
        }
        // The result is passed through layoutTabItems with the tab config before the UI post shows
        // it.
        layoutTabItems(tabConf, result)
        refreshing.set(false)
        // Restarts the poll timer for the new list.
        scheduleRefresh()
        ThreadPool.postUI {
            Logger.d(tag, "refresh MixedRoomListDataHelper on ui refresh start ")
            itemCount = result.size
            if (result.isEmpty()) {
                showPlaceholder()
            } else {
                replaceItems(result)
            }
            loadCallback?.onIndexChanged(0)
            loadCallback = null
            Logger.d(tag, " refresh MixedRoomListDataHelper on ui refresh end ")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Also records the position that the status poll window is built around; out of range it
     * returns 0, not null.
     */
    override fun getItem(index: Int): Any? {
        lastPosition = index
        return if (items.size > index) {
            items[index].data
        } else {
            0
        }
    }

    /**
     * Holder type 5 for room rows and 9 for the empty placeholder built here; throws for an index
     * past the end.
     */
    override fun getItemViewType(index: Int): Int {
        return items[index].holderType
    }

    override fun bindViewHolder(filter: FilterResult, listener: IndexChangeListener?) {

    }

    @Synchronized
    override fun reload() {
        // reload 实际执行加载更多
        // 若处于加载更多中，则不处理
        if (loadingMore) {
            return
        }

        // The flag is set before loadMoreByIds. When that starts a request, the flag stays set
        // until its callback clears it, and paging by key waits until no ids are pending.
        loadingMore = true
        if (loadMoreByIds()) {
            return
        }
        loadingMore = false
        // 若没有更多了，也忽略
        if (!hasMore) {
            return
        }
        // 若没有server_key，不处理
        val key = serverKey ?: return
        loadingMore = true
        // Next page by key with sort type 1; the captured key lets the response be matched to this
        // request.
        BatchGetMixedRoomInfoRequestUtil.BatchGetMixedRoomInfo(tab.id, 1, key, object : IResultListener<BatchGetMixedRoomInfoRequestBase.ResponseInfo> {
            override fun onSuccess(o: BatchGetMixedRoomInfoRequestBase.ResponseInfo?) {
                handleLoadMoreKeyResult(key, o)
            }

            private fun handleLoadMoreKeyResult(key: ByteString, info: BatchGetMixedRoomInfoRequestBase.ResponseInfo?) {
                Logger.d(tag, "mix data helper load more data key " + key.toStringUtf8() + " result \n" + info?.response?.toString())
                // canHandle clears serverKey and each page response changes it. A response for an
                // older key therefore only clears loadingMore and is otherwise dropped.
                loadingMore = false
                if (key != serverKey) return
                Logger.d(tag, "load more refresh MixedRoomListDataHelper load more callback ")
                // Merges the page: serverKey, pendingRoomIds and hasMore are overwritten as on a
                // first page, but items and roomIds are appended to.
                val list: List<SolromexListDataWrapper<*>> = info?.response?.run {
                    this@MixedRoomListDataHelper.serverKey = this.serverKey
                    val roomIdList = ArrayList<FeaturedRoomId>()
                    roomIdList.addAll(this.roomIdListList)
                    this@MixedRoomListDataHelper.pendingRoomIds.clear()
                    this@MixedRoomListDataHelper.pendingRoomIds.addAll(roomIdList)
                    this@MixedRoomListDataHelper.hasMore = this.hasMore == 1
                    val userIds = ArrayList<Long>()
                    indexCounter.acquire()
                    // mapNotNull drops rooms already held in a map, and their id is also removed
                    // from this page's roomIdList so roomIds gets no duplicate. Ids of rooms
                    // listed without info stay in both roomIdList and pendingRoomIds.
                    val listRaw = this.roomInfoListList.mapNotNull lit@ { roomInfo ->
                        removeMatchingRoomId(this@MixedRoomListDataHelper.pendingRoomIds, roomInfo)
                        // 已在列表中的房间不再重复添加
                        val wrapper = if (roomInfo.roomType == 1) {
                            if (chatRoomItems[roomInfo.chatRoomInfo.roomId] != null) {
                                null
                            } else {
                                val chatRoomInfo = roomInfo.chatRoomInfo
                                val newIndex = indexCounter.rotateForward() ?: -1
                                val data = SolromexListDataWrapper<ChatRoomItemWrapper>(ChatRoomItemWrapper(chatRoomInfo, newIndex), 5)
                                collectUserIds(userIds, roomInfo.chatRoomInfo)
                                chatRoomItems[roomInfo.chatRoomInfo.roomId] = data
                                data
                            }
                        } else {
                            if (smobaRoomItems[roomInfo.smobaRoomInfo.routeInfo] != null) {
                                null
                            } else {
                                val smobaRoomInfo = roomInfo.smobaRoomInfo
                                val newIndex = indexCounter.rotateForward() ?: -1
                                val data = SolromexListDataWrapper(SmobaRoomItem(smobaRoomInfo, newIndex), 5)
                                userIds.add(roomInfo.smobaRoomInfo.hostUid)
                                smobaRoomItems[roomInfo.smobaRoomInfo.routeInfo] = data
                                data
                            }
                        }
                        if (wrapper == null) {
                            removeMatchingRoomId(roomIdList, roomInfo)
                        }
                        return@lit wrapper
                    }
                    // roomIds grows by this page's remaining ids under the lock.
                    synchronized(this@MixedRoomListDataHelper.roomIds) { this@MixedRoomListDataHelper.roomIds.addAll(roomIdList) }
                    indexCounter.release()
                    fetchUserInfos(userIds)
                    listRaw
                } ?: ArrayList<SolromexListDataWrapper<*>>()
                ThreadPool.postUI {
                    showRoomList(list)
                    Logger.d(tag, "load more refresh MixedRoomListDataHelper load more end ")
                }
            }

            // Only clears loadingMore; serverKey is kept, so the next reload asks for the same
            // page again.
            override fun onError(errorCode: Int, errorMessage: String?) {
                Logger.d(tag, "load more refresh MixedRoomListDataHelper onError error code $errorCode msg $errorMessage")
                loadingMore = false
                if (key != serverKey) return
            }

        })

    }

    /**
     * Here loadMore triggers an immediate status poll, not a new page.
     */
    override fun loadMore() {
        postRefresh()
    }

    // 可见时按配置的间隔定时刷新房间状态
    fun scheduleRefresh() {
        if (!visible.get()) return
        HandlerFactory.getHandler("handler_thread_normal").removeCallbacks(refreshRunnable)
        val config = ConfigUtil.getClientHomeRefreshParamConf()
        val millis = config.refreshRoomListTime * 1000L
        HandlerFactory.getHandler("handler_thread_normal").postDelayed(refreshRunnable, millis)
    }

    /**
     * Runs the poll as soon as the handler reaches it, dropping any delayed one.
     */
    private fun postRefresh() {
        HandlerFactory.getHandler("handler_thread_normal").removeCallbacks(refreshRunnable)
        HandlerFactory.getHandler("handler_thread_normal").post(refreshRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Set before scheduling, because scheduleRefresh returns early while hidden.
        visible.set(true)
        scheduleRefresh()
    }

    override fun onPause() {
        super.onPause()
        // With visible cleared, scheduleRefresh returns at once, and a queued poll will exit
        // without rescheduling.
        visible.set(false)
        scheduleRefresh()
    }

    override fun onAdapterAttached() {
        super.onAdapterAttached()
        // Registration lets the onEvent handlers below receive room enter/exit events while
        // attached.
        EventBus.getDefault().register(this)
    }

    override fun onAdapterDetached() {
        super.onAdapterDetached()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Entering or leaving a room reloads the first page with no caller to notify; canHandle
     * ignores this while a refresh is already running.
     */
    fun onEvent(event: KaiheiRoomEvent) {
        if (event.mEventType === KaiheiRoomEvent.EventType.ENTER_ROOM || event.mEventType === KaiheiRoomEvent.EventType.EXIT_ROOM) {
            canHandle(null)
        }
    }

    fun onEvent(anchorRoomEvent: RoomEvent) {
        if (anchorRoomEvent.type == RoomEvent.RoomEventType.ENTER_ROOM || anchorRoomEvent.type == RoomEvent.RoomEventType.EXIT_ROOM) {
            canHandle(null)
        }
    }

    companion object {
        /**
         * Shared by all instances: holds the last user that sent a first-page request with sort
         * type 0.
         */
        private var sortUserIds = HashSet<Long>(1)
    }

    // 重新拉取第一页，已有刷新进行中时返回 false
    @Synchronized
    override fun canHandle(callback: IndexChangeListener?): Boolean {
        // Returns false and changes nothing while a caller is waiting or a first-page request is
        // in flight. Otherwise it drops the paging key, so a late page response for the old key is
        // ignored.
        Logger.d(tag, "refresh start MixedRoomListDataHelper")
        if (loadCallback != null) return false
        val r = refreshing.getAndSet(true)
        if (r) return false
        serverKey = null
        loadCallback = callback
        // Sort type is 0 the first time a user refreshes any mixed tab in this process and 1 after
        // that; a different login replaces the remembered user, so that user's first refresh sends
        // 0 again.
        val sortType = if (sortUserIds.contains(ServiceCenter.getService(ILoginCoreService::class.java).userId)) 1 else 0
        if (sortType == 0) {
            sortUserIds.clear()
            sortUserIds.add(ServiceCenter.getService(ILoginCoreService::class.java).userId)
        }
        Logger.d(tag, "refresh start MixedRoomListDataHelper  sortType=$sortType")
        // A null key asks for the first page; the reply goes to mixedRoomListener.
        BatchGetMixedRoomInfoRequestUtil.BatchGetMixedRoomInfo(tab.id, sortType, null, mixedRoomListener)
        return true
    }

    /**
     * Returns to the empty state and cancels the queued poll.
     */
    override fun clearAdapter() {
        super.clearAdapter()
        items.clear()
        synchronized(roomIds) { roomIds.clear() }
        pendingRoomIds.clear()
        smobaRoomItems.clear()
        chatRoomItems.clear()
        loadCallback = null
        serverKey = null
        HandlerFactory.getHandler("handler_thread_normal").removeCallbacks(refreshRunnable)
    }

    override fun onDestroy() {
        // onPause marks the helper hidden, so a poll already running will not reschedule.
        onPause()
        HandlerFactory.getHandler("handler_thread_normal").removeCallbacks(refreshRunnable)
        items.clear()
        loadCallback = null
        serverKey = null
    }

    override fun registerCallback(callback: BaseRoomAdapter.Callback2) {

    }

    override fun hasMore(): Boolean {
        return false
    }

    /**
     * Swaps the whole list and redraws it; callers run it on the UI thread.
     */
    @UiThread
    private fun replaceItems(list: List<SolromexListDataWrapper<*>>) {
        items.clear()
        items.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    private val tabConf: RoomTabConf
        private get() = tab

    /**
     * Placeholder row with holder type 9, kept as one instance that showRoomList removes before
     * appending rooms.
     */
    private val emptyItem = SolromexListDataWrapper(EmptyItem("没有七龙珠，神龙才不会帮你创建房间呢", "自己点击右上方创建房间试试？"), 9)

    @UiThread
    private fun showPlaceholder() {
        // Shown only when no room ids are known at all, so a failed refresh leaves an existing
        // list on screen.
        if (roomIds.size != 0) return
        replaceItems(mutableListOf<SolromexListDataWrapper<*>>(emptyItem))
    }

    /**
     * Appends a page after removing the placeholder, then runs layoutTabItems again over the whole
     * list.
     */
    private fun showRoomList(list: List<SolromexListDataWrapper<*>>) {
        items.remove(emptyItem)
        items.addAll(list)
        saveItems()
        adapter?.notifyDataSetChanged()
    }

    private fun saveItems() {
        layoutTabItems(tab, items)
    }

    /**
     * Handles the result of one status poll. routeInfos and chatRoomIds start as the requested ids
     * split by type. They shrink as the response confirms rooms, so what remains is the set of
     * rooms to remove.
     */
    private inner class FeaturedRoomListener(requestIds: List<FeaturedRoomId>) : IResultListener<BatchGetFeaturedRoomInfoRequestBase.ResponseInfo?> {
        val routeInfos: MutableList<Common.RouteInfo> = ArrayList()
        val chatRoomIds: MutableList<Long> = ArrayList()
        override fun onSuccess(o: BatchGetFeaturedRoomInfoRequestBase.ResponseInfo?) {
            handleFeaturedResponse(o)
        }

        private fun handleFeaturedResponse(info: BatchGetFeaturedRoomInfoRequestBase.ResponseInfo?) {
            // 正在加载，老数据不需要进行更新
            if (refreshing.get() || loadingMore) {
                // Dropped results still keep the poll going.
                scheduleRefresh()
                return
            }
            val userIds = ArrayList<Long>()
            info?.response?.apply {
                val roomInfoList = roomListList
                if (roomInfoList != null) {
                    for (roomInfo in roomInfoList) {
                        if (roomInfo.hasChatRoomInfo()) {
                            // A chat room is kept only when it comes back with status 1; otherwise
                            // its id stays in chatRoomIds and it is removed below, though its data
                            // is still updated here.
                            val chatRoomInfo = roomInfo.chatRoomInfo
                            collectUserIds(userIds, chatRoomInfo)
                            // 仍然有效的聊天室不移除
                            if (roomInfo.chatRoomInfo.status == 1) {
                                chatRoomIds.remove(roomInfo.chatRoomInfo.roomId)
                            }
                            // Writes into the existing wrapper, so the bound row shows the new
                            // state without rebuilding items.
                            val item = chatRoomItems[roomInfo.chatRoomInfo.roomId]
                            if (item != null) {
                                val chatRoomData = item.data
                                if (chatRoomData != null) {
                                    chatRoomData.data = roomInfo.chatRoomInfo
                                }
                            }
                        } else if (roomInfo.hasSmobaRoomInfo()) {
                            userIds.add(roomInfo.smobaRoomInfo.hostUid)
                            val smobaRoomInfo = roomInfo.smobaRoomInfo
                            val m = smobaRoomItems[roomInfo.smobaRoomInfo.routeInfo]
                            if (m != null) {
                                val smobaRoomData = m.data
                                if (smobaRoomData != null) {
                                    smobaRoomData.data = smobaRoomInfo
                                }
                            }
                            // Any returned smoba room is kept whatever its state; only smoba rooms
                            // missing from the response are removed.
                            routeInfos.remove(roomInfo.smobaRoomInfo.routeInfo)
                        }
                    }
                }
            }
            fetchUserInfos(userIds)
            // An empty list only gets the placeholder; otherwise removal, layoutTabItems and the
            // redraw happen together on the UI thread.
            ThreadPool.postUI {
                if (items.size == 0) {
                    showPlaceholder()
                } else {
                    removeRooms(routeInfos, chatRoomIds)
                    saveItems()
                    adapter?.notifyDataSetChanged()
                }
            }
            // The next poll is scheduled before the UI post runs.
            scheduleRefresh()
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            scheduleRefresh()
        }

        init {
            for (roomId in requestIds) {
                // 1: 聊天室, 2: smoba 房间
                when (roomId.roomType) {
                    // Ids with any other room type are not tracked, so this poll never removes
                    // them.
                    1 -> {
                        chatRoomIds.add(roomId.chatRoomId)
                    }
                    2 -> {
                        val smobaRoomId = roomId.smobaRoomId
                        routeInfos.add(smobaRoomId)
                    }
                }
            }
        }
    }

    /**
     * Removes items whose ids are in the two lists and drops their map entries. Each matched id is
     * taken out of its list, so a duplicate id removes only one item. Surviving room rows are
     * renumbered in list order: with rooms A, B, C and B removed, A and C get the first two
     * indices the counter gives after rotateToFirst. Other item types are left alone and do not
     * advance the counter.
     */
    fun removeRooms(remove: MutableList<Common.RouteInfo>, removeChat: MutableList<Long>) {
        val itemLoop = items.iterator()
        indexCounter.rotateToFirst()
        indexCounter.acquire()
        while (itemLoop.hasNext()) {
            val item = itemLoop.next()
            val data = item.data
            if (data is ChatRoomItemWrapper) {
                if (removeChat.remove(data.data.roomId)) {
                    itemLoop.remove()
                    chatRoomItems.remove(data.data.roomId)
                } else {
                    val newIndex = indexCounter.rotateForward() ?: -1
                    data.bgType = newIndex
                }
            } else if (data is SmobaRoomItem) {
                if (remove.remove(data.data.routeInfo)) {
                    itemLoop.remove()
                    smobaRoomItems.remove(data.data.routeInfo)
                } else {
                    val newIndex = indexCounter.rotateForward() ?: -1
                    data.bgType = newIndex
                }
            }


        }
        indexCounter.release()
    }

    /**
     * Ids the last page listed but did not return info for, in server order; reload fetches them
     * by id before asking for the next page by key.
     */
    private val pendingRoomIds = ArrayList<FeaturedRoomId>()
    /**
     * Set by onResume and onPause; gates both scheduling and running of the status poll.
     */
    private val visible = AtomicBoolean(false)

    /**
     * Returns false when nothing is pending and true once a request is sent; in the true case the
     * callback clears loadingMore.
     */
    private fun loadMoreByIds(): Boolean {
        if (pendingRoomIds.size == 0) return false
        // 每次最多请求20个房间信息
        val list = ArrayList<FeaturedRoomId>()
        // Takes at most the first 20 pending ids: with 45 pending, indices 0–19 are requested and
        // 25 stay for later reloads.
        for (i in 0 until 20.coerceAtMost(pendingRoomIds.size)) {
            list.add(pendingRoomIds[i])
        }
        if (list.size == 0) return false
        Logger.d(tag, "MixedRoomListDataHelper ${tab.name} loadMoreByIds before list $pendingRoomIds")
        BatchGetFeaturedRoomInfoRequestUtil.BatchGetFeaturedRoomInfo(list, object : IResultListener<BatchGetFeaturedRoomInfoRequestBase.ResponseInfo> {
            override fun onSuccess(o: BatchGetFeaturedRoomInfoRequestBase.ResponseInfo?) {
                handleLoadMoreResult(o)
            }

            private fun handleLoadMoreResult(info: BatchGetFeaturedRoomInfoRequestBase.ResponseInfo?) {
                Logger.d(tag, "MixedRoomListDataHelper ${tab.name} loadMoreByIds result ${info?.response?.toString()}")
                // 返回了不在待加载列表中的房间时，本次结果整体丢弃
                val loaded: List<SolromexListDataWrapper<*>> = info?.response?.let { response ->
                    val userIds = ArrayList<Long>()
                    indexCounter.acquire()
                    // Each returned room must match a pending id and take it out of
                    // pendingRoomIds. The first room that does not match releases the counter and
                    // ends the let block with null.
                    val newItems = response.roomListList.map { room ->
                        if (!this@MixedRoomListDataHelper.removeMatchingRoomId(pendingRoomIds, room)) {
                            indexCounter.release()
                            return@let null
                        }
                        if (room.roomType == 1) {
                            val chatRoomInfo = room.chatRoomInfo
                            val newIndex = indexCounter.rotateForward() ?: -1
                            val data = SolromexListDataWrapper(ChatRoomItemWrapper(chatRoomInfo, newIndex), 5)
                            collectUserIds(userIds, room.chatRoomInfo)
                            chatRoomItems[room.chatRoomInfo.roomId] = data
                            data
                        } else {
                            val smobaRoomInfo = room.smobaRoomInfo
                            val newIndex = indexCounter.rotateForward() ?: -1
                            val data = SolromexListDataWrapper(SmobaRoomItem(smobaRoomInfo, newIndex), 5)
                            userIds.add(room.smobaRoomInfo.hostUid)
                            smobaRoomItems[room.smobaRoomInfo.routeInfo] = data
                            data
                        }
                    }
                    indexCounter.release()
                    // Every requested id leaves pending, including any the server did not return,
                    // so none is asked for again.
                    pendingRoomIds.removeAll(list)
                    fetchUserInfos(userIds)
                    Logger.d(tag, "MixedRoomListDataHelper ${tab.name} loadMoreByIds after list $pendingRoomIds")
                    newItems
                } ?: ArrayList<SolromexListDataWrapper<*>>()
                // Cleared before the UI post; showRoomList gets an empty list when the result was
                // dropped.
                loadingMore = false
                ThreadPool.postUI {
                    showRoomList(loaded)
                }
            }

            // Pending ids are kept, so the next reload asks for the same batch.
            override fun onError(errorCode: Int, errorMessage: String?) {
                this@MixedRoomListDataHelper.loadingMore = false
                Logger.d(tag, "MixedRoomListDataHelper ${tab.name} on load more by ids error code $errorCode msg $errorMessage")
            }

        })

        return true
    }

    /**
     * Removes the first id with the room's type and key, using the chat room id for type 1 and the
     * route info for any other type. Returns whether one was found, so it returns false for an
     * empty list.
     */
    private fun removeMatchingRoomId(list: MutableList<FeaturedRoomId>, room: RoomProxy.FeaturedRoom): Boolean {
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val id = iterator.next()
            if (id.roomType == room.roomType) {
                if (id.roomType == 1) {
                    if (id.chatRoomId == room.chatRoomInfo.roomId) {
                        iterator.remove()
                        return true
                    }
                } else {
                    if (id.smobaRoomId == room.smobaRoomInfo.routeInfo) {
                        iterator.remove()
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * No callback is passed, so rows are not redrawn from here when the user info arrives.
     */
    private fun fetchUserInfos(uids: List<Long>) {
        UserInfoManager.fetchUserInfoList(uids, null)
    }

    /**
     * Removes the item at index, drops its map entry and tells the adapter the row was removed; an
     * index at or past the end is ignored.
     */
    override fun notifyItemChanged(index: Int) {
        if (getItemCount() <= index) {
            return
        }
        val item = items.removeAt(index)
        val data = item.data
        if (data is SmobaRoomItem) {
            smobaRoomItems.remove((data as SmobaRoomItem?)!!.data.routeInfo)
        } else if (data is ChatRoomItemWrapper) {
            chatRoomItems.remove((data as ChatRoomItemWrapper?)!!.data.roomId)
        }
        this.adapter?.notifyItemRemoved(index)
    }
}
