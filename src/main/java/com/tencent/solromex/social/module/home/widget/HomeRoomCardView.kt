/*
 * A home-page card built in code: an avatar centred on a coloured circle, a small status label
 * overlapping the avatar's bottom edge, and a name underneath. The card is filled either as one of
 * three fixed entries, which open the LBS match screen, the friends-playing list or group
 * add-friend, or from a friend's or recommended user's route info. Each show or bind call sets the
 * user ids, the label visibility and a click listener. The bind calls go through
 * setRouteClickListener, which turns the route status into a room type and room id held by a
 * RouteClickListener.
 */
package com.tencent.solromex.social.module.home.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.solromex.R
import com.tencent.solromex.StartFragment
import com.tencent.solromex.ex.dp
import com.tencent.solromex.ex.wrap_content
import com.tencent.solromex.ex.setPaddings
import com.tencent.solromex.ex.setTextSizeDp
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.core.widget.AvatarTextView
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.chat.ChatFragment
import com.tencent.solromex.social.module.home.HomeDataManager
import com.tencent.solromex.social.module.home.online.FriendsPlayingFragment
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils
import com.tencent.solromex.social.module.lbsmatch.LbsMatchResultFragment
import solromex.Chat
import solromex.Common
import solromex.RoomProxy

class HomeRoomCardView(context: Context) : ConstraintLayout(context) {
    private lateinit var bgCircleView: View

    lateinit var avatarView: AvatarRoundImageView
    lateinit var roomDescView: TextView
    lateinit var nameView: AvatarTextView

    init {
        initViews()
    }

    private fun initViews() {
        // The children's constraints point at this id and at each other's ids, so every id must be
        // set before the layout params that refer to it are built.
        this.id = R.id.parent
        val parentId = this.id

        // background circle
        bgCircleView = View(context).apply {
            this.id = R.id.bg
            val bgLayoutParams = LayoutParams(
                    bgCircleSizePx, bgCircleSizePx
            ).apply {
                startToStart = parentId
                endToEnd = parentId
                topToTop = parentId
                // The 10dp top margin moves the circle down from the card's top; the avatar is
                // then centred on the circle, not on the card.
                topMargin = 10f.dp
            }
            layoutParams = bgLayoutParams
        }

        avatarView = AvatarRoundImageView(context).apply {
            this.id = R.id.avatar
            // A 49dp avatar in a 53dp circle leaves a 2dp coloured ring on each side; inside the
            // avatar, the 1.5dp padding over the white background draws a white border.
            setPaddings(1.5f.dp)
            setBackgroundResource(R.drawable.white_circle_alpha_100)
            setIsShowOfficial(false)
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = LayoutParams(avatarSizePx, avatarSizePx).apply {
                startToStart = bgCircleView.id
                endToEnd = bgCircleView.id
                topToTop = bgCircleView.id
                bottomToBottom = bgCircleView.id
            }
        }

        roomDescView = AppCompatTextView(context).apply {
            this.id = R.id.room_name
            setTextSizeDp(10f)
            setTextColor(ResUtils.sAppTxtColor_9)
            gravity = Gravity.CENTER
            // Both the top and the bottom are tied to the avatar's bottom edge, so this 15dp-high
            // label is centred on that edge and overlaps the avatar by half its height.
            layoutParams = LayoutParams(35f.dp, 15f.dp).apply {
                startToStart = parentId
                endToEnd = parentId
                topToBottom = avatarView.id
                bottomToBottom = avatarView.id
            }
        }

        nameView = AvatarTextView(context).apply {
            setTextSizeDp(11f)
            setTextColor(ResUtils.sAppTxtColor_6)
            gravity = Gravity.CENTER
            includeFontPadding = false
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LayoutParams(60f.dp, wrap_content).apply {
                startToStart = parentId
                endToEnd = parentId
                // The name hangs below the label; its 8dp bottom margin is the space left at the
                // bottom of the card.
                topToBottom = roomDescView.id
                topMargin = 8f.dp
                bottomMargin = 8f.dp
                leftMargin = 13f.dp
                rightMargin = 13f.dp
            }
        }

        // Children are drawn in the order they are added, so the label draws over the avatar where
        // the two overlap.
        addView(bgCircleView)
        addView(avatarView)
        addView(roomDescView)
        addView(nameView)
    }

