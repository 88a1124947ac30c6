/*
 * Shows the home list of game rooms as a two-column grid: a divider, two game tiles side by side,
 * a quick-match banner, then one full-width card per room, with a quick-entry row placed at a
 * configured slot. Room data comes from the KaiheiListManager keyed by sourceTag. Its callbacks
 * copy the rooms into roomInfoList, and rebuildItems flattens that into items, the list the
 * adapter reads by position. Updates come from three places: a main-thread handler tick every 10
 * seconds plus one shortly after scrolling stops, EventBus room events while attached, and paging
 * when the end of the list scrolls into view. Timed checks do a full reload at most every 180
 * seconds and otherwise re-query only the rooms on screen.
 */
package com.tencent.solromex.social.module.home.content

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbelor.layout.FlashLayout
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.ex.getDp
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.database.friend.FriendInfoModel
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.anchor.RoomEvent
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.home.HomeListItem
import com.tencent.solromex.social.module.home.widget.GameItemView
import com.tencent.solromex.social.module.home.widget.HomeOnlineAndMatchBannerView
import com.tencent.solromex.social.module.home.widget.SmobaQuickEntryView
import com.tencent.solromex.social.module.kaihei.room.RoomManager
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils
import com.tencent.solromex.social.module.team.room.RoomCard
import com.tencent.solromex.social.module.team.room.RoomVHHelper
import com.tencent.solromex.social.module.team.roomlist.KaiheiListManager
import com.tencent.solromex.social.module.team.roomlist.RoomInfoHolder
import solromex.Chat
import solromex.Common
import solromex.RoomProxy
import de.greenrobot.event.EventBus
import kotlin.math.max

/**
 * All setup happens during construction: initView sets the grid, adapter, decoration and scroll
 * listener and starts the first full load, so the view is usable as soon as it is created.
 */
class HomeKaiheiView(context: Context) : RecyclerView(context) {
    companion object {

        /**
         * Zero-based slot of the quick-entry row among the room rows, read once when the class
         * loads; a config value of 1 gives 0, the top of the rooms.
         */
        private val smobaEntryIndex: Int = ConfigUtil.getSmobaQuickRoomHomepage() - 1

    }

    /**
     * Epoch milliseconds of the last full and partial refresh started by refreshIfStale. Both
     * start at 0, so the first check always passes. Full reloads triggered by events or by
     * initView do not update these.
     */
    private var lastFullRefreshTime: Long = 0
    private var lastPartialRefreshTime: Long = 0
    /**
     * Resolved once on first use: initDataManager fills kaiheiDataManagerField from the shared
     * instance for sourceTag, and a null there ends in NullPointerException.
     */
    private val kaiheiDataManager: KaiheiListManager by lazy {
        initDataManager()
        kaiheiDataManagerField ?: throw NullPointerException()
    }
    private var kaiheiDataManagerField: KaiheiListManager? = null
    /**
     * Key for the shared list manager and a tag in log lines.
     */
    private val sourceTag = "home_kaihei"
    /**
     * Rows the adapter shows, where an index equals the adapter position; rebuildItems replaces
     * the whole list each time.
     */
    private val items = mutableListOf<HomeListItem>()
    /**
     * Rooms as last delivered by the manager; the row subType of each room is its index here.
     */
    private val roomInfoList = mutableListOf<RoomInfoHolder>()
    private var listType = 1

