/*
 * Rotates a rank banner through four slots every ten seconds by cross-fading two stacked
 * sub-banner views. A main-looper handler queues message 1, and handling it calls rotateBanner.
 * That call advances bannerType, builds the title, uid list, background and type from the current
 * HomeRank, and alternates which sub-view fades in. Attaching or becoming visible reschedules the
 * next message so the ten-second phase still counts from lastSwitchTime, while detaching or hiding
 * cancels it. setHomeRank stores new data and either starts the first rotation or refreshes the
 * banner already on screen.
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

import com.tencent.solromex.R

import solromex.Common

class HomeRankBannerView : FrameLayout {

    /**
     * Sub-view last filled with data; it stays null until the first rotation, and setHomeRank
     * checks that to decide whether to start rotating.
     */
    private var currentBanner: HomeRankSubBannerView? = null
    /**
     * Set on every rotateBanner call, including slot 1 calls that switch nothing; it is zero
     * before any rotation.
     */
    private var lastSwitchTime: Long = 0

    /**
     * Order is [top view, hidden view], so the first rotation (bannerIndex 0) shows the view drawn
     * on top.
     */
    private var banners = mutableListOf<HomeRankSubBannerView>()

    /**
     * Current slot in 0..3; it starts at -1 so the first rotation lands on 0.
     */
    private var bannerType = -1

    /**
     * Starts at -1 so the first switch picks index 0.
     */
    private var bannerIndex = -1

    private var homeRank = Common.HomeRank.getDefaultInstance()

    constructor(context: Context) : super(context) {
        setupSubBanners()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupSubBanners()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupSubBanners()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        if (visibility == View.VISIBLE) {
            rotateHandler.removeMessages(1)
            // Keeps the rotation phase: if 23000 ms have passed since the last switch, 23000 %
            // 10000 = 3000 and the next rotation fires in 7000 ms.
            val sendTime = ROTATE_INTERVAL - (System.currentTimeMillis() - lastSwitchTime) % ROTATE_INTERVAL
            rotateHandler.sendEmptyMessageDelayed(1, sendTime)
        } else {
            rotateHandler.removeMessages(1)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Clearing first keeps only one message 1 queued when attach and visibility changes both
        // reschedule.
        rotateHandler.removeMessages(1)
        val sendTime = ROTATE_INTERVAL - (System.currentTimeMillis() - lastSwitchTime) % ROTATE_INTERVAL
        rotateHandler.sendEmptyMessageDelayed(1, sendTime)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        rotateHandler.removeMessages(1)
    }

    private fun setupSubBanners() {
        // The hidden view is added first, so the shown view added after it is drawn above it.
        val rlpHide = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val bannerHide = HomeRankSubBannerView(context).apply {
            layoutParams = rlpHide
            alpha = 0f
        }
        addView(bannerHide)

        val rlpShow = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val bannerShow = HomeRankSubBannerView(context).apply {
            layoutParams = rlpShow
        }
        addView(bannerShow)

        banners.add(bannerShow)
        banners.add(bannerHide)
    }

    fun setHomeRank(homeRank: Common.HomeRank) {
        this.homeRank = homeRank

        val subView = currentBanner
        if (subView == null) {
            rotateBanner()
        } else {
            // Rebuilds for the current slot; slot 1 yields the same game data as slot 0, so it
            // matches what is on screen.
            val info = buildBannerInfo(bannerType, homeRank)
            subView.setData(info.title, info.uids, info.bgResId, info.type)
        }
    }

    companion object {
        private const val ROTATE_INTERVAL = 10000L
    }

    private val rotateHandler = RotateHandler(Looper.getMainLooper())

    data class BannerInfo(val title: String, val uids: List<Long>, val bgResId: Int, val type: Int)

    private fun rotateBanner() {
        // 生成数据
        bannerType = (bannerType + 1) % 4
        var bannerInfo = buildBannerInfo(bannerType, homeRank)

        // slot 1 keeps the current banner on screen
        if (bannerType != 1) {
            // With two banners the index alternates 0, 1, 0, … Across slots 0, 1, 2, 3 the views
            // switch at 0, 2 and 3, so the game rank stays up for two intervals.
            bannerIndex = (bannerIndex + 1) % banners.size

            val showBannerIndex = bannerIndex
            val hideBannerIndex = (bannerIndex + 1) % banners.size

            val bannerShow = banners[showBannerIndex]
            val bannerHide = banners[hideBannerIndex]

            bannerShow.isClickable = true
            bannerHide.isClickable = false

            bannerShow.animateIn()
            animateAlpha(bannerShow, 0f, 1f)
            animateAlpha(bannerHide, 1f, 0f)

            bannerShow.setData(bannerInfo.title, bannerInfo.uids, bannerInfo.bgResId, bannerInfo.type)
            currentBanner = bannerShow
        }

        lastSwitchTime = System.currentTimeMillis()

        rotateHandler.removeMessages(1)
        if (isAttachedToWindow) {
            val sendTime = ROTATE_INTERVAL - (System.currentTimeMillis() - lastSwitchTime) % ROTATE_INTERVAL
            rotateHandler.sendEmptyMessageDelayed(1, sendTime)
        }
    }

    private fun animateAlpha(view: View, from: Float, to: Float) {
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", from, to)
        // Cubic-bezier easing with control points (0.4, 0) and (0.2, 1), run over 300 ms.
        alphaAnimator.interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)
        alphaAnimator.setDuration(300).start()
    }

    /**
     * Maps a slot to content. Slot 2 uses the room list with type 2, slot 3 uses the article list
     * with type 0, and any other slot, including 0 and 1, uses the game list with type 1.
     */
    private fun buildBannerInfo(bannerType: Int, homeRank: Common.HomeRank): BannerInfo {
        val title: String
        val uids: List<Long>
        val bgResId: Int
        val type: Int
        when (bannerType) {
            2 -> { // :2 房间达人榜
                title = "房间达人榜"
                uids = homeRank.roomCharmTopRankListList
                bgResId = R.drawable.heihei_fangjianpaihangbang
                type = 2
            }
            3 -> { // :3 动态达人榜
                title = "动态达人榜"
                uids = homeRank.articleActiveTopRankListList
                bgResId = R.drawable.heihei_dongtaipaihangbang
                type = 0
            }
            else -> { // :0/1 游戏活跃榜
                title = "游戏活跃榜"
                uids = homeRank.gameActiveTopRankListList
                bgResId = R.drawable.heihei_youxipaihangbang
                type = 1
            }
        }
        return BannerInfo(title, uids, bgResId, type)
    }

    /**
     * Inner class, so a handled message calls rotateBanner on this view.
     */
    private inner class RotateHandler(looper: Looper): Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (1 == msg.what) {
                rotateBanner()
            }
        }
    }
}
