/*
 * Fills a RoomCardHolder from one chat-room list entry and wires its click and long-click
 * handlers. bindChatRoomCard first picks the card background, then hands the card to one of three
 * binders: app games go to bindGameRoomInfo, resRoomType 7 or 8 or a gameId of zero or less go to
 * bindEntertainmentRoomInfo, and all other rooms go to bindDefaultRoomInfo. Each of the three
 * binders sets the visibility of the same seven views, so the binder that last filled a reused
 * holder leaves no stale visibility behind. The click handler joins the room and passes the join
 * result to the caller's callback, which may be null.
 */
package com.tencent.solromex.social.module.room.banner

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.tencent.solromex.ex.setVisibility
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.message.EnterChatRoomRequestBase
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvDataManager
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieDataManager
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.config.GameModeConfigUtil
import com.tencent.solromex.social.module.config.GameModeTextUtil
import com.tencent.solromex.social.module.config.WebGameConfigUtil
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils
import com.tencent.solromex.social.module.room.roomlist.holder.RoomCardHolder
import com.tencent.solromex.social.module.room.roomlist.MovieRoomEventType
import com.tencent.solromex.social.module.room.roomlist.RoomListAdapter
import com.tencent.solromex.social.module.room.roomlist.getGameModeNameByPara
import com.tencent.solromex.social.module.room.roomlist.getRoomTypeParam
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.social.module.user.UserInfoManager
import com.tencent.solromex.widget.list.traditional.AbsDiverseListAdapter

import solromex.Chat
import solromex.Common

object ChatRoomCardBinder {

