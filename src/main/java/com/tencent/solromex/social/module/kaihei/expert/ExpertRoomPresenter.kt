/*
 * Presenter for the expert room screen. It links the fragment to room services through
 * MasterRoomViewModel, the same model given to the chat observer, the honor loader and the action
 * logic. onCreate registers the presenter with EventBus, the game core, the chat DAO, GME volume
 * events and the BGM player, and onDestroy removes each of them again. Kick, reward, emoji, dice
 * and finger-guess actions are built as RoomCmdReq messages, wrapped in GameCommandEvent with the
 * model's route info, and posted on EventBus rather than sent here. Leaving the room goes through
 * RoomProtocolUtil, and a full-screen loading view stays up until it answers.
 */
package com.tencent.solromex.social.module.kaihei.expert

import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.lifecycle.LifecycleOwner
import com.tencent.TMG.ITMGContext
import com.tencent.solromex.R
import com.tencent.solromex.log.Logger
import com.tencent.solromex.mvp.BasePresenter
import com.tencent.solromex.social.core.audio.gme.GMEManager
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback
import com.tencent.solromex.social.core.database.DatabaseHelper
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel
import com.tencent.solromex.social.core.event.kaihei.GameCommandEvent
import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.room.ExitRoomRequest
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.anchor.bgm.BgmPlayManager
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.config.BgmConfigUtil
import com.tencent.solromex.social.module.kaihei.expert.logic.ExpertActionLogic
import com.tencent.solromex.social.module.kaihei.expert.logic.HostHonorLogic
import com.tencent.solromex.social.module.kaihei.expert.logic.RoomChatObserver
import com.tencent.solromex.social.module.kaihei.room.RoomManager
import com.zennoren.lib.thread.ThreadPool
import com.zennoren.lib.view.ApolloDialog
import solromex.Room.KickPlayerReq
import solromex.Room.RewardHostReq
import solromex.Room.RoomCmdReq
import solromex.Room.RoomCmdType.ROOM_CMD_TYPE_FINGER_GUESS
import solromex.Room.RoomCmdType.ROOM_CMD_TYPE_KICK_PLAYER
import solromex.Room.RoomCmdType.ROOM_CMD_TYPE_PLAY_DICE
import solromex.Room.RoomCmdType.ROOM_CMD_TYPE_REWARD_HOST
import solromex.Room.RoomCmdType.ROOM_CMD_TYPE_SMOBA_USE_EMOJ
import solromex.Room.SmobaUseEmojReq
import de.greenrobot.event.EventBus

/**
 * The presenter talks to the fragment only through the fragment's own methods. It writes shared
 * screen state, such as the title, into the model.
 */
