/*
 * Shows a slide-up dialog for exchanging one mall item, with a second page for choosing which game
 * role receives it, and plays a staged success animation after the purchase. ShopBuyDialogBuilder
 * inflates the layout, fills the dialog's view fields, preselects the role last bought for (or the
 * user's current one) and puts BuyClickListener on the confirm button. BuyResultListener later
 * calls startBuySuccessAnim on success or dismiss on error. The two pages switch by sliding
 * confirmBuyContainer and chooseRoleContainer sideways with 150 ms animators. One animating flag
 * covers every animation and blocks back presses, dismissal and page switches while it is set.
 */
package com.tencent.solromex.social.module.shop;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.BuyGoodsInMallRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.SlideDialog;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.utils.GameLauncher;
import com.tencent.solromex.social.module.record.view.SimpleRotationView;
import com.tencent.solromex.social.module.shop.util.Rotate3dAnimation;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.GameRoleInfoOuterClass;
import solromex.Shop;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 兑换礼包确认弹框
 */
public class ShopBuyDialog extends SlideDialog {
    /**
     * Used with matrix to build the X-axis tilt drawn on animImage in each success frame.
     * startBuySuccessAnim recreates both, so applyBuySuccessFrame must not run before it.
     */
    Camera camera;
    Matrix matrix;
    ValueAnimator buySuccessAnimator;
    RectF imageRect;
    /**
     * Package-visible so BuyClickListener can read the item id. It is null when the builder got no
     * goods, and then buying is refused.
     */
    Shop.GoodsInfo goodsInfo;
    private AllUserInfoModel userInfo;
    private List<GameRoleInfoOuterClass.GameRoleAbsInfo> gameRoleInfos;
    protected RelativeLayout confirmBuyContainer;
    protected RelativeLayout chooseRoleContainer;
    /**
     * Role the purchase is sent for. The builder sets it from the stored or current role and
     * selectRole replaces it; it stays null when no role matched.
     */
    GameRoleInfoOuterClass.GameRoleAbsInfo selectedRole;
    RectF tempRect;
    private ImageView giftImage;
    private ImageView haloBg;
    private ImageView shopParticle;
    private SimpleRotationView rotationLight;
    private ImageView buySuccessImg;
    private TextView giftNameResult;
    private TextView giftLookUp;
    private TextView backShopBtn;
    private TextView goGameBtn;
    private RoundedImageView animImage;
    private View centerGap;
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * Single busy flag for the page slides and the success sequence. While it is true, back
     * presses, dismiss() and role-page switches are ignored.
     */
    private boolean animating = false;
    /**
     * Share of its own width that the confirm page moves left while the role page covers it. On a
     * 1000 px page this gives an offset of -400 px.
     */
    private float slideRatio = 0.4f;
    private boolean locked = false;
    /**
     * Set by the builder: true only when a role was preselected.
     */
    public boolean hasRole = true;
    /**
     * Vertical gap between giftImage and animImage, measured when stage 0 starts. animImage starts
     * shifted by this amount and eases back to 0 over stages 0 and 1.
     */
    private float translationOffset;
    /**
     * Index of the current success-animation stage, 0 to 6. onAnimationRepeat advances it and
     * applyBuySuccessFrame uses it to choose what to draw.
     */
    private int repeatCount = 0;

    public ShopBuyDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Does nothing while any animation runs. On the role page it slides back to the confirm page
     * instead of closing the dialog.
     */
    @Override
    public void onBackPressed() {
        if (!isAnimating()) {
            if (chooseRoleContainer.getVisibility() == View.VISIBLE) {
                showConfirmBuy();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Ignored while animating, so the close button or the error path cannot cut off a slide or the
     * success sequence. A call made then is dropped, not deferred.
     */
    @Override
    public void dismiss() {
        if (!isAnimating()) {
            super.dismiss();
        }
    }

    /**
     * Slides the role page in from the right while the confirm page drifts left by slideRatio of
     * its width. One 0-to-1 animator drives both translations. Widths are read at call time, so
     * both pages must already be laid out.
     */
    private void showChooseRole() {
        // Kept hidden until the animator starts, so the page never shows at translation 0 before
        // it is moved off to the side.
        chooseRoleContainer.setVisibility(View.INVISIBLE);
        // Both values are captured as finals, so the listeners and every frame use the same
        // offsets even if layout changes mid-slide.
        final float confirmOffset = confirmBuyContainer.getWidth() * slideRatio * -1;
        final float chooseWidth = chooseRoleContainer.getWidth();
        chooseRoleContainer.setTranslationX(chooseWidth);

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setInterpolator(decelerateInterpolator);
        animator.setDuration(getAnimationDuration());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // When the animator really starts, both pages are made visible and put back at
                // their start positions.
                confirmBuyContainer.setVisibility(View.VISIBLE);
                confirmBuyContainer.setTranslationX(0);

                chooseRoleContainer.setVisibility(View.VISIBLE);
                chooseRoleContainer.setTranslationX(chooseWidth);
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                chooseRoleContainer.setTranslationX(0);
                confirmBuyContainer.setTranslationX(confirmOffset);
                // The covered confirm page is hidden once it is off to the side, so only the role
                // page receives touches.
                confirmBuyContainer.setVisibility(View.INVISIBLE);
                setAnimating(false);
            }

            // A cancel lands on the same final positions as a normal end, so an interrupted slide
            // never leaves both pages half shown and always clears animating.
            @Override
            public void onAnimationCancel(Animator animation) {
                chooseRoleContainer.setTranslationX(0);
                confirmBuyContainer.setTranslationX(confirmOffset);
                confirmBuyContainer.setVisibility(View.INVISIBLE);
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = animation.getAnimatedFraction();
                // With both pages 1000 px wide, a fraction of 0.5 puts the role page at 500 px and
                // the confirm page at -200 px.
                chooseRoleContainer.setTranslationX(chooseWidth * (1f - factor));
                confirmBuyContainer.setTranslationX(confirmOffset * factor);
            }
        });
        animator.start();
    }

