/*
 * Feeds a room list for one room tab from server requests and keeps it current while the screen is
 * resumed. canHandle starts a first page, reload first asks for details of room ids the server
 * left for later (up to twenty per request) and then pages on with the server key, and a timed
 * runnable refreshes part of the shown rooms to drop closed or filtered ones. Network callbacks
 * build wrappers and fill roomWrapperById, then post to the UI thread, where dataList is changed
 * and the adapter told. The loading flag keeps only one page or load-more request in flight, and
 * freeSlots hands out the bgType numbers that rooms carry in list order.
 */
package com.tencent.solromex.social.module.room.mixed

import androidx.annotation.UiThread
import androidx.collection.ArrayMap
import com.google.protobuf.ByteString
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.room.BatchGetRoomTabChatRoomInfoRequestBase
import com.tencent.solromex.social.core.protocol.request.room.BatchGetRoomTabChatRoomInfoRequestUtil
import com.tencent.solromex.social.core.protocol.request.room.GetRoomTabChatRoomListRequestBase
import com.tencent.solromex.social.core.protocol.request.room.GetRoomTabChatRoomListRequestUtil
import com.tencent.solromex.social.module.anchor.RoomEvent
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.room.banner.EmptyItem
import com.tencent.solromex.social.module.room.roomlist.BaseRoomAdapter
import com.tencent.solromex.social.module.room.roomlist.ChatRoomItemWrapper
import com.tencent.solromex.social.module.room.roomlist.FilterResult
import com.tencent.solromex.social.module.room.roomlist.IndexChangeListener
import com.tencent.solromex.social.module.room.roomlist.collectUserIds
import com.tencent.solromex.social.module.room.roomlist.layoutTabItems
import com.tencent.solromex.social.module.room.roomlist.RotatingLockedList
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.social.module.user.UserInfoManager
import com.tencent.solromex.widget.list.SolromexListDataWrapper
import com.zennoren.lib.thread.HandlerFactory
import com.zennoren.lib.thread.ThreadPool
import solromex.RoomTabConfOuterClass.RoomTabConf
import de.greenrobot.event.EventBus
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min

