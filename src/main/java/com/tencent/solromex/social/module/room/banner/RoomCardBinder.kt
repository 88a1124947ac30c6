/*
 * Fills a room list card holder from a SmobaRoomInfo: status text, the background for the game
 * mode, a title with the room type, the leader or host avatar, seat counts, a grade description,
 * and tap handlers. ConfigUtil lookups keyed by game mode and grade supply most of the text and
 * images. A tap may join the room through RoomUtils and passes join errors to the listener the
 * caller gave. A long press opens an action sheet, but only for accounts with enough access. The
 * binder keeps no state, so everything it uses arrives as call arguments.
 */
package com.tencent.solromex.social.module.room.banner

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.tencent.solromex.R
import com.tencent.solromex.ex.setVisibility
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils
import com.tencent.solromex.social.module.room.roomlist.RoomListAdapter
import com.tencent.solromex.social.module.room.roomlist.holder.RoomCardHolder
import com.tencent.solromex.widget.list.traditional.AbsDiverseListAdapter

import solromex.GameConf.GameListConf
import solromex.RoomProxy.SmobaRoomInfo
import solromex.SmobaRoomConf.SmobaRoomType

object RoomCardBinder {
    @JvmStatic
    fun bindRoomCard(diverseListAdapter: AbsDiverseListAdapter?, position: Int, holder: RoomCardHolder, data: SmobaRoomInfo, errorListener: RoomUtils.RequestErrorListener?) {
        // When roomStatus is 2, a fixed string replaces the seat text. Otherwise
        // getRoomSeatStatusText builds the text from the current and maximum player counts.
        val seatNumStr = if (data.roomStatus == 2) "游戏中" else getRoomSeatStatusText(data.playerNum, data.maxPlayerNum)
        holder.statusView.setText(seatNumStr)

        val showSmobaGangUpConf = ConfigUtil.getGangUpConfByMode(data.gameMode)
        holder.loadBackgroundImage(CDNConstant.getCompleteUrl(showSmobaGangUpConf?.roomTransparentBg), ImageView.ScaleType.FIT_START)

        // The cached config for game id 101 supplies gameName. The title joins it to the room type
        // name with a bullet, giving gameName•typeName.
        val gameConf: GameListConf = ConfigUtil.getGameConfCached(101)
        val smobaRoomType = SmobaRoomType.kSmobaRoomTypeNormal
        // Unknown room types are treated as normal rooms
        val nowRoomType = SmobaRoomType.forNumber(data.smobaRoomType) ?: smobaRoomType
        val isExpertRoom = nowRoomType == SmobaRoomType.kSmobaRoomTypeExpert
        val currRoomTypeStr: String = getSmobaRoomTypeName(data)
        holder.titleView.text = gameConf.gameName + "•" + currRoomTypeStr
        // Only expert rooms get the end drawable. The else branch clears it so that a reused
        // holder does not keep the icon.
        if (isExpertRoom) {
            holder.titleView.setCompoundDrawablesInSetSize(null, null, holder.itemView.resources.getDrawable(R.drawable.icon_prize_heibei), null)
        } else {
            holder.titleView.setCompoundDrawablesInSetSize(null, null, null, null)
        }

        // Quick rooms show the team leader's avatar, plus a grade badge when the ladder grade name
        // is non-empty. All other room types show the host by hostUid.
        if (nowRoomType == SmobaRoomType.kSmobaRoomTypeSmobaQuick) {
            val leaderGradeStr = ConfigUtil.getLadderGradeName(data.teamLeaderGrade, true)
            if (!TextUtils.isEmpty(leaderGradeStr)) {
                holder.bindAttachAvatarUrl(ConfigUtil.getLadderGradeImageUrl(data.teamLeaderGrade, true))
            }
            holder.bindMainAvatar(CDNConstant.getCompleteUrl(data.teamLeaderHeadUrl))
        } else {
            holder.mainAvatarView.setUserId(data.hostUid)
            holder.bindUserInfo(data.hostUid)
        }

        // Shows current over maximum players, for example 3/5.
        holder.rightTopLabelView.text = data.playerNum.toString() + "/" + data.maxPlayerNum

        // Builds the grade text from the room's big grade list with "/" as the separator. It
        // becomes the tail of the description below.
        val seatGradeStr = ConfigUtil.buildGradeListDesc(data.bigGradeListList, true, "", "/", "", "数据错误", "不限段位")
        // The friend icon shows only when the following-uid count is above zero.
        holder.friendIconView.setVisibility(data.followingUidListCount > 0)

        val daaSmobaGangUpConf = ConfigUtil.getGangUpConfByMode(data.gameMode)
        // The description is the mode abbreviation, then " l ", then the grade text.
        val itemDesc = (if (daaSmobaGangUpConf != null) daaSmobaGangUpConf.modeAbbrName else null) + " l " + seatGradeStr
        holder.descView.text = itemDesc

        // The listener captures this call's data, and each bind replaces it, so a tap acts on the
        // room bound most recently.
        holder.getRealItemView().setOnClickListener { v ->
            Logger.d("ROOM_TAB", "on room card smoba room click data is " + data.gameMode + ",routeInfo:" + data.routeInfo)
            // Release runs on every tap, before the join checks, even when the join is then
            // refused.
            if (diverseListAdapter is RoomListAdapter) diverseListAdapter.release()
            // The join stops silently if RoomUtils says the room cannot be joined, or if the
            // context is not a BaseFragmentActivity, which the cast below needs.
            if (!RoomUtils.canJoinSmobaRoom(data)) return@setOnClickListener
            if (v.context !is BaseFragmentActivity) return@setOnClickListener
            RoomUtils.joinSmobaInviteDefault(v.context as BaseFragmentActivity, 6, 0L, data.hostUid, 2, data.routeInfo, data.gameMode, object : RoomUtils.RequestErrorListener {
                override fun onRequestError(retcode: Int, errmsg: String?) {
                    // Errors reach the caller only when a listener was passed. With null they are
                    // dropped.
                    if (errorListener != null) errorListener.onRequestError(retcode, errmsg)
                }
            })
        }
        holder.getRealItemView().setOnLongClickListener { v ->
            if (!AccountManager.getInstance().hasAccessLevel(1)) {
                // Returning false leaves the long press unconsumed for accounts without access
                // level 1.
                return@setOnLongClickListener false
            }

            showRoomActionSheet(data.routeInfo, data.hostUid, v.context, nowRoomType)
            // Returning true marks the long press as handled once the sheet is shown.
            true
        }


        // Each bind sets every visibility explicitly, so the card's look does not depend on what
        // the holder showed before.
        holder.statusView.setVisibility(true)
        holder.rightTopLabelView.setVisibility(View.VISIBLE)
        holder.bottomAvatarView.setVisibility(View.GONE)
        holder.nameView.setVisibility(View.GONE)
        holder.newOpView.setVisibility(false)
        holder.rightTopLabelView.setVisibility(true)
    }
}
