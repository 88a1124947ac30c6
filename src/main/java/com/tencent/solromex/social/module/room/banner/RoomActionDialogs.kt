/*
 * Builds room admin dialogs and action sheets, and derives display strings for room list items.
 * The public action-sheet functions choose the items a user sees from AccountManager access
 * levels. A tap then goes either to a confirm dialog or to a clipboard copy. Each slogan dialog
 * sends one protocol request and, on success, posts an EventBus room-change event before its
 * toast, so subscribers can refresh. The getters map room, seat and game fields to labels or
 * config-driven image strings, falling back to an empty string when no case matches.
 */
package com.tencent.solromex.social.module.room.banner

import android.content.Context
import android.text.SpannableStringBuilder

import com.tencent.solromex.R
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.room.AddRecChatRoomRequestUtil
import com.tencent.solromex.social.core.protocol.request.room.GmModifyIntroduceRequestBase
import com.tencent.solromex.social.core.protocol.request.room.GmUpdateRoomSologanRequest
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil
import com.tencent.solromex.social.core.tools.Utils
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.anchor.RoomEvent
import com.tencent.solromex.social.module.base.CommonDialog
import com.tencent.solromex.social.module.config.CfmConfigUtil
import com.tencent.solromex.social.module.config.QsmConfigUtil
import com.tencent.solromex.social.module.config.SnakeConfigUtil
import com.tencent.solromex.social.module.user.AccountManager
import com.zennoren.lib.view.AbstractActionSheetDialog
import com.zennoren.lib.view.ActionSheetDialog
import com.zennoren.lib.view.ApolloDialog

import solromex.CfmConf
import solromex.Common
import solromex.Room
import solromex.RoomProxy
import solromex.SmobaRoomConf

import de.greenrobot.event.EventBus

/**
 * Public entry point that only forwards to the private confirm dialog.
 */
fun showRecommendRoomDialog(roomId: Long, context: Context) {
    showRecommendRoomConfirmDialog(roomId, context)
}

fun replaceKaiheiNumber(routeInfo: Common.RouteInfo, context: Context) {
    showReplaceKaiheiNumberDialog(routeInfo, context)
}

/**
 * Forwards to the party dialog, which changes the introduction keyed by roomId rather than by a
 * RouteInfo.
 */
fun replacePartyNumber(roomId: Long, context: Context) {
    showReplacePartyNumberDialog(roomId, context)
}

private fun showReplaceKaiheiNumberDialog(routeInfo: Common.RouteInfo, context: Context) {
    val dialog = ApolloDialog.Builder(context)
            .setTitle("确定替换开黑房间口号吗?")
            .setMessage("口号替换后，无法恢复，请谨慎操作")
            .setPositiveButton("确定") { di, i ->
                val req = Room.UpdateSologanReq.newBuilder()
                // The replacement slogan is fixed text, and the dialog message warns that the
                // change cannot be undone.
                req.setRoomSologan("嗨，一起开黑吧！")
                // The request is addressed by the full RouteInfo, and the success event carries
                // the same routeInfo so subscribers can tell which room changed. Errors show a
                // generic toast and discard errorCode and errorMessage.
                RoomProtocolUtil.GmUpdateRoomSologan(routeInfo, req.build(), object : IResultListener<GmUpdateRoomSologanRequest.ResponseInfo> {
                    override fun onSuccess(o: GmUpdateRoomSologanRequest.ResponseInfo?) {
                        EventBus.getDefault().post(KaiheiRoomEvent(routeInfo, KaiheiRoomEvent.EventType.ROOM_INFO_CHANGE))
                        CustomToastView.showToastView("修改成功")
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        CustomToastView.showToastView("修改失败，稍后再试")
                    }
                })
            }
            .setNegativeButton("取消", ReplaceCodeCancelListener)
            .create()
    // Tapping outside the dialog closes it without sending any request.
    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
}

private fun showReplacePartyNumberDialog(roomId: Long, context: Context) {
    val dialog = ApolloDialog.Builder(context)
            .setTitle("确定替换娱乐派对口号吗?")
            .setMessage("口号替换后，无法恢复，请谨慎操作")
            .setPositiveButton("确定") { di, i ->
                val req = Room.UpdateSologanReq.newBuilder()
                req.setRoomSologan("嗨，一起开黑吧！")
                // Sends the fixed introduction text through gmModifyIntroduce for roomId. On
                // success it posts a RoomEvent ROOM_INFO_CHANGE with that roomId before the toast.
                RoomProtocolUtil.gmModifyIntroduce(roomId, "来我的派对一起嗨皮吧！", object : IResultListener<GmModifyIntroduceRequestBase.ResponseInfo> {
                    override fun onSuccess(o: GmModifyIntroduceRequestBase.ResponseInfo?) {
                        EventBus.getDefault().post(RoomEvent(RoomEvent.RoomEventType.ROOM_INFO_CHANGE, roomId))
                        CustomToastView.showToastView("修改成功")
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        CustomToastView.showToastView("修改失败，稍后再试")
                    }
                })
            }
            .setNegativeButton("取消", CancelDialogClickListener)
            .create()
    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
}

