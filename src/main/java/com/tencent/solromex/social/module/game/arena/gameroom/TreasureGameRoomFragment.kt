/*
 * Runs the client side of one arena room of the bounty ("大逃杀") type. It inflates the presenter's
 * layout, asks for arena info to fill in the game details, and then pulls the team's state as
 * numbered actions through loadArenaTeamData. The actionNo cursor moves forward with each
 * response, and a new pull starts after 1000 ms while the server reports hasMore. Actions are
 * applied on the UI thread by processTeamActions. They update the player uid lists, chat cards,
 * results, teamStatus/roundStatus, and may launch the game. Chat text and mic changes go out as
 * arena team commands through one shared command listener.
 */
package com.tencent.solromex.social.module.game.arena.gameroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.tencent.solromex.env.Env
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.audio.GMERoomAudioManager
import com.tencent.solromex.social.core.audio.GMERoomManager
import com.tencent.solromex.social.core.audio.gme.module.GMEBuss
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel
import com.tencent.solromex.social.core.database.chat.BaseChatModel
import com.tencent.solromex.social.core.event.FragmentTransactionEvent
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.game.arena.DoArenaTeamCmdRequestBase
import com.tencent.solromex.social.core.protocol.request.game.arena.DoArenaTeamCmdRequestUtil
import com.tencent.solromex.social.core.protocol.request.game.arena.GetArenaTeamDataRequestBase
import com.tencent.solromex.social.core.protocol.request.game.arena.GetArenaTeamDataRequestUtil
import com.tencent.solromex.social.core.protocol.request.game.arena.GetSolromexArenaInfoRequestBase
import com.tencent.solromex.social.core.protocol.request.game.arena.GetSolromexArenaInfoRequestUtil
import com.tencent.solromex.social.core.protocol.request.game.arena.LeaveArenaTeamRequestUtil
import com.tencent.solromex.social.core.web.proto.BattleGameBattleInfo
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.base.BaseFragment
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.base.BaseTitleBarFragment
import com.tencent.solromex.social.module.chat.message.ChatMessageType
import com.tencent.solromex.social.module.game.SolromexGameActivity
import com.tencent.solromex.social.module.game.arena.ArenaDialogs
import com.tencent.solromex.social.module.game.arena.ArenaHelper
import com.tencent.solromex.social.module.game.arena.gameroom.chat.MsgRecordChatModel
import com.tencent.solromex.social.module.game.arena.gameroom.chat.OneKeyFollowChatModel
import com.tencent.solromex.social.module.game.arena.gameroom.chat.RoundResultChatModel
import com.tencent.solromex.social.module.game.arena.gameroom.event.GameRoomEvent
import com.tencent.solromex.social.module.game.arena.gameroom.event.GameRoomResetEvent
import com.tencent.solromex.social.module.game.battle.BattleGameFragment
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.social.module.user.UserInfoManager
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout
import com.zennoren.lib.thread.ThreadPool
import com.zennoren.lib.view.ApolloDialog
import solromex.Common.BattleInitFlag
import solromex.Common.CArenaTeamRouteInfo
import solromex.Common.CBattleInitInfo
import solromex.Message.MsgContent
import solromex.Message.MsgRecord
import solromex.Message.TextMsg
import solromex.Team
import solromex.Team.ArenaBountyInfo
import solromex.Team.ArenaTeamAction
import solromex.Team.ArenaTeamActionType
import solromex.Team.ArenaTeamCampInfo
import solromex.Team.ArenaTeamCmdReq
import solromex.Team.ArenaTeamModifyVoiceSwitchReq
import solromex.Team.ArenaTeamPlayerInfo
import solromex.Team.ArenaTeamResultItem
import solromex.Team.ArenaTeamRoundStartGameAction
import solromex.Team.InitArenaTeamAction
import solromex.Team.SendArenaTeamMsgReq
import java.util.ArrayList
import java.util.HashMap

/**
 * 大逃杀房间界面
 */
