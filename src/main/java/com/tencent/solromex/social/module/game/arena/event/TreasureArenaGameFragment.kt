/*
 * Drives a treasure-arena signup screen: it fetches the arena's bounty info, shows the game
 * entrances, preloads each game and tracks per-game readiness and progress, then lets the user
 * join an arena team. Joining is a chain of server calls. The join request either schedules a
 * delayed route lookup or reacts to its error code, and a route reply with the arena team route is
 * posted on the EventBus. An ArenaTeamRouteEvent then launches the game room at most once per join
 * attempt. Several state fields are shared across these callbacks: loaded, launched, coin balance,
 * network-retry, and the unready set with its progress map.
 */
package com.tencent.solromex.social.module.game.arena.event

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.tencent.solromex.StartFragment
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.database.DatabaseHelper
import com.tencent.solromex.social.core.database.shop.WalletModel
import com.tencent.solromex.social.core.network.NetworkChangedEvent
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.game.arena.GetSolromexArenaInfoRequestBase
import com.tencent.solromex.social.core.protocol.request.game.arena.GetSolromexArenaInfoRequestUtil
import com.tencent.solromex.social.core.protocol.request.game.arena.JoinArenaTeamRequestBase
import com.tencent.solromex.social.core.protocol.request.game.arena.JoinArenaTeamRequestUtil
import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestBase
import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestUtil
import com.tencent.solromex.social.core.protocol.request.shop.GetAssetsRequest
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.base.BaseFragment
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.base.BaseTitleBarFragment
import com.tencent.solromex.social.module.game.arena.ArenaDialogs
import com.tencent.solromex.social.module.game.arena.ArenaHelper
import com.tencent.solromex.social.module.game.arena.gameroom.OnlineRouteFetcher
import com.tencent.solromex.social.module.game.arena.gameroom.event.RouteInfoHolder
import com.tencent.solromex.social.module.game.widget.GameEntranceIconView
import com.tencent.solromex.social.module.game.widget.GameEntranceIconView.EntranceData
import com.tencent.solromex.social.module.game.widget.GameEntranceIconView.EntranceData.EntranceType
import com.tencent.solromex.social.module.user.AccountManager
import com.zennoren.lib.thread.ThreadPool
import solromex.Common
import de.greenrobot.event.EventBus

class TreasureArenaGameFragment : BaseTitleBarFragment() {
    /**
     * Set only after bounty info arrives and entrances are populated; together with an empty
     * unreadyGameIds set it gates the actual join.
     */
    private var arenaInfoLoaded = false
    /**
     * Guard for launchGameRoom so repeated route events open the room only once; cleared each time
     * a join is started from the confirm button.
     */
    private var hasLaunchedGameRoom = false
    /**
     * Local wallet balance, reset to 0 on each refresh and filled in asynchronously; while it is
     * 0, hasEnoughCoin lets any join through.
     */
    private var gameCoinNum = 0
    /**
     * Set when a join fails with error -8000, so the next NetworkChangedEvent reporting an
     * available network reruns the route request once.
     */
    private var waitingNetworkRetry = false

    private var tempCache: HashMap<String?, Any?>? = null
    private val entranceHelper = CommentViewHolder(
    )
    /**
     * IDs of entrance games not yet reported as loaded; the join proceeds only when this is empty.
     */
    private val unreadyGameIds = HashSet<Int>()
    private val logTag = "TreasureArenaFragmentGame"
    /**
     * Per-game share of the overall progress bar in percent, keyed by game ID; the values are
     * summed and capped at 100.
     */
    private val gameProgressMap: MutableMap<Int, Int> = LinkedHashMap()
    private val arenaTimeInfo = ArenaLimitedTime(
    )
    /**
     * Entrance clicks, including the simulated ones from preloadGames, are treated as that game
     * becoming loaded.
     */
    private val gameClickListener: GameEntranceIconView.ClickListener = object : GameEntranceIconView.ClickListener {
        override fun onClick(gameId: Int, type: EntranceType?, entry: EntranceData?) {
            Logger.d(logTag, "GameClickListener gameId=" + gameId)
            onGameLoaded(gameId)
        }
    }

    override fun registerDBObservers() {
    }

    override fun unRegisterDBObservers() {
    }

    override fun initTitleBar() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun readArguments(argument: Bundle?, savedInstanceState: Bundle?) {
    }

