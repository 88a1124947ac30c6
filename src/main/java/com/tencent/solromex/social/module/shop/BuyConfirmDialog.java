/*
 * Runs the shop's purchase confirmation dialog and the celebration animation that follows a
 * successful purchase. The static builder inflates the layout and hands the needed views to the
 * dialog. It turns the user's game roles into BuyRoleInfo rows for a slide-in role chooser and
 * wires the confirm button to the buy request. On success the request callback stores the chosen
 * role and fills in the result views, then calls playBuySuccessAnim. That method drives
 * applyBuySuccessFrame one round at a time through the shared repeatIndex, camera and matrix. The
 * animating flag is shared by the panel slides and the success animation, and it blocks back,
 * dismiss and role switching while it is set.
 */
package com.tencent.solromex.social.module.shop;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.BuyGoodsInMallRequestBase;
import com.tencent.solromex.social.core.protocol.request.shop.BuyGoodsInMallRequestUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.SlideUpDialog;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeTextUtil;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.tencent.solromex.social.module.kaihei.utils.SmobaLauncher;
import com.tencent.solromex.social.module.record.view.SimpleRotationView;
import com.tencent.solromex.social.module.shop.a.CameraFlipAnimation;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.CfmConf;
import solromex.CfmRoleInfoOuterClass;
import solromex.GameConf;
import solromex.GameRoleInfoOuterClass;
import solromex.QsmConf;
import solromex.QsmRoleInfoOuterClass;
import solromex.Shop;
import solromex.ShopConfOuterClass;
import solromex.SnakeRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Dialog that slides between the confirm panel and the role chooser, then replays the purchase as
 * a staged animation. Its view fields are only assigned by BuyConfirmDialogBuilder.build, so the
 * dialog must be created through the builder before any method that touches them runs.
 */
public class BuyConfirmDialog extends SlideUpDialog {
    /**
     * Both containers are assigned directly by the builder and share one parent; each slide
     * animation moves one in while the other moves out.
     */
    protected RelativeLayout confirmBuyContainer;
    protected RelativeLayout chooseRoleContainer;
    private ImageView haloBg;
    private ImageView shopParticle;
    private SimpleRotationView rotationLight;
    private ImageView buySuccessImg;
    private TextView giftNameResult;
    private TextView giftLookUp;
    private LinearLayout cdKeyContainer;
    private TextView cdKeyText;
    private TextView copyCdKeyBtn;
    private TextView backShopBtn;
    private TextView goGameBtn;
    private View centerGap;
    /**
     * Overlay image of the goods that the success animation scales, translates and tilts;
     * goodsIconView is the icon inside the confirm panel that it starts over.
     */
    private RoundedImageView animImage;
    private ImageView goodsIconView;

    /**
     * Vertical distance in window pixels between animImage and goodsIconView, measured at the
     * start of round 0; later rounds shrink the translation from this value to zero.
     */
    private float animOffsetY;

    /**
     * Shared decelerating curve, 1 - (1 - t)^2, used by the panel slides and by every staged
     * value; for example t = 0.25 gives 0.4375 and t = 0.5 gives 0.75.
     */
    private Interpolator interpolator = new DecelerateInterpolator();

    /**
     * True while a panel slide or the early success rounds run; onBackPressed, dismiss and the
     * builder's role-switch clicks check it, so overlapping transitions cannot start.
     */
    private boolean animating = false;

    /**
     * Part of the confirm panel's width that it moves left while the chooser covers it, which
     * gives a parallax offset rather than a full slide.
     */
    private float slideFraction2 = 0.4f;

    private boolean isAnimating() {
        return animating;
    }

    private void setAnimating(boolean animating) {
        this.animating = animating;
    }

    private Shop.GoodsInfo goodsInfo;

    /**
     * Set by the builder: false when the goods need a game role and no stored role matches, true
     * otherwise.
     */
    public boolean hasRoleBound = true;

    /**
     * Role the purchase is made for; it is seeded from the last stored purchase and replaced by
     * selectRole, and stays null when no role applies.
     */
    private BuyRoleInfo roleInfo;

