/*
 * A home-screen banner that shows up to three online players, each as an avatar paired with a game
 * icon, over a looping Lottie background, and opens the online list when tapped. bindOnlinePlaying
 * fills the slots from the right, hiding the leftmost ones when fewer than three players arrive.
 * initViews records each view's layout translationY, and playEntranceAnimation drops every view by
 * a small offset, then bounces it back to that recorded base with staggered delays on the shared
 * main-thread handler. The background plays on entrance or when shown, and pauses when hidden.
 */
package com.tencent.solromex.social.module.home.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.RenderMode
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.glide.GlideApp
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.home.online.OnlineListNavigator
import com.tencent.solromex.ui.SafeLottieAnimationView

import solromex.RoomProxy

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import androidx.core.view.animation.PathInterpolatorCompat

class HomeOnlinePlayerBanner(context: Context) : ConstraintLayout(context) {

    /**
     * Bound to the main looper so the delayed bounce runnables start their ObjectAnimators on the
     * UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Resting translationY values read from the inflated layout; every bounce ends exactly at
     * these, so they must be captured before any animation shifts the views.
     */
    private var avatar1TranslationY = 0f
    private var avatar2TranslationY = 0f
    private var avatar3TranslationY = 0f

    private var game1TranslationY = 0f
    private var game2TranslationY = 0f
    private var game3TranslationY = 0f


    /**
     * Passed to OnlineListNavigator.launch on each click, so it must be set before the user taps;
     * defaults to 0.
     */
    var tabid=0;

    init {
        initViews()
    }

    /**
     * Also fires when an ancestor's visibility changes, with visibility being changedView's new
     * value, so hiding any ancestor pauses the background and showing one restarts it from
     * scratch.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            startBgAnimation()
        } else {
            findViewById<SafeLottieAnimationView>(R.id.bgView).pauseAnimation()
        }
    }

    /**
     * Reloads the composition on every call, so playback restarts from the first frame rather than
     * resuming from the pause in onVisibilityChanged.
     */
    private fun startBgAnimation() {
        findViewById<SafeLottieAnimationView>(R.id.bgView).renderMode = RenderMode.SOFTWARE
        findViewById<SafeLottieAnimationView>(R.id.bgView).clearAnimation()
        findViewById<SafeLottieAnimationView>(R.id.bgView).let {
            it.repeatCount = -1
            it.repeatMode = ValueAnimator.RESTART
            // The image folder is set before setAnimation below so the composition's image assets
            // resolve when it loads; repeatCount -1 loops forever.
            it.imageAssetsFolder = "lottie/home_online_player/images"
        }
        findViewById<SafeLottieAnimationView>(R.id.bgView).setAnimation("lottie/home_online_player/data.json")
        findViewById<SafeLottieAnimationView>(R.id.bgView).playAnimation()
    }