    /**
     * The background is chosen in this order: a movie cover, used only when gameId is 30002,
     * movieId is above 0 and a movie config exists; otherwise the room type's transparent
     * background. App games ignore both and load getRoomTransparentBg with FIT_START. Example:
     * gameId 30002 with no movie config leaves coverUrl empty, so the room-type background is used
     * with FIT_END and alpha 1.
     */
    @JvmStatic
    fun bindChatRoomCard(adapter: AbsDiverseListAdapter?, position: Int, holder: RoomCardHolder, data: Common.RoomTabChatRoomInfo, callback: IResultListener<Any>?) {
        var coverUrl = ""
        var scaleType = ImageView.ScaleType.FIT_END
        if (data.gameId == 30002) {
            (adapter as? RoomListAdapter)?.triggerHolderEvent(holder, holder.itemView, MovieRoomEventType.EVENT_MOVIE_ROOM_EXPLORE.ordinal, position, data)
            if (data.movieRoomInfo != null && data.movieRoomInfo.movieId > 0) {
                val movieConf = MovieDataManager.getInstance().getMovieConf(data.movieRoomInfo.movieId)
                if (movieConf != null) {
                    coverUrl = CDNConstant.getCompleteUrl(movieConf.cover)
                    // Alpha is changed only here and in the fallback below, so when no background
                    // URL is found, bgImageView keeps the alpha it had from its last use.
                    holder.bgImageView.alpha = 0f
                    scaleType = ImageView.ScaleType.CENTER
                }
            }
        }
        // This runs when the room is not 30002, when it has no movieId, or when the movie config
        // lookup returned null.
        if (TextUtils.isEmpty(coverUrl)) {
            // 根据房间类型使用对应背景
            val roomType = getRoomTypeParam(data.resRoomType)
            if (roomType?.roomTransparentBg != null) {
                coverUrl = CDNConstant.getCompleteUrl(roomType.roomTransparentBg)
                holder.bgImageView.alpha = 1f
            }
        }
        // The app-game check outranks the cover chosen above for the image, but any alpha already
        // set above still applies.
        val isAppGame = ConfigUtil.isAppGame(data.gameId)
        if (isAppGame) {
            holder.loadBackgroundImage(CDNConstant.getCompleteUrl(getRoomTransparentBg(data)), ImageView.ScaleType.FIT_START)
        } else {
            holder.loadBackgroundImage(coverUrl, scaleType)
        }

        holder.mainAvatarView.setUserId(data.createUid)
        holder.bindUserInfo(0)
        // The title's compound drawables are cleared here, before any binder sets the title text.
        holder.titleView.setCompoundDrawablesInSetSize(null, null, null, null)

        // isAppGame is tested first, so an app game with resRoomType 7 or 8 still goes to the game
        // binder.
        val isEpty = data.gameId <= 0
        val isKtvRoom = data.resRoomType == 7
        val isMovieRoom = data.resRoomType == 8

        if (isAppGame) {
            bindGameRoomInfo(position, holder, data)
        } else if (isKtvRoom || isEpty || isMovieRoom) { // 包含： KTV房间、闲聊房、电影房间
            bindEntertainmentRoomInfo(position, holder, data)
        } else {
            bindDefaultRoomInfo(position, holder, data)
        }

        // The adapter is released before anything else, even when the join is skipped. For 30002
        // the click event uses holder.adapterPosition, which is the current position and not the
        // position captured at bind time. A context that is not a BaseFragmentActivity ends the
        // handler without joining.
        holder.realItemView.setOnClickListener { view ->
            if (adapter is RoomListAdapter) {
                adapter.release()
            }
            if (data.gameId == 30002) {
                (adapter as? RoomListAdapter)?.triggerHolderEvent(holder, holder.itemView, MovieRoomEventType.EVENT_MOVIE_ITEM_CLICK.ordinal, holder.adapterPosition, data)
            }
            if (view.context !is BaseFragmentActivity) {
                return@setOnClickListener
            }
            // Success and error are both forwarded to callback. A null callback drops them.
            RoomUtils.joinAnchorRoomWithCallback(data.roomId, data.gameId, false, Chat.EnterRoomPath.kEnterRoomFromList, view.context as BaseFragmentActivity, object : IResultListener<EnterChatRoomRequestBase.ResponseInfo> {
                override fun onSuccess(o: EnterChatRoomRequestBase.ResponseInfo?) {
                    notifySuccess(o)
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    callback?.onError(errorCode, errorMessage)
                }

                private fun notifySuccess(responseInfo: EnterChatRoomRequestBase.ResponseInfo?) {
                    callback?.onSuccess(responseInfo)
                }
            })
        }
        // Returning false when access level 1 is missing leaves the long press unconsumed, so no
        // action sheet is shown.
        holder.realItemView.setOnLongClickListener { view ->
            if (!AccountManager.getInstance().hasAccessLevel(1)) {
                return@setOnLongClickListener false
            }
            showAnchorRoomActionSheet(data.roomId, data.createUid, view.context)
            true
        }
    }