    /**
     * Cancels any pending delayed or manual route requests so they cannot fire after the fragment
     * is gone.
     */
    override fun doWhenDestroy() {
        ThreadPool.removeCallbacks(routeRequestRunnable)
        ThreadPool.removeCallbacks(manualRouteRunnable)
    }

    private fun setEntrancesVisible(visible: Boolean) {
        entranceHelper.getFirstGameEntrance()?.setDownloadStateParentViewVisible(visible)
        entranceHelper.getSecondGameEntrance()?.setDownloadStateParentViewVisible(visible)
        entranceHelper.getThirdGameEntrance()?.setDownloadStateParentViewVisible(visible)
    }

    /**
     * Resets readiness tracking, then marks every entrance item as unready before simulating
     * clicks on the three entrances. Each click may call back into onGameLoaded and remove its ID,
     * so the clear and fill must happen first.
     */
    private fun preloadGames() {
        setEntrancesVisible(false)
        Logger.d(logTag, "start load game count =" + entranceHelper.getEntranceItems().size)
        unreadyGameIds.clear()
        gameProgressMap.clear()
        for (gameId in entranceHelper.getEntranceItems()) {
            unreadyGameIds.add(gameId.gameId)
        }
        triggerEntranceClick(entranceHelper.getFirstGameEntrance())
        triggerEntranceClick(entranceHelper.getSecondGameEntrance())
        triggerEntranceClick(entranceHelper.getThirdGameEntrance())
    }

    /**
     * The double-click guard is skipped so that a programmatic click is not swallowed.
     */
    private fun triggerEntranceClick(entrance: GameEntranceIconView?) {
        entrance?.markSkipDoubleClick()
        entrance?.performClick()
    }


    override fun syncRenderFirstScreen(
        activityContext: FragmentActivity,
        contentView: View,
        savedInstanceState: Bundle?
    ) {
        super.syncRenderFirstScreen(activityContext, contentView, savedInstanceState)
        // Arena info is requested as soon as the first screen is rendered; the coin balance is
        // refreshed separately whenever the fragment becomes visible.
        loadArenaInfo()
    }

    private fun refreshGameCoin() {
        // Zeroed before the request, so until the wallet read completes, or if the request errors,
        // the coin check treats the balance as unknown and passes.
        gameCoinNum = 0
        val cb: IResultListener<GetAssetsRequest.ResponseInfo> = object : IResultListener<GetAssetsRequest.ResponseInfo> {
            override fun onSuccess(request: GetAssetsRequest.ResponseInfo?) {
                onAssetsSuccess(request)
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
            }

            private fun onAssetsSuccess(b: GetAssetsRequest.ResponseInfo?) {
                // The wallet DAO query runs on a background thread rather than on the callback
                // thread; gameCoinNum is written from that thread.
                ThreadPool.post(Runnable {
                    val dao: WalletModel.WalletDao = DatabaseHelper.getWalletDao()
                    val wallet: WalletModel = dao.queryWalletInfo(AccountManager.getInstance().userId2)
                    gameCoinNum = wallet.gameCoinNum
                    //校正余额
                })
            }
        }
        ShopProtocolUtil.getAssetsRequest(false, true, true, cb)
    }

    fun loadArenaInfo() {
        // Loading state is reset and the confirm button disabled until either callback calls
        // dismissLoadingView.
        arenaInfoLoaded = false
        setConfirmButtonEnabled(false)
        showFullScreenLoading()
        GetSolromexArenaInfoRequestUtil.GetSolromexArenaInfo(object : IResultListener<GetSolromexArenaInfoRequestBase.ResponseInfo> {
            override fun onSuccess(request: GetSolromexArenaInfoRequestBase.ResponseInfo?) {
                onArenaInfoSuccess(request)
            }

            fun onArenaInfoSuccess(b: GetSolromexArenaInfoRequestBase.ResponseInfo?) {
                Logger.d(logTag, "GetSolromexArenaInfo success " + Thread.currentThread().name)
                // The time window, entrances and join button are all updated on the UI thread. A
                // response without bounty info leaves arenaInfoLoaded false, so confirming will
                // keep showing the loading toast.
                ThreadPool.postUI(Runnable {
                    if (b != null && b.response != null) {
                        val bountyInfo = b.response.arenaBountyInfo
                        if (bountyInfo != null) {
                            // 存一下时间段
                            arenaTimeInfo.setDailyStartTime(bountyInfo.beginDayTm)
                            arenaTimeInfo.setDailyEndTime(bountyInfo.endDayTm)
                            arenaTimeInfo.setStartDate(bountyInfo.beginDateTm)
                            arenaTimeInfo.setEndDate(bountyInfo.endDateTm)
                            // 展示内容
                            entranceHelper.showBountyInfo(bountyInfo, gameClickListener)
                            // 展示按钮
                            entranceHelper.showJoinButton()
                            arenaInfoLoaded = true
                            // 预加载游戏
                            preloadGames()
                        }
                    }
                })
                // Posted after the UI runnable above, so on the UI queue the bounty content is
                // applied before the button is re-enabled.
                dismissLoadingView()
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                Logger.d(logTag, "GetSolromexArenaInfo error $errorCode")
                // Error -8000 gets its own toast; every other code gets a generic one. Either way
                // loading is dismissed and arenaInfoLoaded stays false.
                if (errorCode == -8000) {
                    CustomToastView.showToastView("网络已断开，请检查网络")
                } else {
                    CustomToastView.showToastView("网络出错")
                }
                dismissLoadingView()
            }
        })
    }