    private fun initViews() {
        // Attaches the layout to this view; every findViewById below depends on it having run
        // first.
        inflate(context, R.layout.view_game_online_player_banner, this)

        findViewById<AvatarRoundImageView>(R.id.avatar1View).apply {
            avatar1TranslationY = translationY
        }

        findViewById<AvatarRoundImageView>(R.id.avatar2View).apply {
            avatar2TranslationY = translationY
        }

        findViewById<AvatarRoundImageView>(R.id.avatar3View).apply {
            avatar3TranslationY = translationY
        }

        findViewById<ImageView>(R.id.game1View).apply {
            game1TranslationY = translationY
        }

        findViewById<ImageView>(R.id.game2View).apply {
            game2TranslationY = translationY
        }

        findViewById<ImageView>(R.id.game3View).apply {
            game3TranslationY = translationY
        }

        // Registered through super; playEntranceAnimation resets scaleX and scaleY to 1, undoing
        // any scale left on the banner.
        super.setOnTouchListener(ScaleTouchListener())

        super.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                OnlineListNavigator.launch(BaseFragmentActivity.sTopActivity, OnlineListNavigator.EntranceSource.HOME_BANNER,tabid)
            }
        })
    }

    /**
     * Entries fill slots right-aligned: with 2 entries, entry 0 goes to slot 2, entry 1 goes to
     * slot 3, and slot 1 is hidden; with 1 entry only slot 3 shows. Beyond three entries, only the
     * first three are used. A null or empty list hides all six views.
     */
    fun bindOnlinePlaying(onlinePlaying : RoomProxy.OnlinePlaying) {
        val onlinePlayingList = onlinePlaying.onlinePlayingListList
        if (onlinePlayingList == null || onlinePlayingList.isEmpty()) {
            findViewById<AvatarRoundImageView>(R.id.avatar1View).visibility = View.INVISIBLE
            findViewById<AvatarRoundImageView>(R.id.avatar2View).visibility = View.INVISIBLE
            findViewById<AvatarRoundImageView>(R.id.avatar3View).visibility = View.INVISIBLE

            findViewById<ImageView>(R.id.game1View).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.game2View).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.game3View).visibility = View.INVISIBLE
        } else {
            if (onlinePlayingList.size >= 3) {
                findViewById<AvatarRoundImageView>(R.id.avatar1View).visibility = View.VISIBLE
                findViewById<AvatarRoundImageView>(R.id.avatar2View).visibility = View.VISIBLE
                findViewById<AvatarRoundImageView>(R.id.avatar3View).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.game1View).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.game2View).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.game3View).visibility = View.VISIBLE

                // A slot's avatar can stay visible while loadGameIcon hides its game icon when no
                // game config is found.
                findViewById<AvatarRoundImageView>(R.id.avatar1View).setUserId(onlinePlayingList[0].uid)
                findViewById<AvatarRoundImageView>(R.id.avatar2View).setUserId(onlinePlayingList[1].uid)
                findViewById<AvatarRoundImageView>(R.id.avatar3View).setUserId(onlinePlayingList[2].uid)

                loadGameIcon(findViewById<ImageView>(R.id.game1View), onlinePlayingList[0])
                loadGameIcon(findViewById<ImageView>(R.id.game2View), onlinePlayingList[1])
                loadGameIcon(findViewById<ImageView>(R.id.game3View), onlinePlayingList[2])

            } else if (onlinePlayingList.size == 2) {
                findViewById<AvatarRoundImageView>(R.id.avatar1View).visibility = View.INVISIBLE
                findViewById<AvatarRoundImageView>(R.id.avatar2View).visibility = View.VISIBLE
                findViewById<AvatarRoundImageView>(R.id.avatar3View).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.game1View).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.game2View).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.game3View).visibility = View.VISIBLE

                findViewById<AvatarRoundImageView>(R.id.avatar2View).setUserId(onlinePlayingList[0].uid)
                findViewById<AvatarRoundImageView>(R.id.avatar3View).setUserId(onlinePlayingList[1].uid)

                loadGameIcon(findViewById<ImageView>(R.id.game2View), onlinePlayingList[0])
                loadGameIcon(findViewById<ImageView>(R.id.game3View), onlinePlayingList[1])

            } else if (onlinePlayingList.size == 1) {
                findViewById<AvatarRoundImageView>(R.id.avatar1View).visibility = View.INVISIBLE
                findViewById<AvatarRoundImageView>(R.id.avatar2View).visibility = View.INVISIBLE
                findViewById<AvatarRoundImageView>(R.id.avatar3View).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.game1View).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.game2View).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.game3View).visibility = View.VISIBLE

                findViewById<AvatarRoundImageView>(R.id.avatar3View).setUserId(onlinePlayingList[0].uid)

                loadGameIcon(findViewById<ImageView>(R.id.game3View), onlinePlayingList[0])
            }
        }
    }

    private fun loadGameIcon(imageView: ImageView, onlinePlayingInfo: RoomProxy.OnlinePlayingInfo) {

        // route status 2 maps to game id 101, 3 to the chat game, anything else to 0
        val gameConf = ConfigUtil.getGameConfCached(
            if (onlinePlayingInfo.routeStatus == 2) 101
            else if (onlinePlayingInfo.routeStatus == 3) onlinePlayingInfo.chatGameId
            else 0
        )

        // A missing config hides the icon. The transparent placeholder and error drawables mean a
        // slow or failed load shows nothing rather than a stale image, since the view may be
        // reused across binds.
        if(gameConf != null){
            // Glide is driven by the context from GlideUtils rather than this view's context, and
            // the icon path is expanded to a full URL by CDNConstant.
            GlideApp.with(GlideUtils.getContext())
                    .load(CDNConstant.getCompleteUrl(gameConf.gameIcon))
                    .placeholder(R.drawable.transparent)
                    .error(R.drawable.transparent)
                    .circleCrop()
                    .into(imageView)
            imageView.visibility = View.VISIBLE
        }else{
            imageView.visibility = View.INVISIBLE
        }

    }

    /**
     * Slots start at 210, 280 and 410 ms; each avatar moves in step with its game icon. The
     * exposure event is reported on every call.
     */
    fun playEntranceAnimation() {
        scaleX = 1f
        scaleY = 1f

        startBgAnimation()

        findViewById<AvatarRoundImageView>(R.id.avatar1View).let {
            animateBounce(it, avatar1TranslationY, 60 + 150L)
        }

        findViewById<ImageView>(R.id.game1View).let {
            animateBounce(it, game1TranslationY, 60 + 150L)
        }

        findViewById<AvatarRoundImageView>(R.id.avatar2View).let {
            animateBounce(it, avatar2TranslationY, 130 + 150L)
        }

        findViewById<ImageView>(R.id.game2View).let {
            animateBounce(it, game2TranslationY, 130 + 150L)
        }

        findViewById<AvatarRoundImageView>(R.id.avatar3View).let {
            animateBounce(it, avatar3TranslationY, 260 + 150L)
        }

        findViewById<ImageView>(R.id.game3View).let {
            animateBounce(it, game3TranslationY, 260 + 150L)
        }

        MtaReporter.trackCustomEvent("banner_onlineplayer_expose")
    }

    /**
     * The view jumps straight to startY + offset, waits delay, then bounces back. For example,
     * base 0 with an offset of 10 px holds at 10 until BounceRunnable runs.
     */
    private fun animateBounce(view: View, startY: Float, delay: Long) {
        val offset = VitualDom.getPixel(5f)
        view.translationY = startY + offset
        handler.postDelayed(BounceRunnable(view, startY, offset), delay)
    }

    /**
     * Three animators chained by startDelay: base+offset to base−offset over 0–230 ms, to
     * base+offset/2 over 220–330 ms, then to base over 330–390 ms. With offset 10 that is 10 → −10
     * → 5 → 0. The second begins 10 ms before the first ends, and each sets its own start value so
     * the overlap does not jump.
     */
    private class BounceRunnable(private val view: View, private val base: Float, private val offset: Float) : Runnable {
        override fun run() {
            ObjectAnimator.ofFloat(view, "translationY", base + offset, base - offset).apply {
                interpolator = PathInterpolatorCompat.create(0.40f, 0.00f, 0.20f, 1.00f)
                duration = 230
            }.start()

            ObjectAnimator.ofFloat(view, "translationY", base - offset, base + (offset / 2f)).apply {
                interpolator = PathInterpolatorCompat.create(0.40f, 0.00f, 0.20f, 1.00f)
                startDelay = 220
                duration = 110
            }.start()

            ObjectAnimator.ofFloat(view, "translationY", base + (offset / 2f), base).apply {
                interpolator = PathInterpolatorCompat.create(0.40f, 0.00f, 0.20f, 1.00f)
                startDelay = 220 + 110
                duration = 60
            }.start()
        }


    }

    /**
     * Lookups are cached per id, but a null result is stored and then treated as a miss, so ids
     * not in the layout are searched again on every call.
     */
    private var viewCache : HashMap<Int, View?>? = null
    fun findCachedView(id : Int) : View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var result = viewCache!![id]
        if (result == null) {
            result =  findViewById<View>(id)
            viewCache!![id] = result
        }
        return result
    }

}