private fun showRecommendRoomConfirmDialog(roomId: Long, context: Context) {
    val dialog = CommonDialog.CommonDialogBuilder(context)
            .setMessage(context.getString(R.string.recommend_room_confirm))
            .setOkButton(R.string.confirm, { dialogInterface, i ->
                AddRecChatRoomRequestUtil.AddRecChatRoom(roomId, RecommendResultListener())
                dialogInterface.dismiss()
            })
            .setCancelButton(R.string.cancel, DismissOnClickListener)
            .create()
    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
}

/**
 * Maps the room type number to a label. Values 0, 1 and 2 map directly, 3 is split by expert type,
 * and any other value gives an empty string. For example, type 3 with expert type 2 gives 赏金场,
 * while type 3 with expert type 0 gives an empty string.
 */
fun getSmobaRoomTypeName(smobaRoomInfo: RoomProxy.SmobaRoomInfo): String {
    when (smobaRoomInfo.getSmobaRoomType()) {
        0 ->
            return "普通场"
        1 ->
            return "王者快速场"
        2 ->
            return "快速场"
        3 -> {
            val expertRoomInfo = smobaRoomInfo.getExpertInfo()
            when (expertRoomInfo.getExpertType()) {
                1 -> return "教学场"
                2 -> return "赏金场"
                else -> return ""
            }
        }
        else -> return ""
    }
}

/**
 * The checks run in order and the first match wins. With 5 slots, 0 or 1 members give 等待加入, 4 give
 * 差1人, 5 give 已满员 and 3 give 3人准备. Because the first check wins, 1 member in a 2-slot room still
 * reads 等待加入, and counts above the slot size fall through to the 人准备 text.
 */
fun getRoomSeatStatusText(curMemNum: Int, slotMemNum: Int): String {
    if (curMemNum <= 1) {
        return "等待加入"
    }
    if (slotMemNum - curMemNum == 1) {
        return "差1人"
    }
    if (curMemNum == slotMemNum) {
        return "已满员"
    }
    return curMemNum.toString() + "人准备"
}

fun getGameGradeIcon(gameId: Int, roomData: Common.RoomTabChatRoomInfo): String? {
    // A room without gameGrade gives an empty string for every game id.
    val gameGrade = roomData.gameGrade ?: return ""
    when (gameId) {
        // The grade picks the ladder config, and the gang-up mode config from cfmPara decides
        // which of its icons is used: the pro icon for RES_CFM_LADDER_TYPE_PRO, and the classic
        // icon otherwise.
        102 -> {
            if (gameGrade.hasCfmGrade()) {
                val cfmGrade = gameGrade!!.getCfmGrade()
                val conf = CfmConfigUtil.getLadderConf(cfmGrade!!.getGrade())
                val cfmPara = roomData.getGamePara().cfmPara
                val gameModeConf = CfmConfigUtil.getGangupConf(cfmPara!!.getGameModeId())
                return if (gameModeConf!!.getLadderType() == CfmConf.ResCFMLadderType.RES_CFM_LADDER_TYPE_PRO) {
                    conf!!.getProIcon()
                } else {
                    conf!!.getClassicIcon()
                }
            }
            return ""
        }
        103 -> {
            if (gameGrade.hasSnakeGrade()) {
                val snakeGrade = gameGrade!!.getSnakeGrade()
                // The ladder is looked up by both grade and level; a missing config or a null icon
                // gives an empty string.
                val conf = SnakeConfigUtil.findLadderConf(snakeGrade!!.getGrade(), snakeGrade!!.getLevel())
                if (conf != null) {
                    return conf!!.getIcon() ?: ""
                }
                return ""
            }
            return ""
        }
        104 -> {
            if (gameGrade.hasQsmGrade()) {
                val qsmGrade = gameGrade!!.getQsmGrade()
                // Only the ladder grade id is used here, with 0 passed as the second lookup
                // argument.
                val conf = QsmConfigUtil.findLadderConf(qsmGrade!!.getLadderGradeId(), 0)
                if (conf != null) {
                    return conf!!.getIcon() ?: ""
                }
                return ""
            }
            return ""
        }
    }
    // Game ids other than 102, 103 and 104 fall through to an empty string.
    return ""
}

fun getRoomTransparentBg(roomData: Common.RoomTabChatRoomInfo): String? {
    // Uses the same game ids as getGameGradeIcon, but every step is a safe call. A missing
    // gamePara, a missing game-specific para or a missing gang-up config each ends in an empty
    // string.
    when (roomData.gameId) {
        102 -> {
            val cfmPara = roomData.gamePara?.cfmPara
            return cfmPara?.let {
                val cfmGangupConf = CfmConfigUtil.getGangupConf(it.gameModeId)
                if (cfmGangupConf != null) cfmGangupConf.roomTransparentBg else ""
            } ?: ""
        }
        103 -> {
            val snakePara = roomData.gamePara?.snakePara
            return snakePara?.let {
                val snakeGangupConf = SnakeConfigUtil.findGangupConf(it.gameModeId)
                if (snakeGangupConf != null) snakeGangupConf.roomTransparentBg else ""
            } ?: ""
        }
        104 -> {
            val qsmPara = roomData.gamePara?.qsmPara
            return qsmPara?.let {
                // This game looks up its config with findGangupConfById, unlike the other two.
                val qsmConf = QsmConfigUtil.findGangupConfById(it.gameModeId)
                if (qsmConf != null) qsmConf.roomTransparentBg else ""
            } ?: ""
        }
    }
    return ""
}

