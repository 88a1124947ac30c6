/*
 * A card that shows one online player, with staggered entrance and exit animations and a click
 * that opens a game invite, a room or a one-to-one chat. The constructor inflates the layout and
 * caches each child's starting translationY; show() and hide() then schedule per-child fade and
 * slide animations on a main-thread handler with fixed delays, always returning children to those
 * cached values. bind() stores the player's uid and uses the route status to choose the icon,
 * labels, button text, reported status and click target. While attached to a window, the view
 * listens on EventBus for list updates and rebinds itself from HomeDataManager's list entry with
 * the same uid.
 */
package com.tencent.solromex.social.module.home.online

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.animation.PathInterpolatorCompat
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.glide.GlideApp
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.core.widget.AvatarMedalImageView
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.core.widget.AvatarSexImageView
import com.tencent.solromex.social.core.widget.AvatarTextView
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.chat.ChatFragment
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.home.HomeDataManager
import com.tencent.solromex.social.module.home.event.OnlinePlayingListUpdateEvent
import com.tencent.solromex.social.module.home.widget.ScaleTouchListener
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils
import solromex.Chat
import solromex.RoomProxy
import de.greenrobot.event.EventBus
import java.util.Properties

class OnlinePlayerView(context: Context) : ConstraintLayout(context) {

    /**
     * Used only to stagger the start of each child's animation by its delay.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Duration in milliseconds shared by every alpha and slide animator in this view.
     */
    private val animDuration = 350L
    /**
     * These values are read from the layout after inflation; slideIn and bounceOut move each child
     * relative to its value and end on it.
     */
    private var playerOriginY = 0.0f
    private var iconOriginY = 0.0f
    private var avatarOriginY = 0.0f
    private var gameIconOriginY = 0.0f
    private var nameOriginY = 0.0f
    private var sexOriginY = 0.0f
    private var medalOriginY = 0.0f
    private var gameNameOriginY = 0.0f
    private var quickPlayOriginY = 0.0f
    /**
     * The uid from the last bind, used to find this player's entry on update events; it stays 0
     * until bind is called.
     */
    private var playerUid: Long = 0

    init {
        cacheOriginalOffsets()
    }

    /**
     * Registering on attach and unregistering on detach means update events reach the view only
     * while it is in a window, and the bus does not keep a reference to a detached view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * By EventBus naming, this runs on the main thread. It rebinds from the first entry with the
     * current uid; if no entry matches, the card keeps its old content.
     */
    fun onEventMainThread(onlinePlayingListUpdateEvent: OnlinePlayingListUpdateEvent) {
        val info = HomeDataManager.getInstance().getOnlinePlaying().onlinePlayingListList.firstOrNull { it.uid == playerUid }
        info?.let(::bind)
    }

    /**
     * Inflates the layout into this view and makes the whole card clickable with a
     * ScaleTouchListener before the offsets are read.
     */
    private fun cacheOriginalOffsets() {
        View.inflate(context, R.layout.view_home_more_online_player_single_item, this)
        isClickable = true
        setOnTouchListener(ScaleTouchListener())
        iconOriginY = findViewById<ImageView>(R.id.onlineIconView).translationY
        playerOriginY = findViewById<TextView>(R.id.onlinePlayerView).translationY
        avatarOriginY = findViewById<AvatarRoundImageView>(R.id.avatarView).translationY
        gameIconOriginY = findViewById<TextView>(R.id.gameNameView).translationY
        nameOriginY = findViewById<AvatarTextView>(R.id.nameView).translationY
        sexOriginY = findViewById<AvatarSexImageView>(R.id.sexView).translationY
        medalOriginY = findViewById<AvatarMedalImageView>(R.id.medalView).translationY
        gameNameOriginY = findViewById<TextView>(R.id.gameNameView).translationY
    }