    /**
     * The title reads gameName straight from the cached config. The attach avatar is built from
     * the game's grade icon. rightTopLabelView shows the ready count over the seat count, for
     * example readyNum 3 and maxPlayerNum 5 give "3/5".
     */
    @JvmStatic
    fun bindGameRoomInfo(position: Int, holder: RoomCardHolder, data: Common.RoomTabChatRoomInfo) {
        val gameListConf = ConfigUtil.getGameConfCached(data.gameId)
        holder.titleView.text = gameListConf.gameName
        holder.bindAttachAvatarUrl("https://cdn.example/business/" + getGameGradeIcon(data.gameId, data))
        // Game status kChatRoomGameing shows the fixed in-game text. Any other status shows
        // getRoomSeatStatusText for the ready count and the seat count.
        val status = if (data.gameStatus == Chat.ChatRoomGameStatus.kChatRoomGameing.number) "游戏中" else getRoomSeatStatusText(data.readyNum, data.maxPlayerNum)
        holder.statusView.text = status
        holder.rightTopLabelView.text = data.readyNum.toString() + "/" + data.maxPlayerNum

        // Without a game parameter the mode text is cleared, so a recycled holder does not show
        // its previous text.
        if (data.hasGamePara()) {
            holder.descView.text = getGameModeNameByPara(data.gameId, data.gamePara) + " l " + GameModeTextUtil.getGradeDescription(data.gameId, data.gamePara, "不限段位")
        } else {
            holder.descView.text = ""
        }
        holder.statusView.setVisibility(View.VISIBLE)
        holder.descView.setVisibility(View.VISIBLE)

        holder.nameView.text = data.recentMsg
        // The recent message and its sender avatar are shown only when recentMsgSendUid is
        // nonzero.
        holder.nameView.setVisibility(data.recentMsgSendUid != 0L)
        holder.bottomAvatarView.setUserId(data.recentMsgSendUid)
        holder.bottomAvatarView.setVisibility(data.recentMsgSendUid != 0L)

        // A new-user room needs the field to be present and greater than 0. In that case the
        // friend icon and the right-top label are hidden and newOpView is shown. Example:
        // hasFriends 1 with newUserOpeRoom 2 shows only newOpView.
        val isNewUserRoom = data.hasNewUserOpeRoom() && data.newUserOpeRoom > 0
        holder.friendIconView.setVisibility(data.hasFriends == 1 && !isNewUserRoom)
        holder.newOpView.setVisibility(isNewUserRoom)
        holder.rightTopLabelView.setVisibility(!isNewUserRoom)
    }

    /**
     * resRoomType 7 and 8 take their title from the game config, which can be null when no config
     * is cached. Every other room gets the fixed chat-room title. The right-top label shows
     * onlineNum.
     */
    @JvmStatic
    fun bindEntertainmentRoomInfo(position: Int, holder: RoomCardHolder, data: Common.RoomTabChatRoomInfo) {
        val isMovieRoom = data.resRoomType == 8
        val isKtvRoom = data.resRoomType == 7
        holder.titleView.text = if (isKtvRoom || isMovieRoom) ConfigUtil.getGameConfCached(data.gameId)?.gameName else "闲聊房"

        holder.bindAttachAvatarUrl(null)

        holder.rightTopLabelView.text = data.onlineNum.toString()
        var modeName = ""
        var statusName = ""
        // The KTV line is built only when the song is found and the local user info gives a
        // non-empty showName. Otherwise modeName stays empty.
        if (isKtvRoom && data.ktvRoomInfo != null) {
            val song = KtvDataManager.getSongById(data.ktvRoomInfo.songId)
            val singerName = UserInfoManager.getLocalUserInfo(data.ktvRoomInfo.singerUid)?.showName
            if (song != null && !TextUtils.isEmpty(singerName)) {
                modeName = singerName + " 正在唱 《" + song.name + "》"
            }
        }
        if (isMovieRoom && data.movieRoomInfo != null) {
            // An unknown status number makes forNumber return null, and the status then stays
            // empty. A leaveStatus of 1 is appended only when the status resolved.
            val status = Common.MovieRoomStatus.forNumber(data.movieRoomInfo.roomStatus)
            if (status != null) {
                statusName = MovieDataManager.getInstance().getStatusText(status)
                if (data.leaveStatus == 1) {
                    statusName += "-房主离开"
                }
            }
            // Despite its name, movieConfId holds the movie config object. Its subCategoryId picks
            // the sub-category, and the result reads like "type l movieName".
            val movieConfId = MovieDataManager.getInstance().getMovieConf(data.movieRoomInfo.movieId)
            if (movieConfId != null) {
                val subConf = MovieDataManager.getInstance().getMovieSubCategoryConf(movieConfId.subCategoryId)
                if (subConf != null) {
                    modeName = subConf.type + " l " + movieConfId.movieName
                }
            }
        }
        // Rooms with no KTV or movie line, including every chat room, fall back to the room's
        // introduce text.
        if (modeName.isEmpty()) {
            modeName = data.introduce
        }
        holder.descView.text = modeName
        holder.descView.setVisibility(View.VISIBLE)

        holder.nameView.text = data.recentMsg
        holder.nameView.setVisibility(data.recentMsgSendUid != 0L)
        holder.bottomAvatarView.setUserId(data.recentMsgSendUid)
        holder.bottomAvatarView.setVisibility(data.recentMsgSendUid != 0L)
        // This overrides the line two above, so in this binder nameView is visible even when
        // recentMsgSendUid is 0. Only the bottom avatar still follows the sender uid.
        holder.nameView.setVisibility(View.VISIBLE)
        // KTV and chat rooms never set statusName, so their statusView is always hidden.
        if (TextUtils.isEmpty(statusName)) {
            holder.statusView.setVisibility(View.GONE)
        } else {
            holder.statusView.text = statusName
            holder.statusView.setVisibility(View.VISIBLE)
        }

        val isNewUserRoom = data.hasNewUserOpeRoom() && data.newUserOpeRoom > 0
        holder.friendIconView.setVisibility(data.hasFriends == 1 && !isNewUserRoom)
        holder.newOpView.setVisibility(isNewUserRoom)
        holder.rightTopLabelView.setVisibility(!isNewUserRoom)
    }

