/*
 * Shows the video-mode tip, fades it in over 250 ms, and hides it after a countdown of UI-thread
 * ticks. startCountdown first resets, then runs the countdown runnable once immediately. Each run
 * decrements countTimes and reposts itself with a one-second delay while the count is still
 * positive, and hides the tip when it reaches zero. reset cancels any pending tick and restores
 * the count, so calling startCountdown again restarts the timer instead of running a second one.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.solromex.R
import com.zennoren.lib.thread.ThreadPool

class KtvTipsView : RelativeLayout {

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        initView()
    }

    /**
     * Starting at 4 with the immediate first run, the count reaches 3, 2, 1, 0 at 0, 1, 2 and 3
     * seconds, so the tip hides about three seconds after startCountdown.
     */
    var countTimes = 4
    var countDownTimeInterval = 1000L
    var countRunnable : Runnable = CountdownRunnable()

    private inner class CountdownRunnable: Runnable {
        override fun run() {
            countTimes--
            if (countTimes > 0) {
                // Removing before reposting keeps at most one pending tick of this runnable
                // queued.
                ThreadPool.removeUICallback(this)
                // post this runnable itself so reset() can cancel the pending tick
                ThreadPool.postUIDelayed(this, 1000L)
            } else {
                this@KtvTipsView.findChildView<TextView>(R.id.videoModeTip).visibility = View.GONE
            }
        }
    }

    private fun initView() {
        View.inflate(context, R.layout.ktv_widget_tip, this)
    }

    fun startCountdown() {
        reset()
        findChildView<TextView>(R.id.videoModeTip).visibility = View.VISIBLE
        findChildView<TextView>(R.id.videoModeTip).alpha = 0f
        findChildView<TextView>(R.id.videoModeTip).animate().setDuration(250L).alpha(1f).start()
        countRunnable.run()
    }

    fun reset() {
        ThreadPool.removeUICallback(countRunnable)
        // Restores the starting values only; it does not hide a tip that is already showing.
        countTimes = 4
        countDownTimeInterval = 1000L
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Caches looked-up views by id; a miss stores null, so ids that are not found are searched
     * again on each call.
     */
    fun <T : View> findChildView(id: Int): T {
        var result: View?
        if (null == viewCache) {
            viewCache = HashMap()
        }
        result = viewCache!![id]
        if (null == result) {
            result = findViewById(id)
            viewCache!![id] = result
        }
        return result as T
    }
}