fun showRoomActionSheet(routeInfo: Common.RouteInfo, hostUid: Long, context: Context, roomType: SmobaRoomConf.SmobaRoomType) {
    // The modify item carries routeInfo as its extra argument; the copy item carries none.
    val modifyItem = AbstractActionSheetDialog.ActionSheetItem(context.getString(R.string.modify_room_slogan), routeInfo)
    val copyRoomId = AbstractActionSheetDialog.ActionSheetItem(context.getString(R.string.copy_smoba_room_id))

    val infoList = ArrayList<AbstractActionSheetDialog.ActionSheetItem>()
    // Level 2 is checked first and gets both items. Level 1 gets only the copy item, and any other
    // user gets an empty list.
    if (AccountManager.getInstance().hasAccessLevel(2)) {
        infoList.add(modifyItem)
        infoList.add(copyRoomId)
    } else if (AccountManager.getInstance().hasAccessLevel(1)) {
        infoList.add(copyRoomId)
    }

    // For room type number 1, only the copy item is kept, if the list holds it.
    val sheetItems = if (roomType.getNumber() == 1) infoList.filter { it == copyRoomId } else infoList
    val actionsheet = ActionSheetDialog.Builder().create(context, sheetItems, null, object : AbstractActionSheetDialog.OnClickListener {
        override fun onItemClick(i: Int, item: AbstractActionSheetDialog.ActionSheetItem?) {
            // Clicks are matched against the item objects built above, not by position, so
            // filtering the list does not shift which action a tap runs.
            if (item == modifyItem) {
                replaceKaiheiNumber(routeInfo, context)
            } else if (item == copyRoomId) {
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append("roomId=")
                // With roomId 42, serverId 7 and hostUid 1001, this builds
                // roomId=42|server_id=7|hostUid=1001. That text is copied and also shown in the
                // toast after 已复制:.
                spannableStringBuilder.append(routeInfo.roomId.toString()).append("|server_id=").append(routeInfo.serverId.toString()).append("|hostUid=").append(hostUid.toString())
                Utils.copyToClipBoard(spannableStringBuilder)

                CustomToastView.showToastView("已复制:" + spannableStringBuilder)
            }
        }

        // Cancelling needs no handling here.
        override fun onCancelClick() {

        }
    })
    actionsheet.setCanceledOnTouchOutside(true)
    actionsheet.show()
}

fun showAnchorRoomActionSheet(roomId: Long, hostUid: Long, context: Context) {
    val recommend = AbstractActionSheetDialog.ActionSheetItem(context.getString(R.string.add_to_recommend), roomId)
    val modify = AbstractActionSheetDialog.ActionSheetItem(context.getString(R.string.modify_room_slogan), roomId)
    val copyRoomId = AbstractActionSheetDialog.ActionSheetItem(context.getString(R.string.copy_anchor_room_id))

    val allItems = listOf(recommend, modify, copyRoomId)
    // Level 2 sees all three items. Everyone else, since there is no level 1 branch, gets
    // subList(2, 3), which holds only copyRoomId.
    val sheetItems = if (AccountManager.getInstance().hasAccessLevel(2)) allItems else allItems.subList(2, 3)
    val actionsheet = ActionSheetDialog.Builder().create(context, sheetItems, null, object : AbstractActionSheetDialog.OnClickListener {
        override fun onItemClick(i: Int, item: AbstractActionSheetDialog.ActionSheetItem?) {
            // Dispatch compares against allItems by index, so listOf above must keep the order
            // recommend, modify, copy. Reordering it changes which action a tap runs.
            if (item == allItems[0]) {
                showRecommendRoomDialog(roomId, context)
            } else if (item == allItems[1]) {
                replacePartyNumber(roomId, context)
            } else if (item == allItems[2]) {
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append("roomId=")
                // Unlike the kaihei sheet, there is no server id here: roomId 42 and hostUid 1001
                // give roomId=42|hostUid=1001.
                spannableStringBuilder.append(roomId.toString()).append("|hostUid=").append(hostUid.toString())
                Utils.copyToClipBoard(spannableStringBuilder)

                CustomToastView.showToastView("已复制:" + spannableStringBuilder)
            }
        }

        override fun onCancelClick() {

        }
    })
    // Tapping outside closes the sheet without running any item.
    actionsheet.setCanceledOnTouchOutside(true)
    actionsheet.show()
}
