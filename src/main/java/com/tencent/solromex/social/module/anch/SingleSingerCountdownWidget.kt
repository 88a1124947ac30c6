/*
 * A RelativeLayout that shows a short pre-singing countdown in one of three panels: video mode,
 * the singer's own text countdown, or the audience animation. onSceneChange stores the scene end
 * time and then chooses a panel. Video mode and audience start a Lottie animation whose starting
 * progress comes from server time. The singer panel runs a ticking Runnable reposted on the UI
 * thread. The shared countRunnable is cancelled by each panel switch, by resetCountdown and by the
 * open-video button, so only one countdown source is live at a time.
 */
package com.tencent.solromex.social.module.anch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.solromex.R
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.ui.SafeLottieAnimationView
import com.zennoren.lib.thread.ThreadPool
import com.zennoren.lib.utils.TimeUtils

import solromex.BattleKtv

import kotlinx.android.synthetic.main.ktv_widget_count_down_single.view.*

class SingleSingerCountdownWidget : RelativeLayout {

    // 倒计时结束时间
    private var countDownFinishTime: Long = 0L

    // 最多展示 3，单位 s
    private var countDown = 3

    // 倒计时间隔，单位 ms
    private var countDownInterval = 1000L


    // Notified only after the open-video button has hidden the whole widget.
    private var actionCallback: ActionCallback? = null

    fun setActionCallback(actionCallback: ActionCallback?) {
        this.actionCallback = actionCallback
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        inflate(getContext(), R.layout.ktv_widget_count_down_single, this)
        // When the config reports video closed, a toast is shown and the widget stays as is;
        // otherwise the pending tick is cancelled before hiding.
        findViewById<TextView>(R.id.openVideoView).setOnClickListener {
            if (ConfigUtil.isKtvVideoClosed()) {
                CustomToastView.showToastView("视频功能暂不可用")
                return@setOnClickListener
            }
            ThreadPool.removeUICallback(countRunnable)
            visibility = GONE

            if (actionCallback != null) {
                actionCallback!!.onClose()
            }
        }

        // Starts the audience animation and then shows its panel; playLottie does nothing if no
        // scene end time has been stored yet.
        findViewById<TextView>(R.id.start).setOnClickListener {
            val lottie = findViewById<SafeLottieAnimationView>(R.id.countDownAudienceView)
            playLottie(lottie)
            showAudienceView()
        }
    }

    // Each show method hides the other three containers, including the connecting container, and
    // cancels the pending tick so no hidden label keeps updating.
    private fun showAudienceView() {
        ThreadPool.removeUICallback(countRunnable)
        connectingContainer.visibility = View.GONE
        countDownVideoMode.visibility = View.GONE
        singerCountDownContainer.visibility = View.GONE
        countDownAudienceView.visibility = View.VISIBLE
    }

    private fun showVideoMode() {
        ThreadPool.removeUICallback(countRunnable)
        connectingContainer.visibility = View.GONE
        countDownVideoMode.visibility = View.VISIBLE
        singerCountDownContainer.visibility = View.GONE
        countDownAudienceView.visibility = View.GONE
    }

    private fun showSingerCountdown() {
        ThreadPool.removeUICallback(countRunnable)
        connectingContainer.visibility = View.GONE
        countDownVideoMode.visibility = View.GONE
        singerCountDownContainer.visibility = View.VISIBLE
        countDownAudienceView.visibility = View.GONE
    }

    // The action must be non-null with a non-null sceneEndTm, or the `!!` throws.
    fun onSceneChange(action: BattleKtv.KtvSceneChangeAction?, isVideoMode: Boolean) {
        countDownFinishTime = action?.sceneEndTm!!
        if (isVideoMode) {
            showVideoMode()

            startLottie(countDownVideoMode)
        } else {
            // A missing current music gives 0, which is then compared with the local account's
            // userId2.
            val singUid = action?.currentMusic?.singUid ?: 0L
            if (singUid == AccountManager.getInstance().userId2) {
                // 即将演唱
                showSingerCountdown()

                startCountdown()
            } else {
                // 观众端
                showAudienceView()

                playLottie(countDownAudienceView)
            }
        }
    }

    // The tick count and interval are fixed and do not depend on countDownFinishTime. The first
    // tick runs synchronously. The labels (3), (2), (1) and (0) appear one second apart, and the
    // finish step follows one second after (0), about four seconds in all.
    private fun startCountdown() {
        val startTime = countDownFinishTime
        val currentTime = System.currentTimeMillis()

        countDown = 3
        countDownInterval = 1000
        countRunnable.run()
    }


    private fun playLottie(lottie: SafeLottieAnimationView) {
        if (countDownFinishTime == 0L) {
                Logger.i("KtvDataManager", "playLottie but countDownFinishTime is 0")
            return
        }
        val totalTime = countDownFinishTime
        val currentTime = TimeUtils.getCurrentServerTime()
        startLottie(lottie)
    }

    private fun startLottie(lottie: SafeLottieAnimationView) {
        if (countDownFinishTime == 0L) {
            Logger.i("KtvDataManager", "playLottie but countDownFinishTime is 0")
            return
        }
        // Assumes a 5000 ms animation. For example, an end time 2000 ms ahead gives 1 - 2000/5000
        // = 0.6, so playback starts 60% through. The Long difference divided by a Float is float
        // division.
        val progress = (1 - (countDownFinishTime - TimeUtils.getCurrentServerTime()) / 5000f)
        lottie.setAnimation("lottie/ktv_count_down/data.json")
        lottie.imageAssetsFolder = "lottie/ktv_count_down/images/"
        lottie.repeatCount = 0
        lottie.repeatMode = ValueAnimator.RESTART
        lottie.progress = progress
        lottie.playAnimation()
        // On end or cancel, the connecting container is shown no matter which panel hosted the
        // animation.
        lottie.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                connectingContainer.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator?) {
                connectingContainer.visibility = View.VISIBLE
            }
        })
    }

    // Zeroing the end time makes later Lottie starts log and return until the next onSceneChange.
    // Panel visibility is left unchanged.
    fun resetCountdown() {
        ThreadPool.removeUICallback(countRunnable)
        connectingContainer.visibility = View.GONE
        countDownFinishTime = 0L
        countDown = 3
        countDownInterval = 1000L
    }

    // Cancellation matches by instance, so every removeUICallback must pass this same field.
    var countRunnable: Runnable = CountdownRunnable()

    interface ActionCallback {
        fun onClose()
    }

    inner class CountdownRunnable : Runnable {
        override fun run() {
            // Shows the value before it is decremented.
            findViewById<TextView>(R.id.countDownNum).setText("（" + countDown + "）")

            countDown --

            if (countDown >= 0) {
                // Reposts this runnable, so removeUICallback(countRunnable) elsewhere cancels the
                // pending tick; the finish runnable is a new instance and is not cancelled by it.
                ThreadPool.removeUICallback(this)
                ThreadPool.postUIDelayed(this, countDownInterval)
            } else {
                ThreadPool.postUIDelayed(FinishCountdownRunnable(), countDownInterval)
            }
        }

        inner class FinishCountdownRunnable : Runnable {
            override fun run() {
                // This only acts while the singer panel is still visible. If another panel was
                // chosen meanwhile, this step does nothing.
                if (singerCountDownContainer.visibility == View.VISIBLE) {
                    singerCountDownContainer.visibility = View.GONE
                    connectingContainer.visibility = View.VISIBLE
                }
            }
        }
    }
}
