/*
 * Shows a tappable card with four player avatars, each paired with a game icon, and animates it in
 * and out. Construction inflates the layout and records each child's resting vertical offset,
 * which both animations treat as the home position. playShowAnimation fades in the background and
 * slides the children up into place in delayed groups. playHideAnimation fades them out while
 * sliding them up, then snaps them back so the next show starts cleanly. bindPlayers fills the
 * four slots from the first four list entries; all delayed work runs on the main-thread handler.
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
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.home.widget.ScaleTouchListener
import solromex.RoomProxy
import java.util.Properties

class OnlinePlayerLayout(context: Context) : ConstraintLayout(context) {

    //各子view初始的Y轴位移
    private var onlinePlayerTranslationY: Float = 0f
    /**
     * Each value is read once, right after inflation, so later animations always return views to
     * the layout's own offset even if an earlier animation was interrupted.
     */
    private var onlineIconTranslationY: Float = 0f
    private var avatar1TranslationY: Float = 0f
    private var avatar2TranslationY: Float = 0f
    private var avatar3TranslationY: Float = 0f
    private var avatar4TranslationY: Float = 0f
    private var gameIcon1TranslationY: Float = 0f
    private var gameIcon2TranslationY: Float = 0f
    private var gameIcon3TranslationY: Float = 0f
    private var gameIcon4TranslationY: Float = 0f

    /**
     * Only fadeAnimate uses this; the slide animations use their own literal durations.
     */
    private val animDuration: Long = 350

    /**
     * Delayed animation starts are posted here so they run on the UI thread.
     */
    private val uiHandler: Handler = Handler(Looper.getMainLooper())

    init {
        initViews()
    }

    /**
     * 初始化view
     */
    private fun initViews() {
        // Inflating with this as the parent makes the child ids below reachable through
        // findViewById; each id must exist in the layout, or reading translationY fails.
        View.inflate(context, R.layout.view_home_more_online_player_four_item, this)
        onlineIconTranslationY = findViewById<ImageView>(R.id.onlineIconView).translationY
        onlinePlayerTranslationY = findViewById<TextView>(R.id.onlinePlayerView).translationY
        avatar1TranslationY = findViewById<AvatarRoundImageView>(R.id.avatar1View).translationY
        avatar2TranslationY = findViewById<AvatarRoundImageView>(R.id.avatar2View).translationY
        avatar3TranslationY = findViewById<AvatarRoundImageView>(R.id.avatar3View).translationY
        avatar4TranslationY = findViewById<AvatarRoundImageView>(R.id.avatar4View).translationY
        gameIcon1TranslationY = findViewById<ImageView>(R.id.gameIcon1View).translationY
        gameIcon2TranslationY = findViewById<ImageView>(R.id.gameIcon2View).translationY
        gameIcon3TranslationY = findViewById<ImageView>(R.id.gameIcon3View).translationY
        gameIcon4TranslationY = findViewById<ImageView>(R.id.gameIcon4View).translationY

        // The card must be clickable for the touch listener and the click listener to receive
        // events.
        this.isClickable = true
        this.setOnTouchListener(ScaleTouchListener())
        this.setOnClickListener {
            OnlineListNavigator.open(BaseFragmentActivity.sTopActivity, OnlineListNavigator.Source.HOME_MORE)
        }
    }

    /**
     * 播放展示动画
     */
    fun playShowAnimation() {
        // Scale is reset so the card appears at its natural size whatever scale it was last left
        // at.
        this.scaleX = 1f
        this.scaleY = 1f
        fadeAnimate(this.findViewById<ImageView>(R.id.bgView), 0f, 1f)
        // Children are hidden first because slideIn only fades them in after its delay; otherwise
        // they would flash at their shifted position.
        this.findViewById<ImageView>(R.id.onlineIconView).alpha = 0f
        this.findViewById<TextView>(R.id.onlinePlayerView).alpha = 0f
        this.findViewById<AvatarRoundImageView>(R.id.avatar1View).alpha = 0f
        this.findViewById<AvatarRoundImageView>(R.id.avatar2View).alpha = 0f
        this.findViewById<AvatarRoundImageView>(R.id.avatar3View).alpha = 0f
        this.findViewById<AvatarRoundImageView>(R.id.avatar4View).alpha = 0f
        this.findViewById<ImageView>(R.id.gameIcon1View).alpha = 0f
        this.findViewById<ImageView>(R.id.gameIcon2View).alpha = 0f
        this.findViewById<ImageView>(R.id.gameIcon3View).alpha = 0f
        this.findViewById<ImageView>(R.id.gameIcon4View).alpha = 0f
        // Delays and offsets stagger the entrance. The header starts at once from 16 dp below;
        // slots 1 and 2 start at 50 ms and slots 3 and 4 at 130 ms, all from 40 dp below. Slot 3
        // therefore settles at 130 + 350 = 480 ms.
        slideIn(this.findViewById<ImageView>(R.id.onlineIconView), onlineIconTranslationY, 0, 16)
        slideIn(this.findViewById<TextView>(R.id.onlinePlayerView), onlinePlayerTranslationY, 0, 16)
        slideIn(this.findViewById<AvatarRoundImageView>(R.id.avatar1View), avatar1TranslationY, 0 + 50, 40)
        slideIn(this.findViewById<ImageView>(R.id.gameIcon1View), gameIcon1TranslationY, 0 + 50, 40)
        slideIn(this.findViewById<AvatarRoundImageView>(R.id.avatar2View), avatar2TranslationY, 0 + 50, 40)
        slideIn(this.findViewById<ImageView>(R.id.gameIcon2View), gameIcon2TranslationY, 0 + 50, 40)
        slideIn(this.findViewById<AvatarRoundImageView>(R.id.avatar3View), avatar3TranslationY, 0 + 50 + 80, 40)
        slideIn(this.findViewById<ImageView>(R.id.gameIcon3View), gameIcon3TranslationY, 0 + 50 + 80, 40)
        slideIn(this.findViewById<AvatarRoundImageView>(R.id.avatar4View), avatar4TranslationY, 0 + 50 + 80, 40)
        slideIn(this.findViewById<ImageView>(R.id.gameIcon4View), gameIcon4TranslationY, 0 + 50 + 80, 40)

        // An exposure event with type 2 is sent each time the show animation plays.
        MtaReporter.trackCustomEvent("moregame_onlineplayer_expose", object : Properties() {
            init {
                put("type", 2)
            }
        })

    }

    /**
     * 播放隐藏动画
     */
    fun playHideAnimation() {
        // Hiding uses the same delays and offsets as showing but does not reset alpha or scale
        // first.
        fadeAnimate(this.findViewById<ImageView>(R.id.bgView), 1f, 0f)
        slideOut(this.findViewById<ImageView>(R.id.onlineIconView), onlineIconTranslationY, 0, 16)
        slideOut(this.findViewById<TextView>(R.id.onlinePlayerView), onlinePlayerTranslationY, 0, 16)
        slideOut(this.findViewById<AvatarRoundImageView>(R.id.avatar1View), avatar1TranslationY, 0 + 50, 40)
        slideOut(this.findViewById<ImageView>(R.id.gameIcon1View), gameIcon1TranslationY, 0 + 50, 40)
        slideOut(this.findViewById<AvatarRoundImageView>(R.id.avatar2View), avatar2TranslationY, 0 + 50, 40)
        slideOut(this.findViewById<ImageView>(R.id.gameIcon2View), gameIcon2TranslationY, 0 + 50, 40)
        slideOut(this.findViewById<AvatarRoundImageView>(R.id.avatar3View), avatar3TranslationY, 0 + 50 + 80, 40)
        slideOut(this.findViewById<ImageView>(R.id.gameIcon3View), gameIcon3TranslationY, 0 + 50 + 80, 40)
        slideOut(this.findViewById<AvatarRoundImageView>(R.id.avatar4View), avatar4TranslationY, 0 + 50 + 80, 40)
        slideOut(this.findViewById<ImageView>(R.id.gameIcon4View), gameIcon4TranslationY, 0 + 50 + 80, 40)
    }

    /**
     * The view is shifted down by the offset immediately, before the delay. After the delay it
     * fades to alpha 1 over 350 ms while sliding back to its resting offset with ease-out easing.
     * The offset is applied to translationY, which is in pixels.
     */
    private fun slideIn(view: View, translationY: Float, delay: Long, offsetDp: Int) {
        val offset: Float = VitualDom.getPixel(offsetDp.toFloat())
        view.translationY = translationY + offset
        uiHandler.postDelayed({
            view.animate().alpha(1f).setDuration(350)
            //滑动动画
            ObjectAnimator.ofFloat(view, "translationY", translationY + offset, translationY).apply {
                this.interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)
                this.duration = 350
            }.start()
        }, delay)
    }

    /**
     * After the delay, the view fades to 0 over 300 ms while rising by the offset over 350 ms. A
     * second animator, started at the same moment but held back by its 350 ms startDelay, moves it
     * back to rest in 10 ms. The view therefore ends invisible at its home position, ready for the
     * next slideIn.
     */
    private fun slideOut(view: View, translationY: Float, delay: Long, offsetDp: Int) {
        val offset: Float = VitualDom.getPixel(offsetDp.toFloat())
        uiHandler.postDelayed({
            view.animate().alpha(0f).setDuration(300)
            //滑动动画
            ObjectAnimator.ofFloat(view, "translationY", translationY, translationY - offset).apply {
                this.interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)
                this.duration = 350
            }.start()
            ObjectAnimator.ofFloat(view, "translationY", translationY - offset, translationY).apply {
                this.interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)
                this.startDelay = 350
                this.duration = 10
            }.start()

        }, delay)
    }


    /**
     * The list must hold at least four entries or indexing throws IndexOutOfBoundsException;
     * entries after the fourth are ignored.
     */
    fun bindPlayers(list: List<RoomProxy.OnlinePlayingInfo>) {
        bindPlayer(this.findViewById<AvatarRoundImageView>(R.id.avatar1View), this.findViewById<ImageView>(R.id.gameIcon1View), list[0])
        bindPlayer(this.findViewById<AvatarRoundImageView>(R.id.avatar2View), this.findViewById<ImageView>(R.id.gameIcon2View), list[1])
        bindPlayer(this.findViewById<AvatarRoundImageView>(R.id.avatar3View), this.findViewById<ImageView>(R.id.gameIcon3View), list[2])
        bindPlayer(this.findViewById<AvatarRoundImageView>(R.id.avatar4View), this.findViewById<ImageView>(R.id.gameIcon4View), list[3])
    }

    private fun bindPlayer(
        avatarGame: AvatarRoundImageView,
        gameIcon: ImageView,
        playingInfo: RoomProxy.OnlinePlayingInfo
    ) {

        // With the avatar neither clickable nor jumping to a profile, taps fall through to the
        // card's own click listener.
        avatarGame.setClickJumpPersonalPage(false)
        avatarGame.isClickable = false

        avatarGame.setUserId(playingInfo.uid)
        // 根据所在状态决定显示的游戏图标
        val gameRouteId = if (playingInfo.routeStatus == 2) {
            101
        } else if (playingInfo.routeStatus == 3) {
            playingInfo.chatGameId
        } else {
            -1
        }
        // A cached config wins over every other case. Only when it is missing does the id decide
        // between the built-in drawable and hiding the icon.
        val gameConf = ConfigUtil.getGameConfCached(gameRouteId)
        if (gameConf != null) {
            GlideApp.with(GlideUtils.getContext())
                .load(CDNConstant.getCompleteUrl(gameConf.gameIcon))
                .placeholder(R.drawable.transparent)
                .error(R.drawable.transparent)
                .circleCrop()
                .into(gameIcon)
            // Glide loads asynchronously, so the icon shows the transparent placeholder until the
            // image arrives, and also keeps it if loading fails.
            gameIcon.visibility = View.VISIBLE
        } else if (gameRouteId == 0) {
            gameIcon.visibility = View.VISIBLE
            gameIcon.setImageResource(R.drawable.heihei_heihei_gengduorukou_button_paiduifangjian)
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the constraint layout does not
            // shift.
            gameIcon.visibility = View.INVISIBLE
        }
    }

    /**
     * The from value is applied as soon as the animator starts, so the view jumps to it before
     * easing to the target over animDuration.
     */
    private fun fadeAnimate(view: View, from: Float, to: Float) {
        ObjectAnimator.ofFloat(view, "alpha", from, to).apply {
            this.interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)
            this.duration = animDuration
        }.start()
    }
}
