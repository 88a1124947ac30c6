/*
 * Turns guide events into game pre-downloads, guide dialogs, and match or invite flows.
 * handleGuideGameEvent routes each event by type. A pre-download goes through checkGameReady,
 * which either sends the game-ready notice at once or leads to downloadGame with
 * PreDownloadCallback, which sends the notice when the download finishes. startSingleBattle and
 * matchSmoba first call RoomUtils.prepareEnterRoomDefault, and the nested callbacks do the real
 * work in onProceed: AcceptInviteCallback downloads the game or accepts the invite, and
 * MatchSmobaCallback sends a match request and posts MatchStatusEvent results. The object keeps no
 * state beyond TAG; activity and config are looked up on every call.
 */
package com.tencent.solromex.social.module.guide

import com.tencent.solromex.social.core.tools.ActivityManager
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent
import com.tencent.solromex.social.core.global.SocialUtil
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.cmatch.AcceptInviteOnePlayerRequestBase
import com.tencent.solromex.social.core.protocol.request.guide.NewbieGuideWebGameReadyRequestBase
import com.tencent.solromex.social.core.protocol.request.guide.NewbieGuideWebGameReadyRequestUtil
import com.tencent.solromex.social.core.protocol.request.match.MatchPlayerRequest
import com.tencent.solromex.social.core.protocol.request.util.CMatchProtocolUtil
import com.tencent.solromex.social.core.protocol.request.util.MatchProtocolUtil
import com.tencent.solromex.social.core.tools.GlobalConstants
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.asset.GameTclsUpdater
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.chat.ChatFragment
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.config.TclsConfigUtil
import com.tencent.solromex.social.module.game.download.GameDownloadUtil
import com.tencent.solromex.social.module.guide.event.GameGuideEvent
import com.tencent.solromex.social.module.guide.event.GuideType
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils
import solromex.Cmatch
import de.greenrobot.event.EventBus

object GameGuideManager {

    private const val TAG = "GameGuideManager"

    /**
     * ANCHOR_PRE_DOWNLOAD starts a pre-download and ANCHOR opens the anchor dialog. Any other
     * guide type falls through to the kaihei dialog.
     */
    fun handleGuideGameEvent(guideEvent: GameGuideEvent) {
        Logger.d(TAG, "handleGuideGameEvent -> $guideEvent")
        if (guideEvent.guideType == GuideType.ANCHOR_PRE_DOWNLOAD) {
            startPreDownload(guideEvent.gameId)
        } else if (guideEvent.guideType == GuideType.ANCHOR){
            showAnchorDialog(guideEvent)
        } else {
            showKaiheiDialog(guideEvent)
        }
    }

    private fun startPreDownload(gameId: Int?) {
        Logger.d(TAG, "开始预下载")
        startPreDownloadIfReady(gameId)
    }

    private fun startPreDownloadIfReady(gameId: Int?) {
        // A null gameId does nothing. The download runs only when checkGameReady returns true,
        // meaning a download is still needed. When it returns false, checkGameReady has already
        // sent the game-ready notice, so nothing more is sent from here.
        if (gameId != null && checkGameReady(gameId)) {
            downloadGame(gameId, PreDownloadCallback(gameId))
        }
    }

    // Returns true when the game still has to be downloaded; otherwise reports it as ready.
    private fun checkGameReady(gameId: Int): Boolean {
        // Starts as true, so a game with no cached config counts as needing a download and no
        // notice is sent. Example: config cached, endpoint present, checkTclsNeedUpdate false
        // gives false, a notice, and a false return. Config cached with no endpoint also gives
        // false. No config gives true.
        var needDownload = true
        if (ConfigUtil.getGameConfCached(gameId) != null) {
            val endPoint = TclsConfigUtil.getTclsEndpoint(gameId)
            if (endPoint != null) {
                val updater = GameTclsUpdater.getInstance(endPoint)
                // An update already in progress still counts as needing a download, so the game
                // is not reported ready while its files are downloading.
                if (GameDownloadUtil.checkTclsNeedUpdate(gameId)) {
                    if (updater.isUpdating) {
                        needDownload = true
                    }
                } else {
                    needDownload = false
                }
            } else {
                needDownload = false
            }
        }

        // Callers rely on this side effect. A ready result sends the server notice here, so
        // startPreDownloadIfReady and AcceptInviteCallback never send it themselves on that path.
        if (!needDownload) {
            notifyGameReady(gameId)
        }

        return needDownload
    }

    private fun downloadGame(gameId: Int, listener: GameTclsUpdater.UpdateListener) {
        // The endpoint is looked up again. If it is null, no update starts and none of the
        // listener's callbacks run.
        val endpoint = TclsConfigUtil.getTclsEndpoint(gameId)
        if (endpoint != null) {
            val updater = GameTclsUpdater.getInstance(endpoint)
            updater.checkUpdate(false, listener)
        }
    }