class TreasureGameRoomFragment : BaseTitleBarFragment() {
    /**
     * Set by doWhenVisibleChanged and passed to showResultDialog, so the presenter knows whether
     * the room is on screen when a result arrives.
     */
    private var visible: Boolean = false
    private var routeInfo: CArenaTeamRouteInfo? = null
    private var bountyInfo: ArenaBountyInfo? = null
    private var dialog: ApolloDialog? = null
    /**
     * Cursor sent with each team data request; it stays 0 until a response reports a nonzero
     * currentActionNo, and 0 is what makes doWhenVisibleChanged start the first load.
     */
    private var actionNo = 0 // 当前动作序号
    private var cache: HashMap<*, *>? = null
    private val presenter = TreasureGameRoomPresenter()
    /**
     * Same key is written to the saved state bundle in onSaveInstanceState but read back from the
     * arguments bundle in syncRenderFirstScreen.
     */
    private val recentGamesKey = "isTreasureShowRecentGames"
    /**
     * Stays -1 until an init action arrives; 1 is treated as match ended (set by action 8, checked
     * on back press and reset), and 0 with roundStatus 1 means a round is being played.
     */
    private var teamStatus = -1 // ArenaTeamStatus 竞技场队伍状态
    private var roundStatus = -1 // RoundStatus 回合阶段
    /**
     * Cleared by exitArena so that a later back press does not open the quit dialog again.
     */
    private var exitAllowed = true

    /**
     * Snapshot of the uids from the last player list; markEscapees diffs a new list against it to
     * find players who left.
     */
    private val playerUids = ArrayList<Long>()
    /**
     * Users already announced as having left; fetchUserInfos skips them so they are not fetched
     * again.
     */
    private val leftUids = ArrayList<Long>()
    /**
     * Uids from the last final result, replaced on each type 8 action and used by the one-key
     * follow card of type 13.
     */
    private val bountyUids = ArrayList<Long>()
    /**
     * Only grows; a uid is added at most once, when it first shows escapeStatus 1.
     */
    private val escapedUids = ArrayList<Long>() // 被淘汰用户的uid

    private val teamDataListener = TeamDataResultListener()
    /**
     * One listener is shared by every fetchUserInfos request. Each successful load records the uid
     * and posts a left-aligned "left the match" system message, and errors are ignored.
     */
    private val resultListener = object : IResultListener<AllUserInfoModel> {
        override fun onSuccess(data: AllUserInfoModel?) {
            onUserInfoLoaded(data)
        }

        override fun onError(errCode: Int, errMsg: String?) {
        }

        private fun onUserInfoLoaded(user: AllUserInfoModel?) {
            if (user != null) {
                // Recording the uid before posting the message makes later fetchUserInfos calls
                // skip this user.
                leftUids.add(user.uid)
                sendSystemMessage("${user.showName}离开了比赛")
            }
        }
    }
    /**
     * Shared by sendTextMessage and changeMicState; a successful command is only logged.
     */
    private val doCmdListener = DoCmdResultListener()

    private var showRecentGames = false

    /**
     * Must be set before the view is inflated for the presenter to get a team id, because
     * bindPresenter reads it at that point; it is also needed for every team request and command.
     */
    fun setRouteInfo(routeInfo: CArenaTeamRouteInfo?) {
        this.routeInfo = routeInfo
    }

    /**
     * Also set from the arena info response; its gameCoinNum is shown in the quit dialog.
     */
    fun setBountyInfo(bountyInfo: ArenaBountyInfo?) {
        this.bountyInfo = bountyInfo
    }

    override fun initInflateViewInner(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        if (rootView is AppBackgroundRelativeLayout) {
            (rootView as AppBackgroundRelativeLayout).useNewStyleBg(AppBackgroundRelativeLayout.BgStyle.lightGray)
        }

        // Inflated with no parent, and the presenter picks the layout.
        val view = inflater.inflate(presenter.getLayoutId(), null)
        bindPresenter(view)

        return view
    }

    private fun bindPresenter(view: View) {
        // The team id is passed as a Long, or null when no route info has been set.
        presenter.bindViews(view, this, routeInfo?.arenaTeamId?.toLong())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(recentGamesKey, showRecentGames)
    }

    override fun syncRenderFirstScreen(context: FragmentActivity, rootView: View, savedInstanceState: Bundle?) {
        super.syncRenderFirstScreen(context, rootView, savedInstanceState)
        // Without an arguments bundle nothing below runs: no listeners, no arena info request, and
        // isActive stays false.
        val arguments = arguments ?: return
        // Stored in the companion object, so it is shared by all instances of this fragment until
        // doWhenDestroy clears it.
        fragmentActive = true
        showRecentGames = arguments.getBoolean(recentGamesKey)
        bindInputBox()
        presenter.bindListeners(this)
        requestArenaInfo()
        // Checks the voice permission for the hosting activity once the first screen has been
        // rendered.
        GMEBuss.checkVoicePermission(activity)
    }