    /**
     * The title falls back to an empty string when no game config is cached. The attach avatar is
     * first cleared and is set again only when a match game grade exists. The right-top label
     * shows onlineNum, not the ready/max count used by the game binder.
     */
    @JvmStatic
    fun bindDefaultRoomInfo(position: Int, holder: RoomCardHolder, data: Common.RoomTabChatRoomInfo) {
        holder.titleView.text = ConfigUtil.getGameConfCached(data.gameId)?.gameName ?: ""

        holder.bindAttachAvatarUrl(null)

        val status = if (data.gameStatus == Chat.ChatRoomGameStatus.kChatRoomGameing.number) "游戏中" else getRoomSeatStatusText(data.readyNum, data.maxPlayerNum)
        holder.statusView.text = status
        holder.rightTopLabelView.text = data.onlineNum.toString()

        if (data.hasGameGrade() && data.gameGrade.hasMatchGameGrade()) {
            val matchGameGrade = data.gameGrade.matchGameGrade
            // This local data shadows the room parameter and holds the ladder config only inside
            // this block. Outside the block, data again means the room.
            val data = WebGameConfigUtil.getLadderConf(matchGameGrade.gradeScore)
            holder.bindAttachAvatarUrl(CDNConstant.getCompleteUrl(data.smallIcon))
        }

        // 显示模式名称
        if (data.hasGamePara() && data.gamePara.hasMatchGamePara() && data.gamePara.matchGamePara.modeId > 0) {
            holder.descView.text = GameModeConfigUtil.getModeNameFromList(data.gameId, data.gamePara.matchGamePara.modeId)
        } else {
            // With no positive match mode id, the text is built from the game's player range.
            // Example: minPlayerNum 2 and maxPlayerNum 4 give "2-4人模式".
            val gameListConf = ConfigUtil.getGameConfCached(data.gameId)
            holder.descView.text = gameListConf.minPlayerNum.toString() + "-" + gameListConf.maxPlayerNum + "人模式"
        }

        holder.statusView.setVisibility(View.VISIBLE)
        holder.nameView.text = data.recentMsg
        holder.nameView.setVisibility(data.recentMsgSendUid != 0L)
        holder.bottomAvatarView.setUserId(data.recentMsgSendUid)
        holder.bottomAvatarView.setVisibility(data.recentMsgSendUid != 0L)
        holder.descView.setVisibility(View.VISIBLE)

        val isNewUserRoom = data.hasNewUserOpeRoom() && data.newUserOpeRoom > 0
        holder.friendIconView.setVisibility(data.hasFriends == 1 && !isNewUserRoom)
        holder.newOpView.setVisibility(isNewUserRoom)
        holder.rightTopLabelView.setVisibility(!isNewUserRoom)
    }
}
