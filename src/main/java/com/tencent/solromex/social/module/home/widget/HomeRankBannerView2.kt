/*
 * Rotates a home-page ranking banner every ten seconds, crossfading between two stacked
 * HomeRankSubItemView children. A main-looper handler message calls switchToNext, which advances a
 * four-step rank cycle, swaps the incoming and outgoing child, fills the incoming one from
 * buildBannerInfo and reschedules itself. Attach and visibility changes restart the timer on the
 * grid set by lastSwitchTime, and detach or hiding cancels it. The first call to setHomeRank
 * starts the rotation.
 */
package com.tencent.solromex.social.module.home.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import com.tencent.solromex.R
import solromex.Common

/**
 * 首页 banner2
 */
class HomeRankBannerView2 : FrameLayout {


    private var subItems: MutableList<HomeRankSubItemView> = mutableListOf()

    /**
     * Starts at -1 so the first switch picks index 0.
     */
    private var subItemIndex = -1

    private var rank = -1

    private var currentView: HomeRankSubItemView? = null

    // message 1 switches to the next banner
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    switchToNext()
                }
            }
        }
    }

    constructor(context: Context)
            : super(context)


    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            handler.removeMessages(1)
            // Keeps the ten-second grid instead of restarting it: 3500 ms after the last switch
            // the delay is 10000 - 3500 = 6500 ms.
            handler.sendEmptyMessageDelayed(1, 10 * 1000L - (System.currentTimeMillis() - lastSwitchTime) % (10 * 1000L))
        } else {
            handler.removeMessages(1)
        }
    }

    /**
     * Set in switchToNext; while it is still 0, the delay uses the remainder of the current clock
     * time.
     */
    private var lastSwitchTime = 0L

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 10 * 1000L - (System.currentTimeMillis() - lastSwitchTime) % (10 * 1000L))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeMessages(1)
    }

    init {
        initViews()
    }

    private fun initViews() {
        val view1 = HomeRankSubItemView(context)
        view1.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(view1)
        // Faded out at start so the second child is the one shown first.
        view1.fadeOut()

        val view2 = HomeRankSubItemView(context)
        view2.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        addView(view2)


        // Added in reverse of addView order so that index 0 is view2, the child left visible.
        subItems.add(view2)
        subItems.add(view1)
    }

    private var homeRank = Common.HomeRank.getDefaultInstance()

    /**
     * The first call starts the rotation; later calls only refresh the visible child with the
     * current rank's lists and leave the timer alone.
     */
    fun setHomeRank(homeRank: Common.HomeRank) {
        this.homeRank = homeRank
        if (currentView == null) {
            switchToNext()
        } else {
            val bannerInfo = buildBannerInfo(rank, homeRank)
            currentView?.setData(bannerInfo.title, bannerInfo.uids, bannerInfo.bgResId, bannerInfo.type)
        }

    }

    private fun switchToNext() {

        // Ranks 0 and 1 build the same default banner, and rank 1 skips the swap below, so that
        // banner stays up for two intervals.
        rank = (rank + 1) % 4


        val bannerInfo = buildBannerInfo(rank, homeRank)
        //空白填充部分: rank 1 keeps the current view
        if (rank != 1) {
            // With two children the index alternates, so the in and out views trade places on each
            // switch and only the incoming one takes clicks.
            subItemIndex = (subItemIndex + 1) % subItems.size
            val currentInView = subItems[subItemIndex]
            val currentOutView = subItems[(subItemIndex + 1) % subItems.size]
            currentInView.isClickable = true
            currentOutView.isClickable = false
            currentInView.animateIn()
            currentOutView.animateOut()
            currentInView.setData(bannerInfo.title, bannerInfo.uids, bannerInfo.bgResId, bannerInfo.type)
            currentView = currentInView
        }

        lastSwitchTime = System.currentTimeMillis()

        // lastSwitchTime was just set, so the delay comes out at about a full 10000 ms; clearing
        // pending messages first keeps a single timer.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 10 * 1000L - (System.currentTimeMillis() - lastSwitchTime) % (10 * 1000L))
    }


    data class BannerInfo(val title: String, val uids: List<Long>, val bgResId: Int, val type: Int)

    /**
     * Ranks 2 and 3 get their own lists; every other rank falls back to the default branch.
     */
    private fun buildBannerInfo(rank: Int, homeRank: Common.HomeRank): BannerInfo {
        var bgResId = 0
        var title = ""
        var type = 0


        var uids: List<Long> = listOf()


        when (rank) {
            2 -> {
                bgResId = R.drawable.heihei_kaihei_fangjiandarenbang
                title = "房间达人榜"
                type = 2
                uids = homeRank.roomCharmTopRankListList
            }
            3 -> {
                bgResId = R.drawable.bg_home_article_rank
                title = "动态达人榜"
                type = 0
                uids = homeRank.articleActiveTopRankListList

            }
            else -> {
                bgResId = R.drawable.bg_home_active_rank
                title = "游戏活跃榜"
                type = 1
                uids = homeRank.gameActiveTopRankListList
            }
        }

        return BannerInfo(title, uids, bgResId, type)

    }

}