    private fun requestArenaInfo() {
        // A successful response only updates the bounty info and game display; the team state
        // itself comes from loadArenaTeamData.
        GetSolromexArenaInfoRequestUtil.GetSolromexArenaInfo(object : IResultListener<GetSolromexArenaInfoRequestBase.ResponseInfo> {
            override fun onSuccess(data: GetSolromexArenaInfoRequestBase.ResponseInfo?) {
                onArenaInfo(data)
            }

            override fun onError(errCode: Int, errMsg: String?) {
                // On failure the room cannot work, so the user is told to re-enter and the
                // fragment closes itself.
                CustomToastView.showToastView("网络出错，请重新进入")
                ThreadPool.postUI({
                    val activity = activity
                    if (activity is BaseFragmentActivity) {
                        val fragment = activity.getTopFragment()
                        // Pops only while this fragment is still on top, so a fragment pushed in
                        // the meantime is not closed by mistake.
                        if (fragment is TreasureGameRoomFragment) {
                            activity.popFragment()
                        }
                    }
                })
            }

            private fun onArenaInfo(responseInfo: GetSolromexArenaInfoRequestBase.ResponseInfo?) {
                // Runs on the UI thread because it touches the presenter's views; a missing
                // response or bounty info leaves the earlier values in place.
                ThreadPool.postUI({
                    val arenaResponse = responseInfo?.response
                    if (arenaResponse != null) {
                        val bountyInfo = arenaResponse.arenaBountyInfo
                        if (bountyInfo != null) {
                            setBountyInfo(bountyInfo)
                            // Skips view binding once the fragment has lost its context, while the
                            // bounty info is still stored.
                            if (context != null) {
                                presenter.bindGameInfo(bountyInfo, context!!)
                            }
                        }
                    }
                })
            }
        })
    }

    private fun loadArenaTeamData() {
        // Copied to a local for the null check; with no route info no request is made and the
        // cursor does not move.
        val routeInfo = this.routeInfo
        if (routeInfo != null) {
            Logger.d(TAG, "loadArenaTeamData ${routeInfo.arenaTeamId}，$actionNo")
            GetArenaTeamDataRequestUtil.GetArenaTeamData(routeInfo, actionNo, teamDataListener)
        }
    }

    /**
     * Each room event pulls the actions after the current actionNo, so a burst of events can start
     * overlapping requests from the same cursor.
     */
    fun onEventMainThread(event: GameRoomEvent) {
        Logger.d(TAG, "ArenaTeamActionEvent")
        loadArenaTeamData()
    }

    /**
     * The room was reset or dissolved. teamStatus 1 means the match finished normally; any other
     * value, including -1 before init, is treated as a server error.
     */
    fun onEventMainThread(event: GameRoomResetEvent) {
        Logger.d(TAG, "ArenaTeamDissolutionEvent")
        if (1 == teamStatus) { // 比赛已结束
            ArenaDialogs.showMatchEndedDialog(this)
        } else {
            ArenaDialogs.showServerErrorDialog(this)
        }
    }

