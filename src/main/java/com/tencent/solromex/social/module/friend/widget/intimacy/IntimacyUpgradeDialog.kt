/*
 * Shows a full-screen celebration for an intimacy-level upgrade push. The init block fills in the
 * avatars, tip text and level icon, then posts playSuccessAnimation so it runs once the icon view
 * has a size. playSuccessAnimation starts two things on the icon at once: a chain of four
 * CameraFlipAnimation steps linked by ChainAnimationListener, and one 166 ms ValueAnimator
 * repeated 12 more times. Each run of that animator is a stage, numbered by repeatTimes, and
 * applyAnimationFrame draws it: status 0 on entry, status 1 with the fraction on each update, and
 * status 2 on exit. All stages share camera, matrix, translationOffset and interpolator, so each
 * stage starts from the values the previous one left.
 */
package com.tencent.solromex.social.module.friend.widget.intimacy

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Camera
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.tencent.solromex.R
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.module.config.IntimacyConfigUtil
import com.tencent.solromex.social.module.record.view.SimpleRotationView
import com.tencent.solromex.social.module.shop.a.CameraFlipAnimation
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.widget.CommonButtonTextView
import com.zennoren.lib.view.FullScreenDialog

import solromex.Recommend

/**
 * The push supplies friendUid for the second avatar and commonIntimacyValue for the level icon.
 * The whole dialog, including scheduling the animation, is set up from init.
 */
