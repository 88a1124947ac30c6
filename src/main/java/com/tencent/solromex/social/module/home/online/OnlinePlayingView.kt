/*
 * Shows online players in a FrameLayout that stacks a single-player view under a four-player
 * layout and alternates between them every 5 seconds. A main-looper Handler message with what 1
 * drives each switch. Attaching or becoming visible schedules the next switch, and detaching or
 * hiding cancels it. refreshContent reads the current online list from HomeDataManager, shows the
 * single view or the group of four, flips showingSingle, and schedules the next message, so the
 * cycle keeps running by itself.
 */
package com.tencent.solromex.social.module.home.online

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import com.tencent.solromex.social.module.home.HomeDataManager
import solromex.RoomProxy
import kotlin.random.Random

class OnlinePlayingView(context: Context) : FrameLayout(context) {

    lateinit var singleView: OnlinePlayerView
    lateinit var fourView: OnlinePlayerLayout

    /**
     * True means the next refresh shows the single view; it flips on every refresh, including
     * refreshes that change nothing on screen.
     */
    private var showingSingle = true
    private var rotateIndex = 0
    private var lastSwitchTime = 0L

    private val switchHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when(msg.what) {
                1 -> {
                    refreshContent()
                }
            }
        }
    }

    init {
        initViews()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        if (visibility == View.VISIBLE) {
            switchHandler.removeMessages(1)
            // Keeps the 5 second rhythm from the last switch; if 12300 ms have passed, 12300 %
            // 5000 = 2300, so the delay is 2700 ms.
            switchHandler.sendEmptyMessageDelayed(1, 5000 - (System.currentTimeMillis() - lastSwitchTime) % 5000)
        } else {
            switchHandler.removeMessages(1)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        switchHandler.removeMessages(1)
        switchHandler.sendEmptyMessageDelayed(1, 5000 - (System.currentTimeMillis() - lastSwitchTime) % 5000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        switchHandler.removeMessages(1)
    }

    private fun initViews() {
        singleView = OnlinePlayerView(context)
        singleView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(singleView)

        fourView = OnlinePlayerLayout(context)
        fourView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Added second, so fourView draws above singleView.
        addView(fourView)
    }

    /**
     * Cancels any pending switch and refreshes at once; refreshContent schedules the next one
     * itself.
     */
    fun restart() {
        switchHandler.removeMessages(1)

        refreshContent()
    }

    /**
     * Alternates between showing one random player and a rotating group of four,
     * then schedules the next switch on the 5 second cycle.
     */
    private fun refreshContent() {
        val onlinePlaying = HomeDataManager.getInstance().getOnlinePlaying()

        lastSwitchTime = System.currentTimeMillis()

        if (showingSingle) {
            singleView.isClickable = true
            fourView.isClickable = false

            // With an empty list the single view keeps its previous binding but is still shown.
            if (onlinePlaying.onlinePlayingListCount > 0) {
                val onlinePlayingInfo = onlinePlaying.getOnlinePlayingList(Random.nextInt(onlinePlaying.onlinePlayingListCount))
                singleView.bind(onlinePlayingInfo)
            }

            singleView.show()
            fourView.playHideAnimation()
        } else {
            // With fewer than four players this branch changes nothing, yet the flag still flips,
            // so the next tick shows the single view again.
            if (onlinePlaying.onlinePlayingListCount >= 4) {
                singleView.isClickable = false
                fourView.isClickable = true

                fourView.bindPlayers(pickFourPlayers(onlinePlaying))

                singleView.hide()
                fourView.playShowAnimation()
            }
        }

        showingSingle = !showingSingle

        switchHandler.removeMessages(1)
        // lastSwitchTime was set moments ago, so the delay is almost a full 5000 ms.
        switchHandler.sendEmptyMessageDelayed(1, 5000 - (System.currentTimeMillis() - lastSwitchTime) % 5000)
    }

    // Takes the next four players, wrapping around to the start of the list
    private fun pickFourPlayers(onlinePlaying: RoomProxy.OnlinePlaying): MutableList<RoomProxy.OnlinePlayingInfo> {
        val players = mutableListOf<RoomProxy.OnlinePlayingInfo>()

        // Resets the index when the list has shrunk below it.
        if (rotateIndex >= onlinePlaying.onlinePlayingListList.size) {
            rotateIndex = 0
        }

        if (rotateIndex + 4 > onlinePlaying.onlinePlayingListList.size) {
            players.addAll(onlinePlaying.onlinePlayingListList.subList(rotateIndex, onlinePlaying.onlinePlayingListList.size))
            // For a list of 6 with index 4, this takes items 4 and 5, sets the index to 2, then
            // takes items 0 and 1.
            rotateIndex = rotateIndex + 4 - onlinePlaying.onlinePlayingListList.size
            players.addAll(onlinePlaying.onlinePlayingListList.subList(0, rotateIndex))
        } else {
            players.addAll(onlinePlaying.onlinePlayingListList.subList(rotateIndex, rotateIndex + 4))
            rotateIndex += 4
        }

        return players
    }

    companion object
}