    /**
     * Actions are applied in list order on the UI thread, so a later action in the same batch sees
     * the state set by an earlier one, such as an init before a join.
     */
    private fun processTeamActions(actions: List<ArenaTeamAction>?) {
        if (actions.isNullOrEmpty()) {
            return
        }
        for (action in actions) {
            Logger.i(TAG, "updateState type = ${ArenaTeamActionType.forNumber(action.actionType)}")
            when (action.actionType) {
                1 -> { // 初始化
                    processInitAction(action.initArenaTeamAction)
                }
                2 -> { // 队伍消息
                    val msgAction = action.arenaTeamMsg
                    val msg = msgAction?.msg
                    // Records with a zero id or zero type are dropped and never reach the chat
                    // list.
                    if (msg != null && msg.msgId != 0L && msg.msgType != 0) {
                        appendRecord(msg, ChatMessageType.ARENA_MSG_TEXT.code)
                    }
                }
                3 -> { // 加入
                    updatePlayerLists(action.joinAction?.campListList, false)
                }
                4 -> { // 退出
                    updatePlayerLists(action.exitAction?.campListList, true)
                }
                5 -> { // 状态变更
                    // A status change is handled like an exit, so players now missing are
                    // announced and escape flags are collected.
                    updatePlayerLists(action.statusChangeAction?.campListList, true)
                }
                6 -> { // 开始游戏
                    // Goes through launchGameFromAction, which returns without launching unless
                    // startFlag is 0; the state view is reset and one slot is shown either way.
                    launchGameFromAction(action.roundStartGameAction)
                    presenter.resetStateView()
                    presenter.onSlotCountChanged(1)
                }
                7 -> {
                    // Per-round result: a chat card is posted, then the presenter gets the result
                    // items and the whole round action.
                    postBountyRoundResult(action.bountyRoundResultAction) // 大逃杀多轮结果
                    action.bountyRoundResultAction?.resultList?.resultList?.let {
                        presenter.onArenaTeamResult(it)
                    }
                    action.bountyRoundResultAction?.let {
                        presenter.onBountyRoundResult(it)
                    }

                }
                8 -> { // 竞技场最终的大逃杀结果
                    Logger.i(TAG, "ARENA_TEAM_ACTION_TYPE_BOUNTY_TEAM_RESULT ${action.bountyResultAction}")
                    // A copy is passed because the fetch runs on a pool thread while this list can
                    // keep changing on the UI thread.
                    if (escapedUids.size > 0) {
                        fetchUserInfos(ArrayList(escapedUids))
                    }

                    // The final result also replaces bountyUids, which a later type 13 action
                    // turns into a follow card.
                    action.bountyResultAction?.resultList?.resultList?.let {
                        showBountyResult(it)
                        presenter.onArenaTeamResult(it)
                        bountyUids.clear()
                        for (item in it) {
                            bountyUids.add(item.uid)
                        }
                    }
                    // Marked ended even when the result list is absent, which changes how back
                    // press and reset events behave from then on.
                    teamStatus = 1
                }
                13 -> { // 大逃杀结果中的一键关注
                    // Uses whatever bountyUids holds now; the card is empty if no final result has
                    // been processed yet.
                    postBountyUids()
                }
                12 -> { // 语音开关变更
                    presenter.onVoiceSwitchChanged(action.modifyVoiceSwitchAction)
                }
                else -> {
                }
            }
        }
    }

    /**
     * When the activity is not a BaseFragmentActivity, only the flag changes and no leave request
     * is sent.
     */
    fun exitArena() {
        exitAllowed = false
        val activity = activity
        if (activity is BaseFragmentActivity) {
            // The leave request has no listener, so its result is never checked before the
            // fragment is popped.
            LeaveArenaTeamRequestUtil.LeaveArenaTeam(routeInfo, null)
            activity.popFragment()
        }
    }

    private fun postBountyRoundResult(action: Team.BountyRoundResultAction?) {
        val bountyRoundResultAction: Team.BountyRoundResultAction = action!!
        val chatModel = RoundResultChatModel()
        chatModel.roundIndex = bountyRoundResultAction.roundNo
        val resultList: Team.BountyResult =
            bountyRoundResultAction.resultList
        val list = resultList.resultList
        // The round number and result items are copied into a chat card that is shown in the chat
        // list.
        chatModel.setResultItems(list)
        appendChatMessage(chatModel)
    }


    private fun postBountyUids() {
        val chatModel = OneKeyFollowChatModel()
        chatModel.setUserIds(bountyUids)
        appendChatMessage(chatModel)
    }

    /**
     * Posts to the UI thread and wraps the model in a one-item list for the adapter. Message
     * records scroll to the bottom only when sent by the current user, and all other models always
     * scroll. System messages carry the current user's uid, so they scroll too.
     */
    private fun appendChatMessage(model: BaseChatModel) {
        ThreadPool.postUI({
            val messages = ArrayList<BaseChatModel>()
            messages.add(model)
            val adapter = presenter.getChatAdapter()
            adapter?.appendDatas(messages)
            // 自己发出的消息展示到底部
            if (model is MsgRecordChatModel) {
                if (model.sendUid == AccountManager.getInstance().userId2) {
                    presenter.scrollChatToBottom()
                }
            } else if (model is RoundResultChatModel) {
                presenter.scrollChatToBottom()
            } else {
                presenter.scrollChatToBottom()
            }
        })
    }