    private fun showAnchorDialog(guideEvent: GameGuideEvent) {
        Logger.d(TAG, "显示弹窗")
        val activity = ActivityManager.instance.currentActivity()
        if (activity != null) {
            val builder = GameGuideDialog.Builder(activity)
            // If gameId, gameModeId, senderUid or senderId is null, the method returns early and
            // shows no dialog. gameModeId becomes the player index and senderId the invite id.
            builder.setGameId(guideEvent.gameId ?: return)
            builder.setPlayerIndex(guideEvent.gameModeId ?: return)
            builder.setUserId(guideEvent.senderUid ?: return)
            builder.setInviteId(guideEvent.senderId ?: return)
            builder.setGuideType(GuideType.ANCHOR)
            val dialog = builder.build()
            dialog?.show()
        }
    }

    private fun showKaiheiDialog(guideEvent: GameGuideEvent) {
        val activity = ActivityManager.instance.currentActivity()
        if (activity != null) {
            val builder = GameGuideDialog.Builder(activity)
            // The kaihei dialog needs only the sender uid and the game id; if either is null, no
            // dialog is shown.
            builder.setUserId(guideEvent.senderUid ?: return)
            builder.setGameId(guideEvent.gameId ?: return)
            builder.setGuideType(GuideType.KAIHEI)
            val dialog = builder.build()
            dialog?.show()
        }
    }

    fun startSingleBattle(userId: Long, gameId: Int, playerIndex: Int, inviteId: Long) {
        // Runs only when the current activity is a BaseFragmentActivity; otherwise the call does
        // nothing.
        val activity = ActivityManager.instance.currentActivity()
        if (activity is BaseFragmentActivity) {
            // The game-specific step is left to AcceptInviteCallback, whose onProceed either
            // downloads the game or accepts the invite.
            RoomUtils.prepareEnterRoomDefault(
                activity,
                true,
                RoomUtils.MatchSource.SINGLEBATTLE,
                -1,
                null,
                false,
                playerIndex,
                AcceptInviteCallback(activity, playerIndex, gameId, userId, inviteId))
        }
    }

    fun matchSmoba() {
        // Unlike startSingleBattle, this takes the activity from BaseFragmentActivity.sTopActivity
        // and passes -1 as the player index.
        val activity = BaseFragmentActivity.sTopActivity
        if (activity != null) {
            RoomUtils.prepareEnterRoomDefault(
                activity,
                true,
                RoomUtils.MatchSource.SMOBA,
                -1,
                null,
                false,
                -1,
                MatchSmobaCallback(activity))
        }
    }

    class MatchSmobaCallback(
        private val activity: BaseFragmentActivity
    ): RoomUtils.RoomActionCallback {

        override fun onProceed() {
            // The loading overlay shown here is hidden again in both the success and the error
            // callback below.
            activity.showFullScreenLoading()
            val kaiheiDataManager = KaiheiDataManager.getInstance()
            MatchProtocolUtil.matchPlayerRequest(0, 2, null, kaiheiDataManager.getRecentRoutes(), object : IResultListener<MatchPlayerRequest.ResponseInfo> {
                override fun onSuccess(o: MatchPlayerRequest.ResponseInfo?) {
                    onMatchPushSuccess(o)
                }

                private fun onMatchPushSuccess(info: MatchPlayerRequest.ResponseInfo?) {
                    Logger.i(TAG, "matchSmoba -> success wait push")
                    activity.hideFullScreenLoading()
                    // info!! throws if the success callback receives null. The expected matching
                    // time falls back to 30 when the response or its field is null, and that value
                    // travels on the posted MatchStatusEvent. The log line shows the match itself
                    // is awaited later by push.
                    val time = info!!.response?.expectMatchingTime ?: 30
                    EventBus.getDefault().post(MatchStatusEvent(18,
                        2, time))
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    Logger.e(TAG, "matchSmoba -> errorCode: " + errorCode + "; errorMessage: " + (errorMessage ?: ""))
                    activity.hideFullScreenLoading()
                    // A failure is both posted as a MatchStatusEvent carrying the error code and
                    // message and shown as a toast. The numeric code appears in the toast only in
                    // real debug mode.
                    EventBus.getDefault().post(MatchStatusEvent(18,
                        6, errorCode, errorMessage))
                    CustomToastView.showToastView("匹配失败 " + (if (SocialUtil.isRealDebugMode()) errorCode.toString() else "") + errorMessage)
                }
            })
        }

        /**
         * Nothing is shown before onProceed, so onSameRoom and onCancel have no overlay to clear.
         */
        override fun onSameRoom() {
        }

        override fun onCancel() {
        }

    }

    fun notifyGameReady(gameId: Int) {
        // The result reaches only NotifyGameReadyListener, which logs it, so a failed notice is
        // not retried here.
        NewbieGuideWebGameReadyRequestUtil.NewbieGuideWebGameReady(
            gameId,
            NotifyGameReadyListener()
        )
    }

