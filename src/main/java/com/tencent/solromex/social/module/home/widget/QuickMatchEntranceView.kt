/*
 * Builds a fixed-size clickable entrance card: a looping Lottie background, an animated view
 * pinned to the right and a title text on top. Playback follows lifecycle: it starts on attach or
 * when visible and pauses on detach or when hidden. Touches go to a ScaleTouchListener, and a
 * click calls StartFragment.startCompanionCard.
 */
package com.tencent.solromex.social.module.home.widget

import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.solromex.StartFragment
import com.tencent.solromex.ex.dp
import com.tencent.solromex.ex.wrap_content
import com.tencent.solromex.ex.setTextSizeDp
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.module.team.widget.KaiheiMatchEntranceAnimate
import com.tencent.solromex.ui.SafeLottieAnimationView

/**
 * 快速匹配入口
 * 背景使用LOTTIE动画
 */
class QuickMatchEntranceView(context: Context) : FrameLayout(context){

    /**
     * Assigned in initView from init, so both exist before any attach or visibility callback uses
     * them.
     */
    lateinit var bgLottie: SafeLottieAnimationView
    lateinit var entranceAnimate: KaiheiMatchEntranceAnimate

    init {
        initView()
    }

    /**
     * visibility here is the changed view's, which may be an ancestor; both INVISIBLE and GONE
     * pause playback.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE){
            updatePlayState(true)
        }else{
            updatePlayState(false)
        }

    }

    /**
     * Pausing keeps the current frame, so a later play resumes rather than restarts.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (bgLottie != null) {
            bgLottie.pauseAnimation()
            entranceAnimate.stopAnimation()
        }
    }

    /**
     * Restarts playback each time the view is reattached, for example when a scrolling parent
     * re-adds it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bgLottie.playAnimation()
        entranceAnimate.startAnimation()
    }

    private fun initView(){
        isClickable = true
        setOnTouchListener(ScaleTouchListener())
        setOnClickListener(CompanionCardClickListener)
        // Background spans the full 350x65dp card; params is reused for each child below.
        var params = FrameLayout.LayoutParams(350f.dp, 65f.dp)
        bgLottie = SafeLottieAnimationView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = params
        }

        // The right-side view fills the card height, right-aligned with a 10dp inset from the
        // edge.
        params = FrameLayout.LayoutParams(94f.dp, 65f.dp).apply {
            rightMargin = 10f.dp
            gravity = Gravity.RIGHT
        }
        entranceAnimate = KaiheiMatchEntranceAnimate(context).apply {
            layoutParams = params
        }
        addView(bgLottie)
        addView(entranceAnimate)

        val titleTv = AppCompatTextView(context)
        titleTv.includeFontPadding = false
        titleTv.text = "心动速配"
        titleTv.setTextSizeDp(15f)
        titleTv.setTextColor(ResUtils.sAppTxtColor_9)
        titleTv.gravity = Gravity.CENTER
        // Same 65dp height as the card, so Gravity.CENTER centers the text vertically; the 100dp
        // left margin places it after the left part of the background.
        params = FrameLayout.LayoutParams(wrap_content, 65f.dp)
        params.leftMargin = 100f.dp
        addView(titleTv, params)

        // Image assets referenced by the JSON are loaded from the images folder; progress 0 starts
        // from the first frame, and INFINITE with RESTART loops from the start each cycle.
        bgLottie.setAnimation("lottie/cp_quick_match_entrance/ButtonAnima_Quickmatching_loop.json")
        bgLottie.setImageAssetsFolder("lottie/cp_quick_match_entrance/images")
        bgLottie.setProgress(0f)
        bgLottie.repeatCount = ValueAnimator.INFINITE
        bgLottie.repeatMode = ValueAnimator.RESTART
    }

    /**
     * Shared by the visibility callback.
     */
    private fun updatePlayState(isPlay: Boolean){
        if (isPlay){
            bgLottie.playAnimation()
            entranceAnimate.startAnimation()
        }else{
            if (bgLottie != null) {
                bgLottie.pauseAnimation()
                entranceAnimate.stopAnimation()
            }
        }
    }

    /**
     * 点击事件
     */
    private object CompanionCardClickListener: OnClickListener{
        override fun onClick(v: View?) {
            StartFragment.startCompanionCard();

        }

    }


}