class ExpertRoomPresenter(private val view: ExpertRoomFragment, private val model: MasterRoomViewModel) :
    BasePresenter() {

    companion object

    /**
     * This is set in onCreate and read in onDestroy. If the DAO lookup returns null, both
     * registering and unregistering the observer are skipped.
     */
    private var chatDao: KaiheiRoomChatModel.KaiheiRoomChatDao? = null
    /**
     * The same instance must be passed to registerObserver and unregisterObserver, so it is
     * created once for the presenter's lifetime.
     */
    private val chatObserver = RoomChatObserver(model)
    /**
     * This is shared by detachRoom and onRoomInfoReady, and both only reload the host's hero
     * honor.
     */
    private val roomBinder = HostHonorLogic(model)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        Logger.d("MasterRoomPresenter", "oncreate")

        // This makes the onEventMainThread handlers below live. Without the matching unregister in
        // onDestroy, a destroyed presenter would keep receiving room events.
        EventBus.getDefault().register(this)

        // actions
        RoomManager.getInstance().gameCore?.addListener(this, ExpertActionLogic(model, this))

        // room chat
        chatDao = DatabaseHelper.getKaiheiRoomChatDao()
        // Changes to room chat rows from here on reach chatObserver until onDestroy.
        chatDao?.registerObserver(chatObserver)

        // gmeCallback is a property initialised at construction, so it is already non-null when
        // onCreate runs. Each user-volume event forwards its Intent to view.updateSpeakerWave.
        GMEManager.getGMEEvent()
            ?.registListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, this, gmeCallback)


        BgmPlayManager.addListener(this, bgmListener)
        // The title is set right away, so a track that was already playing appears before any
        // change event arrives.
        refreshBgmTitle()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        Logger.d("MasterRoomPresenter", "onDestroy")
        EventBus.getDefault().unregister(this)

        // Listeners are removed by owner key, which is why `this` was passed to addListener.
        RoomManager.getInstance().gameCore?.removeListener(this)

        chatDao?.unregisterObserver(chatObserver)

        // Only the user-volume event type is unregistered, matching the single registration in
        // onCreate.
        GMEManager.getGMEEvent()
            ?.unregistListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, this)

        BgmPlayManager.removeListener(this)
    }

    fun detachRoom() {
        // This has the same effect as onRoomInfoReady: it reloads the host's hero honor.
        roomBinder.loadHeroHonor()
    }

    /**
     * Only KICK_PLAYER is acted on; every other menu type is ignored.
     */
    fun onEventMainThread(event: GameRoomMenuActionEvent) {
        when (event.mMenuType) {
            GameRoomMenuActionEvent.MenuType.KICK_PLAYER -> {
                val builder = ApolloDialog.Builder(view.activity)
                val customView =
                    LayoutInflater.from(view.activity).inflate(R.layout.item_kick_player_tips, null)
                customView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val checkbox = customView.findViewById<CheckBox>(R.id.checkbox)
                builder.setCustomView(customView)
                builder.setPositiveButton("确定") { dialog, _ ->
                    dialog.dismiss()
                    val roomInfo = RoomManager.getInstance().gameCore?.roomState

                    // The kick is dropped only when the room state is known and the target uid is
                    // no longer in it. If roomState is null, the request is still sent.
                    if (roomInfo != null && roomInfo.getPlayerByUid(event.roomPlayerInfo.userRef.uid) == null) {
                        CustomToastView.showToastView("房客已经离开房间")
                        return@setPositiveButton
                    }
                    // The checkbox becomes the int flag kickForever: checked gives 1 and unchecked
                    // gives 0.
                    val forever = if (checkbox.isChecked) 1 else 0
                    val request = RoomCmdReq.newBuilder().setKickPlayerReq(
                        KickPlayerReq.newBuilder()
                            .setUid(event.roomPlayerInfo.userRef.uid)
                            .setKickForever(forever)
                            .build()
                    )
                    val command =
                        GameCommandEvent(model.routeInfo, ROOM_CMD_TYPE_KICK_PLAYER, request.build())
                    // Whatever subscriber handles GameCommandEvent sends the command. This
                    // presenter gets no direct result for it.
                    EventBus.getDefault().post(command)
                }
                builder.setNegativeButton("取消", DismissClickListener)
                builder.create().show()

            }
            else -> {
            }
        }
    }


    /**
     * Only EXIT_ROOM is handled. popUntil runs only when the host activity is a
     * BaseFragmentActivity, but finishSelf runs in either case.
     */
    fun onEventMainThread(event: KaiheiRoomEvent) {
        Logger.i("MasterRoomPresenter", "KaiheiRoomEvent - ${event.mEventType}")
        when (event.mEventType) {
            KaiheiRoomEvent.EventType.EXIT_ROOM -> {
                val activity = view.activity
                if (activity is BaseFragmentActivity) {
                    activity.popUntil(ExpertRoomFragment::class.java)
                }
                view.finishSelf()
            }
            else -> {
            }
        }
    }

    /**
     * A full room info arrived: the host's hero honor is loaded for the room header.
     */
    fun onRoomInfoReady() {
        roomBinder.loadHeroHonor()
    }

    fun onRoomRefresh() {
        // Each refresh from the room brings up the reward dialog.
        view.showRewardDialog()
    }

    fun notifyViewUpdate(uid: Long, status: Int, volumn: Int) {
        // Callers may run off the main thread, so the speaker update is posted to the UI thread.
        ThreadPool.postUI(object : Runnable {
            override fun run() {
                view.updateSpeakerStatus(uid, status, volumn)
            }
        })
    }

    fun rewardHost(gameCoin: Int) {
        Logger.d("MasterRoomPresenter", "guestReward:$gameCoin")
        // The balance is checked before any request is built. If hasGameCoin returns false, the
        // user sees a toast, a log line is written and nothing is posted.
        if (!ExpertRoomHelper.hasGameCoin(gameCoin)) {
            CustomToastView.showToastView("乐贝余额不足，无法打赏")
            Logger.i("MasterRoomPresenter", "guestReward:$gameCoin but is not enough")
            return
        }
        val request = RoomCmdReq.newBuilder().setRewardHostReq(
            RewardHostReq.newBuilder().setGameCoin(gameCoin).build()
        )
        val command = GameCommandEvent(
            model.routeInfo,
            ROOM_CMD_TYPE_REWARD_HOST,
            request.build()
        )
        EventBus.getDefault().post(command)
    }

    fun sendEmoji(emojiId: Int, recvUid: Long) {
        val request = RoomCmdReq.newBuilder().setUseEmojReq(
            SmobaUseEmojReq.newBuilder().setEmojId(
                emojiId
            ).setRecvUid(recvUid).build()
        )

        // Negative ids pick a different command, but the body is always SmobaUseEmojReq with the
        // raw id. For example, sendEmoji(-1, 42) posts ROOM_CMD_TYPE_PLAY_DICE carrying emojId -1
        // and recvUid 42, and sendEmoji(5, 42) posts ROOM_CMD_TYPE_SMOBA_USE_EMOJ.
        val cmdType = if (emojiId == -1) {
            ROOM_CMD_TYPE_PLAY_DICE
        } else if (emojiId == -2) {
            ROOM_CMD_TYPE_FINGER_GUESS
        } else {
            ROOM_CMD_TYPE_SMOBA_USE_EMOJ
        }
        val command =
            GameCommandEvent(model.routeInfo, cmdType, request.build())
        EventBus.getDefault().post(command)
    }

    fun exitRoom() {
        // The loading view is hidden in both onSuccess and onError, so every answer clears it.
        view.showFullScreenLoading()
        RoomProtocolUtil.exitRoomProxy(
            model.routeInfo,
            1,
            object : IResultListener<ExitRoomRequest.ResponseInfo> {
                override fun onSuccess(o: ExitRoomRequest.ResponseInfo?) {
                    handleExit(o)
                }

                // The response info is not read. Success only hides the loading view and turns
                // listening off; this callback does not close the screen.
                private fun handleExit(info: ExitRoomRequest.ResponseInfo?) {
                    view.hideFullScreenLoading()
                    ExpertRoomHelper.setListening(false)
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    view.hideFullScreenLoading()
                    // The toast and the trace log share one message that holds both the error code
                    // and the message text.
                    val error = "退出房间失败，$errorCode  $errorMessage"
                    CustomToastView.showToastView(error)
                    TraceLogger.e(6, error)
                }
            })
    }

    private var gmeCallback = object : IGMECallback {
        override fun onEvent(type: ITMGContext.ITMG_MAIN_EVENT_TYPE, intent: Intent) {
            view.updateSpeakerWave(intent)
        }
    }

    private val bgmListener = object : BgmPlayManager.BgmPlayListener {
        // Both arguments are ignored, and the title is rebuilt from BgmPlayManager's current
        // track.
        override fun onBgmChanged(playing: Boolean, bgm: BgmModel?) {
            refreshBgmTitle()
        }
    }

    private fun refreshBgmTitle() {
        val bgm = BgmPlayManager.getCurrentBgm()
        // With no track, the host sees the placeholder title and other users see an empty one. A
        // local file uses its own name; otherwise the title comes from the BGM config for musicId,
        // and it becomes null when no config entry exists.
        model.title.value = if (bgm == null) {
            if (model.roomInfo.value?.isSelfHost == true) "背景音乐" else ""
        } else {
            if (bgm.isLocalFile) bgm.localMusicName
            else BgmConfigUtil.getBgmConf(bgm.musicId)?.musicTitle
        }
    }

    /**
     * This single stateless object serves as the cancel button for every kick dialog and only
     * dismisses it.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