    /**
     * Resets the scale, fades the background in and slides the children up in waves: header icon
     * and label at once, avatar and game icon after 50 ms, name, sex, medal and button after 130
     * ms, and game name after 260 ms. The exposure event is sent on every call.
     */
    fun show() {
        this.scaleX = 1.0f
        this.scaleY = 1.0f
        animateAlpha(findViewById(R.id.bgView), 0.0f, 1.0f)
        val startDelay = 0L
        // Children are hidden here because their own fade-in only starts after each posted delay;
        // without this they would show at full alpha while waiting.
        findViewById<ImageView>(R.id.onlineIconView).alpha = 0.0f
        findViewById<TextView>(R.id.onlinePlayerView).alpha = 0.0f
        findViewById<AvatarRoundImageView>(R.id.avatarView).alpha = 0.0f
        findViewById<ImageView>(R.id.gameIconView).alpha = 0.0f
        findViewById<AvatarTextView>(R.id.nameView).alpha = 0.0f
        findViewById<AvatarSexImageView>(R.id.sexView).alpha = 0.0f
        findViewById<AvatarMedalImageView>(R.id.medalView).alpha = 0.0f
        findViewById<TextView>(R.id.gameNameView).alpha = 0.0f
        findViewById<TextView>(R.id.quickPlayeView).alpha = 0.0f
        // The last argument goes through VitualDom.getPixel to give the distance each child
        // travels.
        slideIn(findViewById(R.id.onlineIconView), iconOriginY, 0L, 16)
        slideIn(findViewById(R.id.onlinePlayerView), playerOriginY, 0L, 16)
        slideIn(findViewById(R.id.avatarView), avatarOriginY, startDelay + 50, 40)
        slideIn(findViewById(R.id.gameIconView), gameIconOriginY, startDelay + 50, 40)
        val itemOffset = startDelay + 130
        slideIn(findViewById(R.id.nameView), nameOriginY, itemOffset, 40)
        slideIn(findViewById(R.id.sexView), sexOriginY, itemOffset, 40)
        slideIn(findViewById(R.id.medalView), medalOriginY, itemOffset, 40)
        slideIn(findViewById(R.id.gameNameView), gameNameOriginY, startDelay + 260, 40)
        slideIn(findViewById(R.id.quickPlayeView), quickPlayOriginY, itemOffset, 40)

        MtaReporter.trackCustomEvent("moregame_onlineplayer_expose", ExposeProperties())
    }

    /**
     * Uses the same delays as show(): each child fades out while rising, and the background fades
     * to 0.
     */
    fun hide() {
        animateAlpha(findViewById(R.id.bgView), 1.0f, 0.0f)
        val startDelay = 0L
        bounceOut(findViewById(R.id.onlineIconView), iconOriginY, 0L, 16)
        bounceOut(findViewById(R.id.onlinePlayerView), playerOriginY, 0L, 16)
        bounceOut(findViewById(R.id.avatarView), avatarOriginY, startDelay + 50, 40)
        bounceOut(findViewById(R.id.gameIconView), gameIconOriginY, startDelay + 50, 40)
        val itemOffset = startDelay + 130
        bounceOut(findViewById(R.id.nameView), nameOriginY, itemOffset, 40)
        bounceOut(findViewById(R.id.sexView), sexOriginY, itemOffset, 40)
        bounceOut(findViewById(R.id.medalView), medalOriginY, itemOffset, 40)
        bounceOut(findViewById(R.id.gameNameView), gameNameOriginY, startDelay + 260, 40)
        bounceOut(findViewById(R.id.quickPlayeView), quickPlayOriginY, itemOffset, 40)

    }