    /**
     * Message 1 is the 10-second tick and message 2 the post-scroll check. Both run refreshIfStale
     * and then reschedule message 1, removing any pending copy first so only one tick is queued.
     * Worked: scrolling stops at t=4s with a 1000 ms stay time, message 2 fires at 5s, and the
     * next tick moves to 15s.
     */
    private val refreshHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1, 2 -> {
                    refreshIfStale()
                    removeMessages(1)
                    sendEmptyMessageDelayed(1, 10_000)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Fires for this view and for its ancestors. refreshIfStale checks this view's own visibility,
     * so it still returns early while this view itself is hidden.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            refreshIfStale()
        }
    }

    /**
     * Starts the tick loop and subscribes to room events; onDetachedFromWindow undoes both, so
     * ticks and events only arrive while the view is in a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        refreshHandler.removeMessages(1)
        refreshHandler.sendEmptyMessageDelayed(1, 10_000)
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Stops the tick loop while detached. A pending message 2 is removed as well.
        refreshHandler.removeMessages(1)
        refreshHandler.removeMessages(2)
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this on the main thread for list-room events. Enter, exit and info changes
     * refresh the rows on screen plus the event's room. A player change does so only when that
     * room is already in roomInfoList.
     */
    fun onEventMainThread(event: KaiheiRoomEvent) {
        event.mEventType?.let {
            when (it) {
                KaiheiRoomEvent.EventType.ENTER_ROOM -> {
                    val isSelfHost = RoomManager.getInstance().gameCore?.roomInfo?.isSelfHost == true
                    if (isSelfHost) {
                        // a private room created by oneself is not inserted and not refreshed
                        if (!RoomManager.getInstance().gameCore!!.roomInfo.isPrivacyFlag) {
                            // A public room the user hosts is pushed into the manager first, with
                            // kaiheiRoomCallbackV2 as the callback, which rebuilds the list when
                            // the manager calls it.
                            kaiheiDataManager.manualInsertRoomCreatedBySelf(
                                RoomManager.getInstance().gameCore!!.roomInfo,
                                kaiheiRoomCallbackV2
                            )

                            // Passing the route info adds the entered room to the batch even when
                            // its row is off screen.
                            refreshVisibleRooms(event.mRouteInfo, 0)
                        }
                    } else {
                        refreshVisibleRooms(event.mRouteInfo, 0)
                    }
                }
                KaiheiRoomEvent.EventType.EXIT_ROOM -> {
                    refreshVisibleRooms(event.mRouteInfo, 0)
                }
                KaiheiRoomEvent.EventType.ROOM_INFO_CHANGE -> {
                    refreshVisibleRooms(event.mRouteInfo, 0)
                }
                KaiheiRoomEvent.EventType.ROOM_PLAYER_CHANGE -> {
                    refreshRouteRoom(event.mRouteInfo)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Handles room events that carry an id in value. A positive id refreshes only that
     * entertainment room, and only if it is listed. With no id, and for ENTER_ROOM, the whole list
     * reloads, but only while this view is visible.
     */
    fun onEventMainThread(event: RoomEvent) {
        event.type?.let {
            when (it) {
                RoomEvent.RoomEventType.EXIT_ROOM, RoomEvent.RoomEventType.ROOM_INFO_CHANGE, RoomEvent.RoomEventType.JOIN_SQURE_ROOM_ERROR -> {
                    if (event.value > 0) {
                        refreshRoomById(event.value)
                    } else {
                        if (!getIsVisible()) {
                            Logger.e("HomeSubPageKaiheiView", "AnchorRoomEvent but notVisiable $sourceTag")
                            return@onEventMainThread
                        }
                        refreshAllRooms()
                    }
                }
                RoomEvent.RoomEventType.ENTER_ROOM -> {
                    if (!getIsVisible()) {
                        Logger.e("HomeSubPageKaiheiView", "AnchorRoomEvent but notVisiable $sourceTag")
                        return@onEventMainThread
                    }
                    refreshAllRooms()
                }
                else -> {
                }
            }
        }
    }

    fun getIsVisible(): Boolean {
        return visibility == View.VISIBLE
    }

    /**
     * Returns the game tiles among the rows on screen. With nothing laid out, both positions are
     * -1, so the range 0..-1 is empty; an index past items.size stops the loop.
     */
    fun getVisibleRecommendGames() : List<HomeListItem> {
        val layoutManager = getLayoutManager() as LinearLayoutManager
        val visibleFirstPosition = layoutManager.findFirstVisibleItemPosition()
        val visibleLastPosition = layoutManager.findLastVisibleItemPosition()
        val list = mutableListOf<HomeListItem>()
        for (index in max(0, visibleFirstPosition) .. visibleLastPosition) {
            if (index >= items.size) {
                break
            }
            if (items[index].type == HomeListItem.ItemType.RECOMMEND_GAME) {
                list.add(items[index])
            }
        }

        return list
    }

    /**
     * Matches the event's roomId against smoba rooms that have route info; refreshVisibleRooms
     * repeats this scan to pick the holder it sends.
     */
    private fun refreshRouteRoom(smobaRoomInfo: Common.RouteInfo) {
        var findRoom = false
        for (index in 0 until roomInfoList.size) {
            val smobaRoom = getSmobaRoomInfo(index) ?: continue
            val routeInfo = if (smobaRoom.hasRouteInfo()) smobaRoom.routeInfo else null
            if (routeInfo != null && routeInfo.roomId == smobaRoomInfo.roomId) {
                findRoom = true
                break
            }
        }
        if (findRoom) {
            refreshVisibleRooms(smobaRoomInfo, 0)
        }
    }

    /**
     * Same membership check for entertainment rooms by roomId; the id then goes to
     * refreshVisibleRooms, which adds that room to the batch.
     */
    private fun refreshRoomById(id: Long) {
        var findRoom = false
        for (i in 0 until roomInfoList.size) {
            val entertainmentRoom = getEntertainmentRoomInfo(i) ?: continue
            if (entertainmentRoom.roomId == id) {
                findRoom = true
                break
            }
        }
        if (findRoom) {
            refreshVisibleRooms(null, id)
        }
    }

    // room type 0: smoba room
    fun getSmobaRoomInfo(index: Int): RoomProxy.SmobaRoomInfo? {
        // index must lie within roomInfoList or the lookup throws; callers only loop over its
        // indices.
        val roomInfo = roomInfoList[index]
        return if (roomInfo != null && roomInfo.roomType == 0) {
            roomInfo.smobaRoom
        } else {
            null
        }
    }

    // room type 1: entertainment room
    fun getEntertainmentRoomInfo(index: Int): Chat.EntertainmentRoomInfo? {
        val roomInfo = roomInfoList[index]
        return if (roomInfo != null && roomInfo.roomType == 1) {
            roomInfo.entertainmentRoom
        } else {
            null
        }
    }

    /**
     * Worked numbers: after a full refresh at t=0, ticks at about 10s, 20s and so on do partial
     * refreshes whenever more than 10s have passed since the last one. The first tick after 180s
     * reloads everything. A check exactly 10s after the last partial is skipped, since the test is
     * strictly greater.
     */
    private fun refreshIfStale() {
        // A hidden view does no work here, but the tick loop keeps running and catches up on the
        // next check after it is shown.
        if (visibility != View.VISIBLE) {
            return
        }

        if (System.currentTimeMillis() - lastFullRefreshTime > 180_000) {
            lastFullRefreshTime = System.currentTimeMillis()
            refreshAllRooms()
        } else if (System.currentTimeMillis() - lastPartialRefreshTime > 10_000) {
            lastPartialRefreshTime = System.currentTimeMillis()
            refreshVisibleRooms(null, 0)
        }
    }

    private fun initView() {
        // Restricts the manager's list to listType and the two game ids that also label the tiles
        // in rebuildItems.
        kaiheiDataManager.setGameFilter(KaiheiListManager.GameFilter(listType, arrayListOf(101, 102)))

        // Two columns: game tiles take one span each so they sit side by side, and every other row
        // takes both spans. A negative position gets the full width without reading items.
        val layoutManager = GridLayoutManager(context, 2).apply {
            orientation = GridLayoutManager.VERTICAL
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (position < 0) {
                        return 2
                    }
                    return if (getItem(position).type == HomeListItem.ItemType.RECOMMEND_GAME) {
                        1
                    } else {
                        2
                    }
                }
            }
        }
        setLayoutManager(layoutManager)

        teamListAdapter = TeamListAdapter()
        adapter = teamListAdapter
        itemAnimator = null

        // Spacing rules: the left tile (subType 0) gets 13dp outside and 4.5dp inside and the
        // right tile the mirror, giving a 9dp gap. The first room row gets 20dp on top, and each
        // room row that is not the list's last item overlaps the next by 5dp through a negative
        // bottom. The first row never has top space. Quick-entry rows get their spacing from
        // margins set in onCreateViewHolder.
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                super.getItemOffsets(outRect, view, parent, state)
                // -1 while the view has no adapter position; returning early keeps getItem from
                // being called with it.
                val pos = parent.getChildAdapterPosition(view)
                if (pos < 0) {
                    return
                }

                val margin = getDp(13f)

                val listItem = getItem(pos)
                if (listItem.type == HomeListItem.ItemType.RECOMMEND_GAME) {
                    outRect.top = ViewUtils.dpToPx(9f)
                    outRect.left = if (listItem.subType % 2 == 0) margin else ViewUtils.dpToPx(4.5f)
                    outRect.right = if (listItem.subType % 2 == 1) margin else ViewUtils.dpToPx(4.5f)
                } else if (listItem.type == HomeListItem.ItemType.QUICK_MATCH) {
                    outRect.top = ViewUtils.dpToPx(20f)
                    outRect.left = margin
                    outRect.right = margin
                } else if (listItem.type == HomeListItem.ItemType.RECOMMEND_ROOM_KAIHEI) {
                    if (listItem.subType == 0) {
                        outRect.top = ViewUtils.dpToPx(20f)
                    }

                    if (pos != items.size - 1) {
                        outRect.bottom = getDp(-5f)
                    }
                }

                if (pos == 0) {
                    outRect.top = 0
                }
            }
        })

        // Message 2 fires only after scrolling has stayed idle for the configured time; any new
        // drag or fling cancels it.
        this.addOnScrollListener(object : OnScrollListener() {
            private var scrollDeltaSum = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshHandler.sendEmptyMessageDelayed(2, ConfigUtil.getClientHomeRefreshParamConf().refreshStatusStayTime.toLong())
                } else {
                    refreshHandler.removeMessages(2)
                }
            }

            // Loads the next page once the last row is on screen. With 20 items, first visible 14
            // and 6 children, 14 + 6 >= 20 calls fetchRoomList. The cast works because
            // GridLayoutManager extends LinearLayoutManager.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollDeltaSum -= dy
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                if (layoutManager.findFirstVisibleItemPosition() + layoutManager.childCount >= layoutManager.itemCount) {
                    fetchRoomList()
                }
            }
        })

        // Initial load comes after the adapter is set, since a result calls rebuildItems, which
        // notifies teamListAdapter.
        refreshAllRooms()
    }

    fun getItem(i: Int): HomeListItem {
        return items[i]
    }

    /**
     * The items of the rows on screen; empty when nothing is laid out.
     */
    fun getVisibleItems(): List<HomeListItem> {
        val manager = layoutManager as LinearLayoutManager
        val lastPosition = manager.findLastVisibleItemPosition()
        val results = mutableListOf<HomeListItem>()
        var position = max(0, manager.findFirstVisibleItemPosition())
        while (position < items.size && position <= lastPosition) {
            results.add(items[position])
            position++
        }
        return results
    }

    /**
     * Asks for a fresh first page; the proxy callback forwards to kaiheiRoomCallbackV2 and then
     * saves the cache.
     */
    fun refreshAllRooms() {
        kaiheiDataManager.requestLatestKaiheiList(false, kaiheiRoomCallbackV2RefreshAllProxy)
    }

    private fun initDataManager() {
        kaiheiDataManagerField = KaiheiListManager.getInstance(sourceTag)
    }

    /**
     * Both checks run on every scroll callback near the end of the list, so the manager's answers
     * decide whether a request goes out.
     */
    private fun fetchRoomList() {
        if (kaiheiDataManager.hasMoreRooms() && kaiheiDataManager.canRequestNextPage()) {
            kaiheiDataManager.requestNextPageKaiheiList(kaiheiRoomCallbackV2)
        }
    }

    /**
     * Flattens the fixed header and roomInfoList into items and redraws everything. The two game
     * tiles carry subType 0 and 1, and each room carries its index; the decoration reads both.
     */
    fun rebuildItems() {
        items.clear()
        items.add(HomeListItem(HomeListItem.ItemType.DIVIDER, null))
        items.add(HomeListItem(HomeListItem.ItemType.RECOMMEND_GAME, 101, 0))
        items.add(HomeListItem(HomeListItem.ItemType.RECOMMEND_GAME, 102, 1))
        items.add(HomeListItem(HomeListItem.ItemType.QUICK_MATCH, null))
        val roomItems = roomInfoList.mapIndexed { index, roomInfo ->
            HomeListItem(HomeListItem.ItemType.RECOMMEND_ROOM_KAIHEI, roomInfo, index)
        }.toMutableList()
        // Worked numbers: with smobaEntryIndex 3 and 5 rooms the entry goes in at index 3; with 2
        // rooms it goes last, at index 2. If the config value is 0 or less, smobaEntryIndex is
        // negative and coerceIn clamps it to 0, so the entry goes first.
        roomItems.add(if (smobaEntryIndex < 0 || roomItems.size >= smobaEntryIndex) smobaEntryIndex.coerceIn(0, roomItems.size) else roomItems.size,
                HomeListItem(HomeListItem.ItemType.SMOBA_ENTRY, null))
        items.addAll(roomItems)
        teamListAdapter.notifyDataSetChanged()
        // With fewer than 10 rooms, the next page is asked for right away. If that result comes
        // back through kaiheiRoomCallbackV2, it rebuilds again, so this repeats until 10 rooms are
        // held or the manager allows no more pages.
        if (roomInfoList.size < 10) {
            fetchRoomList()
        }
        kaiheiDataManager.saveCacheToDB()
    }

    /**
     * Default result handler: each success replaces roomInfoList with the delivered list, a null
     * list empties it, and a failure rebuilds from the rooms already held.
     */
    internal var kaiheiRoomCallbackV2: KaiheiListManager.RoomListCallback = object : KaiheiListManager.RoomListCallback {
        override fun onRoomListUpdated(
            roomList: List<RoomInfoHolder>?,
            friendMap: HashMap<Long, FriendInfoModel>?,
            followMap: HashMap<Long, FriendInfoModel>?
        ) {
            // Clearing first means roomList is taken as the complete list to show, not a page to
            // append.
            roomInfoList.clear()
            roomInfoList.addAll(roomList ?: emptyList())
            rebuildItems()
        }

        override fun onRoomListFailed(
            isNetworkError: Boolean,
            code: Int,
            errorMsg: String?
        ) {
            rebuildItems()
        }
    }

    /**
     * Used only for full reloads. It forwards both outcomes and, on success, also writes the
     * manager's cache.
     */
    internal var kaiheiRoomCallbackV2RefreshAllProxy: KaiheiListManager.RoomListCallback = object : KaiheiListManager.RoomListCallback {
        override fun onRoomListUpdated(
            roomList: List<RoomInfoHolder>?,
            friendMap: HashMap<Long, FriendInfoModel>?,
            followMap: HashMap<Long, FriendInfoModel>?
        ) {
            kaiheiRoomCallbackV2.onRoomListUpdated(roomList, friendMap, followMap)

            kaiheiDataManager.saveCacheToDB()
        }

        override fun onRoomListFailed(
            isNetworkError: Boolean,
            code: Int,
            errorMsg: String?
        ) {
            kaiheiRoomCallbackV2.onRoomListFailed(isNetworkError, code, errorMsg)
        }
    }

    /**
     * Runs after the properties above in declaration order, so both callbacks exist before
     * initView starts the first request. teamListAdapter is lateinit and is set inside initView.
     */
    init {
        initView()
    }

    lateinit var teamListAdapter: TeamListAdapter

    /**
     * Re-queries the rooms whose rows are on screen plus, optionally, one smoba room matched by
     * route roomId (score) and one entertainment room matched by id. Nothing is sent when no row
     * is laid out, even if a room was named. Rooms the manager reports as invalid are dropped from
     * roomInfoList before the rebuild; a failed batch leaves the list as it is.
     */
    private fun refreshVisibleRooms(
            score: Common.RouteInfo?,
            entertainmentRoomId: Long
    ) {
        var visibleFirstPosition = -1
        var visibleLastPosition = -1
        // A layout manager that is not linear lands in the catch and leaves both positions at -1.
        try {
            val layoutManager = getLayoutManager() as LinearLayoutManager
            visibleFirstPosition = layoutManager.findFirstVisibleItemPosition()
            visibleLastPosition = layoutManager.findLastVisibleItemPosition()
        } catch (e: Exception) {
            Logger.e("HomeSubPageKaiheiView", "refreshVisibleRoomInfo - findVisibleItemPosition error", e)
        }

        if (visibleFirstPosition >= 0 && visibleLastPosition >= 0) {
            val message = mutableListOf<RoomInfoHolder>()
            for (index in max(0, visibleFirstPosition) .. visibleLastPosition) {
                if (index >= items.size) {
                    break
                }
                if (items[index].type == HomeListItem.ItemType.RECOMMEND_ROOM_KAIHEI) {
                    // Room rows hold their RoomInfoHolder as payload, set in rebuildItems.
                    message.add(items[index].payload as RoomInfoHolder)
                }
            }

            if (score != null) {
                for (index in 0 until roomInfoList.size) {
                    val smobaRoom = getSmobaRoomInfo(index) ?: continue
                    val routeInfo = if (smobaRoom.hasRouteInfo()) smobaRoom.routeInfo else null
                    if (routeInfo != null && routeInfo.roomId == score.roomId) {
                        message.add(roomInfoList[index])
                        break
                    }
                }
            }

            if (entertainmentRoomId > 0) {
                for (index in 0 until roomInfoList.size) {
                    val entertainmentRoom = getEntertainmentRoomInfo(index) ?: continue
                    if (entertainmentRoom.roomId == entertainmentRoomId) {
                        message.add(roomInfoList[index])
                        break
                    }
                }
            }

            if (message.size > 0) {
                kaiheiDataManager.batchUpdateLatestRoomInfo(message, object : KaiheiListManager.BatchUpdateCallback {
                    override fun onBatchUpdated(
                            validRoomInfoList: List<RoomInfoHolder>?,
                            invalidRoomList: List<RoomInfoHolder>?
                    ) {
                        // Removal matches against roomInfoList by equality; validRoomInfoList is
                        // not read here.
                        for (room in invalidRoomList ?: emptyList()) {
                            roomInfoList.remove(room)
                        }
                        rebuildItems()
                    }

                    override fun onBatchUpdateFailed(isNetworkError: Boolean, code: Int, errorMsg: String?) {
                    }
                })
            }
        }
    }

    /**
     * Reads items directly by position; the view type of a row is its ItemType ordinal.
     */
    inner class TeamListAdapter : RecyclerView.Adapter<TeamViewHolder>() {
        override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
            val item = items[position]
            when (item.type) {
                HomeListItem.ItemType.RECOMMEND_GAME -> {
                    val itemView = holder.itemView as GameItemView
                    itemView.setData(item)
                }
                HomeListItem.ItemType.RECOMMEND_ROOM_KAIHEI -> {
                    // The click listener is set on every bind, so a recycled row opens the room it
                    // now shows. Type 1 is built as an entertainment room and any other type as a
                    // smoba room.
                    val layout = holder.itemView as FlashLayout
                    val roomInfo = item.payload as RoomInfoHolder
                    val roomCard = if (roomInfo.roomType == 1) {
                        val entertainmentRoom = roomInfo.entertainmentRoom
                        val card = RoomCard.buildRoomCard(context, entertainmentRoom, false)
                        layout.setOnClickListener(EnterRoomClickListener(roomInfo))
                        card
                    } else {
                        val smobaRoom = roomInfo.smobaRoom
                        val card = RoomVHHelper.buildRoomCard(context, smobaRoom, false, RoomVHHelper.AvatarSource.NONE)
                        layout.setOnClickListener(JoinHostClickListener(smobaRoom))
                        card
                    }
                    layout.render(roomCard)
                }
                else -> {
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
            // viewType is the ordinal from getItemViewType, mapped back to the enum; types without
            // a case get an empty View.
            return when (HomeListItem.ItemType.values()[viewType]
            ) {
                HomeListItem.ItemType.DIVIDER -> {
                    // A full-width row one pixel tall.
                    val view = View(context)
                    view.layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1
                    )
                    TeamViewHolder(view)
                }
                HomeListItem.ItemType.RECOMMEND_GAME -> {
                    // Square tile whose side is 170 converted to pixels by VitualDom.
                    val itemSize = VitualDom.getPixel(170f).toInt()
                    val gameItemView = GameItemView(context)
                    gameItemView.layoutParams = RecyclerView.LayoutParams(itemSize, itemSize)
                    TeamViewHolder(gameItemView)
                }
                HomeListItem.ItemType.QUICK_MATCH -> {
                    val homeOnlineBannerView = HomeOnlineAndMatchBannerView(context)
                    TeamViewHolder(homeOnlineBannerView)
                }
                HomeListItem.ItemType.RECOMMEND_ROOM_KAIHEI -> {
                    val flashLayout = FlashLayout(context)
                    flashLayout.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    TeamViewHolder(flashLayout)
                }
                HomeListItem.ItemType.SMOBA_ENTRY -> {
                    // Side margins of 13 and vertical margins of 5, converted by VitualDom, take
                    // the place of the decoration spacing other rows get.
                    val entryView = SmobaQuickEntryView(parent.context)
                    val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.setMargins(VitualDom.getPixel(13f).toInt(), VitualDom.getPixelInt(5f),
                            VitualDom.getPixel(13f).toInt(), VitualDom.getPixelInt(5f))
                    entryView.layoutParams = layoutParams
                    TeamViewHolder(entryView)
                }
                else -> {
                    TeamViewHolder(View(context))
                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Ordinal of the item type, decoded again in onCreateViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
            val item = items[position]
            return item.type.ordinal
        }

        private inner class EnterRoomClickListener(
            private val roomInfo: RoomInfoHolder
        ) : View.OnClickListener {
            /**
             * Joins an entertainment room from the list. When newUserOpeRoom is 1, the room id is
             * recorded as the current anchor uid; otherwise that uid is reset to 0. The join
             * request then goes out from the top activity, and a null room does nothing.
             */
            override fun onClick(v: View) {
                val roomInfoTmp = roomInfo.entertainmentRoom
                if (roomInfoTmp != null) {
                    val isAnchorRoom = roomInfoTmp.newUserOpeRoom == 1
                    AnchorRoomManager.getInstance().currentAnchorUid = if (isAnchorRoom) roomInfoTmp.roomId else 0
                    RoomUtils.joinAnchorRoomWithCallback(
                        roomInfoTmp.roomId,
                        roomInfoTmp.gameRouteInfo.gameId,
                        false,
                        Chat.EnterRoomPath.kEnterRoomFromList,
                        BaseFragmentActivity.sTopActivity, null
                    )
                }
            }
        }

        /**
         * Joins the smoba room of the host shown on the card, passing its route info and game
         * mode; the error listener takes no action.
         */
        private inner class JoinHostClickListener(private val roomInfo: RoomProxy.SmobaRoomInfo) : View.OnClickListener {
            override fun onClick(v: View) {
                RoomUtils.joinSmobaInviteDefault(BaseFragmentActivity.sTopActivity, 6,
                        0,
                        roomInfo.hostUid,
                        2,
                        roomInfo.routeInfo,
                        roomInfo.gameMode, object : RoomUtils.RequestErrorListener {
                    override fun onRequestError(errorCode: Int, message: String?) {
                    }
                })
            }
        }
    }

    /**
     * Plain holder; all binding happens in TeamListAdapter.
     */
    inner class TeamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