class RoomTabDataHelper(
  private val roomTabConf: RoomTabConf
) : BaseRoomAdapter() {

  private val tabId = roomTabConf.id

  private val dataList = ArrayList<SolromexListDataWrapper<*>>()
  /**
   * Its acquire and release bracket every run of rotateForward calls; each new room takes the next
   * value as bgType, or -1 when rotateForward returns null.
   */
  private val freeSlots = RotatingLockedList(
      listOf(0, 1, 2, 3, 4, 5)
  )

  @Volatile
  private var loading: Boolean = false
  @Volatile
  private var hasMore: Boolean = true
  @Volatile
  private var serverKey: ByteString? = null
  /**
   * Maps room id to the wrapper held in dataList; it is how responses skip rooms already listed
   * and how timed refreshes update a room in place.
   */
  private val roomWrapperById = ArrayMap<Long, SolromexListDataWrapper<ChatRoomItemWrapper>>()
  @Volatile
  private var refreshCallback: IndexChangeListener? = null
  /**
   * Last position passed to getItem; the timed refresh centres its request window on it.
   */
  private var currentPosition: Int = 0
  /**
   * If RoomTypeFilter.create returns null for this tab config, construction throws.
   */
  private val roomFilter = RoomTypeFilter.create(roomTabConf)!!

  override fun getItemCount(): Int {
    return dataList.size
  }

  override fun getItem(position: Int): Any? {
    currentPosition = position
    return if (dataList.size > position) dataList[position].data else null
  }

  override fun getItemViewType(position: Int): Int {
    return if (dataList.size > position) dataList[position].holderType else -1
  }

  override fun bindViewHolder(filter: FilterResult, listener: IndexChangeListener?) {

  }

  override fun hasMore(): Boolean {
    return false
  }

  /**
   * Returns false when a first-page request is already pending; otherwise drops the paging key,
   * marks loading and asks for the first page without a key.
   */
  override fun canHandle(listener: IndexChangeListener?): Boolean {
    if (refreshCallback != null) {
      return false
    }
    refreshCallback = listener

    serverKey = null
    loading = true
    // True when this tab was loaded before under the same account, kept in the shared per-tab map
    // across helper instances; the request then carries 1 instead of 0 and the map is left as it
    // is.
    var isPushRoomTypeChange =
        accountIdByTabId.containsKey(tabId) && accountIdByTabId[tabId] == AccountManager.getInstance().userId2
    if (!isPushRoomTypeChange) {
      accountIdByTabId[tabId] = AccountManager.getInstance().userId2
    }
    GetRoomTabChatRoomListRequestUtil.GetRoomTabChatRoomList(
        tabId,
        null,
        if (isPushRoomTypeChange) 1 else 0,
        0,
        0,
        roomListListener
    )
    return true
  }

  override fun registerCallback(callback: BaseRoomAdapter.Callback2) {

  }

  @UiThread
  override fun notifyItemChanged(position: Int) {

    if (getItemCount() <= position) {
      return
    }
    var item = dataList.removeAt(position).data
    if (item is ChatRoomItemWrapper) {
      roomWrapperById.remove(item.data.roomId)
    }
    adapter?.notifyItemRemoved(position)
  }

  private val roomListListener = object : IResultListener<GetRoomTabChatRoomListRequestBase.ResponseInfo> {
    override fun onSuccess(o: GetRoomTabChatRoomListRequestBase.ResponseInfo?) {
      handleRoomListResponse(o)
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
      Logger.d("ROOM_TAB", "common data helper refresh on error code $errorCode msg $errorMsg")
      loading = false

      // The refresh timer is rearmed even on failure so a resumed list keeps retrying on its
      // interval.
      scheduleRefresh()
      ThreadPool.postUI {
        showPlaceholder()
        refreshCallback?.onIndexChanged(errorCode)
        refreshCallback = null
      }
    }

    private fun handleRoomListResponse(response: GetRoomTabChatRoomListRequestBase.ResponseInfo?) {
      Logger.d("ROOM_TAB", response?.response?.toString())
      Logger.d("ROOM_TAB", "common data helper refresh success")
      // A first page replaces the whole list, so the id map is emptied before duplicates are
      // checked.
      roomWrapperById.clear()
      val ret = ArrayList<SolromexListDataWrapper<*>>()
      response?.response?.let { response ->
        serverKey = response.serverKey
        moreRoomIds.clear()
        moreRoomIds.addAll(response.moreRoomIdListList)
        // hasMore is stored here but hasMore() always returns false, so the value does not reach
        // callers.
        hasMore = response.hasHasMore()

        // Starting from the first slot gives the first room of a fresh page the same bgType every
        // time.
        freeSlots.rotateToFirst()
        var userIdList = ArrayList<Long>()
        freeSlots.acquire()
        ret.addAll(
            response.chatRoomListList.mapNotNull {
              // A room id seen twice in one response is listed once; the later copy maps to null
              // and is dropped.
              if (roomWrapperById[it.roomId] == null) {
                val itemData = ChatRoomItemWrapper(
                    it, freeSlots.rotateForward() ?: -1
                )

                val wrapper = SolromexListDataWrapper(
                    itemData,
                    5
                )
                roomWrapperById[it.roomId] = wrapper
                collectUserIds(userIdList, it)
                wrapper
              } else {
                null
              }
            }
        )
        freeSlots.release()
        // User info for the collected ids is fetched once per page instead of once per room.
        sendRoomIds(userIdList)
      }
      // Runs on the callback thread before the list is posted, so the layout sees the new items
      // before the UI does.
      layoutTabItems(getRoomTabConf(), ret)

      scheduleRefresh()
      ThreadPool.postUI {
        if (ret.isEmpty()) {
          showPlaceholder()
        } else {
          resetDataList(ret)
        }
        refreshCallback?.onIndexChanged(0)
        refreshCallback = null
      }
      // Cleared only after the UI post is queued; a reload arriving in between is still turned
      // away.
      loading = false
    }
  }

  private val placeholderWrapper: SolromexListDataWrapper<*> = SolromexListDataWrapper(
      EmptyItem("没有七龙珠，神龙才不会帮你创建房间呢", "自己点击右上方创建房间试试？"),
      9
  )

  private fun sendRoomIds(userIdList: List<Long>) {
    UserInfoManager.fetchUserInfoList(userIdList, null)
  }

  /**
   * Returns true only when a batch request was sent. Ids leave moreRoomIds when their room comes
   * back, so repeated calls move through the queue; with 45 queued ids the first call asks for ids
   * 0 to 19.
   */
  private fun loadMoreRooms(): Boolean {
    if (moreRoomIds.size == 0) {
      return false
    }
    val idList = ArrayList<Long>()
    for (index in moreRoomIds.indices) {
      if (index >= 20) {
        break
      }
      idList.add(moreRoomIds[index])
    }
    if (idList.size == 0) {
      return false
    }
    Logger.d("ROOM_TAB", "loadMoreByIds before list " + moreRoomIds)
    BatchGetRoomTabChatRoomInfoRequestUtil.BatchGetRoomTabChatRoomInfo(
        idList,
        object : IResultListener<BatchGetRoomTabChatRoomInfoRequestBase.ResponseInfo> {
          override fun onSuccess(o: BatchGetRoomTabChatRoomInfoRequestBase.ResponseInfo?) {
            var ret = o
            Logger.d("ROOM_TAB", "loadMoreByIds result " + ret?.response.toString())
            handleLoadMoreResponse(ret)
          }

          override fun onError(errorCode: Int, errorMsg: String?) {
            // loading is cleared but moreRoomIds keeps every id, so the next reload sends the same
            // batch again.
            loading = false
            Logger.d("ROOM_TAB", "on load more error code $errorCode msg $errorMsg")

          }

          private fun handleLoadMoreResponse(response: BatchGetRoomTabChatRoomInfoRequestBase.ResponseInfo?) {
            loading = false

            var retList: List<SolromexListDataWrapper<*>>? = null
            response?.response?.let { response ->
              var userIdList = ArrayList<Long>()
              freeSlots.acquire()
              val wrapList = ArrayList<SolromexListDataWrapper<*>>()
              // A room that was not requested stops the batch; rooms processed before it are still shown
              if (response.roomListList.none { info ->
                    if(!moreRoomIds.remove(info.roomId)) {
                      return@none true
                    }
                    if (roomWrapperById[info.roomId] == null) {
                      val itemData = ChatRoomItemWrapper(
                          info, freeSlots.rotateForward() ?: -1
                      )
                      val wrapper = SolromexListDataWrapper(
                          itemData,
                          5
                      )
                      roomWrapperById[info.roomId] = wrapper
                      collectUserIds(userIdList, info)
                      wrapList.add(wrapper)
                    }
                    return@none false
                  }) {
                // The after list is logged only when every room in the batch was requested.
                Logger.d("ROOM_TAB", "loadMoreByIds after list " + moreRoomIds)
              }
              retList = wrapList
              freeSlots.release()
              sendRoomIds(userIdList)
            }

            ThreadPool.postUI {
              // A null or empty response still goes through the merge, which removes the
              // placeholder.
              mergeRoomListIntoData(retList ?: ArrayList())
            }

          }

        }
    )
    return true
  }

  /**
   * The lock keeps two callers from both passing the loading check and sending two requests.
   */
  @Synchronized
  override fun reload() {
    if (loading) {
      return
    }

    // loading is set before loadMoreRooms sends its request and cleared when nothing was sent.
    loading = true
    if (loadMoreRooms()) {
      return
    }
    loading = false

    val key = serverKey
    // With no server key there is no next page, either before the first page has arrived or after
    // canHandle or onDestroy cleared the key.
    if (key == null) {
      return
    }
    loading = true

    GetRoomTabChatRoomListRequestUtil.GetRoomTabChatRoomList(
        tabId,
        key,
        1,
        0,
        0,
        object : IResultListener<GetRoomTabChatRoomListRequestBase.ResponseInfo> {
          override fun onSuccess(o: GetRoomTabChatRoomListRequestBase.ResponseInfo?) {
            var ret = o
            Logger.d("ROOM_TAB", ret?.response?.toString())
            handleReloadResponse(ret)
          }

          override fun onError(errorCode: Int, errorMsg: String?) {
            Logger.d("ROOM_TAB", "common data helper refresh on error code $errorCode msg $errorMsg")
            // The key is captured when the request is sent; if a first-page load has since
            // replaced serverKey, this stale failure leaves loading to the newer request.
            if (key != serverKey) {
              return
            }
            loading = false
          }

          private fun handleReloadResponse(response: GetRoomTabChatRoomListRequestBase.ResponseInfo?) {

            // A stale page is thrown away so that rooms from an older paging run are not appended
            // after a fresh first page.
            if (key != serverKey) {
              return
            }

            loading = false
            val retList = ArrayList<SolromexListDataWrapper<*>>()
            response?.response?.let { response ->
              serverKey = response.serverKey
              moreRoomIds.clear()
              moreRoomIds.addAll(response.moreRoomIdListList)
              hasMore = response.hasHasMore()

              var userIdList = ArrayList<Long>()
              freeSlots.acquire()
              // Unlike the first page, freeSlots is not rotated back to its first value, so
              // appended rooms continue the bgType sequence.
              retList.addAll(
                  response.chatRoomListList.mapNotNull {
                    if (roomWrapperById[it.roomId] == null) {
                      val itemData = ChatRoomItemWrapper(
                          it,
                          freeSlots.rotateForward() ?: -1
                      )
                      val wrapper = SolromexListDataWrapper(
                          itemData,
                          5
                      )
                      roomWrapperById[it.roomId] = wrapper
                      collectUserIds(userIdList, it)
                      wrapper
                    } else {
                      null
                    }
                  }
              )
              freeSlots.release()

              sendRoomIds(userIdList)
            }
            ThreadPool.postUI {
              mergeRoomListIntoData(retList)
            }

          }

        }
    )

  }

  private val refreshing = AtomicBoolean(false)

  /**
   * Runs on the normal handler thread and does nothing once onPause has cleared refreshing; list
   * access is moved to the UI thread.
   */
  private val refreshRunnable: Runnable = object : Runnable {
    override fun run() {
      Logger.d("ROOM_TAB", "refresh status CommonRoomListDataHelper")
      if (!refreshing.get()) {
        return
      }

      ThreadPool.postUI {
        if (dataList.isEmpty()) {
          // An empty list has nothing to check, so the runnable only rearms itself.
          scheduleRefresh()
          return@postUI
        }

        val roomIds = dataList.mapNotNull {
          val data = it.data
          return@mapNotNull if (data is ChatRoomItemWrapper) data.data.roomId else null
        }

        // For long lists only the ten rooms ending just past the last shown position are refreshed
        var minIndex = if (roomIds.size > 20) {
          // With 30 room ids and currentPosition 25, index2 is min(30, 35) = 30 and index is 20,
          // so subList(20, 30) sends ids 20 to 29; at currentPosition 5 it sends ids 5 to 14.
          var index2 = min(roomIds.size, currentPosition + 10)
          var index = max(0, index2 - 10)
          index..index2
        } else {
          // For 20 or fewer rooms the range runs 0..size, and since endInclusive is passed as
          // subList's exclusive end every room id is sent.
          0..roomIds.size
        }
        BatchGetRoomTabChatRoomInfoRequestUtil.BatchGetRoomTabChatRoomInfo(
            roomIds.subList(minIndex.start, minIndex.endInclusive),
            batchInfoListener
        )
      }
    }
  }

  private val batchInfoListener = object : IResultListener<BatchGetRoomTabChatRoomInfoRequestBase.ResponseInfo> {
    override fun onSuccess(o: BatchGetRoomTabChatRoomInfoRequestBase.ResponseInfo?) {
      handleResponse(o)
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
      scheduleRefresh()
    }

    private fun handleResponse(response: BatchGetRoomTabChatRoomInfoRequestBase.ResponseInfo?) {
      // A page load in progress may replace the list, so this result is ignored and the refresh
      // tried again later.
      if (loading) {
        scheduleRefresh()
        return
      }
      val retRemoveList = ArrayList<Long>()
      response?.response?.let { response ->
        response.roomListList?.forEach { info ->
          if (!roomFilter.containsRoomType(info)) {
            retRemoveList.add(info.roomId)
          } else if (info.status != 1) {
            retRemoveList.add(info.roomId)
          } else {
            roomWrapperById[info.roomId]?.let {
              // The wrapper is updated in place, so the row shows new data on notifyDataSetChanged
              // without being rebuilt.
              it.data?.data = info
            }
          }
        }
      }

      ThreadPool.postUI {
        if (dataList.size == 0) {
          // An empty list at this point starts a fresh first page; canHandle returns false if one
          // is already pending.
          canHandle(null)
        } else {
          removeRooms(retRemoveList)
          saveRoomTabData()
          adapter?.notifyDataSetChanged()
        }
      }
      scheduleRefresh()
    }

  }

  private fun saveRoomTabData() {
    layoutTabItems(roomTabConf, dataList)
  }

  /**
   * Drops listed rooms whose ids are in removeList and gives every remaining room a new bgType
   * from the first slot, so the sequence has no gaps. Each matched id is removed from the caller's
   * list, so an id removes at most one entry.
   */
  fun removeRooms(removeList: MutableList<Long>) {
    var iterator = dataList.iterator()
    freeSlots.rotateToFirst()
    freeSlots.acquire()
    while (iterator.hasNext()) {
      val next = iterator.next()
      var item = next.data
      if (item !is ChatRoomItemWrapper) {
        continue
      }
      if (removeList.remove(item.data.roomId)) {
        iterator.remove()
        roomWrapperById.remove(item.data.roomId)
        continue
      }
      item.bgType = freeSlots.rotateForward() ?: -1
    }
    freeSlots.release()
  }

  /**
   * Cancels any pending run and queues a new one after the configured number of seconds, for
   * example refreshRoomListTime 30 gives 30000 ms. It does nothing while paused.
   */
  fun scheduleRefresh() {
    if (!refreshing.get()) {
      return
    }
    HandlerFactory.getHandler("handler_thread_normal")
        .removeCallbacks(refreshRunnable)

    HandlerFactory.getHandler("handler_thread_normal").postDelayed(
        refreshRunnable,
        ConfigUtil.getClientHomeRefreshParamConf().refreshRoomListTime * 1000L
    )
  }

  /**
   * Runs the refresh at once on the handler thread, replacing any pending delayed run.
   */
  private fun postRefresh() {
    HandlerFactory.getHandler("handler_thread_normal")
        .removeCallbacks(refreshRunnable)
    HandlerFactory.getHandler("handler_thread_normal").post(
        refreshRunnable
    )
  }

  override fun onResume() {
    super.onResume()
    refreshing.set(true)
    scheduleRefresh()
  }

  override fun onPause() {
    super.onPause()
    refreshing.set(false)
    // With refreshing false this call returns at once; a run already queued still fires but stops
    // at its refreshing check.
    scheduleRefresh()
  }

  override fun onAdapterAttached() {
    super.onAdapterAttached()
    // Registration lasts from adapter attach to detach, the window in which onEvent can reach this
    // helper.
    EventBus.getDefault().register(this)
  }

  override fun onAdapterDetached() {
    super.onAdapterDetached()
    EventBus.getDefault().unregister(this)
  }

  /**
   * Entering or exiting a room triggers a first-page reload without a callback.
   */
  fun onEvent(anchorRoomEvent: RoomEvent) {
    if (anchorRoomEvent.type == RoomEvent.RoomEventType.ENTER_ROOM || anchorRoomEvent.type == RoomEvent.RoomEventType.EXIT_ROOM) {
      canHandle(null)
    }
  }

  override fun loadMore() {
    postRefresh()
  }

  override fun onDestroy() {
    // Pausing stops the timed refresh loop before the list and paging key are dropped.
    onPause()
    refreshCallback = null
    dataList.clear()
    serverKey = null
  }

  private fun getRoomTabConf(): RoomTabConf {
    return roomTabConf
  }

  private fun showPlaceholder() {
    resetDataList(
        mutableListOf(placeholderWrapper)
    )
  }

  @UiThread
  private fun resetDataList(data: List<SolromexListDataWrapper<*>>) {
    dataList.clear()
    dataList.addAll(data)
    adapter?.notifyDataSetChanged()
  }


  @UiThread
  private fun mergeRoomListIntoData(retList: List<SolromexListDataWrapper<*>>) {
    // The placeholder may be showing from an empty or failed first page, so it is removed before
    // rooms are appended.
    dataList.remove(placeholderWrapper)
    dataList.addAll(retList)
    saveRoomTabData()
    adapter?.notifyDataSetChanged()
  }


  /**
   * Ids the server listed without details, consumed in batches by loadMoreRooms and reset by every
   * page response.
   */
  private val moreRoomIds = ArrayList<Long>()

  companion object {
    // Shared by all helpers in the process: maps tab id to the account that last loaded the tab,
    // which canHandle compares with the current account.
    private val accountIdByTabId = hashMapOf<Int, Long>()
  }

}