    /**
     * Reverse of showChooseRole. The role page slides out to the right while the confirm page
     * returns from its left offset to 0, and the role page ends invisible.
     */
    private void showConfirmBuy() {
        confirmBuyContainer.setVisibility(View.INVISIBLE);
        final float confirmOffset = confirmBuyContainer.getWidth() * slideRatio * -1;
        final float chooseWidth = chooseRoleContainer.getWidth();
        confirmBuyContainer.setTranslationX(confirmOffset);

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setInterpolator(decelerateInterpolator);
        animator.setDuration(getAnimationDuration());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                confirmBuyContainer.setVisibility(View.VISIBLE);
                confirmBuyContainer.setTranslationX(confirmOffset);

                chooseRoleContainer.setVisibility(View.VISIBLE);
                chooseRoleContainer.setTranslationX(0);
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                chooseRoleContainer.setTranslationX(chooseWidth);
                // Hiding the role page off to the right leaves the confirm page as the only one
                // taking touches.
                chooseRoleContainer.setVisibility(View.INVISIBLE);
                confirmBuyContainer.setTranslationX(0);
                confirmBuyContainer.setVisibility(View.VISIBLE);
                setAnimating(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                chooseRoleContainer.setTranslationX(chooseWidth);
                chooseRoleContainer.setVisibility(View.INVISIBLE);
                confirmBuyContainer.setTranslationX(0);
                confirmBuyContainer.setVisibility(View.VISIBLE);
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = animation.getAnimatedFraction();
                chooseRoleContainer.setTranslationX(chooseWidth * factor);
                confirmBuyContainer.setTranslationX(confirmOffset * (1f - factor));
            }
        });
        animator.start();
    }

    private boolean isAnimating() {
        return animating;
    }

    private void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Fixed 150 ms for both page slides; the success sequence uses its own timings.
     */
    private long getAnimationDuration() {
        return 150;
    }

    /**
     * Runs two things together. One is a chain of four Rotate3dAnimation view animations on
     * animImage lasting 666 + 3 × 166 = 1164 ms. The other is buySuccessAnimator, which plays 7
     * passes of 166 ms (1162 ms). Each pass is one stage of applyBuySuccessFrame, chosen by
     * repeatCount.
     */
    final void startBuySuccessAnim() {
        camera = new Camera();
        matrix = new Matrix();
        imageRect = new RectF();
        tempRect = new RectF();
        buySuccessAnimator = ValueAnimator.ofFloat(0, 1.0f);
        buySuccessAnimator.setRepeatMode(ValueAnimator.RESTART);
        // 6 repeats give 7 passes in total, one for each case 0 to 6 in applyBuySuccessFrame.
        buySuccessAnimator.setRepeatCount(6);
        buySuccessAnimator.setDuration(166);
        buySuccessAnimator.setInterpolator(new LinearInterpolator());
        buySuccessAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger.i("doBuySuccessAnim", "onAnimationStart:" + repeatCount);
                setAnimating(true);
                // Stage 0 is set up before the first frame. The animating flag set here keeps the
                // dialog from being dismissed during the sequence.
                applyBuySuccessFrame(0, 0f);
                MtaReporter.trackBeginPage("me_mall_exchangesuccess");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.i("doBuySuccessAnim", "onAnimationEnd:" + repeatCount);
                // After the last pass this applies stage 6's final state, which also clears
                // animating.
                applyBuySuccessFrame(2, 1.f);
                MtaReporter.trackEndPage("me_mall_exchangesuccess");
                setAnimating(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Logger.i("doBuySuccessAnim", "onAnimationCancel:" + repeatCount);
                // A cancel settles only the stage that was running; later stages never get their
                // setup or final state.
                applyBuySuccessFrame(2, 1.f);
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Order matters here. The finished stage is settled at factor 1 before repeatCount
                // moves on, and the next stage is set up before its first frame.
                applyBuySuccessFrame(2, 1.f);
                repeatCount++;
                applyBuySuccessFrame(0, 0f);
                Logger.i("doBuySuccessAnim", "onAnimationRepeat:" + repeatCount);
            }
        });
        buySuccessAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame draws the current stage's middle state using this pass's linear
                // 0-to-1 fraction.
                applyBuySuccessFrame(1, animation.getAnimatedFraction());
            }
        });
        //准备第一阶段动画
        int centerX = animImage.getWidth() / 2;
        int centerY = animImage.getHeight() / 2;

        // The first two arguments of each step continue where the previous step stopped (0→10,
        // 10→-7.5, -7.5→2.5, 2.5→0), so the chain is one continuous motion that settles at 0. The
        // centre values come from animImage's size, so it must be laid out.
        Rotate3dAnimation rotate1 = new Rotate3dAnimation(0, 10f, centerX, centerY, 0, Rotate3dAnimation.CENTER_BOTH, false);
        rotate1.setDuration(666);
        rotate1.setInterpolator(decelerateInterpolator);
        Rotate3dAnimation rotate2 = new Rotate3dAnimation(10f, -7.5f, centerX, centerY, 0, Rotate3dAnimation.CENTER_BOTH, false);
        rotate2.setDuration(166);
        rotate2.setInterpolator(decelerateInterpolator);
        Rotate3dAnimation rotate3 = new Rotate3dAnimation(-7.5f, 2.5f, centerX, centerY, 0, Rotate3dAnimation.CENTER_BOTH, false);
        rotate3.setDuration(166);
        rotate3.setInterpolator(decelerateInterpolator);
        Rotate3dAnimation rotate4 = new Rotate3dAnimation(2.5f, 0, centerX, centerY, 0, Rotate3dAnimation.CENTER_BOTH, false);
        rotate4.setDuration(166);
        // Only the last step keeps its end state after it finishes.
        rotate4.setFillAfter(true);
        rotate4.setInterpolator(decelerateInterpolator);

        // Each listener starts the next step when its own step ends. rotate4 gets no listener, so
        // the chain stops there.
        rotate1.setAnimationListener(new ChainAnimationListener(rotate2));
        rotate2.setAnimationListener(new ChainAnimationListener(rotate3));
        rotate3.setAnimationListener(new ChainAnimationListener(rotate4));

        animImage.startAnimation(rotate1);
        buySuccessAnimator.start();
    }

    /**
     * Starts nextAnimation on animImage when the animation it watches ends; a null next animation
     * ends the chain.
     */
    public class ChainAnimationListener implements Animation.AnimationListener {
        Animation nextAnimation;

        public ChainAnimationListener(Animation nextAnimation) {
            this.nextAnimation = nextAnimation;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (nextAnimation != null) {
                animImage.startAnimation(nextAnimation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * state 0 sets up stage repeatCount, state 1 draws one frame at a factor from 0 to 1, and
     * state 2 settles the stage at its end. Several values are spread over consecutive stages by
     * giving the interpolator a quarter-wide slice per stage. For example, animImage's scale is 1
     * + 0.65 × interpolation over slices 0–0.25 up to 0.75–1 in stages 0 to 3, so it grows
     * smoothly from 1 to 1.65. A repeatCount outside 0 to 6 draws nothing.
     */
    private void applyBuySuccessFrame(int state, float factor) {
        switch (repeatCount) {
            case 0: {
                if (state == 0) {
                    //初始化
                    int[] location = new int[2];
                    // One array is reused for both positions, so animImage's window y is copied
                    // out before the second call overwrites it.
                    animImage.getLocationInWindow(location);
                    final int imageBottom = location[1];
                    giftImage.getLocationInWindow(location);

                    // abs keeps the offset positive whichever view is higher, so animImage always
                    // starts shifted downward by the gap.
                    translationOffset = (float) Math.abs(location[1] - imageBottom);

                    // The sequence always starts from the confirm page, with the role page hidden.
                    chooseRoleContainer.setVisibility(View.INVISIBLE);
                    confirmBuyContainer.setVisibility(View.VISIBLE);

                    animImage.setTranslationY(translationOffset);
                    animImage.setVisibility(View.VISIBLE);
                    // Hardware layers are turned on for the animated views during the stages and
                    // turned off together in stage 6's final state.
                    animImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else if (state == 2) {
                    //终态
                    chooseRoleContainer.setVisibility(View.INVISIBLE);
                    // Stage 0 ends with both pages hidden, leaving only the animation views on
                    // screen.
                    confirmBuyContainer.setVisibility(View.INVISIBLE);
                } else {
                    //中间态
                    float iprt = decelerateInterpolator.getInterpolation(0.25f * factor);
                    // Runs from interpolation(1) = 1 down to interpolation(0.5) = 0.75. animImage
                    // covers the first quarter of its travel here, and stage 1 takes it from 0.75
                    // of the offset to 0.
                    float transInterpolator = decelerateInterpolator.getInterpolation((1 - 0.5f * factor));

                    matrix.reset();
                    // The camera is saved and restored around the rotation, so each frame starts
                    // from an unrotated camera instead of adding to the last tilt.
                    camera.save();

                    animImage.setScaleX(1f + 0.65f * iprt);
                    animImage.setScaleY(1f + 0.65f * iprt);
                    animImage.setTranslationY(transInterpolator * translationOffset);

                    float cx = animImage.getWidth() / 2f;
                    float cy = animImage.getHeight() / 2f;

                    camera.rotateX(-20 * iprt);
                    camera.getMatrix(matrix);
                    camera.restore();

                    // The image is moved to the origin before the camera matrix and back after it,
                    // so the tilt pivots on the image centre and not on its top-left corner.
                    matrix.preTranslate(-cx, -cy);
                    matrix.postTranslate(cx, cy);
                    animImage.setImageMatrix(matrix);

                    // The confirm page fades out as animImage takes over, from alpha 1 at factor 0
                    // to 0 at factor 1; the final state then hides it.
                    confirmBuyContainer.setAlpha(decelerateInterpolator.getInterpolation((1 - factor)));

                }
            }
            break;
            case 1: {
                if (state == 0) {
                    //初始化
                    rotationLight.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    haloBg.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                    // Halo and light appear at 0.4 scale before their first frame, which is where
                    // the stage 1 formula starts.
                    haloBg.setScaleX(0.4f);
                    haloBg.setScaleY(0.4f);
                    haloBg.setVisibility(View.VISIBLE);

                    rotationLight.setScaleX(0.4f);
                    rotationLight.setScaleY(0.4f);
                    rotationLight.setVisibility(View.VISIBLE);
                    rotationLight.startRotation();
                } else if (state == 2) {
                    //终态


                } else {
                    //rotationLight, haloBg: 0.4f-1f
                    float scale = 0.4f + 0.6f * decelerateInterpolator.getInterpolation(0.25f * factor);
                    // Halo and light share one scale that grows from 0.4 to 1 over stages 1 to 4.
                    // At the end of this stage it is 0.4 + 0.6 × 0.4375 ≈ 0.66.
                    haloBg.setScaleX(scale);
                    haloBg.setScaleY(scale);
                    rotationLight.setScaleX(scale);
                    rotationLight.setScaleY(scale);

                    //动画图标 0.25-0.5
                    float iprt = decelerateInterpolator.getInterpolation(0.25f + 0.25f * factor);
                    // animImage goes on with slice 0.25–0.5, so its scale runs from 1.284 to 1 +
                    // 0.65 × 0.75 ≈ 1.49. Its translation runs from 0.75 of the offset to 0,
                    // ending at its laid-out position.
                    float transInterpolator = decelerateInterpolator.getInterpolation((1 - 0.5f * factor - 0.5f));

                    matrix.reset();
                    camera.save();

                    animImage.setScaleX(1f + 0.65f * iprt);
                    animImage.setScaleY(1f + 0.65f * iprt);
                    animImage.setTranslationY(transInterpolator * translationOffset);

                    float cx = animImage.getWidth() / 2f;
                    float cy = animImage.getHeight() / 2f;

                    camera.rotateX(-20 * iprt);
                    camera.getMatrix(matrix);
                    camera.restore();

                    matrix.preTranslate(-cx, -cy);
                    matrix.postTranslate(cx, cy);
                    animImage.setImageMatrix(matrix);

                }
            }
            break;
            case 2: {
                // The slide ended in stage 1, so the translation is pinned to 0 from here on.
                if (state == 0) {
                    //初始化
                    animImage.setTranslationY(0);
                } else if (state == 2) {
                    //终态
                } else {
                    //rotationLight, haloBg: 0.4f-1f
                    float scale = 0.4f + 0.6f * decelerateInterpolator.getInterpolation(0.25f + 0.25f * factor);
                    haloBg.setScaleX(scale);
                    haloBg.setScaleY(scale);
                    rotationLight.setScaleX(scale);
                    rotationLight.setScaleY(scale);

                    //动画图标 0.5-0.75
                    float iprt = decelerateInterpolator.getInterpolation(0.5f + 0.25f * factor);

                    // Slice 0.5–0.75 takes the interpolation from 0.75 to 0.9375, a scale of about
                    // 1.49 to 1.61.
                    matrix.reset();
                    camera.save();

                    animImage.setScaleX(1f + 0.65f * iprt);
                    animImage.setScaleY(1f + 0.65f * iprt);

                    float cx = animImage.getWidth() / 2f;
                    float cy = animImage.getHeight() / 2f;

                    camera.rotateX(-20 * iprt);
                    camera.getMatrix(matrix);
                    camera.restore();

                    matrix.preTranslate(-cx, -cy);
                    matrix.postTranslate(cx, cy);
                    animImage.setImageMatrix(matrix);
                }
            }
            break;
            case 3: {
                if (state == 0) {
                    // Particles start collapsed and grow to 1.5 times their size over stages 3 to
                    // 6.
                    shopParticle.setScaleX(0f);
                    shopParticle.setScaleY(0f);
                    shopParticle.setVisibility(View.VISIBLE);
                } else if (state == 2) {
                    // Stage 3 ends on the values its last frame reaches, scale 1.65 and tilt -20,
                    // so stage 4 starts from a known pose.
                    animImage.setScaleX(1.65f);
                    animImage.setScaleY(1.65f);

                    matrix.reset();
                    camera.save();

                    float cx = animImage.getWidth() / 2f;
                    float cy = animImage.getHeight() / 2f;

                    camera.rotateX(-20);
                    camera.getMatrix(matrix);
                    camera.restore();

                    matrix.preTranslate(-cx, -cy);
                    matrix.postTranslate(cx, cy);
                    animImage.setImageMatrix(matrix);
                } else {
                    // First particle slice: the scale runs from 0 to 1.5 × 0.4375 ≈ 0.66.
                    float scale = decelerateInterpolator.getInterpolation(0f + 0.25f * factor);
                    shopParticle.setScaleX(1.5f * scale);
                    shopParticle.setScaleY(1.5f * scale);

                    //rotationLight, haloBg: 0.4f-1f
                    float scale2 = 0.4f + 0.6f * decelerateInterpolator.getInterpolation(0.5f + 0.25f * factor);
                    haloBg.setScaleX(scale2);
                    haloBg.setScaleY(scale2);
                    rotationLight.setScaleX(scale2);
                    rotationLight.setScaleY(scale2);

                    //动画图标 0.75-1
                    float iprt = decelerateInterpolator.getInterpolation(0.75f + 0.25f * factor);

                    // The last slice reaches interpolation(1) = 1, so this stage ends at scale
                    // 1.65 and a tilt of -20.
                    matrix.reset();
                    camera.save();

                    animImage.setScaleX(1f + 0.65f * iprt);
                    animImage.setScaleY(1f + 0.65f * iprt);

                    float cx = animImage.getWidth() / 2f;
                    float cy = animImage.getHeight() / 2f;

                    camera.rotateX(-20 * iprt);
                    camera.getMatrix(matrix);
                    camera.restore();

                    matrix.preTranslate(-cx, -cy);
                    matrix.postTranslate(cx, cy);
                    animImage.setImageMatrix(matrix);
                }
            }
            break;
            case 4: {
                if (state == 0) {
                    // The success badge starts at twice its size and fully transparent, then
                    // shrinks to 1 and fades in during this stage.
                    buySuccessImg.setScaleX(2f);
                    buySuccessImg.setScaleY(2f);
                    buySuccessImg.setImageAlpha(0);
                    buySuccessImg.setVisibility(View.VISIBLE);
                    buySuccessImg.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else if (state == 2) {
                    // Sets each value this stage animates to its end point: halo and light at 1,
                    // the badge at full size and alpha, and animImage back to 1 with a tilt of 35.
                    haloBg.setScaleX(1f);
                    haloBg.setScaleY(1f);
                    rotationLight.setScaleX(1f);
                    rotationLight.setScaleY(1f);

                    //动画图标 1.0f
                    buySuccessImg.setScaleX(1f);
                    buySuccessImg.setScaleY(1f);
                    buySuccessImg.setImageAlpha(255);

                    animImage.setScaleX(1f);
                    animImage.setScaleY(1f);

                    matrix.reset();
                    camera.save();

                    float cx = animImage.getWidth() / 2f;
                    float cy = animImage.getHeight() / 2f;

                    camera.rotateX(35);
                    camera.getMatrix(matrix);
                    camera.restore();

                    matrix.preTranslate(-cx, -cy);
                    matrix.postTranslate(cx, cy);
                    animImage.setImageMatrix(matrix);
                } else {
                    float scale = decelerateInterpolator.getInterpolation(0.25f + 0.25f * factor);
                    shopParticle.setScaleX(1.5f * scale);
                    shopParticle.setScaleY(1.5f * scale);

                    //rotationLight, haloBg: 0.4f-1f
                    float scale2 = 0.4f + 0.6f * decelerateInterpolator.getInterpolation(0.75f + 0.25f * factor);
                    haloBg.setScaleX(scale2);
                    haloBg.setScaleY(scale2);
                    rotationLight.setScaleX(scale2);
                    rotationLight.setScaleY(scale2);

                    //动画图标 2-1
                    buySuccessImg.setImageAlpha((int) (255 * factor));
                    // The badge alpha is (int)(255 × factor), so it reaches 255 only on the final
                    // state, and its scale runs from 2 to 1.
                    buySuccessImg.setScaleX(1f + (1f - factor) * 1f);
                    buySuccessImg.setScaleY(1f + (1f - factor) * 1f);

                    // animImage shrinks from 1.65 back to 1 while the badge takes its place.
                    animImage.setScaleX(1f + 0.65f * (1f - factor));
                    animImage.setScaleY(1f + 0.65f * (1f - factor));

                    matrix.reset();
                    camera.save();

                    float cx = animImage.getWidth() / 2f;
                    float cy = animImage.getHeight() / 2f;

                    // The tilt swings from -20 to 35 here. Stage 5 swings it back to -20 and stage
                    // 6 returns it to 0.
                    camera.rotateX(-20 + (55) * factor);
                    camera.getMatrix(matrix);
                    camera.restore();

                    matrix.preTranslate(-cx, -cy);
                    matrix.postTranslate(cx, cy);
                    animImage.setImageMatrix(matrix);
                }
            }
            break;
            case 5: {
                if (state == 0) {
                    // The result texts and both buttons become visible at alpha 0, then fade in
                    // with the raw factor during this stage.
                    giftNameResult.setAlpha(0f);
                    giftLookUp.setAlpha(0f);
                    backShopBtn.setAlpha(0f);
                    goGameBtn.setAlpha(0f);
                    giftNameResult.setVisibility(View.VISIBLE);
                    giftLookUp.setVisibility(View.VISIBLE);
                    backShopBtn.setVisibility(View.VISIBLE);
                    goGameBtn.setVisibility(View.VISIBLE);
                } else if (state == 2) {
                    giftNameResult.setAlpha(1f);
                    giftLookUp.setAlpha(1f);
                    backShopBtn.setAlpha(1f);
                    goGameBtn.setAlpha(1f);

                    matrix.reset();
                    camera.save();

                    float cx = animImage.getWidth() / 2f;
                    float cy = animImage.getHeight() / 2f;

                    camera.rotateX(-20);
                    camera.getMatrix(matrix);
                    camera.restore();

                    matrix.preTranslate(-cx, -cy);
                    matrix.postTranslate(cx, cy);
                    animImage.setImageMatrix(matrix);
                } else {
                    float scale = decelerateInterpolator.getInterpolation(0.5f + 0.25f * factor);
                    shopParticle.setScaleX(1.5f * scale);
                    shopParticle.setScaleY(1.5f * scale);

                    // Particle alpha goes from interpolation(1) = 1 to interpolation(0.5) = 0.75
                    // here, and on to 0 in stage 6.
                    float p = decelerateInterpolator.getInterpolation(1f - 0.5f * factor - 0f);
                    shopParticle.setAlpha(p);
                    giftNameResult.setAlpha(factor);
                    giftLookUp.setAlpha(factor);
                    backShopBtn.setAlpha(factor);
                    goGameBtn.setAlpha(factor);

                    matrix.reset();
                    camera.save();

                    float cx = animImage.getWidth() / 2f;
                    float cy = animImage.getHeight() / 2f;

                    camera.rotateX(35 + (-55) * factor);
                    camera.getMatrix(matrix);
                    camera.restore();

                    matrix.preTranslate(-cx, -cy);
                    matrix.postTranslate(cx, cy);
                    animImage.setImageMatrix(matrix);
                }
            }
            break;
            case 6: {
                if (state == 0) {

                } else if (state == 2) {
                    // Turns off the hardware layers set in earlier stages and hides the particles
                    // once they have faded out.
                    buySuccessImg.setLayerType(View.LAYER_TYPE_NONE, null);
                    haloBg.setLayerType(View.LAYER_TYPE_NONE, null);
                    rotationLight.setLayerType(View.LAYER_TYPE_NONE, null);
                    animImage.setLayerType(View.LAYER_TYPE_NONE, null);
                    shopParticle.setVisibility(View.INVISIBLE);

                    matrix.reset();
                    camera.save();

                    float cx = animImage.getWidth() / 2f;
                    float cy = animImage.getHeight() / 2f;

                    camera.rotateX(0);
                    camera.getMatrix(matrix);
                    camera.restore();

                    matrix.preTranslate(-cx, -cy);
                    matrix.postTranslate(cx, cy);
                    animImage.setImageMatrix(matrix);

                    //结束动画
                    setAnimated(false);
                    // Clears the busy flag after the last stage. onAnimationEnd and
                    // onAnimationCancel clear it as well.
                    setAnimating(false);
                } else {
                    // The final particle slice ends at 1.5 × 1 = 1.5.
                    float scale = decelerateInterpolator.getInterpolation(0.75f + 0.25f * factor);
                    shopParticle.setScaleX(1.5f * scale);
                    shopParticle.setScaleY(1.5f * scale);

                    // interpolation(0.5 - 0.5 × factor) runs from 0.75 to 0, so the particles are
                    // invisible by the time stage 6 hides them.
                    float p = decelerateInterpolator.getInterpolation(1f - 0.5f * factor - 0.5f);
                    shopParticle.setAlpha(p);

                    matrix.reset();
                    camera.save();

                    float cx = animImage.getWidth() / 2f;
                    float cy = animImage.getHeight() / 2f;

                    // The tilt eases back from -20 to 0, so animImage ends flat.
                    camera.rotateX(-20 + (20) * factor);
                    camera.getMatrix(matrix);
                    camera.restore();

                    matrix.preTranslate(-cx, -cy);
                    matrix.postTranslate(cx, cy);
                    animImage.setImageMatrix(matrix);
                }
            }
            break;

        }
    }

    /**
     * Collects the goods, user and result listener, and build then creates and wires one
     * ShopBuyDialog. It also holds the role-page state and the buying flag shared with
     * BuyClickListener and BuyResultListener, so one builder belongs to one dialog.
     */
    public static class ShopBuyDialogBuilder {
        /**
         * True from the confirm tap until the request answers; BuyClickListener ignores taps while
         * it is set.
         */
        boolean buying = false;
        ShopBuyDialog dialog;
        IResultListener<BuyGoodsInMallRequestBase.ResponseInfo> resultListener;
        TextView roleNameText;
        TextView roleInfoText;
        private AllUserInfoModel userInfo;
        private Shop.GoodsInfo goodsInfo;
        private List<GameRoleInfoOuterClass.GameRoleAbsInfo> gameRoleInfos;
        private Context context;
        /**
         * -1 means no role has been picked yet; build fills these from the preselected role.
         */
        private int selectedArea = -1;
        private int selectedPartition = -1;
        /**
         * Area and partition of the role shown as checked. A row tap on that same role is ignored.
         */
        private int currentArea = 0;
        private int currentPartition = 0;
        private RelativeLayout selectedItemView;
        private RelativeLayout roleListContainer;
        /**
         * Row views keyed by their role_index_tag value, so the row behind a tapped container can
         * be raised to the front.
         */
        private HashMap<Integer, ViewGroup> roleItemViews = new HashMap<>();

        public ShopBuyDialogBuilder(Context context) {
            this.context = context;
        }

        public ShopBuyDialogBuilder setGoodsInfo(Shop.GoodsInfo info) {
            this.goodsInfo = info;
            return this;
        }

        public ShopBuyDialogBuilder setUserInfo(AllUserInfoModel userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public ShopBuyDialogBuilder setResultListener(IResultListener<BuyGoodsInMallRequestBase.ResponseInfo> listener) {
            resultListener = listener;
            return this;
        }

        /**
         * Returns null when context or userInfo is missing. Goods may be null, and then images and
         * names stay unset and buying is refused later. Every view is looked up inside contentRoot
         * and handed to the dialog fields the animations use.
         */
        public ShopBuyDialog build() {
            if (context == null || userInfo == null) {
                return null;
            }
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new ShopBuyDialog(context, R.style.common_dialog_no_animate);
            View contentView = inflater.inflate(R.layout.view_shop_buy_comfirm_dialog, null);
            View contentRoot = contentView.findViewById(R.id.main_container);
            dialog.setSlideView(contentRoot);
            dialog.setSlideFraction(0.75f);

            RelativeLayout confirmBuyContainer = (RelativeLayout) contentRoot.findViewById(R.id.confirm_buy_container);
            RelativeLayout chooseRoleContainer = (RelativeLayout) contentRoot.findViewById(R.id.choose_role_container);

            dialog.confirmBuyContainer = confirmBuyContainer;
            dialog.chooseRoleContainer = chooseRoleContainer;
            dialog.userInfo = userInfo;
            dialog.goodsInfo = goodsInfo;
            // The builder and the dialog hold the same role list.
            gameRoleInfos = userInfo.getGameRoleAbsInfoList();
            dialog.gameRoleInfos = gameRoleInfos;

            //关闭按钮
            confirmBuyContainer.findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ImageView giftImage = (ImageView) confirmBuyContainer.findViewById(R.id.gift_image);
            TextView giftName = (TextView) confirmBuyContainer.findViewById(R.id.gift_name);
            TextView zuanshiTips = (TextView) confirmBuyContainer.findViewById(R.id.price);

            if (goodsInfo != null) {
                ImageLoadManager.getInstance().loadImage(giftImage, GoodsImageUrls.getBigImageUrl(goodsInfo.getResourceName()), -1, -1, null);
                giftName.setText(goodsInfo.getName());
                // The price is shown as a bare number.
                zuanshiTips.setText("" + goodsInfo.getPrice());
            }

            TextView confirmBuy = (TextView) confirmBuyContainer.findViewById(R.id.confirm_buy);

            RelativeLayout roleContainer = (RelativeLayout) confirmBuyContainer.findViewById(R.id.role_container);
            roleNameText = (TextView) roleContainer.findViewById(R.id.role_name);
            roleInfoText = (TextView) roleContainer.findViewById(R.id.role_info);
            ImageView chooseIcon = (ImageView) roleContainer.findViewById(R.id.icon_go_choose_role);
            TextView noRoleText = (TextView) roleContainer.findViewById(R.id.no_role);
            //默认选中的角色
            GameRoleInfoOuterClass.GameRoleAbsInfo lastBoughtRole = findLastBoughtRole();
            // The preselected role is the one stored by the last successful purchase, or else the
            // role on the user's current platform and partition. With no match, the no-role text
            // shows and the role row gets no click listener, so the role page cannot be opened.
            if (lastBoughtRole != null) {
                roleNameText.setVisibility(View.VISIBLE);
                roleInfoText.setVisibility(View.VISIBLE);
                chooseIcon.setVisibility(View.VISIBLE);
                noRoleText.setVisibility(View.INVISIBLE);

                roleNameText.setText(lastBoughtRole.getRoleName());
                roleInfoText.setText(String.format("%s | %s",
                        ConfigUtil.getServerNameWithZone(lastBoughtRole.getArea(), lastBoughtRole.getPartition()),
                        ConfigUtil.getLadderGradeNameTrimmed(lastBoughtRole.getGradeLevel(), false)));
                roleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!dialog.isAnimating()) {
                            MtaReporter.trackCustomEvent("me_mall_exchangeconf_rolechange");
                            dialog.showChooseRole();
                        }
                    }
                });
                dialog.selectedRole = lastBoughtRole;
                dialog.hasRole = true;
            } else {
                //选择角色为空
                roleNameText.setVisibility(View.INVISIBLE);
                roleInfoText.setVisibility(View.INVISIBLE);
                chooseIcon.setVisibility(View.INVISIBLE);
                noRoleText.setVisibility(View.VISIBLE);
                dialog.hasRole = false;
            }

            // The listener keeps this builder, and that is how the tap and result handlers reach
            // dialog, buying and resultListener.
            BuyClickListener buyClickListener = new BuyClickListener(this);
            confirmBuy.setOnClickListener(buyClickListener);

            // The role page is filled only when there is at least one role and one was
            // preselected.
            if (gameRoleInfos != null && gameRoleInfos.size() > 0
                    && dialog.selectedRole != null) {
                // On the first build, the preselected role becomes the one to mark as checked.
                if (selectedPartition == -1 || selectedArea == -1) {
                    selectedPartition = dialog.selectedRole.getPartition();
                    selectedArea = dialog.selectedRole.getArea();
                }

                ScrollView scrollView = (ScrollView) chooseRoleContainer.findViewById(R.id.actionsheet_scroll_view);
                ImageView backBtn = (ImageView) chooseRoleContainer.findViewById(R.id.icon_back);
                roleListContainer = (RelativeLayout) chooseRoleContainer.findViewById(R.id.actionsheet_content);
                roleListContainer.removeAllViews();
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!dialog.isAnimating()) {
                            dialog.showConfirmBuy();
                        }
                    }
                });

                // The row placed on top is the role on the user's current platform and partition,
                // or the first role if none matches.
                int selectedIndex = 0;
                for (int i = 0; i < gameRoleInfos.size(); i++) {
                    GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = gameRoleInfos.get(i);
                    if (roleInfo.getArea() == userInfo.gamePlatform && roleInfo.getPartition() == userInfo.gamePartition) {
                        selectedIndex = i;
                        break;
                    }
                }
                fillRoleList(inflater, selectedIndex, dialog);

                // Marks the preselected row as checked with a 0.3-alpha overlay and raises it
                // above the other rows, as selectRole does after a tap.
                if (selectedItemView != null) {
                    int index = (Integer) selectedItemView.getTag(R.id.role_index_tag);
                    ViewGroup itemView = roleItemViews.get(index);
                    ImageView checkBox = (ImageView) itemView.findViewById(R.id.checkbox_checked_icon);
                    if (checkBox.getVisibility() != View.VISIBLE) {
                        checkBox.setVisibility(View.VISIBLE);
                    }
                    RelativeLayout yinyinView = (RelativeLayout) itemView.findViewById(R.id.content_container_yingyin);
                    yinyinView.setAlpha(0.3f);
                    yinyinView.setVisibility(View.VISIBLE);
                    itemView.bringToFront();
                }
            }

            // These views belong to the success animation, so startBuySuccessAnim depends on build
            // having assigned them.
            dialog.haloBg = (ImageView) contentRoot.findViewById(R.id.halo_bg);
            dialog.shopParticle = (ImageView) contentRoot.findViewById(R.id.shop_particle);
            dialog.rotationLight = (SimpleRotationView) contentRoot.findViewById(R.id.rotation_light);
            dialog.buySuccessImg = (ImageView) contentRoot.findViewById(R.id.buy_success_img);
            dialog.giftNameResult = (TextView) contentRoot.findViewById(R.id.gift_name_result);
            dialog.giftLookUp = (TextView) contentRoot.findViewById(R.id.gift_look_up);
            dialog.backShopBtn = (TextView) contentRoot.findViewById(R.id.back_shop_btn);
            dialog.goGameBtn = (TextView) contentRoot.findViewById(R.id.go_game_btn);
            dialog.centerGap = contentRoot.findViewById(R.id.center_gap);
            dialog.animImage = (RoundedImageView) contentRoot.findViewById(R.id.anim_image);

            dialog.backShopBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MtaReporter.trackCustomEvent("me_mall_exchangesuccess_back");
                    dialog.setAnimated(false);
                    dialog.dismiss();
                }
            });
            dialog.goGameBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MtaReporter.trackCustomEvent("me_mall_exchangesuccess_go2see");
                    dialog.setAnimated(false);
                    dialog.dismiss();
                    // After closing the dialog, launches the game for the user's platform from the
                    // activity currently on top.
                    GameLauncher.launchGame(ActivityManager.getInstance().currentActivity(), userInfo.gamePlatform, userInfo.getSmobaOpenId(), "solromex", false);
                }
            });

            if (goodsInfo != null) {
                ImageLoadManager.getInstance().loadImage(dialog.animImage, GoodsImageUrls.getBigImageUrl(goodsInfo.getResourceName()), -1, -1, null);
                dialog.giftNameResult.setText(goodsInfo.getName());
            }

            dialog.giftImage = giftImage;

            dialog.setContentView(contentRoot);

            Window win = dialog.getWindow();
            if (win != null) {
                // Dims the screen behind the dialog to 90%.
                win.setDimAmount(0.9f);
            }

            return dialog;
        }

        /**
         * Starts from the user's platform and partition. They are replaced by the area_partition
         * pair stored by BuyResultListener when it splits into exactly two parts; for example,
         * "3_12" gives area 3 and partition 12. A parse failure is swallowed, and if only the
         * second part fails, the area has already been replaced. Returns the first role that
         * matches both values, or null when the list is null, empty or has no match.
         */
        private GameRoleInfoOuterClass.GameRoleAbsInfo findLastBoughtRole() {
            int selectedArea = userInfo.gamePlatform;
            int selectedPartition = userInfo.gamePartition;

            try {
                String lastBoughtInfo = SharePreferenceManager.getInstance().getUserSP().getString("shop_last_time_buy_role_info", "");
                if (!TextUtils.isEmpty(lastBoughtInfo)) {
                    String[] values = lastBoughtInfo.split("_");
                    if (values.length == 2) {
                        selectedArea = Integer.valueOf(values[0]);
                        selectedPartition = Integer.valueOf(values[1]);
                    }
                }
            } catch (Exception e) {

            }

            if (gameRoleInfos != null && gameRoleInfos.size() > 0) {
                for (GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo : gameRoleInfos) {
                    if (roleInfo.getPartition() == selectedPartition
                            && roleInfo.getArea() == selectedArea) {
                        return roleInfo;
                    }
                }
            }

            return null;
        }

        private void fillRoleList(LayoutInflater inflater, int initialIndex, Dialog dialog) {
            int index = 0;
            for (int i = 0; i < gameRoleInfos.size(); i++) {
                GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = gameRoleInfos.get(i);
                // index counts the rows other than the initial one, so the initial row is tagged 0
                // and the others 1, 2 and so on in list order. With 3 roles and initialIndex 1,
                // role 0 gets 1, role 1 gets 0 and role 2 gets 2.
                if (i != initialIndex) index++;

                ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.change_account_checkbox_shop_buy_item, null, false);
                TextView nameTextView = (TextView) contentView.findViewById(R.id.name_textview);
                TextView levelTextView = (TextView) contentView.findViewById(R.id.level_text);
                TextView rankTextView = (TextView) contentView.findViewById(R.id.level_name_text);
                ImageView starImage = (ImageView) contentView.findViewById(R.id.user_xingxing);
                TextView starTextView = (TextView) contentView.findViewById(R.id.user_xingxing_num_text);
                TextView incomeTextView = (TextView) contentView.findViewById(R.id.user_area_info_text);
                ImageView checkBox = (ImageView) contentView.findViewById(R.id.checkbox_checked_icon);
                RelativeLayout spaceBackgroundImage = (RelativeLayout) contentView.findViewById(R.id.content_container);
                if (spaceBackgroundImage.getLayoutParams() != null) {
                    spaceBackgroundImage.getLayoutParams().height = ViewUtils.dpToPx(70f);
                }
                RelativeLayout contentYinyinContainer = (RelativeLayout) contentView.findViewById(R.id.content_container_yingyin);
                // The plain tag holds the role for the tap handler, and role_index_tag holds the
                // row's key in roleItemViews.
                spaceBackgroundImage.setTag(roleInfo);
                if (i != initialIndex) {
                    spaceBackgroundImage.setTag(R.id.role_index_tag, index);
                } else {
                    spaceBackgroundImage.setTag(R.id.role_index_tag, 0);
                }
                spaceBackgroundImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = (GameRoleInfoOuterClass.GameRoleAbsInfo) v.getTag();
                        // A tap on the role already checked does nothing, so the page does not
                        // slide back for no change.
                        if (roleInfo.getArea() != currentArea || roleInfo.getPartition() != currentPartition) {
                            selectRole(v, roleListContainer, checkBox, contentYinyinContainer, roleInfo);
                        }
                    }
                });

                nameTextView.setText(roleInfo.getRoleName());
                levelTextView.setText("LV" + String.valueOf(roleInfo.getPvplevel()));
                rankTextView.setText(ConfigUtil.getLadderGradeName(roleInfo.getGradeLevel(), true));
                incomeTextView.setText(ConfigUtil.getServerNameWithZone(roleInfo.getArea(), roleInfo.getPartition()));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.leftMargin = 0;
                // The row on the user's current platform and partition is pinned to the top under
                // key 0. The others stack at index × 71 times VitualDom.getDensity(), with rows 70
                // dp high. Because build chose initialIndex with this same match, the top row is
                // the one tagged 0.
                if (roleInfo.getArea() == userInfo.gamePlatform
                        && roleInfo.getPartition() == userInfo.gamePartition) {
                    params.topMargin = 0;
                    roleItemViews.put(0, contentView);
                } else {
                    params.topMargin = (int) (index * 71 * VitualDom.getDensity());
                    roleItemViews.put(index, contentView);
                }
                // The row for selectedArea and selectedPartition becomes selectedItemView and sets
                // the current pair, which the tap check compares against.
                if (roleInfo.getArea() == selectedArea && roleInfo.getPartition() == selectedPartition) {
                    selectedItemView = spaceBackgroundImage;
                    currentArea = selectedArea;
                    currentPartition = selectedPartition;
                }
                contentView.setLayoutParams(params);
                roleListContainer.addView(contentView);
            }
        }

        /**
         * Clears the checkmark and overlay on every row and shows them on the tapped row, then
         * raises it. It records the role as both current and selected, updates the role summary on
         * the confirm page and slides back to that page.
         */
        private void selectRole(View v, RelativeLayout roleListContainer, ImageView checkBox,
                                RelativeLayout contentYinyinContainer, GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo) {
            //把当前选中提到最顶层
            for (int i = 0; i < roleListContainer.getChildCount(); i++) {
                View itemView = roleListContainer.getChildAt(i);
                ImageView checkIB = (ImageView) itemView.findViewById(R.id.checkbox_checked_icon);
                checkIB.setVisibility(View.INVISIBLE);
                RelativeLayout yinyinView = (RelativeLayout) itemView.findViewById(R.id.content_container_yingyin);
                yinyinView.setVisibility(View.INVISIBLE);
            }
            if (checkBox.getVisibility() != View.VISIBLE) {
                checkBox.setVisibility(View.VISIBLE);
            }
            contentYinyinContainer.setAlpha(0.3f);
            contentYinyinContainer.setVisibility(View.VISIBLE);
            // The tag written in fillRoleList picks the row view to raise, so the tags and the
            // roleItemViews keys must stay in step.
            int index = (Integer) v.getTag(R.id.role_index_tag);
            roleItemViews.get(index).bringToFront();

            // A second pass sets every checkmark to GONE, and then only the tapped row's checkmark
            // is shown again.
            for (int i = 0; i < roleListContainer.getChildCount(); i++) {
                View itemView = roleListContainer.getChildAt(i);
                ImageView checkIV = (ImageView) itemView.findViewById(R.id.checkbox_checked_icon);
                checkIV.setVisibility(View.GONE);
            }
            if (checkBox.getVisibility() != View.VISIBLE) {
                checkBox.setVisibility(View.VISIBLE);
            }
            currentArea = roleInfo.getArea();
            currentPartition = roleInfo.getPartition();
            selectedArea = roleInfo.getArea();
            selectedPartition = roleInfo.getPartition();
            dialog.selectedRole = roleInfo;
            roleNameText.setText(roleInfo.getRoleName());
            roleInfoText.setText(String.format("%s | %s",
                    ConfigUtil.getServerNameWithZone(roleInfo.getArea(), roleInfo.getPartition()),
                    ConfigUtil.getLadderGradeNameTrimmed(roleInfo.getGradeLevel(), false)));
            dialog.showConfirmBuy();
        }
    }
}