    fun showFaceToFaceEntry() {
        // Setting both ids to 0 clears the user a bind call set; the circle's background is not
        // touched here and stays as the last bind left it.
        nameView.userId = 0
        avatarView.userId = 0

        // INVISIBLE rather than GONE keeps the label's 15dp space, so the name, which is
        // constrained below the label, stays at the same height as on bound cards.
        roomDescView.visibility = View.INVISIBLE

        avatarView.setImageResource(R.drawable.heihei_icon_mianduimianwanyouxi)
        nameView.text = "\u9762\u5bf9\u9762\u6e38\u620f"

        setOnClickListener(FaceToFaceClickListener)
    }

    fun showInviteFriendsEntry() {
        nameView.userId = 0
        avatarView.userId = 0

        roomDescView.visibility = View.INVISIBLE

        avatarView.setImageResource(R.drawable.yolo_shouye_fenxiang)
        nameView.text = "\u9080\u8bf7\u597d\u53cb"

        val circleDrawable = GradientDrawable().apply {
            // A radius equal to the full 53dp side is more than half of it, so the rounded
            // rectangle becomes a circle on the square view.
            cornerRadius = bgCircleSizePx.toFloat()
            setColor(ResUtils.sAppTxtColor_1)
        }
        bgCircleView.background = circleDrawable

        setOnClickListener(InviteFriendClickListener)
    }

    fun showMoreFriendsEntry() {
        nameView.userId = 0
        avatarView.userId = 0

        roomDescView.visibility = View.INVISIBLE

        avatarView.setImageResource(R.drawable.yolo_shouye_gengduohaoyou)
        nameView.text = "\u66f4\u591a\u597d\u53cb"

        val circleDrawable = GradientDrawable().apply {
            cornerRadius = bgCircleSizePx.toFloat()
            setColor(ResUtils.sAppTxtColor_1)
        }
        bgCircleView.background = circleDrawable

        setOnClickListener(SeeMoreClickListener)
    }

    fun bindFriendsPlaying(info: RoomProxy.FriendsPlayingInfo) {
        val uid = info.uid

        roomDescView.visibility = View.VISIBLE

        avatarView.userId = uid
        nameView.userId = uid

        roomDescView.setBackgroundResource(R.drawable.button_gradient_blue)
        val circleDrawable = GradientDrawable().apply {
            cornerRadius = bgCircleSizePx.toFloat()
            setColor(ResUtils.sAppTxtColor_1)
        }
        bgCircleView.background = circleDrawable

        // status label by route status
        val routeStatus = info.routeStatus
        // Status 2 always shows the first label. Status 3 shows the same label only when
        // chatGameStatus is 2, and the room label otherwise. Any other status, 0 included, shows
        // the third label.
        if (routeStatus == 2) {
            roomDescView.text = "\u6e38\u620f\u4e2d"
        } else if (routeStatus == 3) {
            if (info.chatGameStatus == 2) {
                roomDescView.text = "\u6e38\u620f\u4e2d"
            } else {
                roomDescView.text = "\u623f\u95f4"
            }
        } else {
            roomDescView.text = "\u5728\u7ebf"
        }


        val smobaInfo = info.smobaRouteInfo
        setRouteClickListener(uid, info.routeStatus, smobaInfo, info.chatGameId, info.chatRoomId, true)
    }

    fun bindOnlinePlaying(info: RoomProxy.OnlinePlayingInfo) {
        val uid = info.uid

        roomDescView.visibility = View.VISIBLE

        avatarView.userId = uid
        nameView.userId = uid

        // The label and its pink background are fixed here whatever the route status; only the
        // click target depends on the status.
        roomDescView.text = "\u63a8\u8350"
        roomDescView.setBackgroundResource(R.drawable.button_gradient_pink)
        val circleDrawable = GradientDrawable().apply {
            cornerRadius = bgCircleSizePx.toFloat()
            setColor(ResUtils.sAppTxtColor_3)
        }
        bgCircleView.background = circleDrawable

        val routeStatus = info.routeStatus
        val smobaInfo = info.smobaRouteInfo
        setRouteClickListener(uid, routeStatus, smobaInfo, info.chatGameId, info.chatRoomId, false)
    }