    private fun dismissLoadingView() {
        // Skipped once the fragment is detached; otherwise the button is re-enabled and the
        // full-screen loading is hidden on the UI thread.
        if (!this.isDetached) {
            ThreadPool.postUI(Runnable {
                setConfirmButtonEnabled(true)
                hideFullScreenLoading()
            })
        }
    }

    override fun initInflateViewInner(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // Layout is chosen by the view holder and inflated without a parent, then wired up before
        // being returned.
        val view = inflater.inflate(entranceHelper.layoutRes, null)
        bindViews(view)
        return view
    }

    private fun bindViews(rootView: View) {
        entranceHelper.bind(rootView, this)
        entranceHelper.getConfirmButton()?.setOnClickListener { onConfirmButtonClicked() }
        val downloadStateListener: GameEntranceIconView.DownloadStateListener = object : GameEntranceIconView.DownloadStateListener {
            // Any of these three callbacks can report a game as loaded: ready, a successful state
            // change, or a click.
            override fun onReady(entryData: EntranceData?) {
                if (entryData != null) {
                    Logger.d(logTag, "onGameResReady,gameId=" + entryData.gameId)
                    onGameLoaded(entryData.gameId)
                }
            }

            override fun onProgress(
                currentProgress: Float,
                curSize: String?,
                totalSize: String?,
                entryData: EntranceData?
            ) {
                if (entryData != null && entranceHelper.getEntranceItems().size > 0) {
                    // Each game can contribute at most 100 divided by the item count. For example,
                    // with 3 items and progress 0.5, (100/3*0.5).toInt() gives 16.
                    gameProgressMap[entryData.gameId] = (100.0f / entranceHelper.getEntranceItems().size * currentProgress).toInt()
                    updateProgressIfNeeded()
                }
            }

            override fun onStateChanged(result: Boolean, entryData: EntranceData?) {
                if (entryData != null) {
                    Logger.d(logTag, "onUpdateFinish,gameId=" + entryData.gameId + ",result=" + result)
                    if (result) {
                        onGameLoaded(entryData.gameId)
                    }
                }
            }
        }
        entranceHelper.setDownloadStateListener(downloadStateListener)
    }

    private fun hasEnoughCoin(): Boolean {
        // A balance of 0 counts as enough, so the local check only blocks when a positive balance
        // is below the required coin count.
        if (gameCoinNum == 0) {
            return true
        }
        val needCoin = entranceHelper.getGameCoinNum()
        if (needCoin > gameCoinNum) {
            return false
        }
        return true
    }

    private fun onGameLoaded(gameId: Int) {
        unreadyGameIds.remove(gameId)
        if (entranceHelper.getEntranceItems().size > 0) {
            // A loaded game gets its full integer share. With 3 items each counts as 100/3 = 33,
            // so three loaded games sum to 99, not 100. That case shows the join button anyway,
            // because the unready set is then empty.
            gameProgressMap[gameId] = 100 / entranceHelper.getEntranceItems().size
        }
        // Posted through the confirm button's view so the UI update runs on the main thread after
        // the current callback returns.
        entranceHelper.getConfirmButton()?.post(Runnable {
            if (unreadyGameIds.size == 0) {
                entranceHelper.showJoinButton()
            } else {
                updateProgressIfNeeded()
            }
        })
    }