    class AcceptInviteCallback(
        private val activity: BaseFragmentActivity,
        private val playerIndex: Int,
        private val gameId: Int,
        private val userId: Long,
        private val inviteId: Long
    ) : RoomUtils.RoomActionCallback {

        override fun onProceed() {
            // True means a download is still needed. The update starts with a listener that only
            // drives the loading overlay, and the chat with the inviter opens right after the
            // call, not when the download ends. False means the game is ready: checkGameReady has
            // already sent the ready notice, and the invite is accepted instead.
            if (checkGameReady(gameId)) {
                Logger.e(TAG, "accept single battle need jump to chat page")
                downloadGame(gameId, object : GameTclsUpdater.UpdateListener {
                    override fun onUpdateState(tag: String?, state: GameTclsUpdater.UpdateState?) {
                        activity.showFullScreenLoading()
                    }

                    override fun onStart(tag: String?, state: GameTclsUpdater.UpdateState?) {
                        activity.showFullScreenLoading()
                    }

                    override fun onProgress(
                        tag: String?,
                        progress: Float,
                        judgeState: String?,
                        gameStartTime: String?,
                        state: GameTclsUpdater.UpdateState?
                    ) {

                    }

                    override fun onFinish(tag: String?, result: String?, state: GameTclsUpdater.UpdateState?) {
                        activity.hideFullScreenLoading()
                    }

                    override fun onFail(
                        tag: String?,
                        type: Int,
                        msg: String?,
                        state: GameTclsUpdater.UpdateState?
                    ) {
                        activity.hideFullScreenLoading()
                    }

                })
                val args = ChatFragment.buildSingleChatArgs(userId, -1)
                ChatFragment.startChat(activity, args)
            } else {
                // Accepts with the new-user invite scene. Success and error are only logged, so
                // this branch shows the user no result.
                CMatchProtocolUtil.AcceptInviteOnePlayer(
                    gameId,
                    playerIndex,
                    userId,
                    inviteId,
                    Cmatch.InviteOnePlayerSceneType.kInviteOnePlayerSceneTypeNewUser,
                    true,
                    object : IResultListener<AcceptInviteOnePlayerRequestBase.ResponseInfo> {
                        override fun onSuccess(o: AcceptInviteOnePlayerRequestBase.ResponseInfo?) {
                            onAcceptSuccess(o)
                        }

                        private fun onAcceptSuccess(info: AcceptInviteOnePlayerRequestBase.ResponseInfo?) {
                            Logger.i(TAG, "acceptGameGuide -> success")
                        }

                        override fun onError(errorCode: Int, errorMessage: String?) {
                            Logger.e(
                                TAG,
                                "acceptGameGuide -> errorCode: " + errorCode
                                        + "; errorMessage: " + (errorMessage ?: "")
                            )
                        }
                    })
            }
        }

        /**
         * Both outcomes are only logged; no invite is accepted and no download starts.
         */
        override fun onSameRoom() {
            Logger.e(TAG, "acceptGameGuide -> same room")
        }

        override fun onCancel() {
            Logger.e(TAG, "check fail")
        }
    }

    /**
     * Used for pre-downloads. The ready notice is sent only in onFinish, while onFail logs and
     * sends nothing, so a failed pre-download leaves the server without a ready notice.
     */
    class PreDownloadCallback(private val gameId: Int) : GameTclsUpdater.UpdateListener {
        override fun onFinish(tag: String?, result: String?, state: GameTclsUpdater.UpdateState?) {
            Logger.i(TAG, "doPreDownload -> onSuccess")
            notifyGameReady(gameId)
        }

        override fun onUpdateState(tag: String?, state: GameTclsUpdater.UpdateState?) {
            Logger.i(TAG, "doPreDownload -> onInitStatus")
        }

        override fun onStart(tag: String?, state: GameTclsUpdater.UpdateState?) {
            Logger.i(TAG, "doPreDownload -> onStartDownload")
        }

        override fun onProgress(
            tag: String?,
            progress: Float,
            judgeState: String?,
            gameStartTime: String?,
            state: GameTclsUpdater.UpdateState?
        ) {
            Logger.i(TAG, "doPreDownload -> onProgress: $progress")
        }

        override fun onFail(
            tag: String?,
            type: Int,
            msg: String?,
            state: GameTclsUpdater.UpdateState?
        ) {
            Logger.e(TAG, "doPreDownload -> onError")
        }
    }

    /**
     * Every outcome is only logged, and callers get no signal back.
     */
    class NotifyGameReadyListener : IResultListener<NewbieGuideWebGameReadyRequestBase.ResponseInfo> {
        override fun onSuccess(o: NewbieGuideWebGameReadyRequestBase.ResponseInfo?) {
            onNotifySuccess(o)
        }

        private fun onNotifySuccess(info: NewbieGuideWebGameReadyRequestBase.ResponseInfo?) {
            Logger.i(TAG, "notifyGameReady -> success")
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            Logger.e(
                TAG,
                ("notifyGameReady -> errorCode: " + errorCode
                        + "; errorMessage: " + (errorMessage ?: ""))
            )
        }
    }

    fun checkShouldContinueGameGuide(gameId: Int?) {
        Logger.d(TAG, "checkShouldContinueGameGuide -> gameId: $gameId")
        Logger.d(TAG, "getChannelId: " + GlobalConstants.getChannelId())
        // Null and 0 both count as no game, so neither starts a pre-download. The channel id is
        // logged on every call.
        if (gameId != null && gameId != 0) {
            startPreDownload(gameId)
        }
    }
}
