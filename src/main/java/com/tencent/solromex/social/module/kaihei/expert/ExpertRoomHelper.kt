/*
 * Gates room start requests on the user's expert status and locally stored coin balance, and
 * reacts to room actions by showing or hiding the started-game dialog or posting a start event.
 * Start requests read the room state and route info from the current game core and post a command
 * event on the default EventBus. Room actions arrive only while roomListener is registered through
 * setListening, so it must be called with true before the dialog reactions take effect.
 */
package com.tencent.solromex.social.module.kaihei.expert

import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.database.DatabaseHelper
import com.tencent.solromex.social.core.event.kaihei.GameCommandEvent
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore
import com.tencent.solromex.social.module.kaihei.room.RoomEventListener
import com.tencent.solromex.social.module.kaihei.room.RoomInfo
import com.tencent.solromex.social.module.kaihei.room.RoomManager
import com.tencent.solromex.social.module.room.RoomNavigator
import com.tencent.solromex.social.module.user.AccountManager
import solromex.Common
import solromex.Message
import solromex.Room
import de.greenrobot.event.EventBus

object ExpertRoomHelper {
    /**
     * Uses this object as the listener key, so removal drops the same registration. The dialog
     * helper is reset even when no game core exists.
     */
    fun setListening(enable: Boolean) {
        if (enable) {
            RoomManager.getInstance().getGameCore()?.addListener(ExpertRoomHelper, roomListener)
        } else {
            RoomManager.getInstance().getGameCore()?.removeListener(ExpertRoomHelper)
        }
        ExpertDialogHelper.reset()
    }

    fun requestGuestStart() {
        // Without room state or route info the request is dropped silently, with no toast.
        val member = currentMember() ?: return

        val roomInfo = RoomManager.getInstance().getGameCore()?.getRouteInfo() ?: return
        if (!checkGameCoin(member.expertState.guestMinGameCoin)) {
            return
        }
        val builder = Room.RoomCmdReq.newBuilder()
        // The command carries an empty request; the command type alone tells the receiver which
        // start this is.
        EventBus.getDefault().post(GameCommandEvent(roomInfo, Room.RoomCmdType.ROOM_CMD_TYPE_GUEST_START_GAME, builder.build()))

    }


    fun requestExpertStart() {
        val member = currentMember() ?: return

        val roomInfo = RoomManager.getInstance().getGameCore()?.getRouteInfo() ?: return
        // experts may start without the game coin check
        if (!isExpert() && !checkGameCoin(member.expertState.guestMinGameCoin)) {
            return
        }
        val builder = Room.RoomCmdReq.newBuilder()
        EventBus.getDefault().post(GameCommandEvent(roomInfo, Room.RoomCmdType.ROOM_CMD_TYPE_EXPERT_START_GAME, builder.build()))

    }

    fun isExpert(): Boolean {
        // Returns true when there is no room state, so a missing member counts as an expert.
        val member = currentMember() ?: return true
        return member.expertState.teacherMember?.expertType == 1
    }


    private fun currentMember(): RoomInfo? {
        RoomManager.getInstance().getGameCore().apply {
            // This return leaves currentMember itself, giving the room state or null when no game
            // core exists.
            return this?.getRoomState()
        }
    }


    private val roomListener = object : RoomEventListener {
        // Every branch returns true; action types other than those listed are ignored.
        override fun onRoomAction(core: KaiheiRoomCore?, roomInfo: RoomInfo?, action: Room.Action?): Boolean {
            if (roomInfo == null || action == null) {
                return true
            }


            when (action.actionType) {
                48 -> {
                    val joinAction = action.userJoinSmobaAction
                    // Only non-host members whose join action has isFirstPlayerJoin equal to 1 see
                    // the dialog.
                    if (!roomInfo.isSelfHost() && joinAction.isFirstPlayerJoin == 1) {
                        Logger.d("ExpertRoomService", "expert service receive user_join_smoba,show join dialog")
                        ExpertDialogHelper.showGameStartedDialog()
                    }
                }

                5 -> {
                    val exitAction = action.playerExitAction
                    // The dialog closes only when the exiting player is the room's host.
                    if (exitAction.playerId == roomInfo.hostPlayerId) {
                        ExpertDialogHelper.dismissGameStartedDialog()
                    }
                }

                9,
                11 -> {
                    ExpertDialogHelper.dismissGameStartedDialog()
                }
                8 -> {
                    // A start event is posted only when this user hosts and expertState.canStart()
                    // holds; otherwise the case is only logged.
                    if (!roomInfo.isSelfHost() || !roomInfo.expertState.canStart()) {
                        Logger.e("ExpertRoomService", "action start game but is self host" + roomInfo.isSelfHost() + ",can start?:" + roomInfo.expertState.canStart())
                    } else {
                        RoomNavigator.postStartGameEvent()
                    }
                }
                60 -> {
                    // Here the host check compares the host uid with the account's userId2 instead
                    // of isSelfHost().
                    if (roomInfo.getHostUid() != AccountManager.getInstance().userId2) {
                        Logger.e("ExpertRoomService", "action guest can't start game")
                    } else {
                        RoomNavigator.postStartGameEvent()
                    }

                }
            }

            return true
        }

        override fun onHintEvent(type: RoomEventListener.HintType?, hintEvent: Any?) {

        }

        override fun onMessage(roomInfo: RoomInfo?, message: Message.MsgRecord?) {

        }

        override fun onRoomChanged(routeInfo: Common.RouteInfo?) {


        }

    }

    fun checkGameCoin(needGameCoin: Int): Boolean {
        val walletModel = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().userId2)
        // A missing wallet row counts as zero coins: with needGameCoin 10 and no row, 0 < 10 fails
        // the check and shows a toast.
        if ((walletModel?.gameCoinNum ?: 0) < needGameCoin) {
            CustomToastView.showToastView("乐贝余额不足，无法加入房间")
            return false
        }

        return true
    }

    fun hasGameCoin(needGameCoin: Int): Boolean {
        // Same comparison as checkGameCoin but without the toast; needGameCoin 0 passes even with
        // no wallet row.
        val walletModel = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().userId2)
        return (walletModel?.gameCoinNum ?: 0) >= needGameCoin
    }

}