    /**
     * The init action overwrites the whole local view of the room: statuses, results, players,
     * slots, mic and voice room config. A recovered round may also relaunch the game.
     */
    private fun processInitAction(action: InitArenaTeamAction) {
        val state = action.teamStatus
        Logger.i(TAG, "processInitArenaTeamAction state=$state,round state=${action.roundStatus}")
        teamStatus = state
        roundStatus = action.roundStatus
        // 已经结束了展示离开排名, 根据当前状况处理
        if (state == 1) {
            var results: List<ArenaTeamResultItem>? = null
            // Only arena team type 1 carries bounty results; for other types the ended state shows
            // no result.
            if (1 == action.arenaTeamType) { // 大逃杀类型
                results = action.bountyResult?.resultList
            }
            if (results != null) {
                showBountyResult(results)
                presenter.onArenaTeamResult(results)
            }
        }
        presenter.onInitArenaTeam(action)
        updatePlayerLists(action.campListList, false)

        // && binds tighter than ||. Example: teamStatus 0, roundStatus 0, currentRoundNo 2 gives
        // true and 1 slot; roundStatus 0 with round 1 gives 0 slots; teamStatus 1 always gives 3.
        val canEnable = teamStatus == 0 &&
                (roundStatus == 1 || roundStatus == 0 && action.currentRoundNo != 1)
        val slotCount = if (teamStatus == 1) {
            3
        } else if (canEnable)
            1 else 0
        presenter.onSlotCountChanged(slotCount)

        Logger.i(TAG, "GMERoomManager. recoveryMic&pushConfig ARENA ${this.routeInfo}")
        // The mic is restored before the ARENA voice room config is pushed; doWhenDestroy pops the
        // same room type.
        presenter.restoreMic()

        routeInfo?.let {
            GMERoomManager.pushConfig(GMERoomManager.RoomConfig(buildRoomId(it), GMERoomManager.RoomConfig.RoomType.ARENA))
        }

        val battleInitInfo = action.battleInitInfo
        battleInitInfo?.run {
            // Launches only when checkLaunchGame finds a round in progress, which lets a player
            // who re-enters mid-round get back into the game.
            checkLaunchGame(this)
        }
    }

    /**
     * Its only caller passes a non-null routeInfo from a let block; the room id is the arena team
     * id as decimal text.
     */
    private fun buildRoomId(info: CArenaTeamRouteInfo?): String {
        return info!!.arenaTeamId.toString()
    }


    /**
     * Only the first camp is read; the players of each of its groups are appended in group order.
     * A null or empty camp list, or no groups, gives an empty list.
     */
    private fun collectPlayers(campInfos: List<ArenaTeamCampInfo>?): List<ArenaTeamPlayerInfo> {
        val list = ArrayList<ArenaTeamPlayerInfo>()
        if (campInfos.isNullOrEmpty())
            return list
        val groupInfos = campInfos[0].groupListList ?: return list
        val groupCount = groupInfos.size
        for (i in 0 until groupCount) {
            val campInfo = groupInfos[i].playerListList
            list.addAll(campInfo)
        }
        return list
    }

    /**
     * markEscapees must run before refreshJoinedUids because it diffs against the previous
     * snapshot. Example: snapshot [1,2,3] and new list [1,3] announces uid 2, then the snapshot
     * becomes [1,3].
     */
    private fun updatePlayerLists(campInfos: List<ArenaTeamCampInfo>?, detectLeave: Boolean) {
        val players = collectPlayers(campInfos)

        if (detectLeave) markEscapees(players)

        // Profiles of all current players are refreshed on a pool thread, apart from the leave
        // announcements.
        postUidsToRefresh(players)

        refreshJoinedUids(players)

        val data = ArrayList<ArenaTeamPlayerInfo>()
        // The presenter gets its own copy of the list.
        data.addAll(players)
        presenter.onArenaTeamPlayers(data)
    }

    private fun postUidsToRefresh(playerInList: List<ArenaTeamPlayerInfo>) {
        val uids = ArrayList<Long>()
        for (player in playerInList) {
            uids.add(player.uid)
        }
        ThreadPool.post(UidListPostTask(uids))
    }

    private fun refreshJoinedUids(playerInList: List<ArenaTeamPlayerInfo>) {
        playerUids.clear()
        for (player in playerInList) {
            playerUids.add(player.uid)
        }
    }

