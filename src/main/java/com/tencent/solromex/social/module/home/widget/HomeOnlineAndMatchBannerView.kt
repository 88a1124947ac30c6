/*
 * Switches, on a five-second cycle, between a quick-match item and an online-player banner stacked
 * in the same frame, crossfading them with 300 ms alpha animations. A main-looper handler posts
 * message 1, and handling it calls refresh. refresh shows the side chosen by showQuickMatch, flips
 * the flag and posts the next message. Each refresh records lastUpdateTime, so attaching, becoming
 * visible or resetTimer can drop the pending message and schedule the next switch on the same
 * five-second grid. Detaching or becoming non-visible removes the pending message and pauses the
 * cycle.
 */
package com.tencent.solromex.social.module.home.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.animation.PathInterpolatorCompat
import com.tencent.solromex.social.module.home.HomeDataManager
import solromex.RoomProxy

/**
 * 快速匹配和在玩列表轮流显示模块
 */
class HomeOnlineAndMatchBannerView : FrameLayout {
    /**
     * Set by every refresh, and refresh runs during construction, so the rescheduling formulas
     * never work from the initial 0.
     */
    private var lastUpdateTime = 0L
    private val intervalMillis = 5000L
    private val animDurationMillis = 300L
    private val rotateMessageWhat = 1
    lateinit var homeQuickMatchItemView: HomeQuickMatchItemView
    lateinit var homeOnlinePlayerBannerView: HomeOnlinePlayerBanner

    private var showQuickMatch = true
    private val handler = BannerHandler(this@HomeOnlineAndMatchBannerView, Looper.getMainLooper())

    constructor(context: Context) : super(context){
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initViews()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            handler.removeMessages(rotateMessageWhat)
            // The delay is the time left in the current cycle: with the last refresh 12000 ms ago,
            // 12000 % 5000 is 2000, so the next switch comes in 3000 ms.
            handler.sendEmptyMessageDelayed(rotateMessageWhat, intervalMillis - (System.currentTimeMillis() - lastUpdateTime) % intervalMillis)
        } else {
            handler.removeMessages(rotateMessageWhat)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        handler.removeMessages(rotateMessageWhat)
        handler.sendEmptyMessageDelayed(rotateMessageWhat, intervalMillis - (System.currentTimeMillis() - lastUpdateTime) % intervalMillis)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        handler.removeMessages(rotateMessageWhat)
    }

    private fun initViews() {
        homeQuickMatchItemView = HomeQuickMatchItemView(context)
        homeOnlinePlayerBannerView = HomeOnlinePlayerBanner(context)
        // The banner starts transparent and is added first, so the quick-match item is drawn above
        // it.
        homeOnlinePlayerBannerView.alpha = 0f
        addView(homeOnlinePlayerBannerView)
        addView(homeQuickMatchItemView)
        refresh()
    }

    fun refresh() {
        lastUpdateTime = System.currentTimeMillis()
        val onlinePlaying = HomeDataManager.getInstance().getOnlinePlaying()
        if (showQuickMatch) {
            // Both fades start from fixed values rather than the current alpha. They are skipped
            // only when quick match is already fully opaque and the player list is empty.
            if (homeQuickMatchItemView.alpha < 1 || onlinePlaying.onlinePlayingListCount > 0) {
                animateAlpha(homeQuickMatchItemView, 0f, 1f)
                animateAlpha(homeOnlinePlayerBannerView, 1f, 0f)
            }

            // Scale is set back to 1 each time quick match is shown.
            homeQuickMatchItemView.scaleX = 1f
            homeQuickMatchItemView.scaleY = 1f
            homeQuickMatchItemView.isClickable = true
            homeOnlinePlayerBannerView.isClickable = false
        } else {
            // With an empty player list nothing changes and quick match stays visible. The flag
            // still flips, so the next tick tries quick match again.
            if (onlinePlaying.onlinePlayingListCount > 0) {
                animateAlpha(homeOnlinePlayerBannerView, 0f, 1f)
                animateAlpha(homeQuickMatchItemView, 1f, 0f)
                homeQuickMatchItemView.isClickable = false
                homeOnlinePlayerBannerView.isClickable = true
                homeOnlinePlayerBannerView.bindOnlinePlaying(onlinePlaying)
                homeOnlinePlayerBannerView.playEntranceAnimation()
            }
        }

        // The flag flips whether or not a switch happened, and the next tick is always posted a
        // full interval later.
        showQuickMatch = !showQuickMatch
        handler.sendEmptyMessageDelayed(rotateMessageWhat, intervalMillis)
    }

    /**
     * Removing pending messages first keeps at most one rotation message queued.
     */
    fun resetTimer() {
        // 下一次切换与上次切换的时间周期对齐
        handler.removeMessages(rotateMessageWhat)
        handler.sendEmptyMessageDelayed(rotateMessageWhat, intervalMillis - (System.currentTimeMillis() - lastUpdateTime) % intervalMillis)
    }

    private fun animateAlpha(view: View, fromAlpha: Float, toAlpha: Float) {
        val animator = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha)
        // A cubic Bézier easing curve that starts fast and settles slowly.
        animator.interpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f)
        animator.setDuration(animDurationMillis).start()
    }

    /**
     * Reacts only to the rotation message id; any other message is ignored.
     */
    private class BannerHandler(view: HomeOnlineAndMatchBannerView, looper: Looper) : Handler(looper) {
        private val owner: HomeOnlineAndMatchBannerView = view

        override fun handleMessage(msg: Message) {
            if (this.owner.rotateMessageWhat == msg.what) {
                owner.refresh()
            }
        }
    }
}