    public BuyConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing mid-animation; from the chooser it slides back to the confirm panel
        // instead of closing the dialog.
        if (!isAnimating()) {
            if (chooseRoleContainer.getVisibility() == View.VISIBLE) {
                showConfirmPanel();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void dismiss() {
        // Dismiss requests that arrive while a transition runs are dropped, not queued, so callers
        // must not rely on the dialog being gone afterwards.
        if (!isAnimating()) {
            super.dismiss();
        }
    }

    /**
     * Slides the chooser in from the right edge while the confirm panel moves left by
     * slideFraction2 of its width, using a 0..1 animator over getAnimDuration.
     */
    private void showRoleChooser() {
        // The chooser stays hidden until the animator's start callback, so it is not drawn at its
        // old position before being moved off-screen.
        chooseRoleContainer.setVisibility(View.INVISIBLE);
        // Negative so the confirm panel moves left; for a panel 1000 px wide it ends at -400 px.
        final float slideOffset = confirmBuyContainer.getWidth() * slideFraction2 * -1.0f;
        final float roleWidth = chooseRoleContainer.getWidth();
        chooseRoleContainer.setTranslationX(roleWidth);
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1.0f);
        anim.setInterpolator(interpolator);
        anim.setDuration(getAnimDuration());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The start positions are set again here because a previous slide may have been
                // cancelled halfway; the animating flag is raised only once the animation really
                // starts.
                confirmBuyContainer.setVisibility(View.VISIBLE);
                confirmBuyContainer.setTranslationX(0);
                chooseRoleContainer.setVisibility(View.VISIBLE);
                chooseRoleContainer.setTranslationX(roleWidth);
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both the end and the cancel callbacks snap to the final layout and hide the
                // confirm panel, so a cancelled slide still leaves the chooser fully shown.
                chooseRoleContainer.setTranslationX(0);
                confirmBuyContainer.setTranslationX(slideOffset);
                confirmBuyContainer.setVisibility(View.INVISIBLE);
                setAnimating(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                chooseRoleContainer.setTranslationX(0);
                confirmBuyContainer.setTranslationX(slideOffset);
                confirmBuyContainer.setVisibility(View.INVISIBLE);
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // At fraction 0.5 with widths of 1000 px, the chooser sits at 500 px and the
                // confirm panel at -200 px.
                chooseRoleContainer.setTranslationX((1.0f - fraction) * roleWidth);
                confirmBuyContainer.setTranslationX(fraction * slideOffset);
            }
        });
        anim.start();
    }

    /**
     * Reverse of showRoleChooser: the confirm panel returns from its parallax offset to 0 while
     * the chooser moves right by its own width and is hidden at the end.
     */
    private void showConfirmPanel() {
        // The confirm panel stays hidden until the start callback places it at slideOffset, so it
        // does not show at 0 for one frame.
        confirmBuyContainer.setVisibility(View.INVISIBLE);
        final float slideOffset = confirmBuyContainer.getWidth() * slideFraction2 * -1.0f;
        final float roleWidth = chooseRoleContainer.getWidth();
        confirmBuyContainer.setTranslationX(slideOffset);
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1.0f);
        anim.setInterpolator(interpolator);
        anim.setDuration(getAnimDuration());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                confirmBuyContainer.setVisibility(View.VISIBLE);
                confirmBuyContainer.setTranslationX(slideOffset);
                chooseRoleContainer.setVisibility(View.VISIBLE);
                chooseRoleContainer.setTranslationX(0);
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both restore the resting layout, with the chooser off-screen and
                // invisible and the confirm panel at 0, and then clear the animating flag.
                chooseRoleContainer.setTranslationX(roleWidth);
                chooseRoleContainer.setVisibility(View.INVISIBLE);
                confirmBuyContainer.setTranslationX(0);
                confirmBuyContainer.setVisibility(View.VISIBLE);
                setAnimating(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                chooseRoleContainer.setTranslationX(roleWidth);
                chooseRoleContainer.setVisibility(View.INVISIBLE);
                confirmBuyContainer.setTranslationX(0);
                confirmBuyContainer.setVisibility(View.VISIBLE);
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Mirror of the chooser slide; at fraction 0.25 and widths of 1000 px the chooser
                // is at 250 px and the confirm panel at -300 px.
                chooseRoleContainer.setTranslationX(fraction * roleWidth);
                confirmBuyContainer.setTranslationX((1.0f - fraction) * slideOffset);
            }
        });
        anim.start();
    }

    /**
     * Drives the staged success animation; each repeat is one round, and repeatIndex selects what
     * applyBuySuccessFrame does in that round.
     */
    ValueAnimator successAnimator;

    /**
     * Camera and matrix are created anew for each success animation and reused every frame to
     * build the X-axis tilt applied to animImage.
     */
    Camera camera;

    Matrix matrix;

    RectF cameraRectF;
    RectF shadowRectF;

    /**
     * Starts two animations at the same moment: a chained view-animation tilt on animImage, and
     * the repeating ValueAnimator whose rounds are rendered by applyBuySuccessFrame. The
     * ValueAnimator calls applyBuySuccessFrame with status 0 when a round starts, 1 on each frame
     * and 2 when a round ends.
     */
    private void playBuySuccessAnim() {
        camera = new Camera();
        matrix = new Matrix();
        cameraRectF = new RectF();
        shadowRectF = new RectF();
        successAnimator = ValueAnimator.ofFloat(0, 1.0f);
        successAnimator.setRepeatMode(ValueAnimator.RESTART);
        // Twelve repeats give thirteen rounds of 166 ms each, because 1000 / 6 is truncated in
        // integer division. applyBuySuccessFrame only has cases for rounds 0 to 6, so the rest of
        // the run does no drawing work.
        successAnimator.setRepeatCount(12);
        successAnimator.setDuration(1000 / 6);
        successAnimator.setInterpolator(new LinearInterpolator());
        successAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Raises the flag, opens round 0 and starts page tracking for the success screen;
                // the matching end event is only sent from onAnimationEnd.
                Logger.i("doBuySuccessAnim", "onAnimationStart:" + repeatIndex);
                setAnimating(true);
                applyBuySuccessFrame(0, 0);
                MtaReporter.trackBeginPage("me_mall_exchangesuccess");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.i("doBuySuccessAnim", "onAnimationEnd:" + repeatIndex);
                // The final end call uses status 2 with whatever repeatIndex has reached, so it
                // falls outside the handled rounds once all twelve repeats have passed.
                applyBuySuccessFrame(2, 1.0f);
                MtaReporter.trackEndPage("me_mall_exchangesuccess");
                setAnimating(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Logger.i("doBuySuccessAnim", "onAnimationCancel:" + repeatIndex);
                applyBuySuccessFrame(2, 1.0f);
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Closes the finishing round, advances repeatIndex and opens the next round, in
                // that order, so each case's status 2 runs before the following case's status 0.
                applyBuySuccessFrame(2, 1.0f);
                repeatIndex++;
                applyBuySuccessFrame(0, 0);
                Logger.i("doBuySuccessAnim", "onAnimationRepeat:" + repeatIndex);
            }
        });

        successAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Linear fraction of the current round, 0 to 1; the stage math applies the shared
                // decelerate curve itself.
                applyBuySuccessFrame(1, animation.getAnimatedFraction());
            }
        });

        // Four CameraFlipAnimation steps on the X axis, each starting where the previous one ends
        // (0, 10, -7.5, 2.5, 0), lasting 666 ms and then 166 ms three times.
        CameraFlipAnimation f1 = new CameraFlipAnimation(0, 10.0f, animImage.getWidth() / 2, animImage.getHeight() / 2, 0, CameraFlipAnimation.AXIS_X, false);
        f1.setDuration(1000 * 2 / 3);
        f1.setInterpolator(interpolator);
        CameraFlipAnimation f2 = new CameraFlipAnimation(10.0f, -7.5f, animImage.getWidth() / 2, animImage.getHeight() / 2, 0, CameraFlipAnimation.AXIS_X, false);
        f2.setDuration(1000 / 6);
        f2.setInterpolator(interpolator);
        CameraFlipAnimation f3 = new CameraFlipAnimation(-7.5f, 2.5f, animImage.getWidth() / 2, animImage.getHeight() / 2, 0, CameraFlipAnimation.AXIS_X, false);
        f3.setDuration(1000 / 6);
        f3.setInterpolator(interpolator);
        CameraFlipAnimation f4 = new CameraFlipAnimation(2.5f, 0, animImage.getWidth() / 2, animImage.getHeight() / 2, 0, CameraFlipAnimation.AXIS_X, false);
        f4.setDuration(1000 / 6);
        // Only the last step keeps its final state after it finishes, so animImage stays where the
        // chain ends.
        f4.setFillAfter(true);
        f4.setInterpolator(interpolator);
        // Each listener starts the next step when the current one ends; f4 has no listener, which
        // ends the chain.
        f1.setAnimationListener(new AnimationChainListener(f2));
        f2.setAnimationListener(new AnimationChainListener(f3));
        f3.setAnimationListener(new AnimationChainListener(f4));
        animImage.startAnimation(f1);
        successAnimator.start();
    }

    /**
     * Starts the given animation on animImage when the current one ends; a null next animation
     * ends the chain quietly.
     */
    public class AnimationChainListener implements Animation.AnimationListener {

        Animation nextAnimation;

        public AnimationChainListener(Animation nextAnimation) {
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
     * Round counter shared between the animator callbacks and applyBuySuccessFrame; it is only
     * ever increased and starts at 0 for a new dialog.
     */
    private int repeatIndex = 0;
    /**
     * buySuccess is set once the buy callback has run; cdKeyReceived is set when the response
     * carried a code for goods type 1.
     */
    private boolean buySuccess = false;
    private boolean cdKeyReceived = false;

    /**
     * Renders one round of the success animation: animStatus 0 opens the round, 1 applies
     * updateValue (0..1) for a frame and 2 finishes it. Most animated values spread one
     * interpolated curve across several rounds by feeding it updateValue * 0.25 plus an offset of
     * 0.25 per round, so that each round continues where the previous one stopped.
     */
    private void applyBuySuccessFrame(int animStatus, float updateValue) {
        Logger.i("doBuySuccessAnim", "repeatTimes = [" + repeatIndex + "]， animStatus = [" + animStatus + "], updateValue = [" + updateValue + "]");
        // Round 0 presses the image down, 1 lifts it and grows the halo, 2 and 3 continue the lift
        // and start the particles, 4 reveals the success badge, 5 fades in the result text and 6
        // settles everything and frees the hardware layers.
        switch (repeatIndex) {
            case 0:
                //下压开始
                if (animStatus == 0) {
                    // The same two-int array holds first the overlay's window position and then
                    // the icon's, so startY must be read out before the second call.
                    int[] startLocation = new int[2];
                    animImage.getLocationInWindow(startLocation);
                    int startY = startLocation[1];
                    goodsIconView.getLocationInWindow(startLocation);
                    animOffsetY = Math.abs(startLocation[1] - startY);
                    chooseRoleContainer.setVisibility(View.INVISIBLE);
                    confirmBuyContainer.setVisibility(View.VISIBLE);
                    // Places the overlay over the goods icon before it becomes visible, so the
                    // animation appears to lift the icon out of the panel.
                    animImage.setTranslationY(animOffsetY);
                    animImage.setVisibility(View.VISIBLE);
                    // A hardware layer keeps the per-frame scale and matrix changes cheap; round 6
                    // sets it back to none.
                    animImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                } else if (animStatus == 2) {
                    // Hides both panels at the end of round 0, so from round 1 onward only the
                    // animation views show.
                    chooseRoleContainer.setVisibility(View.INVISIBLE);
                    confirmBuyContainer.setVisibility(View.INVISIBLE);
                } else {
                    //下压
                    float upF = interpolator.getInterpolation(updateValue * 0.25f);
                    float transF = interpolator.getInterpolation(1 - updateValue * 0.5f);
                    // The camera tilt is applied about the image centre by moving the centre to
                    // the origin before the rotation and back after it; without the two translates
                    // the tilt would pivot on the top-left corner.
                    matrix.reset();
                    camera.save();
                    animImage.setScaleX(1 + 0.65f * upF);
                    animImage.setScaleY(1 + 0.65f * upF);
                    animImage.setTranslationY(animOffsetY * transF);
                    float centerX = animImage.getWidth() / 2f;
                    float centerY = animImage.getHeight() / 2f;
                    camera.rotateX(-20 * upF);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-centerX, -centerY);
                    matrix.postTranslate(centerX, centerY);
                    animImage.setImageMatrix(matrix);

                    // The confirm panel fades out together with the press, reaching alpha 0 when
                    // the round ends.
                    confirmBuyContainer.setAlpha(interpolator.getInterpolation(1 - updateValue));
                }

                break;
            case 1:
                //上抬开始
                if (animStatus == 0) {
                    // Halo and rotating light start at 40% size and become visible at the start of
                    // the lift.
                    rotationLight.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    haloBg.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    haloBg.setScaleX(0.4f);
                    haloBg.setScaleY(0.4f);
                    haloBg.setVisibility(View.VISIBLE);
                    rotationLight.setScaleX(0.4f);
                    rotationLight.setScaleY(0.4f);
                    rotationLight.setVisibility(View.VISIBLE);
                    rotationLight.startRotation();
                } else if (animStatus == 2) {

                } else {
                    //开始上抬
                    float upF = interpolator.getInterpolation(updateValue * 0.25f);
                    haloBg.setScaleX(1 * upF * 0.6f + 0.4f);
                    haloBg.setScaleY(1 * upF * 0.6f + 0.4f);
                    rotationLight.setScaleX(1 * upF * 0.6f + 0.4f);
                    rotationLight.setScaleY(1 * upF * 0.6f + 0.4f);
                    // Continues the image's curve from 0.25 to 0.5; transF goes from 0.75 down to
                    // the curve at 0, which is 0, so the overlay ends round 1 at its layout
                    // position.
                    upF = interpolator.getInterpolation(updateValue * 0.25f + 0.25F);
                    float transF = interpolator.getInterpolation(1 - updateValue * 0.5f - 0.5f);
                    matrix.reset();
                    camera.save();
                    animImage.setScaleX(1 + 0.65f * upF);
                    animImage.setScaleY(1 + 0.65f * upF);
                    animImage.setTranslationY(animOffsetY * transF);
                    float centerX = animImage.getWidth() / 2f;
                    float centerY = animImage.getHeight() / 2f;
                    camera.rotateX(-20 * upF);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-centerX, -centerY);
                    matrix.postTranslate(centerX, centerY);
                    animImage.setImageMatrix(matrix);
                }

                break;
            case 2:
                //第二次下压开始
                if (animStatus == 0) {
                    // Pins the translation to 0 in case the last frame of round 1 did not land
                    // exactly on zero.
                    animImage.setTranslationY(0);
                } else if (animStatus == 2) {

                } else {
                    //下压
                    haloBg.setScaleX(interpolator.getInterpolation(updateValue * 0.25f + 0.25f) * 0.6f + 0.4f);
                    haloBg.setScaleY(interpolator.getInterpolation(updateValue * 0.25f + 0.25f) * 0.6f + 0.4f);
                    rotationLight.setScaleX(interpolator.getInterpolation(updateValue * 0.25f + 0.25f) * 0.6f + 0.4f);
                    rotationLight.setScaleY(interpolator.getInterpolation(updateValue * 0.25f + 0.25f) * 0.6f + 0.4f);
                    float upF = interpolator.getInterpolation(updateValue * 0.25f + 0.5f);
                    matrix.reset();
                    camera.save();
                    animImage.setScaleX(1 + 0.65f * upF);
                    animImage.setScaleY(1 + 0.65f * upF);
                    float centerX = animImage.getWidth() / 2f;
                    float centerY = animImage.getHeight() / 2f;
                    camera.rotateX(-20 * upF);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-centerX, -centerY);
                    matrix.postTranslate(centerX, centerY);
                    animImage.setImageMatrix(matrix);
                }

                break;
            case 3:
                //第二次上抬开始
                if (animStatus == 0) {
                    // Particles start at zero size so they can grow out from the centre in round
                    // 3.
                    shopParticle.setScaleX(0f);
                    shopParticle.setScaleY(0f);
                    shopParticle.setVisibility(View.VISIBLE);
                } else if (animStatus == 2) {
                    // Snaps to the end values of round 3, where the curve at 1 gives scale 1.65
                    // and a -20 tilt, so round 4 starts from exact numbers.
                    animImage.setScaleX(1.65f);
                    animImage.setScaleY(1.65f);
                    matrix.reset();
                    camera.save();
                    float centerX = animImage.getWidth() / 2f;
                    float centerY = animImage.getHeight() / 2f;
                    camera.rotateX(-20);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-centerX, -centerY);
                    matrix.postTranslate(centerX, centerY);
                    animImage.setImageMatrix(matrix);
                } else {
                    //开始上抬
                    float upF = interpolator.getInterpolation(updateValue * 0.25f + 0);
                    shopParticle.setScaleX(upF * 1.5f);
                    shopParticle.setScaleY(upF * 1.5f);
                    haloBg.setScaleX(interpolator.getInterpolation(updateValue * 0.25f + 0.5f) * 0.6f + 0.4f);
                    haloBg.setScaleY(interpolator.getInterpolation(updateValue * 0.25f + 0.5f) * 0.6f + 0.4f);
                    rotationLight.setScaleX(interpolator.getInterpolation(updateValue * 0.25f + 0.5f) * 0.6f + 0.4f);
                    rotationLight.setScaleY(interpolator.getInterpolation(updateValue * 0.25f + 0.5f) * 0.6f + 0.4f);
                    upF = interpolator.getInterpolation(updateValue * 0.25f + 0.75f);
                    matrix.reset();
                    camera.save();
                    animImage.setScaleX(1 + 0.65f * upF);
                    animImage.setScaleY(1 + 0.65f * upF);
                    float centerX = animImage.getWidth() / 2f;
                    float centerY = animImage.getHeight() / 2f;
                    camera.rotateX(-20 * upF);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-centerX, -centerY);
                    matrix.postTranslate(centerX, centerY);
                    animImage.setImageMatrix(matrix);
                }
                break;
            case 4:
                //最后一下开始
                if (animStatus == 0) {
                    // The success badge starts at double size and fully transparent, then shrinks
                    // in while it fades in.
                    buySuccessImg.setScaleX(2f);
                    buySuccessImg.setScaleY(2f);
                    buySuccessImg.setImageAlpha(0);
                    buySuccessImg.setVisibility(View.VISIBLE);
                    buySuccessImg.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else if (animStatus == 2) {
                    // Final values at the end of the reveal: halo, light and badge at scale 1,
                    // badge fully opaque, and the image at scale 1 tilted 35 degrees.
                    haloBg.setScaleX(1f);
                    haloBg.setScaleY(1f);
                    rotationLight.setScaleX(1);
                    rotationLight.setScaleY(1);
                    buySuccessImg.setScaleX(1f);
                    buySuccessImg.setScaleY(1f);
                    buySuccessImg.setImageAlpha(255);

                    animImage.setScaleX(1f);
                    animImage.setScaleY(1f);
                    matrix.reset();
                    camera.save();
                    float centerX = animImage.getWidth() / 2f;
                    float centerY = animImage.getHeight() / 2f;
                    camera.rotateX(35);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-centerX, -centerY);
                    matrix.postTranslate(centerX, centerY);
                    animImage.setImageMatrix(matrix);
                } else {
                    // Halo and light finish the last quarter of their curve here; 0.6 times the
                    // curve + 1 - 0.6 is the same 0.4 + 0.6 times the curve used in rounds 1 to 3.
                    float upF = interpolator.getInterpolation(updateValue * 0.25f + 0.25f);
                    shopParticle.setScaleX(upF * 1.5f);
                    shopParticle.setScaleY(upF * 1.5f);
                    float centerBaseScale1 = 0.6f;
                    haloBg.setScaleX(interpolator.getInterpolation(updateValue * 0.25f + 0.75f) * centerBaseScale1 + 1 - centerBaseScale1);
                    haloBg.setScaleY(interpolator.getInterpolation(updateValue * 0.25f + 0.75f) * centerBaseScale1 + 1 - centerBaseScale1);
                    rotationLight.setScaleX(interpolator.getInterpolation(updateValue * 0.25f + 0.75f) * centerBaseScale1 + 1 - centerBaseScale1);
                    rotationLight.setScaleY(interpolator.getInterpolation(updateValue * 0.25f + 0.75f) * centerBaseScale1 + 1 - centerBaseScale1);
                    // At updateValue 0.5 the badge has image alpha 127 and scale 1.5.
                    buySuccessImg.setImageAlpha((int) (255 * updateValue));
                    buySuccessImg.setScaleX(1f + 1f * (1 - updateValue));
                    buySuccessImg.setScaleY(1f + 1f * (1 - updateValue));

                    float centerBaseScale = 0.65f;
                    // The image shrinks back from 1.65 to 1 while its tilt goes from -20 to 35
                    // degrees (-20 + 55 * updateValue).
                    animImage.setScaleX(1 + centerBaseScale * (1 - updateValue));
                    animImage.setScaleY(1 + centerBaseScale * (1 - updateValue));
                    matrix.reset();
                    camera.save();
                    float centerX = animImage.getWidth() / 2f;
                    float centerY = animImage.getHeight() / 2f;
                    camera.rotateX(-20 + updateValue * 55);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-centerX, -centerY);
                    matrix.postTranslate(centerX, centerY);
                    animImage.setImageMatrix(matrix);
                }
                break;
            case 5:
                // fade in the result texts and buttons
                if (animStatus == 0) {
                    // Result views start transparent; the code row is shown only when a code was
                    // received, otherwise the go-to-game button and its gap are shown only for
                    // game goods.
                    giftNameResult.setAlpha(0f);
                    giftLookUp.setAlpha(0f);
                    backShopBtn.setAlpha(0f);
                    goGameBtn.setAlpha(0f);
                    centerGap.setAlpha(0f);
                    // These branches only decide visibility here; the builder may have hidden
                    // centerGap and goGameBtn earlier, and nothing shown here brings them back for
                    // other goods.
                    if (hasCdKey()) {
                        cdKeyContainer.setAlpha(0f);
                        cdKeyContainer.setVisibility(View.VISIBLE);
                    } else if (buySuccess && isGameGoods()) {
                        centerGap.setVisibility(View.VISIBLE);
                        goGameBtn.setVisibility(View.VISIBLE);
                    }
                    giftLookUp.setVisibility(View.VISIBLE);
                    giftNameResult.setVisibility(View.VISIBLE);
                    backShopBtn.setVisibility(View.VISIBLE);
                } else if (animStatus == 2) {
                    // Snaps all result views fully opaque and sets the tilt to -20, the end value
                    // of this round's tilt.
                    giftNameResult.setAlpha(1f);
                    giftLookUp.setAlpha(1f);
                    backShopBtn.setAlpha(1f);
                    goGameBtn.setAlpha(1f);
                    centerGap.setAlpha(1f);
                    if (hasCdKey()) {
                        cdKeyContainer.setAlpha(1f);
                    }
                    matrix.reset();
                    camera.save();
                    float centerX = animImage.getWidth() / 2f;
                    float centerY = animImage.getHeight() / 2f;
                    camera.rotateX(-20);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-centerX, -centerY);
                    matrix.postTranslate(centerX, centerY);
                    animImage.setImageMatrix(matrix);
                } else {
                    // Particle scale continues its curve from 0.5 to 0.75, and its alpha goes from
                    // 1 down to the curve at 0.5, which is 0.75.
                    float upF = interpolator.getInterpolation(updateValue * 0.25f + 0.5f);
                    shopParticle.setScaleX(upF * 1.5f);
                    shopParticle.setScaleY(upF * 1.5f);
                    upF = interpolator.getInterpolation(1f - updateValue * 0.5f - 0f);
                    shopParticle.setAlpha(upF);

                    giftNameResult.setAlpha(updateValue);
                    giftLookUp.setAlpha(updateValue);
                    backShopBtn.setAlpha(updateValue);
                    goGameBtn.setAlpha(updateValue);
                    centerGap.setAlpha(updateValue);
                    if (hasCdKey()) {
                        cdKeyContainer.setAlpha(updateValue);
                    }
                    matrix.reset();
                    camera.save();
                    float centerX = animImage.getWidth() / 2f;
                    float centerY = animImage.getHeight() / 2f;
                    // Tilt swings back from 35 to -20 degrees while the text fades in.
                    camera.rotateX(35 + updateValue * -55);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-centerX, -centerY);
                    matrix.postTranslate(centerX, centerY);
                    animImage.setImageMatrix(matrix);
                }
                break;
            case 6:
                // last round: settle the image and release hardware layers
                if (animStatus == 0) {
                } else if (animStatus == 2) {
                    // Releases the hardware layers, hides the particles, clears the tilt and turns
                    // off the base class animation before clearing the flag, so back and dismiss
                    // work again from here.
                    buySuccessImg.setLayerType(View.LAYER_TYPE_NONE, null);
                    haloBg.setLayerType(View.LAYER_TYPE_NONE, null);
                    rotationLight.setLayerType(View.LAYER_TYPE_NONE, null);
                    animImage.setLayerType(View.LAYER_TYPE_NONE, null);
                    shopParticle.setVisibility(View.INVISIBLE);
                    matrix.reset();
                    camera.save();
                    float centerX = animImage.getWidth() / 2f;
                    float centerY = animImage.getHeight() / 2f;
                    camera.rotateX(0);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-centerX, -centerY);
                    matrix.postTranslate(centerX, centerY);
                    animImage.setImageMatrix(matrix);

                    // Written as BuyConfirmDialog.super because this code runs inside the dialog;
                    // it calls the SlideUpDialog version directly.
                    BuyConfirmDialog.super.setAnimateEnabled(false);
                    setAnimating(false);
                } else {
                    // Last quarter of the particle curve, reaching scale 1.5, while alpha fades
                    // from 0.75 to 0.
                    float upF = interpolator.getInterpolation(updateValue * 0.25f + 0.75f);
                    shopParticle.setScaleX(upF * 1.5f);
                    shopParticle.setScaleY(upF * 1.5f);
                    upF = interpolator.getInterpolation(1f - updateValue * 0.5f - 0.5f);
                    shopParticle.setAlpha(upF);
                    matrix.reset();
                    camera.save();
                    float centerX = animImage.getWidth() / 2f;
                    float centerY = animImage.getHeight() / 2f;
                    // The tilt eases from -20 to 0 degrees, matching the zero rotation set when
                    // the round ends.
                    camera.rotateX(-20 + 20 * updateValue);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-centerX, -centerY);
                    matrix.postTranslate(centerX, centerY);
                    animImage.setImageMatrix(matrix);
                }
                break;
        }
    }

    /**
     * True only after a successful buy of goods type 1 whose response carried a code; goodsInfo
     * must be set.
     */
    private boolean hasCdKey() {
        return goodsInfo != null && goodsInfo.getGoodsType() == 1 && buySuccess && cdKeyReceived;
    }

    /**
     * Goods type 0 tied to one of the four game ids the go-to-game button can open; these are the
     * same ids handled in the builder.
     */
    private boolean isGameGoods() {
        return goodsInfo != null && goodsInfo.getGoodsType() == 0
                && (goodsInfo.getGameId() == 101 || goodsInfo.getGameId() == 103
                || goodsInfo.getGameId() == 102 || goodsInfo.getGameId() == 104);
    }

    /**
     * Turns a buy error code into a user message; several codes share one text, and any code not
     * listed, including network errors, falls to the generic failure text.
     */
    public static String getErrorMessage(int errorCode) {
        String errorMsg;
        switch (errorCode) {
            case 1100001:
                errorMsg = "不好意思，没有这个礼包哦";
                break;
            case 1100002:
                errorMsg = "兑换次数达到上限了哦";
                break;
            case 1100003:
                errorMsg = "乐贝不够，去完成活跃任务吧！";
                break;
            case 1100004:
                errorMsg = "钻石不够，去充值吧！";
                break;
            case 1100005:
                errorMsg = "不好意思，没有这个礼包哦";
                break;
            case 1100006:
                errorMsg = "该礼包已被兑完，请明天早点来哦";
                break;
            case 1100011:
                errorMsg = "今日已兑换过该礼包哦";
                break;
            case 1100007:
                errorMsg = "抱歉，系统维护中，暂时无法兑换礼包";
                break;
            case 1100010:
                errorMsg = "礼包暂未开放兑换";
                break;
            case 1100008:
            case 1100009:
            case 1100026:
                errorMsg = "兑换失败";
                break;
            default:
                errorMsg = "网络不给力，兑换失败";
                break;
        }
        return errorMsg;
    }

    /**
     * Fixed length in milliseconds for both panel slides.
     */
    private long getAnimDuration() {
        return 150;
    }

    /**
     * Builds a ready BuyConfirmDialog from goods, user and scene data and wires the purchase flow.
     * The setters must be called before build; build returns null when the goods config, context
     * or user info is missing.
     */
    public static class BuyConfirmDialogBuilder {

        /**
         * Roles that can receive the goods, rebuilt by build from userInfo for the goods' game.
         */
        private List<BuyRoleInfo> roleList = new ArrayList<>();
        private RelativeLayout roleListContainer;

        private IResultListener<BuyGoodsInMallRequestBase.ResponseInfo> resultListener;
        private Context context;
        private AllUserInfoModel userInfo;
        /**
         * The dialog created by the last build; click handlers created by this builder read it
         * when they run.
         */
        BuyConfirmDialog dialog;
        private Shop.GoodsInfo goodsInfo;
        private Shop.BuyGoodsScene buyScene;

        /**
         * The highlighted role's area, partition and platform; -1 means nothing is chosen yet, and
         * build then seeds them from the stored role.
         */
        private int selectedArea = -1;
        private int selectedPartition = -1;
        private int selectedPlatId = -1;

        /**
         * Role shown as checked in the chooser; a click on a row with these values is ignored.
         */
        private int checkedArea = 0;
        private int checkedPartition = 0;
        private int checkedPlatId = 0;
        private RelativeLayout selectedRoleLayout;
        private TextView roleNameView;
        private TextView roleInfoView;
        /**
         * Role rows keyed by the index stored in their role_index_tag, with key 0 for the user's
         * current account role.
         */
        private HashMap<Integer, ViewGroup> roleItemViews = new HashMap<>();
        /**
         * Blocks a second buy request until the first one has succeeded or failed.
         */
        private boolean isBuying = false;

        public BuyConfirmDialogBuilder(Context context) {
            this.context = context;

        }

        public BuyConfirmDialogBuilder setGoodsInfo(Shop.GoodsInfo goodsInfo) {
            this.goodsInfo = goodsInfo;
            return this;
        }

        public BuyConfirmDialogBuilder setUserInfo(AllUserInfoModel userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public BuyConfirmDialogBuilder setBuyScene(Shop.BuyGoodsScene buyScene) {
            this.buyScene = buyScene;
            return this;
        }

        public BuyConfirmDialogBuilder setResultListener(IResultListener<BuyGoodsInMallRequestBase.ResponseInfo> listener) {
            this.resultListener = listener;
            return this;
        }

        /**
         * Order matters: the dialog must exist before the role views and click handlers use it,
         * the role list is built before getLastBoughtRole reads it, and the success views are
         * bound before the content view is set.
         */
        public BuyConfirmDialog build() {
            // Goods with no config end the build early; a null goodsInfo is looked up as id 0.
            ShopConfOuterClass.GoodsConf goodsConf = ShopConfigUtil.getGoodsById(goodsInfo != null ? goodsInfo.getId() : 0);
            if (goodsConf == null) {
                return null;
            }
            if (context == null || userInfo == null) {
                return null;
            }
            LayoutInflater inflater = (LayoutInflater)
                    context.getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The base class slide is set up through setAnimatedView and setSlideFraction, so the
            // window style has no animation of its own.
            dialog = new BuyConfirmDialog(context, R.style.common_dialog_no_animate);
            final View view = inflater.inflate(R.layout.view_shop_buy_comfirm_dialog, null);
            final View mainContainer = view.findViewById(R.id.main_container);
            // Tapping the dimmed mask dismisses the dialog, unless a transition is running.
            view.findViewById(R.id.mask).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) dialog.dismiss();
                }
            });
            dialog.setAnimatedView(mainContainer);
            dialog.setSlideFraction(0.75f);
            RelativeLayout confirmBuyContainer = (RelativeLayout) mainContainer.findViewById(R.id.confirm_buy_container);
            RelativeLayout chooseRoleContainer = (RelativeLayout) mainContainer.findViewById(R.id.choose_role_container);
            dialog.confirmBuyContainer = confirmBuyContainer;
            dialog.chooseRoleContainer = chooseRoleContainer;
            // Empty listeners make the panels consume taps, so taps inside them do not reach the
            // views below.
            confirmBuyContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            chooseRoleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            dialog.goodsInfo = goodsInfo;
            // Must run before getLastBoughtRole and the chooser setup, which both search this
            // list.
            roleList = buildRoleList();
            confirmBuyContainer.findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView confirmBuyButton = (TextView) confirmBuyContainer.findViewById(R.id.confirm_buy);
            TextView describe = (TextView) confirmBuyContainer.findViewById(R.id.describe_confirm);
            TextView describe_totay_user_can_buy = (TextView) confirmBuyContainer.findViewById(R.id.describe_totay_user_can_buy);
            ShopGoodsView goods = (ShopGoodsView) confirmBuyContainer.findViewById(R.id.goods);

            if (goodsInfo != null) {
                goods.bindGoods(goodsConf);
                goods.applyCompactLayout();
                goods.applyIconStyle();

                if (!TextUtils.isEmpty(goodsInfo.getDesc())) {
                    // From Android N on, fromHtml takes a mode flag; older versions use the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        describe.setText(Html.fromHtml(goodsInfo.getDesc(), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        describe.setText(Html.fromHtml(goodsInfo.getDesc()));
                    }
                }

                // Only show style 2 shows the user's remaining buy count for today.
                if (goodsInfo.getShowStyle() != 2) {
                    describe_totay_user_can_buy.setVisibility(View.GONE);
                } else {
                    describe_totay_user_can_buy.setVisibility(View.VISIBLE);
                    describe_totay_user_can_buy.setText("我剩余的兑换数量：" + goodsInfo.getTodayUserCanBuyTimes());
                }
            }


            RelativeLayout roleContainer = (RelativeLayout) confirmBuyContainer.findViewById(R.id.role_container);
            roleNameView = (TextView) roleContainer.findViewById(R.id.role_name);
            roleInfoView = (TextView) roleContainer.findViewById(R.id.role_info);
            ImageView icon_go_choose_role = (ImageView) roleContainer.findViewById(R.id.icon_go_choose_role);
            TextView no_role = (TextView) roleContainer.findViewById(R.id.no_role);
            // Null when no stored role, or no role matching the current account, is found in
            // roleList.
            BuyRoleInfo lastTimeBuyRole = getLastBoughtRole();

            // When the goods need a game role, the role row shows the matched role and opens the
            // chooser on tap; without a match it shows the no-role text and nothing can be chosen.
            if (goodsInfo != null && goodsInfo.getBindGameRole() == 1) {
                roleContainer.setVisibility(View.VISIBLE);
                if (lastTimeBuyRole != null) {
                    roleNameView.setVisibility(View.VISIBLE);
                    roleInfoView.setVisibility(View.VISIBLE);
                    icon_go_choose_role.setVisibility(View.VISIBLE);
                    no_role.setVisibility(View.INVISIBLE);

                    roleNameView.setText(lastTimeBuyRole.getRoleName());
                    // Shows the server and rank separated by two spaces, adding "  LV.n" only when
                    // the level is above 0.
                    roleInfoView.setText(String.format("%s  %s%s", lastTimeBuyRole.getServerName(), lastTimeBuyRole.getRankName(), lastTimeBuyRole.getLevel() > 0 ? "  LV." + lastTimeBuyRole.getLevel() : ""));
                    roleContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!dialog.isAnimating()) {
                                MtaReporter.trackCustomEvent("me_mall_exchangeconf_rolechange");
                                dialog.showRoleChooser();
                            }
                        }
                    });
                    // Preselects the matched role, so a buy can go ahead without opening the
                    // chooser.
                    dialog.roleInfo = lastTimeBuyRole;
                    dialog.hasRoleBound = true;
                } else {
                    roleNameView.setVisibility(View.INVISIBLE);
                    roleInfoView.setVisibility(View.INVISIBLE);
                    icon_go_choose_role.setVisibility(View.INVISIBLE);
                    no_role.setVisibility(View.VISIBLE);
                    dialog.hasRoleBound = false;
                }

            } else {
                roleContainer.setVisibility(View.INVISIBLE);
            }

            // Sends the buy request; the success path plays the success animation and the failure
            // path shows a message and closes the dialog.
            confirmBuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeated taps are dropped first, then isBuying stops a second request
                    // while one is in flight.
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    if (isBuying) {
                        return;
                    }
                    isBuying = true;
                    MtaReporter.trackCustomEvent("me_mall_exchangeconf_ok");
                    // The buy goes ahead only when goodsInfo is set and either the goods need a
                    // role and one is chosen, or the goods need no role; with && binding tighter
                    // than ||, the role check only applies when bindGameRole is 1.
                    if (dialog.goodsInfo == null || !(dialog.roleInfo != null && dialog.goodsInfo.getBindGameRole() == 1 || dialog.goodsInfo.getBindGameRole() == 0)) {
                        isBuying = false;
                        CustomToastView.showToastView("没有角色无法购买");
                        return;
                    }

                    // A missing role sends area, partition and platform as 0; cached count, price
                    // and the scene number come from the shop config and the builder.
                    BuyGoodsInMallRequestUtil.BuyGoodsInMall(dialog.goodsInfo.getId(), dialog.roleInfo != null ? dialog.roleInfo.getArea() : 0,
                            dialog.roleInfo != null ? dialog.roleInfo.getPartition() : 0, dialog.roleInfo != null ? dialog.roleInfo.getPlatId() : 0, ShopConfigUtil.getCachedCount(),
                            ShopConfigUtil.getGoodsPrice(dialog.goodsInfo.getId()), buyScene.getNumber(), new IResultListener() {
                                @Override
                                public void onSuccess(Object data) {
                                    onBuySuccess((BuyGoodsInMallRequestBase.ResponseInfo) data);
                                }

                                public void onBuySuccess(BuyGoodsInMallRequestBase.ResponseInfo responseInfo) {
                                    finishBuy(responseInfo);
                                }

                                // Shared by real success and by error 1100021, which passes null.
                                // It stores the role, notifies the caller, darkens the window,
                                // fills in the code or delivery text and then starts the
                                // animation.
                                private void finishBuy(BuyGoodsInMallRequestBase.ResponseInfo responseInfo) {
                                    if (dialog.roleInfo != null) {
                                        int gameId = dialog.goodsInfo.getGameId();
                                        // Saved as "area_partition_platId" under a key with a
                                        // game-id suffix for every game except 101;
                                        // getLastBoughtRole reads the same key.
                                        SharePreferenceManager.getInstance().getUserSP().putString("shop_last_time_buy_role_info" + (gameId != 101 ? "_" + gameId : ""), String.format("%d_%d_%d", dialog.roleInfo.getArea(), dialog.roleInfo.getPartition(), dialog.roleInfo.getPlatId()));
                                    }
                                    if (resultListener != null) {
                                        resultListener.onSuccess(responseInfo);
                                    }
                                    // The success screen draws its own background on the window
                                    // and turns off the system dim.
                                    Window window = dialog.getWindow();
                                    if (window != null) {
                                        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e5171929")));
                                        window.setDimAmount(0);
                                    }
                                    // Goods type 1 in the response fills the code text and marks
                                    // it received, which hasCdKey checks in round 5.
                                    if (responseInfo != null && responseInfo.response != null && responseInfo.response.getGoodsDetail() != null
                                            && responseInfo.response.getGoodsDetail().getGoodsType() == 1) {
                                        dialog.cdKeyText.setText("" + responseInfo.response.getGoodsDetail().getCdkey());
                                        dialog.cdKeyReceived = true;
                                    } else if (responseInfo == null) {
                                        dialog.cdKeyContainer.setVisibility(View.GONE);
                                        dialog.giftLookUp.setText("礼包将在24小时内发送，请留意有乐小助手信息");
                                        if (!dialog.isGameGoods()) {
                                            dialog.centerGap.setVisibility(View.GONE);
                                            dialog.goGameBtn.setVisibility(View.GONE);
                                        }
                                    }
                                    // buySuccess is set right after the animation starts; round 5
                                    // reads it about 830 ms later, when it is already true.
                                    dialog.playBuySuccessAnim();
                                    isBuying = false;
                                    dialog.buySuccess = true;
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    // Error 1100021 is handled as a success without response data;
                                    // every other code shows the mapped message, notifies the
                                    // caller and dismisses.
                                    if (errorCode == 1100021) {
                                        finishBuy(null);
                                    } else {
                                        CustomToastView.showToastView(getErrorMessage(errorCode));
                                        if (resultListener != null) {
                                            resultListener.onError(errorCode, errorMsg);
                                        }
                                        dialog.dismiss();
                                        isBuying = false;
                                        // For this code a resource update check is started unless
                                        // one is already running.
                                        if (errorCode == 1100026) {
                                            if (!ResourceUpdateManager.isUpdating()) {
                                                ResourceUpdateManager.checkUpdateWhenLaunch(false);
                                            }
                                        }
                                    }
                                }
                            });
                }
            });

            // The chooser is only built when roles exist and a stored role was preselected;
            // otherwise the chooser panel stays empty.
            if (roleList != null && roleList.size() > 0) {
                if (dialog.roleInfo != null) {
                    // Keeps a selection made earlier; only unset values are seeded from the
                    // preselected role.
                    if (selectedPartition == -1 || selectedArea == -1 || selectedPlatId == -1) {
                        selectedPartition = dialog.roleInfo.getPartition();
                        selectedArea = dialog.roleInfo.getArea();
                        selectedPlatId = dialog.roleInfo.getPlatId();
                    }
                    ImageView back_to_confirm = (ImageView) chooseRoleContainer.findViewById(R.id.icon_back);
                    roleListContainer = ((RelativeLayout) chooseRoleContainer.findViewById(R.id.actionsheet_content));
                    roleListContainer.removeAllViews();
                    back_to_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!dialog.isAnimating()) {
                                dialog.showConfirmPanel();
                            }
                        }
                    });
                    // Finds the row for the user's current account; when none matches, index 0 is
                    // used.
                    int selectedIndex = 0;
                    for (int j = 0; j < roleList.size(); j++) {
                        final BuyRoleInfo roleInfo = roleList.get(j);
                        if (roleInfo.getArea() == getAreaCode() && roleInfo.getPartition() == getPartitionCode() && roleInfo.getPlatId() == getPlatformCode()) {
                            selectedIndex = j;
                            break;
                        }
                    }
                    // Builds the rows and, as a side effect, sets selectedRoleLayout and the
                    // checked fields for the preselected role.
                    buildRoleItems(inflater, selectedIndex, dialog);

                    if (selectedRoleLayout != null) {
                        // The tag is the key into roleItemViews, so the check mark and the 30%
                        // overlay are applied to the preselected role's row, which is then raised
                        // above the stacked rows.
                        int selectIndex = (int) selectedRoleLayout.getTag(R.id.role_index_tag);
                        ViewGroup viewGroup = roleItemViews.get(selectIndex);
                        ImageView checkIcon = (ImageView) viewGroup.findViewById(R.id.checkbox_checked_icon);
                        if (checkIcon.getVisibility() != View.VISIBLE) {
                            checkIcon.setVisibility(View.VISIBLE);
                        }
                        RelativeLayout rl_yingying = (RelativeLayout) viewGroup.findViewById(R.id.content_container_yingyin);
                        rl_yingying.setAlpha(0.3f);
                        rl_yingying.setVisibility(View.VISIBLE);
                        viewGroup.bringToFront();
                    }
                }

            }

            // Views of the result screen inside the same container; the success animation and the
            // click handlers below use them.
            dialog.haloBg = (ImageView) mainContainer.findViewById(R.id.halo_bg);
            dialog.shopParticle = (ImageView) mainContainer.findViewById(R.id.shop_particle);
            dialog.rotationLight = (SimpleRotationView) mainContainer.findViewById(R.id.rotation_light);
            dialog.buySuccessImg = (ImageView) mainContainer.findViewById(R.id.buy_success_img);
            dialog.giftNameResult = (TextView) mainContainer.findViewById(R.id.gift_name_result);
            dialog.giftLookUp = (TextView) mainContainer.findViewById(R.id.gift_look_up);
            dialog.cdKeyContainer = (LinearLayout) mainContainer.findViewById(R.id.cd_key_container);
            dialog.cdKeyText = (TextView) mainContainer.findViewById(R.id.cd_key_text);
            dialog.copyCdKeyBtn = (TextView) mainContainer.findViewById(R.id.copy_cd_key);
            dialog.backShopBtn = (TextView) mainContainer.findViewById(R.id.back_shop_btn);
            dialog.goGameBtn = (TextView) mainContainer.findViewById(R.id.go_game_btn);
            dialog.centerGap = mainContainer.findViewById(R.id.center_gap);
            dialog.animImage = (RoundedImageView) mainContainer.findViewById(R.id.anim_image);

            // Copies the code text that finishBuy filled in to the clipboard.
            dialog.copyCdKeyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.copyToClipBoard(dialog.cdKeyText.getText());
                    CustomToastView.showToastView("已复制");
                }
            });

            dialog.backShopBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MtaReporter.trackCustomEvent("me_mall_exchangesuccess_back");
                    // Turns off the base class animation so the dialog closes at once instead of
                    // sliding out.
                    dialog.setAnimateEnabled(false);
                    dialog.dismiss();
                }
            });

            dialog.goGameBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MtaReporter.trackCustomEvent("me_mall_exchangesuccess_go2see");
                    dialog.setAnimateEnabled(false);
                    dialog.dismiss();
                    // Game 101 launches directly with the user's platform and open id; 102 to 104
                    // jump through the cached game config's scheme, and nothing happens if that
                    // config is missing.
                    GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(goodsInfo.getGameId());
                    switch (dialog.goodsInfo.getGameId()) {
                        case 101:
                            SmobaLauncher.launchGame(ActivityManager.getInstance().currentActivity(),
                                    userInfo.gamePlatform, userInfo.getSmobaOpenId(), "solromex", false);
                            break;

                        case 102:
                        case 103:
                        case 104:
                            if (gameListConf != null) {
                                TaskJumpHelper.launchCommonScheme(GameModeTextUtil.getJumpScheme(gameListConf), gameListConf.getGameName());
                            }
                            break;
                    }
                }
            });

            // Loads the large goods image into the animation overlay and sets up the result text
            // for each goods type before any purchase happens.
            if (goodsInfo != null) {
                ImageLoadManager.getInstance().loadImage(dialog.animImage, ShopConfigUtil.getBigImageUrl(goodsInfo.getResourceName()), -1, -1, null);
                dialog.giftNameResult.setText(goodsInfo.getName());
                // Types 1 and 2 hide the code row and the go-to-game button with its gap; the
                // default case keeps the button and sets a game-mail text when a cached game
                // config is found.
                switch (goodsInfo.getGoodsType()) {
                    case 1:
                        dialog.giftLookUp.setText("领取详情请在有乐小助手里查看");
                        dialog.centerGap.setVisibility(View.GONE);
                        dialog.cdKeyContainer.setVisibility(View.GONE);
                        dialog.goGameBtn.setVisibility(View.GONE);
                        break;
                    case 2:
                        if (goodsInfo.getInnerPropId() == 101) {
                            dialog.giftLookUp.setText("发布动态视频时，可以享受+10秒的特权哦！");
                        } else if (goodsInfo.getInnerPropId() == 103) {
                            dialog.giftLookUp.setText("  该礼包每人最多兑换1个  \n请在首页右上角 “+” 号中收听");
                        } else {
                            dialog.giftLookUp.setText("领取详情请在有乐小助手里查看");
                        }
                        dialog.centerGap.setVisibility(View.GONE);
                        dialog.cdKeyContainer.setVisibility(View.GONE);
                        dialog.goGameBtn.setVisibility(View.GONE);
                        break;
                    default:
                        if (goodsInfo.getGameId() > 0) {
                            GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(goodsInfo.getGameId());
                            if (gameListConf != null) {
                                dialog.giftLookUp.setText("请前往" + gameListConf.getGameName() + "邮件里查收");
                            }
                        }
                        dialog.cdKeyContainer.setVisibility(View.GONE);
                }
            }
            // Gives the dialog the panel's goods icon, whose position round 0 uses to place the
            // overlay.
            dialog.goodsIconView = goods.getGoodsIconView();
            dialog.setContentView(mainContainer);
            return dialog;
        }

        /**
         * Returns the role in roleList matching the stored area, partition and platform for this
         * game. It falls back to the current account's codes when nothing is stored or the stored
         * text cannot be read.
         */
        private BuyRoleInfo getLastBoughtRole() {
            int area = getAreaCode();
            int partition = getPartitionCode();
            int platId = getPlatformCode();
            int gameId = goodsInfo != null ? goodsInfo.getGameId() : 0;
            try {
                // Uses the same key format as finishBuy; an empty stored value keeps the current
                // account's codes.
                String selectedInfo = SharePreferenceManager.getInstance().getUserSP().getString("shop_last_time_buy_role_info" + (gameId != 101 ? "_" + gameId : ""), "");
                if (!TextUtils.isEmpty(selectedInfo)) {
                    // For example "3_1005_1" gives area 3, partition 1005 and platform 1; a
                    // two-part value changes only area and partition; a bad number throws, and any
                    // values assigned before it are kept.
                    String[] pp = selectedInfo.split("_");
                    if (pp.length >= 2) {
                        area = Integer.valueOf(pp[0]);
                        partition = Integer.valueOf(pp[1]);
                    }
                    if (pp.length >= 3) {
                        platId = Integer.valueOf(pp[2]);
                    }
                }
            } catch (Exception e) {
                //ignore
            }
            // First match wins; null when no role has all three codes.
            if (roleList != null && roleList.size() > 0) {
                for (BuyRoleInfo roleInfo : roleList) {
                    if (roleInfo.getPartition() == partition && roleInfo.getArea() == area && roleInfo.getPlatId() == platId) {
                        return roleInfo;
                    }
                }
            }
            return null;
        }

        /**
         * Adds one row per role to roleListContainer, stacked by top margin. The current account's
         * role sits at the top under key 0, and the others follow in list order under keys 1 and
         * up.
         */
        private void buildRoleItems(LayoutInflater inflater, int selectedIndex, Dialog dialog) {
            int roleItemIndex = 0;
            for (int i = 0; i < roleList.size(); i++) {
                final BuyRoleInfo roleInfo = roleList.get(i);
                // The counter skips selectedIndex; with three roles and selectedIndex 1, the keys
                // are 1, 0 and 2.
                if (i != selectedIndex) {
                    roleItemIndex++;
                }
                final ViewGroup roleInfoTextView = (ViewGroup) inflater.inflate(R.layout.change_account_checkbox_shop_buy_item, null, false);
                TextView nameTextView = (TextView) roleInfoTextView.findViewById(R.id.name_textview);
                TextView role_info_textview = (TextView) roleInfoTextView.findViewById(R.id.role_info_text);
                final ImageView checkedImg = (ImageView) roleInfoTextView.findViewById(R.id.checkbox_checked_icon);
                RelativeLayout content_layout = (RelativeLayout) roleInfoTextView.findViewById(com.alterex.solromex.R.id.content_container);
                // Each row is 70 dp tall and placed 71 dp apart, leaving a 1 dp gap.
                if (content_layout.getLayoutParams() != null) {
                    content_layout.getLayoutParams().height = ViewUtils.dpToPx(70f);
                }

                final RelativeLayout rl_yingying = (RelativeLayout) roleInfoTextView.findViewById(R.id.content_container_yingyin);
                content_layout.setTag(roleInfo);
                // The tag must match the key used with roleItemViews below, so that selectRole can
                // find and raise the right row.
                if (i != selectedIndex) {
                    content_layout.setTag(R.id.role_index_tag, roleItemIndex);
                } else {
                    content_layout.setTag(R.id.role_index_tag, 0);
                }
                content_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's BuyRoleInfo is kept as its plain tag; tapping the already
                        // checked role does nothing.
                        BuyRoleInfo roleInfoTag = (BuyRoleInfo) v.getTag();
                        if (roleInfoTag.getArea() == checkedArea && roleInfoTag.getPartition() == checkedPartition && roleInfoTag.getPlatId() == checkedPlatId) {
                            return;
                        }
                        selectRole(v, roleListContainer, checkedImg, rl_yingying, roleInfoTag);
                    }
                });
                nameTextView.setText(roleInfo.getRoleName());
                role_info_textview.setText(String.format("%s  %s%s", roleInfo.getServerName(), roleInfo.getRankName(), roleInfo.getLevel() > 0 ? "  LV." + roleInfo.getLevel() : ""));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.leftMargin = 0;
                // Matching the current account pins the row to the top; for example the role with
                // key 2 gets a top margin of 142 dp times the screen density.
                if (roleInfo.getArea() == getAreaCode() && roleInfo.getPartition() == getPartitionCode() && roleInfo.getPlatId() == getPlatformCode()) {
                    layoutParams.topMargin = 0;
                    roleItemViews.put(0, roleInfoTextView);
                } else {
                    layoutParams.topMargin = (int) (roleItemIndex * 71 * VitualDom.getDensity());
                    roleItemViews.put(roleItemIndex, roleInfoTextView);
                }
                // The row matching the selected codes becomes selectedRoleLayout, and its codes
                // become the checked ones.
                if (roleInfo.getArea() == selectedArea && roleInfo.getPartition() == selectedPartition && roleInfo.getPlatId() == selectedPlatId) {
                    selectedRoleLayout = content_layout;

                    checkedArea = selectedArea;
                    checkedPartition = selectedPartition;
                    checkedPlatId = selectedPlatId;
                }
                roleInfoTextView.setLayoutParams(layoutParams);
                roleListContainer.addView(roleInfoTextView);
            }
        }

        /**
         * Moves the check mark and overlay to the tapped row, raises it, records it as selected
         * and checked, passes it to the dialog for the next buy, updates the confirm panel's role
         * text and slides back.
         */
        private void selectRole(View v, RelativeLayout roleListContainer, ImageView checkedImg, RelativeLayout rl_yingying, BuyRoleInfo roleInfoTag) {
            // Clears the marks and overlays on every row first, so only the tapped row ends up
            // marked.
            for (int i = 0; i < roleListContainer.getChildCount(); i++) {
                View child = roleListContainer.getChildAt(i);
                ImageView icon = (ImageView) child.findViewById(R.id.checkbox_checked_icon);
                icon.setVisibility(View.INVISIBLE);
                RelativeLayout yingying = (RelativeLayout) child.findViewById(R.id.content_container_yingyin);
                yingying.setVisibility(View.INVISIBLE);
            }
            if (checkedImg.getVisibility() != View.VISIBLE) {
                checkedImg.setVisibility(View.VISIBLE);
            }
            rl_yingying.setAlpha(0.3f);
            rl_yingying.setVisibility(View.VISIBLE);
            // Looks the row up by its index tag, so the tapped row is drawn above the rows that
            // share its position.
            int tag = (int) v.getTag(R.id.role_index_tag);
            ViewGroup viewGroup = roleItemViews.get(tag);
            viewGroup.bringToFront();

            for (int i = 0; i < roleListContainer.getChildCount(); i++) {
                View child = roleListContainer.getChildAt(i);
                ImageView icon = (ImageView) child.findViewById(R.id.checkbox_checked_icon);
                icon.setVisibility(View.GONE);
            }
            if (checkedImg.getVisibility() != View.VISIBLE) {
                checkedImg.setVisibility(View.VISIBLE);
            }
            // Both pairs of codes move together: the checked set blocks repeat taps, and the
            // selected set is read the next time rows are built.
            checkedArea = roleInfoTag.getArea();
            checkedPartition = roleInfoTag.getPartition();
            checkedPlatId = roleInfoTag.getPlatId();
            selectedArea = roleInfoTag.getArea();
            selectedPartition = roleInfoTag.getPartition();
            selectedPlatId = roleInfoTag.getPlatId();
            // The confirm button reads this field when it sends the request.
            this.dialog.roleInfo = roleInfoTag;

            roleNameView.setText(roleInfoTag.getRoleName());
            roleInfoView.setText(String.format("%s  %s%s", roleInfoTag.getServerName(), roleInfoTag.getRankName(), roleInfoTag.getLevel() > 0 ? "  LV." + roleInfoTag.getLevel() : ""));

            dialog.showConfirmPanel();
        }

        /**
         * Converts the user's roles for the goods' game into BuyRoleInfo rows with display server
         * and rank names. Goods without a bound role, a missing user and game ids outside the four
         * handled return an empty list.
         */
        private List<BuyRoleInfo> buildRoleList() {
            List<BuyRoleInfo> roleList = new ArrayList<BuyRoleInfo>();
            if (goodsInfo != null && goodsInfo.hasBindGameRole() && goodsInfo.getGameId() > 0 && userInfo != null) {
                if (goodsInfo.getGameId() == 101) {
                    List<GameRoleInfoOuterClass.GameRoleAbsInfo> roleInfoList = userInfo.getGameRoleAbsInfoList(101);
                    for (GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo : roleInfoList) {
                        BuyRoleInfo newRoleInfo = new BuyRoleInfo();
                        newRoleInfo.setRoleName(roleInfo.getRoleName());
                        newRoleInfo.setArea(roleInfo.getArea());
                        newRoleInfo.setLevel(roleInfo.getPvplevel());
                        newRoleInfo.setPartition(roleInfo.getPartition());
                        // Game 101 roles carry no platform and are stored with 0, which matches
                        // getPlatformCode for that game.
                        newRoleInfo.setPlatId(0);
                        newRoleInfo.setServerName(ConfigUtil.getServerName(roleInfo.getArea(), roleInfo.getPartition()));
                        newRoleInfo.setRankName(ConfigUtil.getLadderGradeNameTrimmed(roleInfo.getGradeLevel(), true));
                        roleList.add(newRoleInfo);
                    }
                } else if (goodsInfo.getGameId() == 103) {
                    List<SnakeRoleInfoOuterClass.SnakeRoleAbsInfo> roleInfoList = userInfo.getGameRoleAbsInfoList(103);
                    for (SnakeRoleInfoOuterClass.SnakeRoleAbsInfo roleInfo : roleInfoList) {
                        BuyRoleInfo newRoleInfo = new BuyRoleInfo();
                        newRoleInfo.setRoleName(roleInfo.getNick());
                        newRoleInfo.setArea(roleInfo.getArea());
                        newRoleInfo.setPartition(roleInfo.getPartition());
                        newRoleInfo.setPlatId(roleInfo.getPlatId());
                        newRoleInfo.setLevel(roleInfo.getLevel());
                        newRoleInfo.setServerName(SnakeConfigUtil.buildChannelTag(roleInfo.getArea(), roleInfo.getPartition(), roleInfo.getPlatId()));
                        newRoleInfo.setRankName(SnakeConfigUtil.getLadderGradeName(roleInfo.getGrade(), roleInfo.getLevel()));
                        roleList.add(newRoleInfo);
                    }
                } else if (goodsInfo.getGameId() == 102) {
                    List<CfmRoleInfoOuterClass.CfmRoleAbsInfo> roleInfoList = userInfo.getGameRoleAbsInfoList(102);
                    for (CfmRoleInfoOuterClass.CfmRoleAbsInfo roleInfo : roleInfoList) {
                        BuyRoleInfo newRoleInfo = new BuyRoleInfo();
                        newRoleInfo.setRoleName(roleInfo.getRoleName());
                        newRoleInfo.setArea(roleInfo.getArea());
                        newRoleInfo.setPartition(roleInfo.getPartition());
                        newRoleInfo.setPlatId(roleInfo.getPlatId());
                        newRoleInfo.setLevel(roleInfo.getLevel());
                        newRoleInfo.setServerName(CfmConfigUtil.getPlatformName(roleInfo.getArea(), roleInfo.getPartition(), roleInfo.getPlatId()));
                        // The rank name stays null when no ladder config is found for the role.
                        CfmConf.CfmLadderConf ladderConf = CfmConfigUtil.getLadderConf(roleInfo.getTopLadderId());
                        if (ladderConf != null) {
                            newRoleInfo.setRankName(ladderConf.getLadderName());
                        }
                        roleList.add(newRoleInfo);
                    }
                } else if (goodsInfo.getGameId() == 104) {
                    List<QsmRoleInfoOuterClass.QsmRoleAbsInfo> roleInfoList = userInfo.getGameRoleAbsInfoList(104);
                    for (QsmRoleInfoOuterClass.QsmRoleAbsInfo roleInfo : roleInfoList) {
                        BuyRoleInfo newRoleInfo = new BuyRoleInfo();
                        newRoleInfo.setRoleName(roleInfo.getRoleName());
                        newRoleInfo.setArea(roleInfo.getArea());
                        newRoleInfo.setPartition(roleInfo.getPartition());
                        newRoleInfo.setPlatId(roleInfo.getPlatId());
                        newRoleInfo.setLevel(roleInfo.getPlayerLevel());
                        newRoleInfo.setServerName(QsmConfigUtil.getPlatformName(roleInfo.getArea(), roleInfo.getPartition(), roleInfo.getPlatId()));
                        QsmConf.QSMLadderConf ladderConf = QsmConfigUtil.findLadderConf(roleInfo.getLadderId(), roleInfo.getLadderScore());
                        if (ladderConf != null) {
                            newRoleInfo.setRankName(ladderConf.getGradeName());
                        }
                        roleList.add(newRoleInfo);
                    }
                }
            }
            return roleList;
        }

        /**
         * Current account's area for the goods' game; Integer.MIN_VALUE is returned when the goods
         * need no role or the game is not handled. getPartitionCode and getPlatformCode follow the
         * same pattern.
         */
        private int getAreaCode() {
            if (goodsInfo != null && goodsInfo.hasBindGameRole() && goodsInfo.getGameId() > 0 && userInfo != null) {
                if (goodsInfo.getGameId() == 101) {
                    return userInfo.gamePlatform;
                } else if (goodsInfo.getGameId() == 103) {
                    return userInfo.snakeAreaCode;
                } else if (goodsInfo.getGameId() == 102) {
                    return userInfo.cfmAreaCode;
                } else if (goodsInfo.getGameId() == 104) {
                    return userInfo.qsmAreaCode;
                }

                return Integer.MIN_VALUE;
            }
            return Integer.MIN_VALUE;
        }

        private int getPartitionCode() {
            if (goodsInfo != null && goodsInfo.hasBindGameRole() && goodsInfo.getGameId() > 0 && userInfo != null) {
                if (goodsInfo.getGameId() == 101) {
                    return userInfo.gamePartition;
                } else if (goodsInfo.getGameId() == 103) {
                    return userInfo.snakePartition;
                } else if (goodsInfo.getGameId() == 102) {
                    return userInfo.cfmPartition;
                } else if (goodsInfo.getGameId() == 104) {
                    return userInfo.qsmPartition;
                }
                return Integer.MIN_VALUE;
            }
            return Integer.MIN_VALUE;
        }

        private int getPlatformCode() {
            if (goodsInfo != null && goodsInfo.hasBindGameRole() && goodsInfo.getGameId() > 0 && userInfo != null) {
                // Game 101 always uses platform 0, in line with the rows built in buildRoleList.
                if (goodsInfo.getGameId() == 101) {
                    return 0;
                } else if (goodsInfo.getGameId() == 103) {
                    return userInfo.snakePlatfrom;
                } else if (goodsInfo.getGameId() == 102) {
                    return userInfo.cfmPlatfrom;
                } else if (goodsInfo.getGameId() == 104) {
                    return userInfo.qsmPlatfrom;
                }
                return Integer.MIN_VALUE;
            }
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Plain holder for one role shown in the chooser; area, partition and platId together identify
     * it, and every comparison in this code checks all three.
     */
    public static class BuyRoleInfo {
        public String roleName;
        public int area;
        public int level;
        public int partition;
        public int platId;
        public String serverName;

        public String rankName;

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public int getArea() {
            return area;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public int getPartition() {
            return partition;
        }

        public void setPartition(int partition) {
            this.partition = partition;
        }

        public int getPlatId() {
            return platId;
        }

        public void setPlatId(int platId) {
            this.platId = platId;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getServerName() {
            return serverName;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public String getRankName() {
            return rankName;
        }

        public void setRankName(String rankName) {
            this.rankName = rankName;
        }
    }
}