    /**
     * Both checks run on the same new list. The first finds players who dropped out of the list,
     * and the second finds players still listed but flagged as escaped.
     */
    private fun markEscapees(playerInList: List<ArenaTeamPlayerInfo>) {
        // 上次用户数组作为离开用户的备选池，普通淘汰检测
        val uids = ArrayList<Long>()
        uids.addAll(playerUids)
        for (player in playerInList) {
            // remove takes out one matching entry per listed player, so a uid listed twice in the
            // snapshot but once now is still treated as gone.
            uids.remove(player.uid)
        }
        if (uids.size > 0)
            fetchUserInfos(uids)

        // 淘汰状态检测
        for (player in playerInList) {
            if (player.escapeStatus == 1) {
                if (!escapedUids.contains(player.uid)) {
                    escapedUids.add(player.uid)
                }
            }
        }
    }


    /**
     * A nested, not inner, class with no reference to the fragment. Error 2600017 is silent, other
     * errors show a toast, and debug builds add the code and message.
     */
    class DoCmdResultListener : IResultListener<DoArenaTeamCmdRequestBase.ResponseInfo> {

        override fun onSuccess(data: DoArenaTeamCmdRequestBase.ResponseInfo?) {
            onCmdResult(data)
        }

        override fun onError(errCode: Int, errMsg: String?) {
            Logger.d(TAG, "doArenaCallback onError= $errCode")
            if (errCode != 2600017) {
                CustomToastView.showToastView("操作异常" + if (Env.isRealDebugMode()) "\nDebugOnly $errCode, $errMsg" else "")
            }
        }

        private fun onCmdResult(b: DoArenaTeamCmdRequestBase.ResponseInfo?) {
            Logger.d(TAG, "doArenaCallback= success")
        }
    }

    /**
     * Inner class so it can read and advance the fragment's actionNo and apply actions to its
     * state.
     */
    inner class TeamDataResultListener : IResultListener<GetArenaTeamDataRequestBase.ResponseInfo> {

        override fun onSuccess(data: GetArenaTeamDataRequestBase.ResponseInfo?) {
            onTeamDataLoaded(data)
        }

        override fun onError(errCode: Int, errMsg: String?) {
            Logger.d(TAG, "getArenaTeamDataCallback error $errMsg,error code $errCode")
        }

        private fun onTeamDataLoaded(b: GetArenaTeamDataRequestBase.ResponseInfo?) {
            Logger.d(TAG, "getArenaTeamDataCallback onSuccess")
            // A response that arrives after detach is dropped, and the cursor does not move.
            if (isDetached)
                return
            val rsp = b?.response ?: return
            Logger.d(TAG, "getArenaTeamDataCallback hasMore=${rsp.hasHasMore()}，${rsp.currentActionNo}")
            // A response with currentActionNo 0 keeps the old cursor, so the next request asks
            // from the same point again.
            if (rsp.currentActionNo != 0) {
                actionNo = rsp.currentActionNo
            }
            // The apply task goes to the UI thread before the delayed reload is scheduled.
            // Example: actions up to 40 with hasMore set the cursor to 40 and fetch again from 40
            // after 1000 ms.
            ThreadPool.postUI(TeamDataApplyTask(rsp))
            if (rsp.hasHasMore()) {
                ThreadPool.postDelayed(ReloadTeamDataTask(), 1000L)
            }
        }

        /**
         * actionNo is read when the task runs, not when it is posted, so any cursor change in
         * between is used.
         */
        inner class ReloadTeamDataTask : Runnable {

            override fun run() {
                Logger.d(TAG, "loadArenaTeamData when hasMore clientTeamActionNo=$actionNo")
                loadArenaTeamData()
            }
        }

        /**
         * Holds the whole response and applies its action list on the UI thread.
         */
        inner class TeamDataApplyTask(private val rsp: Team.GetArenaTeamDataRsp) : Runnable {

            override fun run() {
                processTeamActions(rsp.actionListList)
            }
        }

    }

    /**
     * Runs on a pool thread and fetches each uid not yet announced as left. Every result goes to
     * the shared resultListener, which posts the announcement.
     */
    private fun fetchUserInfos(uids: List<Long>) {
        ThreadPool.post(Runnable {
            for (uid in uids) {
                if (!leftUids.contains(uid)) {
                    UserInfoManager.fetchUserInfo(uid, UserInfoManager.FromPage.ARENA, resultListener)
                }
            }
        })
    }