    /**
     * Moves the view down by the distance at once, so it waits off position during the delay. Then
     * it fades in and slides back to its origin. Example: origin 0 and distance 48 px gives an
     * immediate translationY of 48, then an animation from 48 to 0 over 350 ms.
     */
    private fun slideIn(targetView: View, initialTranslation: Float, delay: Long, offsetResId: Int) {
        val flyDistance = VitualDom.getPixel(offsetResId.toFloat())
        targetView.translationY = initialTranslation + flyDistance
        handler.postDelayed(object : Runnable {
            override fun run() {
                animateAlpha(targetView, 0.0f, 1.0f)
                val slideAnim = ObjectAnimator.ofFloat(targetView, "translationY", initialTranslation + flyDistance, initialTranslation)
                // The same ease curve is used by every animator in this class.
                slideAnim.interpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f)
                slideAnim.setDuration(animDuration).start()
            }
        }, delay)
    }

    /**
     * Unlike slideIn, the view is not moved before the delay. After the delay it fades out while
     * rising from origin to origin minus distance, then snaps back. Example: origin 0 and distance
     * 48 px animate 0 to -48, then -48 to 0.
     */
    private fun bounceOut(targetView: View, initialTranslation: Float, delay: Long, offsetResId: Int) {
        val flyDistance = VitualDom.getPixel(offsetResId.toFloat())
        handler.postDelayed(object : Runnable {
            override fun run() {
                animateAlpha(targetView, 1.0f, 0.0f)
                val slideUpAnim = ObjectAnimator.ofFloat(targetView, "translationY", initialTranslation, initialTranslation - flyDistance)
                slideUpAnim.interpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f)
                slideUpAnim.setDuration(animDuration).start()

                // Once faded out, snap the view back to its resting position
                val resetAnim = ObjectAnimator.ofFloat(targetView, "translationY", initialTranslation - flyDistance, initialTranslation)
                resetAnim.interpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f)
                // The snap-back starts when the rise has finished, while the view is already
                // transparent, so the jump cannot be seen and the next show() starts from the
                // cached origin.
                resetAnim.startDelay = animDuration
                resetAnim.setDuration(10L).start()
            }
        }, delay)
    }

    /**
     * Route status 2 uses game id 101 and the room id from smobaRouteInfo. Status 3 uses the chat
     * game and room ids. Any other status leaves both at -1, and that game id then decides every
     * later branch.
     */
    fun bind(onlinePlayingInfo: RoomProxy.OnlinePlayingInfo) {
        playerUid = onlinePlayingInfo.uid
        findViewById<AvatarRoundImageView>(R.id.avatarView).setClickJumpPersonalPage(false)
        findViewById<AvatarRoundImageView>(R.id.avatarView).setUserId(playerUid)
        findViewById<AvatarTextView>(R.id.nameView).setUserId(playerUid)
        findViewById<AvatarSexImageView>(R.id.sexView).setUserId(playerUid)
        // Used only for the label when no game config exists and the game id is not 0.
        val isOnline = onlinePlayingInfo.isOnline > 0

        var routeGameId = -1
        var routeRoomId: Long = -1

        if (onlinePlayingInfo.routeStatus == 2) {
            routeGameId = 101
            routeRoomId = onlinePlayingInfo.smobaRouteInfo.roomId
        } else if (onlinePlayingInfo.routeStatus == 3) {
            routeGameId = onlinePlayingInfo.chatGameId
            routeRoomId = onlinePlayingInfo.chatRoomId
        }

        // If a config is cached, the game icon is loaded from the CDN as a circle, with
        // transparent placeholder and error images. With no config, id 0 shows the room-chat text
        // and a local drawable, and any other id shows the online label or empty text.
        val gameConf = ConfigUtil.getGameConfCached(routeGameId)
        if (gameConf != null) {
            GlideApp.with(GlideUtils.getContext()).load(CDNConstant.getCompleteUrl(gameConf.gameIcon)).placeholder(R.drawable.transparent).error(R.drawable.transparent).circleCrop().into(findViewById<ImageView>(R.id.gameIconView))
            // 0 is View.VISIBLE.
            findViewById<ImageView>(R.id.gameIconView).visibility = 0
            findViewById<TextView>(R.id.gameNameView).text = gameConf.gameName
        } else {
            if (routeGameId == 0) {
                findViewById<TextView>(R.id.gameNameView).text = "房间畅聊中"
                findViewById<ImageView>(R.id.gameIconView).visibility = 0
                // Cancels any earlier Glide load into this ImageView, so it cannot later overwrite
                // the local drawable set next.
                GlideApp.with(GlideUtils.getContext()).clear(findViewById<ImageView>(R.id.gameIconView))
                findViewById<ImageView>(R.id.gameIconView).setImageResource(R.drawable.heihei_heihei_gengduorukou_button_paiduifangjian)
            } else {
                findViewById<TextView>(R.id.gameNameView).text = if (isOnline) "在线" else ""
                // 4 is View.INVISIBLE, so the icon is hidden but keeps its space in the layout.
                findViewById<ImageView>(R.id.gameIconView).visibility = 4
            }
        }

        // Any id of 0 or more, including 0 for room chat, shows the play-together label; -1 shows
        // the greeting label.
        val buttonText = if (routeGameId >= 0) "一起玩" else "打招呼"
        findViewById<TextView>(R.id.quickPlayeView).text = buttonText

        // Reported status: 3 without a route, 2 in a game, 1 chatting in a room (game id 0)
        var actionStatus = 3
        if (routeGameId >= 0) {
            actionStatus = if (routeGameId > 0) 2 else 1
        }
        // These values are frozen for the listeners below; a later bind replaces both listeners.
        val finalStatus = actionStatus
        val finalRoomId = routeRoomId
        val finalGameId = routeGameId

        // Game id 101 joins the game invite through RoomUtils, and its errors are dropped by
        // NoOpInviteCallback. Any other id of 0 or more goes to HomeDataManager.handleRoomClick.
        // An id of -1 opens a one-to-one chat. All three use BaseFragmentActivity.sTopActivity,
        // not this view's context.
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (finalGameId >= 0) {
                    if (finalGameId == 101) {
                        RoomUtils.joinSmobaInviteDefault(BaseFragmentActivity.sTopActivity, 13, 0, onlinePlayingInfo.uid, 2, onlinePlayingInfo.smobaRouteInfo, 0, NoOpInviteCallback)
                    } else {
                        HomeDataManager.handleRoomClick(BaseFragmentActivity.sTopActivity, finalRoomId, finalGameId, Chat.EnterRoomPath.kEnterRoomFromRecommendRoom)
                    }
                } else {
                    val chatArgs = ChatFragment.buildSingleChatArgs(playerUid, -1L)
                    ChatFragment.startChat(BaseFragmentActivity.sTopActivity, chatArgs)
                }

                // acttype 2 marks a click on the card; status is the value computed at bind time.
                MtaReporter.trackCustomEvent("moregame_onlineplayer_button_click", object: Properties() {
                    init {
                        put("acttype", 2)
                        put("status", finalStatus)
                    }
                })
            }
        })

        // The avatar has its own listener, which reports acttype 1 before calling
        // jumpPersonalPage, so avatar clicks are tracked apart from card clicks.
        findViewById<AvatarRoundImageView>(R.id.avatarView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MtaReporter.trackCustomEvent("moregame_onlineplayer_button_click", object: Properties() {
                    init {
                        put("acttype", 1)
                        put("status", finalStatus)
                    }
                })
                findViewById<AvatarRoundImageView>(R.id.avatarView).jumpPersonalPage()
            }
        })
    }

    /**
     * Each call starts a new alpha animator from startAlpha to endAlpha, using the shared duration
     * and curve.
     */
    private fun animateAlpha(targetView: View, startAlpha: Float, endAlpha: Float) {
        val alphaAnim = ObjectAnimator.ofFloat(targetView, "alpha", startAlpha, endAlpha)
        alphaAnim.interpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f)
        alphaAnim.setDuration(animDuration).start()
    }
}