    private fun setRouteClickListener(uid: Long, routeStatus: Int, smobaInfo: Common.RouteInfo,
                                      roomTabId: Int, roomId: Long, isHandleOfflineRoomStatus: Boolean) {
        // -1: no room, opens single chat; 101: smoba room; otherwise the chat room's game id
        var type = -1
        var finalRoomId = -1L

        // For example, status 2 gives type 101 and the smoba route's room id. Status 3 with
        // roomTabId 5 and roomId 88 gives type 5 and room 88. Any other status keeps type -1, so a
        // click opens the single chat. A negative roomTabId also ends in the single chat, and a
        // roomTabId of 101 takes the smoba path.
        if (routeStatus == 2) {
            type = 101
            finalRoomId = smobaInfo.roomId
        } else if (routeStatus == 3) {
            type = roomTabId
            finalRoomId = roomId
        }

        // Each bind installs a new listener, which replaces whatever listener the card had before.
        setOnClickListener(RouteClickListener(type, uid, smobaInfo, finalRoomId))
    }

    private class RouteClickListener(
            private val type: Int,
            private val uid: Long,
            private val smobaInfo: Common.RouteInfo,
            private val roomId: Long
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The event is reported on every click, before the branch on the room type.
            MtaReporter.trackCustomEvent("profile_click")

            if (type >= 0) {
                if (type == 101) {
                    val smobaGameId: Int = 13
                    val mApp: Int = 2
                    // The top activity is read at click time, not the card's context, so the join
                    // starts from whichever activity is in front.
                    RoomUtils.joinSmobaInviteDefault(BaseFragmentActivity.sTopActivity, smobaGameId, 0L, uid,
                            mApp, smobaInfo, 0, object : RoomUtils.RequestErrorListener {
                        override fun onRequestError(errCode: Int, errMsg: String?) {
                            // 忽略错误
                        }
                    })
                } else {
                    // This is reached for status 3 routes: the chat room id and its game id go to
                    // HomeDataManager with the recommend-room entry path.
                    HomeDataManager.handleRoomClick(BaseFragmentActivity.sTopActivity, roomId, type, Chat.EnterRoomPath.kEnterRoomFromRecommendRoom)
                }
            } else {
                // 跳转到单聊界面
                val bundle = ChatFragment.buildSingleChatArgs(uid, -1L)
                // Only the user id is known here; -1L is passed as the second argument to
                // buildSingleChatArgs.
                ChatFragment.startChat(BaseFragmentActivity.sTopActivity, bundle)
            }
        }
    }

    companion object {
        /**
         * These sizes are turned into pixels once, when the class is first loaded, and are shared
         * by every card.
         */
        private val bgCircleSizePx = 53f.dp
        private val avatarSizePx = 49f.dp
    }

    /**
     * The three entry listeners are single objects shared by all cards; they hold no per-card
     * state and always act on the top activity.
     */
    private object FaceToFaceClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Nothing is reported or opened unless ensureLoggedIn returns true.
            if (RoomUtils.ensureLoggedIn(true)) {
                MtaReporter.trackCustomEvent("facetoface_game")

                LbsMatchResultFragment.startLbsMatchFragment(BaseFragmentActivity.sTopActivity, null)
            }
        }
    }

    private object SeeMoreClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The event is reported first, then the friends-playing screen is opened; no login
            // check is made here.
            MtaReporter.trackCustomEvent("home_friends_click_seemore")

            FriendsPlayingFragment.start(BaseFragmentActivity.sTopActivity)
        }
    }

    private object InviteFriendClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The event is reported, then group add-friend is launched from the top activity; this
            // listener makes no login check either.
            MtaReporter.trackCustomEvent("home_friends_click_invite")

            StartFragment.launchGroupAddFriend(BaseFragmentActivity.sTopActivity)
        }
    }

}