    /**
     * Needs a context; without one nothing happens, including the system message and the result
     * dialog.
     */
    private fun showBountyResult(actionResults: List<Team.ArenaTeamResultItem>) {
        val context = context
        if (context != null) {
            presenter.onGameStarted()
            sendSystemMessage("比赛已结束，退出本局可以重新报名挑战")
            presenter.showResultDialog(context, actionResults, visible)
        }
    }


    private fun bindInputBox() {
        val inputBox = presenter.getInputBox()
        if (inputBox != null) {
            inputBox.startVolumeTimer(this)
            // Example: a speaker volume of 100 for the ENTERTAINMENT room type puts the seek bar
            // at 50.0, without animation.
            inputBox.volumeSeekBar.setProgress(GMERoomAudioManager.getSpeakerVolume(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT).toFloat() / 2, false)
        }

        // Input box callbacks become arena team commands: typed text becomes a send command and
        // the mic toggle becomes a voice switch command.
        presenter.actionListener = (object : TreasureGameRoomPresenter.RoomActionListener {
            override fun onSendMessage(message: String) {
                sendTextMessage(message)
            }

            override fun onMicToggled(openMic: Boolean) {
                changeMicState(openMic)
            }
        })
    }

    /**
     * Any fragment transaction, whatever its payload, closes the presenter's dialog.
     */
    fun onEventMainThread(event: FragmentTransactionEvent?) {
        presenter.dismissDialog()
    }

    override fun onLogout() {
        presenter.release()
    }

    /**
     * Checks run in order: the input box may take the press, a playing state animation blocks it,
     * a running match with exit allowed opens the quit dialog, and an ended match sends a leave
     * request and falls through to the default handling.
     */
    override fun onBackPressed(): Boolean {
        val inputBox = presenter.getInputBox()
        if (inputBox != null && inputBox.handleBackPressed()) {
            return true
        }
        // 动画执行中不允许退出
        if (presenter.isStateViewPlaying()) {
            return true
        }
        if (1 != teamStatus) {
            if (exitAllowed) { // 退出比赛时不显示对话框
                dialog = ArenaDialogs.showQuitMatchDialog(this@TreasureGameRoomFragment, routeInfo, bountyInfo?.gameCoinNum)
                return true
            }
        } else {
            LeaveArenaTeamRequestUtil.LeaveArenaTeam(routeInfo, null)
        }
        // Reached after exitArena has cleared exitAllowed, in which case no dialog is shown and no
        // leave request is sent here.
        return super.onBackPressed()
    }

    override fun doWhenVisibleChanged(isVisible: Boolean) {
        super.doWhenVisibleChanged(isVisible)
        visible = isVisible
        if (isVisible) {
            // Only the first visibility starts a pull; later updates come from room events and
            // hasMore reloads.
            if (actionNo == 0) {
                loadArenaTeamData()
            }
            // Shows a pending result and restores the mic every time the room becomes visible.
            presenter.showPendingResult()
            presenter.restoreMic()
        } else {
            presenter.getInputBox()?.hideKeyboardIfShown()
        }

    }

    private fun checkLaunchGame(cBattleInitInfo: CBattleInitInfo) {
        Logger.i(TAG, "checkLaunchGame")
        // Only called from processInitAction, to rejoin a round already in progress.
        if (teamStatus == 0 && roundStatus == 1) { //比赛中且轮次游戏中 => 拉起游戏
            launchGame(cBattleInitInfo)
        }
    }

    private fun launchGameFromAction(roundGameAction: ArenaTeamRoundStartGameAction) {
        Logger.i(TAG, "launchGame start ")
        // A nonzero startFlag, or a fragment with no activity, skips the launch.
        if (roundGameAction.startFlag == 0 && activity != null) {
            val cBattleInitInfo = roundGameAction.battleInitInfo
            launchGame(cBattleInitInfo)
        }
    }