    private fun showEntrances() {
        setEntrancesVisible(true)
    }

    private fun updateProgressIfNeeded() {
        // Progress is redrawn only when the holder reports it is not idle; otherwise the map is
        // still updated silently for later use.
        if (!entranceHelper.isIdle()) {
            updateProgressBar()
        }
    }

    private fun updateProgressBar() {
        // Sums the per-game shares and caps the result at 100. For example, 33+33+50 gives 116,
        // which is shown as 100.
        val currentProgress = gameProgressMap.entries.sumBy { it.value }
        val size: Int = if (currentProgress > 100) {
            100
        } else {
            currentProgress
        }
        ThreadPool.postUI(Runnable { entranceHelper.showLoadingProgress(size) })
    }

    private fun setConfirmButtonEnabled(enabled: Boolean) {
        ThreadPool.postUI(Runnable {
            if (entranceHelper.getConfirmButton() != null) {
                entranceHelper.getConfirmButton()?.isEnabled = enabled
            }
        })
    }

    private fun onConfirmButtonClicked() {
        // A fresh attempt cancels any pending network-reconnect retry from a previous failed join.
        waitingNetworkRetry = false
        // Checks run in order: arena time window first, then coin balance, then game readiness.
        // Only when all pass is a join request sent.
        if (!arenaTimeInfo.isOpen()) {
            Logger.d(logTag, "onConfirmButtonClicked but timeout")
            ArenaDialogs.showRaceNotOpenDialog(this, arenaTimeInfo)
            return
        }
        if (!hasEnoughCoin()) {
            Logger.d(logTag, "onConfirmButtonClicked but Lack LeBei")
            ArenaDialogs.showInsufficientBeansDialog()
            return
        }
        showEntrances()
        if (arenaInfoLoaded && unreadyGameIds.size <= 0) {
            // Cleared so the route event from this new join can launch the game room again.
            hasLaunchedGameRoom = false
            Logger.d(logTag, "all game is ready")
            entranceHelper.showJoinButton()
            joinArenaTeam()
            showFullScreenLoading()
            setConfirmButtonEnabled(false)
        } else {
            // If games are still loading, the current progress is shown with a toast and nothing
            // is sent; the user must press the button again.
            updateProgressBar()
            CustomToastView.showToastView("游戏资源加载中，完成后再点击按钮报名")
        }
    }

    private fun joinArenaTeam() {
        val joinTeamListener: IResultListener<JoinArenaTeamRequestBase.ResponseInfo> = object : IResultListener<JoinArenaTeamRequestBase.ResponseInfo> {
            override fun onSuccess(request: JoinArenaTeamRequestBase.ResponseInfo?) {
                onJoinTeamSuccess(request)
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                Logger.d(logTag, "joinArenaTeam error " + errorMsg + ",error code " + errorCode)
                dismissLoadingView()
                // Each error code takes a different recovery path. -8020 schedules a manual route
                // request after 3 seconds. -8000 waits for a network-change event. 118 triggers
                // the route fetcher. The remaining handled codes only show a toast or a dialog,
                // and unhandled codes only dismiss loading.
                if (errorCode == -8020) {
                    CustomToastView.showToastView("网络请求超时")
                    ThreadPool.postDelayed(manualRouteRunnable, 3000)
                } else if (errorCode == -8000) {
                    CustomToastView.showToastView("网络已断开，请检查网络")
                    waitingNetworkRetry = true
                } else if (errorCode == 118) {
                    OnlineRouteFetcher.fetchRouteInfo()
                } else if (errorCode == 2600015) {
                    CustomToastView.showToastView("活动未开始")
                } else if (errorCode == 2600016) {
                    // 没钱
                    ThreadPool.postUI(Runnable { ArenaDialogs.showInsufficientBeansDialog() })
                }
            }

            fun onJoinTeamSuccess(b: JoinArenaTeamRequestBase.ResponseInfo?) {
                Logger.d(logTag, "joinArenaTeam success clientMaxWaitTime=" + b?.response?.clientMaxWaitTime)
                if (b != null) {
                    // Any route lookup already scheduled from an earlier success is replaced. The
                    // server's wait time is in seconds, so 5 becomes 5000 ms; a wait time of 0 or
                    // less schedules nothing.
                    ThreadPool.removeCallbacks(routeRequestRunnable)
                    if (b.response.clientMaxWaitTime > 0) {
                        ThreadPool.postDelayed(routeRequestRunnable, b.response.clientMaxWaitTime * 1000L)
                    }
                }
            }
        }
        // The first argument is 0 when the mic is enabled and 1 otherwise.
        val type = if (ArenaHelper.isMicEnabled) 0 else 1
        JoinArenaTeamRequestUtil.JoinArenaTeam(type, 1, joinTeamListener)
    }

