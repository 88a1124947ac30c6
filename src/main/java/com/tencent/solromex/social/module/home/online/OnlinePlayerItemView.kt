/*
 * Renders one online-player card: after inflation, bindPlayingInfo ties the avatar, name and sex
 * views to the player's uid, picks a badge image, and works out which game and room the player is
 * in. It takes that from the route status first and then lets a room-update event in closeRoomSet
 * override it. The resolved gameId drives everything after it: the icon, name and grade shown, the
 * button text, the status reported, and whether a click joins a room or opens a one-to-one chat.
 * bindTagName fills a text view from the player's configured tag list.
 */
package com.tencent.solromex.social.module.home.online

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.solromex.R
import com.tencent.solromex.glide.GlideApp
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.chat.ChatFragment
import com.tencent.solromex.social.module.config.GameModeTextUtil
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.config.WebGameConfigUtil
import com.tencent.solromex.social.module.home.HomeDataManager
import com.tencent.solromex.social.module.home.event.OnlinePlayerJoinSmobaRoomErrorEvent
import com.tencent.solromex.social.module.home.event.OnlinePlayerRoomUpdateEvent
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.social.module.user.UserInfoManager

import solromex.Chat
import solromex.Common
import solromex.GameConf
import solromex.RoomProxy

import de.greenrobot.event.EventBus

import java.util.Properties

import kotlinx.android.synthetic.main.view_home_online_player_item.view.*

class OnlinePlayerItemView : ConstraintLayout {