    private fun launchGame(cBattleInitInfo: CBattleInitInfo) {
        val activity = activity
        Logger.i(TAG, "launchGame, activity is  $activity" + " cBattleInitInfo.flag is " + BattleInitFlag.forNumber(cBattleInitInfo.flag))
        // Requires battle init flag 0, known current game info, and no BattleGameFragment already
        // in the activity; otherwise it returns after at most a log line.
        if (activity is BaseFragmentActivity &&
            cBattleInitInfo.flag == 0) {
            val currentGame = presenter.currentGameInfo
            if (currentGame == null)
                return
            val isMicEnabled = ArenaHelper.isMicEnabled

            // Keeps a second game screen from being stacked when both an init action and a start
            // action ask for a launch.
            if (activity.isFragmentExists(BattleGameFragment::class.java)) {
                Logger.e(TAG, "launchGame error BattleGameFragment is exit.gameName=${currentGame.name}")
                return
            }
            val result = SolromexGameActivity.launchBattleGameWithRoomType(activity,
                currentGame.gameId,
                cBattleInitInfo,
                BattleGameBattleInfo.BattleGameReturnInfo.generateArenaBattleReturnInfo(),
                isMicEnabled,
                false,
                GMERoomManager.RoomConfig.RoomType.ARENA)

            Logger.i(TAG, "launchGame result= $result,gameName=${currentGame.name},cBattleInitInfo =$cBattleInitInfo")
        }
    }

    /**
     * 系统信息（左对齐）
     */
    private fun sendSystemMessage(content: String) {
        val msgRecord = MsgRecord
            .newBuilder()
            .setSendUid(AccountManager.getInstance().userId2)
            .setContent(MsgContent.newBuilder().setTextMsg(TextMsg.newBuilder().setText(content)))
            .build()
        appendRecord(msgRecord, ChatMessageType.LEFT_ALIGN_SYSTEM_MESSAGE.code)
    }

    /**
     * The given msgType decides how the record is drawn, either as a team text message or as a
     * left-aligned system line.
     */
    private fun appendRecord(record: MsgRecord, msgType: Int) {
        val model = MsgRecordChatModel(record)
        model.msgType = msgType
        appendChatMessage(model)
    }

    /**
     * Only sends the command; doCmdListener logs success, and the local chat list is not changed
     * here.
     */
    private fun sendTextMessage(content: String) {
        Logger.i(TAG, "sendTextMessage")
        val sendMsgReq = SendArenaTeamMsgReq
            .newBuilder()
            .setMsgType(1)
            .setContent(MsgContent.newBuilder().setTextMsg(TextMsg.newBuilder().setText(content)))
        val req = ArenaTeamCmdReq.newBuilder()
            .setCmdType(1) // 发送消息
            .setSendMsgReq(sendMsgReq.build())
            .build()
        DoArenaTeamCmdRequestUtil.DoArenaTeamCmd(routeInfo, req, doCmdListener)
    }

    private fun changeMicState(open: Boolean) {
        Logger.i(TAG, "changeMicState $open")
        // Maps the toggle to the server's voice switch, so open true sends 0.
        val voiceReq = ArenaTeamModifyVoiceSwitchReq.newBuilder().setVoiceSwitch(if (open) 0 else 1) // 1禁麦 0开麦
        val req = ArenaTeamCmdReq.newBuilder()
            .setCmdType(2) // 修改语音开关
            .setModifyVoiceSwitchReq(voiceReq)
            .build()

        DoArenaTeamCmdRequestUtil.DoArenaTeamCmd(routeInfo, req, doCmdListener)
    }

    /**
     * Unbinds the presenter, clears the shared active flag, closes the quit dialog, ignoring any
     * exception from dismiss, and pops the ARENA voice room config pushed in processInitAction.
     */
    override fun doWhenDestroy() {
        super.doWhenDestroy()
        //解绑
        presenter.release()
        presenter.onResume()
        fragmentActive = false
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
        }

        GMERoomManager.popConfig(GMERoomManager.RoomConfig.RoomType.ARENA)
    }

    override fun getClipChildren(): Boolean {
        return false
    }

    override fun initTitleBar() {}

    override fun getDefaultCustomStatusBarStyle(): BaseFragment.StatusBarStyle {
        return BaseFragment.StatusBarStyle.WHITE
    }

    override fun readArguments(arguments: Bundle?, savedIntance: Bundle?) {}

    override fun registerDBObservers() {}

    override fun unRegisterDBObservers() {}

    fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }

    /**
     * Clears the cache map whenever the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Nested, not inner, so the pooled task holds only the uid list and no reference to the
     * fragment.
     */
    class UidListPostTask(private val uids: List<Long>) : Runnable {

        override fun run() {
            UserInfoManager.fetchUserInfoList(uids, null)
        }
    }

    /**
     * State in here is shared by all instances; isActive is true from the first render until the
     * fragment is destroyed.
     */
    companion object {
        private const val TAG = "TreasureGameRoomFragmentGame"

        private var fragmentActive = false

        val isActive: Boolean
            get() = fragmentActive
    }
}