    /**
     * Requests the online route; it is scheduled after a join succeeds, after a -8020 timeout, or
     * when the network comes back.
     */
    private val routeRequestRunnable = Runnable {
        GetOnlineRouteInfoRequestUtil.GetOnlineRouteInfo(routeInfoListener)
    }
    /**
     * Drops any delayed route request and runs it immediately on the UI thread instead, so only
     * one request is issued.
     */
    private val manualRouteRunnable = Runnable {
        Logger.d(logTag, "joinArenaTeam error, manual requestRoute")
        ThreadPool.removeCallbacks(routeRequestRunnable)
        ThreadPool.postUI(routeRequestRunnable)
    }
    private val routeInfoListener: IResultListener<GetOnlineRouteInfoRequestBase.ResponseInfo> = object : IResultListener<GetOnlineRouteInfoRequestBase.ResponseInfo> {
        override fun onSuccess(request: GetOnlineRouteInfoRequestBase.ResponseInfo?) {
            onRouteInfoSuccess(request)
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            Logger.d(logTag, "acquireOnlineRouteInfoCallback error$errorMessage")
            dismissLoadingView()
        }

        fun onRouteInfoSuccess(responseInfo: GetOnlineRouteInfoRequestBase.ResponseInfo?) {
            // Loading is dismissed whatever the route status; only a matching status results in a
            // RouteInfoHolder being posted.
            dismissLoadingView()
            Logger.i(logTag, "acquireOnlineRouteInfoCallback onSuccess routeStatus=" + responseInfo?.response?.routeInfo?.routeStatus)
            val routeInfo = responseInfo?.response?.routeInfo
            // route status 7 carries the arena team route
            if (routeInfo != null && routeInfo.routeStatus == 7) {
                EventBus.getDefault().post(RouteInfoHolder(routeInfo.arenaTeamRouteInfo))
            }
        }
    }

    /**
     * Called on the main thread via EventBus. Any pending route lookup is cancelled because the
     * route has already arrived, then the room is launched if route info is present.
     */
    fun onEventMainThread(event: ArenaTeamRouteEvent) {
        waitingNetworkRetry = false
        dismissLoadingView()
        Logger.d(logTag, "onEventMainThread - JoinArenaTeamEvent " + event.routeInfo?.arenaTeamId)
        ThreadPool.removeCallbacks(routeRequestRunnable)
        event.routeInfo?.let { launchGameRoom(it) }
    }

    override fun onEventMainThread(event: NetworkChangedEvent?) {
        super.onEventMainThread(event)
        // Only acts when a previous join failed with -8000; the flag is cleared first, so one
        // reconnect causes one route request.
        if (event != null && event.mIsNetAvaliable &&
            waitingNetworkRetry
        ) {
            Logger.d(logTag, "NetworkChangedEvent net is available and check")
            waitingNetworkRetry = false
            ThreadPool.post(routeRequestRunnable)
        }
    }

    fun launchGameRoom(routeInfo: Common.CArenaTeamRouteInfo?) {
        if (hasLaunchedGameRoom) {
            Logger.d(logTag, "hasLaunchTreasureGameRoom and return")
            return
        }
        hasLaunchedGameRoom = true
        Logger.d(logTag, "launchTreasureGameRoomFragment " + routeInfo?.arenaTeamId)
        // Launched from the top activity held by BaseFragmentActivity, not from this fragment's
        // own activity.
        StartFragment.launchTreasureGameRoomFragment(BaseFragmentActivity.sTopActivity, routeInfo)
    }

    override fun getDefaultCustomStatusBarStyle(): BaseFragment.StatusBarStyle {
        return BaseFragment.StatusBarStyle.WHITE
    }

    override fun doWhenVisibleChanged(isVisible: Boolean) {
        super.doWhenVisibleChanged(isVisible)
        if (isVisible) {
            refreshGameCoin()
        }
    }

    fun clearCache() {
        // Clears only the contents; the map itself stays, and nothing happens if it was never
        // created.
        tempCache?.clear()
    }
}