    // Inflates the layout into this view itself. The synthetic view properties used in
    // bindPlayingInfo resolve against it, so this must run before any bind.
    private fun initView() {
        View.inflate(context, R.layout.view_home_online_player_item, this)
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    fun bindPlayingInfo(onlinePlayingInfo: RoomProxy.OnlinePlayingInfo, closeRoomSet: Map<Long, OnlinePlayerRoomUpdateEvent>, closeSmobaRoomSet: Set<Common.RouteInfo>) {
        val uid = onlinePlayingInfo.uid
        avatarView.setClickJumpPersonalPage(false)
        avatarView.setUserId(uid)
        nameView.setUserId(uid)
        sexView.setUserId(uid)
        when (onlinePlayingInfo.tag) {
            RoomProxy.OnlinePlayingTag.ONLINE_PLAYING_NEW -> {
                tagView.visibility = View.VISIBLE
                tagView.setImageResource(R.drawable.youle_zaixianwanjia_biaoqian_xinren)
            }
            RoomProxy.OnlinePlayingTag.ONLINE_PLAYING_OPPOSITE -> {
                var mine: AllUserInfoModel? = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().userId2)
                // The opposite-sex tag is set only when the local user's sex is 1; otherwise
                // tagView is hidden.
                if (mine?.sex == 1) {
                    tagView.visibility = View.VISIBLE
                    var array = intArrayOf(R.drawable.youle_zaixianwanjia_biaoqian_nvshen, R.drawable.youle_zaixianwanjia_biaoqian_mengmei)

                    // pick one of the two tag images from the sum of both user ids
                    tagView.setImageResource(array[((AccountManager.getInstance().userId2 + uid) % 2).toInt()])
                } else {
                    tagView.visibility = View.INVISIBLE
                }
            }
            else -> {
                tagView.visibility = View.INVISIBLE
            }
        }

        // Folds any positive online flag to 1. Only the no-game, no-tag branch reads it, to decide
        // whether the online text is shown.
        val isOnline = if (onlinePlayingInfo.isOnline > 0) 1 else 0

        // -1 means "not in any room" and selects the greeting and chat path further down.
        var gameId = -1
        var roomId = -1L

        // game id 101 marks a smoba room
        if (onlinePlayingInfo.routeStatus == 2 && !closeSmobaRoomSet.contains(onlinePlayingInfo.smobaRouteInfo)) {
            gameId = 101
            roomId = onlinePlayingInfo.smobaRouteInfo.roomId
        } else if (onlinePlayingInfo.routeStatus == 3) {
            gameId = onlinePlayingInfo.chatGameId
            roomId = onlinePlayingInfo.chatRoomId
        }

        // closeRoomSet is keyed by uid. For a non-101 game a matching event overrides the route
        // data. For example, routeStatus 3 with chatGameId 5, plus an event whose inRoom is false,
        // leaves gameId -1, so the card offers a greeting instead of joining.
        val roomEvent = closeRoomSet.get(onlinePlayingInfo.uid)
        if (gameId != 101 && roomEvent != null) {
            gameId = if (roomEvent.inRoom) roomEvent.gameId else -1
            roomId = if (roomEvent.inRoom) roomEvent.roomId else -1
        }

        // gameNameView is made visible here, before the branch. The tag-only branch can still hide
        // it again through bindTagName.
        val game = ConfigUtil.getGameConfCached(gameId)
        gameNameView.visibility = View.VISIBLE

        if (game != null) {
            GlideApp.with(GlideUtils.getContext())
                    .load(CDNConstant.getCompleteUrl(game.gameIcon))

                    .placeholder(R.drawable.transparent)
                    .error(R.drawable.transparent)
                    .circleCrop()
                    .into(gameIconView!!)
            gameIconView.visibility = View.VISIBLE
            gameNameView.text = game.gameName

            gradeView.visibility = View.VISIBLE
            var gradeName = ""
            // For app games, smoba (101) reads its ladder grade from smobaGradeLevel, while every
            // other app game reads the generic grade. Room and match games map the match grade
            // score to a ladder entry instead. Other game types leave the grade name empty.
            when (game.gameType) {
                GameConf.ResGameListType.RES_GAME_LIST_TYPE_APP_GAME -> {
                    if (gameId != 101) {
                        gradeName = GameModeTextUtil.getGradeName(gameId, onlinePlayingInfo.grade, true)
                    } else {
                        gradeName = ConfigUtil.getLadderGradeName(onlinePlayingInfo.smobaGradeLevel, false)
                    }
                }
                GameConf.ResGameListType.RES_GAME_LIST_TYPE_ROOM_GAME, GameConf.ResGameListType.RES_GAME_LIST_TYPE_MATCH_GAME -> {
                    val matchGrade = onlinePlayingInfo.grade.matchGameGrade
                    val matchConf = WebGameConfigUtil.getLadderConf(matchGrade.gradeScore)
                    if (matchConf != null) gradeName = matchConf.gradeName
                }
                else -> {}
            }
            // An empty or blank grade name hides gradeView entirely rather than showing an empty
            // label.
            if (!gradeName.isNullOrBlank()) {
                gradeView.visibility = View.VISIBLE
                gradeView.text = gradeName
            } else {
                gradeView.visibility = View.GONE
            }
        } else if (gameId == 0) {
            gameNameView.text = "房间畅聊中"
            gameIconView.visibility = View.VISIBLE
            GlideApp.with(GlideUtils.getContext()).clear(gameIconView)
            gameIconView.setImageResource(R.drawable.heihei_heihei_gengduorukou_button_paiduifangjian)
            bindTagName(gradeView, 0, onlinePlayingInfo)
        } else {
            gameIconView.visibility = View.INVISIBLE
            // With no game, the first two user tags fill the name and grade rows. Without tags,
            // only the online text is shown.
            if (onlinePlayingInfo.tagIdListCount > 0) {
                bindTagName(gameNameView, 0, onlinePlayingInfo)
                bindTagName(gradeView, 1, onlinePlayingInfo)
            } else {
                gameNameView.text = if (isOnline == 1) "在线" else ""
                gradeView.visibility = View.GONE
            }
        }

        pkView.text = if (gameId >= 0) "一起玩" else "打招呼"

        // Status is 2 for a real game (for example 101), 1 for game id 0, and 3 when not in a
        // room. Both click handlers report this same value.
        val status = if (gameId >= 0) {
            if (gameId > 0) 2 else 1
        } else {
            3
        }
        // The listener captures gameId, roomId and status as resolved at bind time. Binding again
        // installs a new listener with fresh values.
        setOnClickListener {
            if (gameId >= 0) {
                if (gameId == 101) {
                    RoomUtils.joinSmobaInviteDefault(BaseFragmentActivity.sTopActivity, 13, 0, onlinePlayingInfo.uid, 2, onlinePlayingInfo.smobaRouteInfo, 0, object : RoomUtils.RequestErrorListener {
                        override fun onRequestError(resCode: Int, errMsg: String?) {
                            // Only positive result codes post the join-error event, carrying the
                            // route info. Other codes are dropped here.
                            if (resCode > 0) {
                                EventBus.getDefault().post(OnlinePlayerJoinSmobaRoomErrorEvent(resCode, onlinePlayingInfo.smobaRouteInfo))
                            }
                        }
                    })
                } else {
                    // Any non-smoba room, including id 0, is entered through the shared home
                    // handler, using the recommend-room entry path.
                    HomeDataManager.handleRoomClick(BaseFragmentActivity.sTopActivity, roomId, gameId, Chat.EnterRoomPath.kEnterRoomFromRecommendRoom)
                }
            } else {
                // Not in a room: a one-to-one chat with the player opens instead, and -1 is passed
                // as the second argument.
                val bundle = ChatFragment.buildSingleChatArgs(uid, -1)
                ChatFragment.startChat(BaseFragmentActivity.sTopActivity, bundle)
            }
            // acttype 2 marks a click on the card body. The avatar handler below reports acttype
            // 1.
            MtaReporter.trackCustomEvent("onlineplayerlistcard_button_click", object : Properties() {
                init {
                    put("status", status)
                    put("acttype", 2)
                }
            })
        }


        // The avatar reports its own tracking event and then opens the personal page explicitly.
        // Otherwise the tap would fall under the card body's listener and its join or chat action.
        avatarView.setOnClickListener {
            MtaReporter.trackCustomEvent("onlineplayerlistcard_button_click", object : Properties() {
                init {
                    put("status", status)
                    put("acttype", 1)
                }
            })
            avatarView.jumpPersonalPage()
        }

    }

    // Hides the view first, then shows it only when index i exists in the tag list and the tag
    // config lookup returns an entry. A missing tag or config therefore leaves the view GONE.
    fun bindTagName(tagView: TextView, i: Int, onlinePlayingInfo: RoomProxy.OnlinePlayingInfo) {
        tagView.visibility = View.GONE
        if (onlinePlayingInfo.tagIdListCount > i) {
            val tag = ConfigUtil.getUserTagConf(onlinePlayingInfo.tagIdListList[i])
            if (tag != null) {
                tagView.visibility = View.VISIBLE
                tagView.text = tag.name
            }
        }
    }
}