class IntimacyUpgradeDialog(context: Context, push: Recommend.IntimacyLevelUpgradePush) : FullScreenDialog(context) {
    /**
     * Starts nextAnimation on the icon as soon as the animation it listens to ends, which is how
     * anim1 to anim4 play one after another. A null next ends the chain, and anim4 has no listener
     * at all.
     */
    inner class ChainAnimationListener(private val nextAnimation: Animation?) : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            if (nextAnimation != null) {
                intimacyImageView.startAnimation(nextAnimation)
            }
        }

        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationStart(animation: Animation) {
        }
    }

    /**
     * Set true when the animator starts, and false at the end of stage 6, on animator end and on
     * cancel.
     */
    private var animating = false
    /**
     * Starting translationY of the icon, measured in stage 0 status 0. Stages 0 and 1 multiply it
     * by a falling curve, and stage 2 clears translationY to 0.
     */
    private var translationOffset = 0F;
    /**
     * Stage index for applyAnimationFrame. It is raised only in onAnimationRepeat, so it runs from
     * 0 to 12 across the 13 runs of animator.
     */
    private var repeatTimes: Int = 0
    /**
     * rotateX angle reached at the end of stage 4 and the start of stage 5. Stage 4 sweeps from
     * -20 by (35 + 20) * u up to it, and stage 5 sweeps back by -55 * u to -20.
     */
    private val maxRotationAngle = 35f//过冲距离
    /**
     * Icon scale at the top of the grow curve. Stages 0 to 3 use peakScale * up, which hits 1.2
     * when up reaches 1 at the end of stage 3, and stage 4 then eases it linearly back to 1.
     */
    private val peakScale = 1.2f//峰值
    /**
     * Shared by every frame. Each use is wrapped in save and restore so rotateX calls do not add
     * up from one frame to the next.
     */
    private var camera = Camera()
    /**
     * Reused for each frame: reset before the camera writes into it, then handed to the icon as
     * its imageMatrix.
     */
    private var matrix = Matrix()
    /**
     * Runs 0 to 1 on each run. playSuccessAnimation sets its timing and listeners and passes its
     * fraction on as updateValue.
     */
    private var animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    /**
     * DecelerateInterpolator with the default factor, f(t) = 1 - (1 - t)^2, e.g. f(0.25) = 0.4375,
     * f(0.5) = 0.75, f(0.75) = 0.9375. It is both the timing curve of the flip chain and the curve
     * called directly in applyAnimationFrame.
     */
    private val interpolator = DecelerateInterpolator()
    /**
     * Assigned in init before the post, so it is set by the time any animation code touches it.
     */
    private lateinit var intimacyImageView: ImageView

    init {
        this.setContentView(layoutInflater.inflate(R.layout.dialog_intimacy_upgrade, null, false))
        // The colour drawable is the whole backdrop, so the window dim is set to 0 to keep the
        // system from darkening it further.
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#e5171929")))
        window?.setDimAmount(0f)
        val tipsView = findViewById<TextView>(R.id.upgradeSucTipsView)
        tipsView.text = "默契度UPUP！默契达到新高度！\n快一起聊天玩游戏冲击更高默契度吧！"
        // Kept as a field because ChainAnimationListener and every stage draw on this view.
        intimacyImageView = findViewById<ImageView>(R.id.intimacyView)
        //设置头像
        findViewById<AvatarRoundImageView>(R.id.avatar2View).setDefaultImage(R.drawable.yolo_peiwan_banyuanmorentouxiang)
        findViewById<AvatarRoundImageView>(R.id.avatar2View).setMaskId(R.drawable.yolo_peiwan_gongxishenjitouxiang)
        // avatar1View shows the current account via userId2, and avatar2View shows the friend from
        // the push.
        findViewById<AvatarRoundImageView>(R.id.avatar1View).setUserId(AccountManager.getInstance().userId2)
        findViewById<AvatarRoundImageView>(R.id.avatar2View).setUserId(push.friendUid)
        //knowItView
        findViewById<CommonButtonTextView>(R.id.knowItView).setOnClickListener {
            dismiss()
        }
        // The icon is chosen by the push's commonIntimacyValue. With no matching config the Glide
        // load is skipped, but the animation below still runs on the view.
        val intimacyConf = IntimacyConfigUtil.getCommonIntimacyValueLevelConf(push.commonIntimacyValue)
        if (intimacyConf != null) {
            GlideUtils.load(CDNConstant.getCompleteUrl(intimacyConf.icon)).into(findViewById<ImageView>(R.id.intimacyView))
        }
        // Deferred with post so the view has been laid out first. playSuccessAnimation reads the
        // view's width and height for the flip centre, and both would be 0 before layout.
        intimacyImageView.post {
            playSuccessAnimation()
        }
    }

    private fun setAnimating(value: Boolean) {
        animating = value
    }

    private fun playSuccessAnimation() {
        // 13 linear runs of 166 ms, about 2158 ms in all. Only runs 0 to 6 (1162 ms) match a stage
        // in applyAnimationFrame.
        animator.repeatMode = ValueAnimator.RESTART
        animator.repeatCount = 12
        animator.duration = 166
        animator.interpolator = LinearInterpolator()
        // Turns the animator's callbacks into stage boundaries: start opens stage 0, each repeat
        // closes the current stage and opens the next, and end closes the last run.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
                // Order matters here. Status 2 must run while repeatTimes still names the old
                // stage, and status 0 after it is raised; e.g. the first repeat ends stage 0 and
                // then opens stage 1.
                applyAnimationFrame(2, 1f)
                repeatTimes++
                applyAnimationFrame(0, 0f)
                Logger.i("doBuySuccessAnim", "onAnimationRepeat:" + repeatTimes)
            }

            override fun onAnimationEnd(animation: Animator) {
                Logger.i("doBuySuccessAnim", "onAnimationEnd:" + repeatTimes)
                // repeatTimes is 12 here. The visible cleanup already ran in stage 6's end call,
                // during the seventh repeat.
                applyAnimationFrame(2, 1f)

                // Paired with trackBeginPage in onAnimationStart.
                MtaReporter.trackEndPage("me_mall_exchangesuccess")
                setAnimating(false)
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.i("doBuySuccessAnim", "onAnimationCancel:" + repeatTimes)
                applyAnimationFrame(2, 1f)
                setAnimating(false)
            }

            override fun onAnimationStart(animation: Animator) {
                Logger.i("doBuySuccessAnim", "onAnimationStart:" + repeatTimes)
                setAnimating(true)
                // Stage 0 is opened here because no repeat precedes it.
                applyAnimationFrame(0, 0f)

                MtaReporter.trackBeginPage("me_mall_exchangesuccess")
            }
        })
        animator.addUpdateListener {
            // Every frame between boundaries is status 1, with the run's fraction from 0 to 1 as
            // updateValue.
            applyAnimationFrame(1, (it as ValueAnimator).animatedFraction)
        }

        // The view has been laid out by now because of the post in init. x and y become the centre
        // passed to each flip step.
        val width = intimacyImageView.width
        val height = intimacyImageView.height
        val x = (width / 2).toFloat()
        val y = (height / 2).toFloat()
        // The four steps pass 0 to 10, 10 to -7.5, -7.5 to 2.5 and 2.5 to 0 as their first two
        // arguments, each starting where the last ended. Their durations total 666 + 3 × 166 =
        // 1164 ms, close to the 1162 ms of stages 0 to 6.
        val anim1 = CameraFlipAnimation(0f, 10f, x, y, 0f, CameraFlipAnimation.AXIS_X, false)
        anim1.duration = 666
        anim1.interpolator = interpolator
        val anim2 = CameraFlipAnimation(10f, -7.5f, x, y, 0f, CameraFlipAnimation.AXIS_X, false)
        anim2.duration = 166
        anim2.interpolator = interpolator
        val anim3 = CameraFlipAnimation(-7.5f, 2.5f, x, y, 0f, CameraFlipAnimation.AXIS_X, false)
        anim3.duration = 166
        anim3.interpolator = interpolator
        val anim4 = CameraFlipAnimation(2.5f, 0f, x, y, 0f, CameraFlipAnimation.AXIS_X, false)
        anim4.duration = 166
        // Only the last step keeps its end state after it finishes.
        anim4.fillAfter = true
        anim4.interpolator = interpolator

        // anim1 hands off to anim2, anim2 to anim3, and anim3 to anim4.
        anim1.setAnimationListener(ChainAnimationListener(anim2))
        anim2.setAnimationListener(ChainAnimationListener(anim3))
        anim3.setAnimationListener(ChainAnimationListener(anim4))

        // The view animation and the animator start together. The flip transforms how the view is
        // drawn while the animator changes scale, translationY and imageMatrix, so both effects
        // show at once.
        intimacyImageView.startAnimation(anim1)
        animator.start()
    }

    /**
     * 参数1 animStatus： 0起点，  2终点，  其他中间时刻
     * 参数2 updateValue:  0-1，  0起点，  1终点
     */
    private fun applyAnimationFrame(animStatus: Int, updateValue: Float) {
        // Every stage reads a quarter of one interpolator curve, so stages join without a jump. In
        // stages 0 to 3 the icon uses t = 0.25 * stage + 0.25 * u; e.g. stage 2 at u = 0.5 gives t
        // = 0.625, up = 0.859 and scale 1.03.
        Logger.i("doBuySuccessAnim", "repeatTimes = [" + repeatTimes + "]， animStatus = [" + animStatus + "], updateValue = [" + updateValue + "]");
        // Stages 0 to 6 have branches, and repeatTimes 7 to 12 matches none. For stages 0 to 2,
        // status 2 does nothing, and the next stage's first update carries the curve on.
        when (repeatTimes) {

            0 -> {//上升结束1
                when (animStatus) {
                    0 -> {
                        val array = IntArray(2)
                        intimacyImageView.getLocationInWindow(array)
                        val top = array[1]
                        intimacyImageView.getLocationInWindow(array)
                        translationOffset = Math.abs(array[1] - top).toFloat()
                        // Stage 0 opens with the icon offset by translationOffset and made
                        // visible.
                        intimacyImageView.translationY = translationOffset
                        intimacyImageView.visibility = View.VISIBLE
                        // A hardware layer for the per-frame transforms; the end of stage 6 sets
                        // it back to NONE.
                        intimacyImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    }
                    else -> {
                        if (animStatus != 2) {
                            // At u = 0, up = 0, so the icon starts at scale 0; at u = 1, up =
                            // f(0.25) = 0.4375, giving scale 0.525. down = f(1 - 0.5u) runs from 1
                            // to 0.75, and stage 1 carries it on to 0.
                            val up = interpolator.getInterpolation(updateValue * 0.25f)
                            val down = interpolator.getInterpolation(1 - updateValue * 0.5f)
                            matrix.reset()
                            // save and restore keep this frame's rotateX out of the camera's state
                            // for the next frame.
                            camera.save()
                            intimacyImageView.scaleX = peakScale * up
                            intimacyImageView.scaleY = peakScale * up
                            intimacyImageView.translationY = translationOffset * down

                            val x = intimacyImageView.width.toFloat() / 2f
                            val y = intimacyImageView.height.toFloat() / 2f
                            // The tilt follows the same curve as the scale, reaching -20 degrees
                            // when up is 1 at the end of stage 3.
                            camera.rotateX(-20 * up)
                            camera.getMatrix(matrix)
                            camera.restore()

                            // Camera rotates about (0,0). Shifting by -centre first and +centre
                            // after makes the tilt pivot on the middle of the image.
                            matrix.preTranslate(-x, -y)
                            matrix.postTranslate(x, y)
                            intimacyImageView.imageMatrix = matrix
                        }
                    }
                }
            }


            1 -> {//旋转开始
                when (animStatus) {
                    0 -> {
                        // Halo and light both start at scale 0.4 with hardware layers, and the
                        // light begins rotating.
                        val lightView = findViewById<SimpleRotationView>(R.id.rotationLight)
                        lightView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                        val haloView = findViewById<ImageView>(R.id.haloBg)
                        haloView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                        findViewById<ImageView>(R.id.haloBg).scaleX = 0.4f
                        findViewById<ImageView>(R.id.haloBg).scaleY = 0.4f
                        findViewById<ImageView>(R.id.haloBg).visibility = View.VISIBLE
                        findViewById<SimpleRotationView>(R.id.rotationLight).scaleX = 0.4f
                        findViewById<SimpleRotationView>(R.id.rotationLight).scaleY = 0.4f
                        findViewById<SimpleRotationView>(R.id.rotationLight).visibility = View.VISIBLE
                        findViewById<SimpleRotationView>(R.id.rotationLight).startRotation()
                    }
                    else -> {
                        if (animStatus != 2) {
                            // Halo and light grow as 0.4 + 0.6 * f(t), with t moving from 0 to 1
                            // over stages 1 to 4. Stage ends give 0.6625, 0.85, 0.9625 and then
                            // 1.0.
                            val scale = 0.4f + 0.6f * interpolator.getInterpolation(0.25f * updateValue)
                            findViewById<ImageView>(R.id.haloBg).scaleX = scale
                            findViewById<ImageView>(R.id.haloBg).scaleY = scale
                            findViewById<SimpleRotationView>(R.id.rotationLight).scaleX = scale
                            findViewById<SimpleRotationView>(R.id.rotationLight).scaleY = scale

                            // up continues over t from 0.25 to 0.5 (scale 0.525 to 0.9). down goes
                            // from f(0.5) = 0.75 to f(0) = 0, finishing the rise from where stage
                            // 0 left it.
                            val up = interpolator.getInterpolation(0.25f + 0.25f * updateValue)
                            val down = interpolator.getInterpolation(1 - updateValue * 0.5f - 0.5f)
                            matrix.reset()
                            camera.save()
                            intimacyImageView.scaleX = peakScale * up
                            intimacyImageView.scaleY = peakScale * up
                            intimacyImageView.translationY = translationOffset * down

                            val x = intimacyImageView.width.toFloat() / 2f
                            val y = intimacyImageView.height.toFloat() / 2f
                            camera.rotateX(-20 * up)
                            camera.getMatrix(matrix)
                            camera.restore()

                            matrix.preTranslate(-x, -y)
                            matrix.postTranslate(x, y)
                            intimacyImageView.imageMatrix = matrix
                        }
                    }
                }
            }


            2 -> {//旋转结束2
                when (animStatus) {
                    0 -> {
                        // The rise ended at down = 0, so translationY is pinned to 0 for the rest
                        // of the run.
                        intimacyImageView.translationY = 0f
                    }
                    else -> {
                        if (animStatus != 2) {
                            val scale = 0.4f + 0.6f * interpolator.getInterpolation(0.25f * updateValue + 0.25f)
                            findViewById<ImageView>(R.id.haloBg).scaleX = scale
                            findViewById<ImageView>(R.id.haloBg).scaleY = scale
                            findViewById<SimpleRotationView>(R.id.rotationLight).scaleX = scale
                            findViewById<SimpleRotationView>(R.id.rotationLight).scaleY = scale

                            // t runs from 0.5 to 0.75, so the icon scale goes from 0.9 to 1.125.
                            val up = interpolator.getInterpolation(0.5f + 0.25f * updateValue)
                            matrix.reset()
                            camera.save()
                            intimacyImageView.scaleX = peakScale * up
                            intimacyImageView.scaleY = peakScale * up
                            val x = intimacyImageView.width.toFloat() / 2f
                            val y = intimacyImageView.height.toFloat() / 2f
                            camera.rotateX(-20 * up)
                            camera.getMatrix(matrix)
                            camera.restore()

                            matrix.preTranslate(-x, -y)
                            matrix.postTranslate(x, y)
                            intimacyImageView.imageMatrix = matrix
                        }
                    }
                }
            }


            3 -> {//粒子开始3
                when (animStatus) {
                    0 -> {
                        // Particles start at scale 0 and grow as 1.5 * f(t) over stages 3 to 6,
                        // with t = 0.25 * (stage - 3) + 0.25u, reaching 1.5 at the end of stage 6.
                        findViewById<ImageView>(R.id.particleBg).scaleX = 0f
                        findViewById<ImageView>(R.id.particleBg).scaleY = 0f
                        findViewById<ImageView>(R.id.particleBg).visibility = View.VISIBLE
                    }
                    else -> {
                        if (animStatus != 2) {
                            // t runs from 0 to 0.25, so the scale goes from 0 to 0.656.
                            val scale = 1.5f * interpolator.getInterpolation(0.0f + 0.25f * updateValue)
                            findViewById<ImageView>(R.id.particleBg).scaleX = scale
                            findViewById<ImageView>(R.id.particleBg).scaleY = scale

                            // Halo and light go from 0.85 to 0.9625 in this stage.
                            val up = 0.4f + 0.6f * interpolator.getInterpolation(0.5f + 0.25f * updateValue)
                            findViewById<ImageView>(R.id.haloBg).scaleX = up
                            findViewById<ImageView>(R.id.haloBg).scaleY = up
                            findViewById<SimpleRotationView>(R.id.rotationLight).scaleX = up
                            findViewById<SimpleRotationView>(R.id.rotationLight).scaleY = up

                            // Last quarter of the icon curve: f(1) = 1 gives scale 1.2 and a tilt
                            // of -20.
                            val up1 = interpolator.getInterpolation(0.75f + 0.25f * updateValue)
                            matrix.reset()
                            camera.save()
                            intimacyImageView.scaleX = peakScale * up1
                            intimacyImageView.scaleY = peakScale * up1
                            val x = intimacyImageView.width.toFloat() / 2f
                            val y = intimacyImageView.height.toFloat() / 2f
                            camera.rotateX(-20 * up1)
                            camera.getMatrix(matrix)
                            camera.restore()

                            matrix.preTranslate(-x, -y)
                            matrix.postTranslate(x, y)
                            intimacyImageView.imageMatrix = matrix
                        } else {
                            // The end of stage 3 pins the exact peak, so stage 4 starts from 1.2
                            // and -20 whatever fraction the last update had.
                            intimacyImageView.scaleX = peakScale
                            intimacyImageView.scaleY = peakScale
                            matrix.reset()
                            camera.save()
                            val x = intimacyImageView.width.toFloat() / 2f
                            val y = intimacyImageView.height.toFloat() / 2f
                            camera.rotateX(-20f)
                            camera.getMatrix(matrix)
                            camera.restore()

                            matrix.preTranslate(-x, -y)
                            matrix.postTranslate(x, y)
                            intimacyImageView.imageMatrix = matrix
                        }
                    }
                }
            }


            4 -> {//粒子过半4
                when (animStatus) {
                    0 -> {
                        // The result badge enters at double size and shrinks to 1 during this
                        // stage.
                        findViewById<ImageView>(R.id.upgradeSucView).scaleX = 2f
                        findViewById<ImageView>(R.id.upgradeSucView).scaleY = 2f
                        // imageAlpha is used for the fade-in here, while stage 5 keeps the
                        // view-level alpha at 1.
                        findViewById<ImageView>(R.id.upgradeSucView).imageAlpha = 0
                        findViewById<ImageView>(R.id.upgradeSucView).visibility = View.VISIBLE
                        val sucView = findViewById<ImageView>(R.id.upgradeSucView)
                        // A hardware layer while the badge scales and fades; it is removed at the
                        // end of stage 6.
                        sucView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    }
                    else -> {
                        if (animStatus != 2) {
                            // t runs from 0.25 to 0.5, so the particle scale goes from 0.656 to
                            // 1.125.
                            val scale = 1.5f * interpolator.getInterpolation(0.25f + 0.25f * updateValue)
                            findViewById<ImageView>(R.id.particleBg).scaleX = scale
                            findViewById<ImageView>(R.id.particleBg).scaleY = scale

                            // The last quarter brings halo and light to full size 1.0.
                            val up = 0.4f + 0.6f * interpolator.getInterpolation(0.75f + 0.25f * updateValue)
                            findViewById<ImageView>(R.id.haloBg).scaleX = up
                            findViewById<ImageView>(R.id.haloBg).scaleY = up
                            findViewById<SimpleRotationView>(R.id.rotationLight).scaleX = up
                            findViewById<SimpleRotationView>(R.id.rotationLight).scaleY = up

                            // The fade-in and shrink run together; e.g. u = 0.5 gives imageAlpha
                            // 127 and scale 1.5.
                            findViewById<ImageView>(R.id.upgradeSucView).imageAlpha = (255 * updateValue).toInt()
                            findViewById<ImageView>(R.id.upgradeSucView).scaleX = (1f + 1f * (1 - updateValue))
                            findViewById<ImageView>(R.id.upgradeSucView).scaleY = (1f + 1f * (1 - updateValue))

                            // Icon scale falls linearly from 1.2 to 1; e.g. u = 0.5 gives 1.1.
                            intimacyImageView.scaleX = 1f + (peakScale - 1f) * (1 - updateValue)
                            intimacyImageView.scaleY = 1f + (peakScale - 1f) * (1 - updateValue)

                            matrix.reset()
                            camera.save()
                            val x = intimacyImageView.width.toFloat() / 2f
                            val y = intimacyImageView.height.toFloat() / 2f
                            // -20 + 55u: u = 0 gives -20 and u = 1 gives 35, so the tilt swings
                            // past level to maxRotationAngle.
                            camera.rotateX(-20f + (maxRotationAngle + 20) * updateValue)
                            camera.getMatrix(matrix)
                            camera.restore()

                            matrix.preTranslate(-x, -y)
                            matrix.postTranslate(x, y)
                            intimacyImageView.imageMatrix = matrix
                        } else { // animStatus == 2
                            // Pins every value this stage drives to its target, so stage 5 starts
                            // from known values.
                            findViewById<ImageView>(R.id.haloBg).scaleX = 1f
                            findViewById<ImageView>(R.id.haloBg).scaleY = 1f
                            findViewById<SimpleRotationView>(R.id.rotationLight).scaleX = 1f
                            findViewById<SimpleRotationView>(R.id.rotationLight).scaleY = 1f
                            findViewById<ImageView>(R.id.upgradeSucView).scaleX = 1f
                            findViewById<ImageView>(R.id.upgradeSucView).scaleY = 1f
                            findViewById<ImageView>(R.id.upgradeSucView).imageAlpha = 255
                            intimacyImageView.scaleX = 1f
                            intimacyImageView.scaleY = 1f
                            matrix.reset()
                            camera.save()
                            val x = intimacyImageView.width.toFloat() / 2f
                            val y = intimacyImageView.height.toFloat() / 2f
                            camera.rotateX(maxRotationAngle)
                            camera.getMatrix(matrix)
                            camera.restore()

                            matrix.preTranslate(-x, -y)
                            matrix.postTranslate(x, y)
                            intimacyImageView.imageMatrix = matrix
                        }
                    }
                }
            }


            5 -> {//即将下降5
                when (animStatus) {
                    0 -> {
                        // The badge view is kept at alpha 1 here, while tips, button and avatars
                        // start at 0 and are made visible for the fade-in below.
                        findViewById<ImageView>(R.id.upgradeSucView).alpha = 1f
                        findViewById<TextView>(R.id.upgradeSucTipsView).alpha = 0f
                        findViewById<CommonButtonTextView>(R.id.knowItView).alpha = 0f
                        findViewById<AvatarRoundImageView>(R.id.avatar1View).alpha = 0f
                        findViewById<AvatarRoundImageView>(R.id.avatar2View).alpha = 0f
                        findViewById<ImageView>(R.id.upgradeSucView).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.upgradeSucTipsView).visibility = View.VISIBLE
                        findViewById<CommonButtonTextView>(R.id.knowItView).visibility = View.VISIBLE
                        findViewById<AvatarRoundImageView>(R.id.avatar1View).visibility = View.VISIBLE
                        findViewById<AvatarRoundImageView>(R.id.avatar2View).visibility = View.VISIBLE
                    }
                    else -> {
                        if (animStatus != 2) {
                            // t runs from 0.5 to 0.75, so the particle scale goes from 1.125 to
                            // about 1.41.
                            val scale = 1.5f * interpolator.getInterpolation(0.5f + 0.25f * updateValue)
                            findViewById<ImageView>(R.id.particleBg).scaleX = scale
                            findViewById<ImageView>(R.id.particleBg).scaleY = scale
                            // Particle alpha f(1 - 0.5u) goes from 1 to 0.75 here, and stage 6
                            // carries it from 0.75 to 0.
                            val up = interpolator.getInterpolation(1.0f - updateValue * 0.5f - 0.0f)
                            findViewById<ImageView>(R.id.particleBg).alpha = up

                            // The other result views were set to alpha 0 in status 0 of this
                            // stage and the badge stays at 1, so fading them in here gives no flash.
                            findViewById<TextView>(R.id.upgradeSucTipsView).alpha = updateValue
                            findViewById<CommonButtonTextView>(R.id.knowItView).alpha = updateValue
                            findViewById<AvatarRoundImageView>(R.id.avatar1View).alpha = updateValue
                            findViewById<AvatarRoundImageView>(R.id.avatar2View).alpha = updateValue

                            matrix.reset()
                            camera.save()
                            val x = intimacyImageView.width.toFloat() / 2f
                            val y = intimacyImageView.height.toFloat() / 2f
                            // 35 - 55u swings the tilt back from 35 to -20.
                            camera.rotateX(maxRotationAngle + (-20 - maxRotationAngle) * updateValue)
                            camera.getMatrix(matrix)
                            camera.restore()

                            matrix.preTranslate(-x, -y)
                            matrix.postTranslate(x, y)
                            intimacyImageView.imageMatrix = matrix
                        } else { // animStatus == 2
                            // Finishes the fade at full alpha and the tilt at -20, so stage 6
                            // starts from there.
                            findViewById<ImageView>(R.id.upgradeSucView).alpha = 1f
                            findViewById<TextView>(R.id.upgradeSucTipsView).alpha = 1f
                            findViewById<CommonButtonTextView>(R.id.knowItView).alpha = 1f
                            findViewById<AvatarRoundImageView>(R.id.avatar1View).alpha = 1f
                            findViewById<AvatarRoundImageView>(R.id.avatar2View).alpha = 1f

                            matrix.reset()
                            camera.save()
                            val x = intimacyImageView.width.toFloat() / 2f
                            val y = intimacyImageView.height.toFloat() / 2f
                            camera.rotateX(-20f)
                            camera.getMatrix(matrix)
                            camera.restore()

                            matrix.preTranslate(-x, -y)
                            matrix.postTranslate(x, y)
                            intimacyImageView.imageMatrix = matrix
                        }
                    }
                }
            }


            6 -> { //下落6
                when (animStatus) {
                    0 -> {
                    }
                    else -> {
                        if (animStatus != 2) {
                            // t runs from 0.75 to 1, so the particles reach their full 1.5 scale.
                            val scale = 1.5f * interpolator.getInterpolation(0.75f + 0.25f * updateValue)
                            findViewById<ImageView>(R.id.particleBg).scaleX = scale
                            findViewById<ImageView>(R.id.particleBg).scaleY = scale
                            // f(0.5 - 0.5u) runs from 0.75 down to 0, fading the particles out.
                            val up = interpolator.getInterpolation(1.0f - updateValue * 0.5f - 0.5f)
                            findViewById<ImageView>(R.id.particleBg).alpha = up

                            matrix.reset()
                            camera.save()
                            val x = intimacyImageView.width.toFloat() / 2f
                            val y = intimacyImageView.height.toFloat() / 2f
                            // -20 + 20u brings the tilt from -20 back to level.
                            camera.rotateX(-20 + 20 * updateValue)
                            camera.getMatrix(matrix)
                            camera.restore()

                            matrix.preTranslate(-x, -y)
                            matrix.postTranslate(x, y)
                            intimacyImageView.imageMatrix = matrix
                        } else { // animStatus == 2
                            // At the end of the last stage, the hardware layers set earlier go
                            // back to NONE, the particles are hidden and the icon is left
                            // untilted.
                            findViewById<ImageView>(R.id.upgradeSucView).setLayerType(View.LAYER_TYPE_NONE, null)
                            findViewById<ImageView>(R.id.haloBg).setLayerType(View.LAYER_TYPE_NONE, null)
                            findViewById<SimpleRotationView>(R.id.rotationLight).setLayerType(View.LAYER_TYPE_NONE, null)
                            intimacyImageView.setLayerType(View.LAYER_TYPE_NONE, null)

                            findViewById<ImageView>(R.id.particleBg).visibility = View.INVISIBLE
                            matrix.reset()
                            camera.save()
                            val x = intimacyImageView.width.toFloat() / 2f
                            val y = intimacyImageView.height.toFloat() / 2f
                            camera.rotateX(0f)
                            camera.getMatrix(matrix)
                            camera.restore()

                            matrix.preTranslate(-x, -y)
                            matrix.postTranslate(x, y)
                            intimacyImageView.imageMatrix = matrix
                            // Marks the run finished here, without waiting for onAnimationEnd
                            // after the remaining runs.
                            setAnimating(false)
                        }
                    }
                }
            }
        }
    }
}
