/*
 * Shows a slide-up purchase confirmation for one shop item, lets the user choose which game role
 * receives it, and sends the purchase through an IShopInterface. On success it plays a multi-step
 * reveal animation that ends with the result texts and buttons. ConfirmBuyBuilder inflates the
 * layout, hands view references and goods data to the dialog's fields, builds the role list and
 * wires the click handlers; the dialog's view fields are filled only by build(). Purchase replies
 * arrive through the builder's shopCallback, are posted to the "thread_ui" handler, and end in
 * onBuySuccess, which stores the chosen role and starts playBuySuccessAnim. A shared busy flag is
 * raised by the panel slides and the reveal, and while it is set, back presses, dismiss requests
 * and role-panel navigation taps are ignored.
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
import android.os.RemoteException;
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

import cn.finalteam.galleryfinal.dlg.HandlerFactory;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.aidl.IShopCallbackInterface;
import com.tencent.solromex.social.aidl.IShopInterface;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.BuyGoodsInMallRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.SlideUpDialog;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.utils.SmobaLauncher;
import com.tencent.solromex.social.module.record.view.SimpleRotationView;
import com.tencent.solromex.social.module.shop.a.CameraFlipAnimation;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.GameRoleInfoOuterClass.GameRoleAbsInfo;
import solromex.Shop.BuyGoodsInMallRsp;
import solromex.Shop.GetAssetRsp;
import solromex.Shop.GoodsInfo;

import java.util.HashMap;
import java.util.List;

/**
 * The dialog holds view references, the goods and role being bought, and the reveal animation's
 * state. All of these are assigned from the nested builder, not by the dialog itself, so they stay
 * null until build() has run.
 */
public class ConfirmBuyDialog extends SlideUpDialog {
    private AllUserInfoModel userInfoModel;
    protected RelativeLayout confirmBuyContainer;
    protected RelativeLayout chooseRoleContainer;
    private ImageView giftImage;
    private TextView cdKeyText;
    private CommonButtonTextView backShopButton, goGameButton;
    private ImageView buySuccessImage;
    private ImageView shopParticle;
    private SimpleRotationView rotationLight;
    private TextView giftNameResult;
    private TextView giftLookUpText;
    private TextView copyCdKeyText;
    private LinearLayout cdKeyContainer;
    private View centerGap;
    private RoundedImageView animImage;
    /**
     * Vertical distance in window pixels between the confirm panel's gift image and the large
     * reveal image, measured at the start of step 0. The image begins translated down by this
     * amount and returns to zero over steps 0 and 1.
     */
    private float animOffsetY;
    private ImageView haloBg;

    public ConfirmBuyDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onBackPressed() {
        // Back presses are dropped while a slide or the reveal runs. Otherwise back first returns
        // from the role list to the confirm panel, and only a second press reaches the normal
        // dialog behaviour.
        if (!isBusy()) {
            if (chooseRoleContainer.getVisibility() == View.VISIBLE) {
                showConfirmPanel();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void dismiss() {
        // Dismiss requests made while busy are ignored, including mask and close-icon taps, so the
        // dialog cannot close in the middle of an animation.
        if (!isBusy()) {
            super.dismiss();
        }
    }

    /**
     * Moves the confirm panel left by slideRatio of its width while the role list enters from the
     * right edge. Both translations come from one animator, so the two panels move together over
     * getAnimDuration() milliseconds on the shared decelerating curve.
     */
    private void showRoleChooser() {
        // The list is hidden before it is moved off-screen so it does not flash at its old
        // position; onAnimationStart makes both panels visible again.
        chooseRoleContainer.setVisibility(View.INVISIBLE);
        // With a 1000 px wide panel and slideRatio 0.4, the confirm panel ends at -400 px, only
        // partly out of view, while the list starts at +1000 px, fully past the right edge.
        final float confirmBuySlideOutPosition = -confirmBuyContainer.getWidth() * slideRatio;
        final float chooseRoleSlideInPosition = chooseRoleContainer.getWidth();

        chooseRoleContainer.setTranslationX(chooseRoleSlideInPosition);

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setInterpolator(interpolator);
        anim.setDuration(getAnimDuration());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                confirmBuyContainer.setVisibility(View.VISIBLE);
                confirmBuyContainer.setTranslationX(0f);
                chooseRoleContainer.setVisibility(View.VISIBLE);
                chooseRoleContainer.setTranslationX(chooseRoleSlideInPosition);
                // Busy is raised when the slide starts and lowered in both end and cancel, so a
                // cancelled slide does not leave back and dismiss blocked.
                setBusy(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end positions are written explicitly instead of relying on the last update
                // frame, so the panels rest exactly at 0 and at the slide-out offset.
                chooseRoleContainer.setTranslationX(0f);
                confirmBuyContainer.setTranslationX(confirmBuySlideOutPosition);
                confirmBuyContainer.setVisibility(View.INVISIBLE);
                setBusy(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                chooseRoleContainer.setTranslationX(0f);
                confirmBuyContainer.setTranslationX(confirmBuySlideOutPosition);
                confirmBuyContainer.setVisibility(View.INVISIBLE);
                setBusy(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedFraction() already includes the interpolator. At a fraction of 0.5
                // the list sits half its width to the right and the confirm panel at half its
                // slide-out offset.
                float progress = animation.getAnimatedFraction();
                float tx = (1 - progress) * chooseRoleSlideInPosition;
                chooseRoleContainer.setTranslationX(tx);
                tx = progress * confirmBuySlideOutPosition;
                confirmBuyContainer.setTranslationX(tx);
            }
        });
        anim.start();
    }

    /**
     * Reverse of showRoleChooser: the list slides out to the right by its full width while the
     * confirm panel returns from its partial left offset to 0, with the same duration,
     * interpolator and busy locking.
     */
    private void showConfirmPanel() {
        confirmBuyContainer.setVisibility(View.INVISIBLE);
        final float confirmBuySlideOutPosition = -confirmBuyContainer.getWidth() * slideRatio;
        final float chooseRoleSlideInPosition = chooseRoleContainer.getWidth();

        // The confirm panel starts at its slid-out offset so the slide begins from where
        // showRoleChooser left it; onAnimationStart makes it visible again.
        confirmBuyContainer.setTranslationX(confirmBuySlideOutPosition);

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setInterpolator(interpolator);
        anim.setDuration(getAnimDuration());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                confirmBuyContainer.setVisibility(View.VISIBLE);
                confirmBuyContainer.setTranslationX(confirmBuySlideOutPosition);
                chooseRoleContainer.setVisibility(View.VISIBLE);
                chooseRoleContainer.setTranslationX(0f);
                setBusy(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the list is parked off-screen and hidden, which is the state
                // onBackPressed checks when deciding whether back should close the dialog.
                chooseRoleContainer.setTranslationX(chooseRoleSlideInPosition);
                chooseRoleContainer.setVisibility(View.INVISIBLE);
                confirmBuyContainer.setTranslationX(0f);
                confirmBuyContainer.setVisibility(View.VISIBLE);
                setBusy(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                chooseRoleContainer.setTranslationX(chooseRoleSlideInPosition);
                chooseRoleContainer.setVisibility(View.INVISIBLE);
                confirmBuyContainer.setTranslationX(0f);
                confirmBuyContainer.setVisibility(View.VISIBLE);
                setBusy(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                // At progress 0 the list is at 0 and the confirm panel at its slid-out offset; at
                // progress 1 the list is a full width to the right and the panel is back at 0.
                float tx = progress * chooseRoleSlideInPosition;
                chooseRoleContainer.setTranslationX(tx);
                tx = (1 - progress) * confirmBuySlideOutPosition;
                confirmBuyContainer.setTranslationX(tx);
            }
        });
        anim.start();
    }

    /**
     * Decelerating interpolator shared by the panel slides, the flip chain and all fraction math
     * in applyAnimFrame. With the default factor it maps x to 1 - (1 - x)², so an input of 0.5
     * becomes 0.75.
     */
    private Interpolator interpolator = new DecelerateInterpolator();

    /**
     * Length of a panel slide in milliseconds, read only through getAnimDuration().
     */
    private static final long TRANSLATE_ANIM_DURATION = 150;

    private long getAnimDuration() {
        return TRANSLATE_ANIM_DURATION;
    }

    /**
     * Single lock for every animation in the dialog. The builder's role-row and back-icon handlers
     * check it through isBusy() before starting a slide.
     */
    private boolean isBusy = false;

    private boolean isBusy() {
        return isBusy;
    }

    private void setBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }

    /**
     * Fraction of its own width that the confirm panel moves left while the role list slides over
     * it.
     */
    private float slideRatio = .4f;

    /**
     * True only for goods of type 1 after onBuySuccess has received a reply object, because
     * hasRoleForBuy is set from a non-null response. A null goodsInfo gives false.
     */
    private boolean shouldShowCdKey() {
        return !(goodsInfo == null || goodsInfo.getGoodsType() != 1 || !hasRoleForBuy);
    }

    /**
     * True only for goods of type 0, and false for a null goodsInfo. Step 5 of the reveal uses it
     * to decide whether the go-to-game button appears.
     */
    private boolean isGameGoods() {
        return !(goodsInfo == null || goodsInfo.getGoodsType() != 0);
    }

    /**
     * Runs the purchase reveal. A ValueAnimator of 166 ms cycles drives applyAnimFrame through
     * steps 0 to 6, one step per cycle, while a chain of four X-axis flips plays on the large
     * image as view animations. Each step gets a begin call (state 0), update calls (state 1) and
     * an end call (state 2).
     */
    private void playBuySuccessAnim() {

        // Camera, matrix and rects are created anew on each call and shared with applyAnimFrame
        // through fields, so this method must run before any frame is applied.
        camera = new Camera();
        matrix = new Matrix();
        srcRect = new RectF();
        dstRect = new RectF();

        buySuccessAnimator = ValueAnimator.ofFloat(0f, 1f);
        buySuccessAnimator.setRepeatMode(ValueAnimator.RESTART);
        // Six repeats give seven cycles in total, one for each step from 0 to 6, or about 7 × 166
        // = 1162 ms overall.
        buySuccessAnimator.setRepeatCount(6);
        buySuccessAnimator.setDuration(166);
        buySuccessAnimator.setInterpolator(new LinearInterpolator());
        buySuccessAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger.i("doBuySuccessAnim", "onAnimationStart:" + animStep);
                // Busy stays raised for the whole reveal. It is lowered at the end, on cancel, and
                // by the end call of step 6.
                setBusy(true);
                // Step 0 begins here in the start callback, before any update frame is applied.
                applyAnimFrame(0, 0.0f);
                // The result page is tracked from the start of the reveal until onAnimationEnd.
                MtaReporter.trackBeginPage("me_mall_exchangesuccess");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.i("doBuySuccessAnim", "onAnimationEnd:" + animStep);
                // By this point animStep is 6, so this call closes the final step, which releases
                // the hardware layers and hides the particle image.
                applyAnimFrame(2, 1.0f);
                MtaReporter.trackEndPage("me_mall_exchangesuccess");
                setBusy(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Logger.i("doBuySuccessAnim", "onAnimationCancel:" + animStep);
                // On cancel the current step jumps to its end values, so views are left at that
                // step's finished state rather than partway through a frame.
                applyAnimFrame(2, 1.0f);
                setBusy(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each repeat closes the step just played with its end values, advances animStep,
                // and opens the next step with its begin values. Steps therefore hand over at
                // exact values even if the last update of a cycle fell short of fraction 1.
                applyAnimFrame(2, 1.0f);
                animStep++;
                applyAnimFrame(0, 0.0f);
                Logger.i("doBuySuccessAnim", "onAnimationRepeat:" + animStep);
            }
        });

        buySuccessAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The LinearInterpolator makes this fraction proportional to elapsed time within
                // the cycle; applyAnimFrame applies the decelerating curve itself.
                applyAnimFrame(1, animation.getAnimatedFraction());
            }
        });

        // getWidth() and getHeight() return ints, so the halving is integer division before the
        // float conversion: a 301 px wide image gives a pivot of 150, not 150.5.
        float cx = animImage.getWidth() / 2;
        float cy = animImage.getHeight() / 2;
        // The four CameraFlipAnimation instances get consecutive value pairs 0→10, 10→-7.5,
        // -7.5→2.5 and 2.5→0 on AXIS_X, pivoted at the image center. Their total length is 666 + 3
        // × 166 = 1164 ms, close to the 1162 ms of the step animator.
        CameraFlipAnimation f1 = new CameraFlipAnimation(0f, 10f, cx, cy, 0.0f, CameraFlipAnimation.AXIS_X, false);
        f1.setDuration(666);
        f1.setInterpolator(interpolator);

        CameraFlipAnimation f2 = new CameraFlipAnimation(10f, -7.5f, cx, cy, 0.0f, CameraFlipAnimation.AXIS_X, false);
        f2.setDuration(166);
        f2.setInterpolator(interpolator);

        CameraFlipAnimation f3 = new CameraFlipAnimation(-7.5f, 2.5f, cx, cy, 0.0f, CameraFlipAnimation.AXIS_X, false);
        f3.setDuration(166);
        f3.setInterpolator(interpolator);

        CameraFlipAnimation f4 = new CameraFlipAnimation(2.5f, 0, cx, cy, 0.0f, CameraFlipAnimation.AXIS_X, false);
        f4.setDuration(166);
        f4.setInterpolator(interpolator);
        // Only the last flip keeps its final transform after it finishes; each earlier flip is
        // followed at once by the next one.
        f4.setFillAfter(true);

        // Each listener starts the following flip when its own flip ends, so only f1 is started
        // directly, and f4, which has no listener, ends the chain.
        f1.setAnimationListener(new ChainedAnimationListener(f2));
        f2.setAnimationListener(new ChainedAnimationListener(f3));
        f3.setAnimationListener(new ChainedAnimationListener(f4));

        animImage.startAnimation(f1);

        // The flip chain and the step animator run at the same time. The flips act on the view's
        // animation transform, while applyAnimFrame changes the image matrix and the view's scale
        // and translation.
        buySuccessAnimator.start();
    }

    /**
     * Step that applyAnimFrame dispatches on. It is advanced only in onAnimationRepeat and goes
     * from 0 to 6 over the seven cycles.
     */
    private int animStep = 0;
    ValueAnimator buySuccessAnimator;
    /**
     * The same camera and matrix serve every frame. The matrix is reset and the camera saved and
     * restored around each rotation, so rotations do not build up from frame to frame.
     */
    Camera camera;
    Matrix matrix;
    RectF srcRect;
    RectF dstRect;

    /**
     * Applies one frame of the reveal for step animStep. state 0 is the begin call, state 2 the
     * end call, and any other value an update in which progress, from 0 to 1, is the fraction of
     * that step's cycle. Effects that span several steps feed the interpolator a quarter or half
     * slice of their input range in each step, which keeps them on one continuous curve.
     */
    private void applyAnimFrame(int state, float progress) {
        switch (animStep) {
            case 0:
                if (state == 0) {
                    // Both positions are read in window coordinates while the confirm panel is
                    // still laid out, and their vertical difference gives the starting offset.
                    // Math.abs makes the offset positive, so the image always starts pushed
                    // downward.
                    int[] animImglocy = new int[2];
                    animImage.getLocationInWindow(animImglocy);

                    int animSrcY = animImglocy[1];

                    int[] location = new int[2];
                    giftImage.getLocationInWindow(location);
                    animOffsetY = Math.abs(location[1] - animSrcY);

                    chooseRoleContainer.setVisibility(View.INVISIBLE);
                    confirmBuyContainer.setVisibility(View.VISIBLE);
                    animImage.setTranslationY(animOffsetY);
                    animImage.setVisibility(View.VISIBLE);
                    // A hardware layer lets the repeated scale and translation changes redraw from
                    // a cached texture. The layers set during the reveal go back to
                    // LAYER_TYPE_NONE at the end of step 6.
                    animImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else if (state == 2) {
                    // At the end of step 0 the confirm panel has faded out and both panels are
                    // hidden, leaving only the reveal views on screen.
                    chooseRoleContainer.setVisibility(View.INVISIBLE);
                    confirmBuyContainer.setVisibility(View.INVISIBLE);
                } else {
                    // Steps 0 to 3 each feed one quarter of the interpolator's input, so the image
                    // grows from scale 1.0 to 1.65 and tilts toward -20 degrees along a single
                    // decelerating curve. At progress 0.5 here the input is 0.125, the output is 1
                    // - 0.875² ≈ 0.234, and the scale is 1 + 0.65 × 0.234 ≈ 1.15.
                    float turnFraction = interpolator.getInterpolation(progress * 0.25f);
                    // The downward offset runs half of a reversed curve per step. At progress 0
                    // the input is 1, giving the full offset; at progress 1 it is 0.5, giving 0.75
                    // of the offset, and step 1 continues from there down to zero.
                    float motionTurnFraction = interpolator.getInterpolation(1 - progress * 0.50f);

                    matrix.reset();
                    // save() and restore() around the rotation return the camera to its neutral
                    // state before the next frame.
                    camera.save();

                    animImage.setScaleX(turnFraction * 0.65f + 1.0f);
                    animImage.setScaleY(turnFraction * 0.65f + 1.0f);
                    animImage.setTranslationY((animOffsetY * motionTurnFraction));

                    float width = animImage.getWidth() / 2.0f;
                    float height = animImage.getHeight() / 2.0f;

                    camera.rotateX(-20f * turnFraction);
                    camera.getMatrix(matrix);
                    camera.restore();

                    // Translating by minus half the image size before the rotation and back
                    // afterwards makes the tilt pivot on the image center instead of its top-left
                    // corner.
                    matrix.preTranslate(-width, -height);
                    matrix.postTranslate(width, height);
                    animImage.setImageMatrix(matrix);
                    // The confirm panel fades from 1 to 0 on the same curve, so it is already
                    // transparent when the end call hides it.
                    confirmBuyContainer.setAlpha(interpolator.getInterpolation(1 - progress));
                }
                break;
            case 1:
                if (state == 0) {
                    // Step 1 starts the lighting: the halo and the rotating light appear at 40%
                    // scale on hardware layers, and the light begins to spin.
                    rotationLight.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    haloBg.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    haloBg.setScaleX(0.4f);
                    haloBg.setScaleY(0.4f);
                    haloBg.setVisibility(View.VISIBLE);
                    rotationLight.setScaleX(0.4f);
                    rotationLight.setScaleY(0.4f);
                    rotationLight.setVisibility(View.VISIBLE);
                    rotationLight.startRotation();
                } else if (state == 2) {
                } else {
                    // Halo and light grow from scale 0.4 toward 1.0 over steps 1 to 4, one quarter
                    // of the curve per step; in this step the input runs from 0 to 0.25.
                    float turnFraction = interpolator.getInterpolation(progress * 0.25f);
                    float scaleLightFraction = 0.4f + 0.6f * turnFraction;
                    haloBg.setScaleX(scaleLightFraction);
                    haloBg.setScaleY(scaleLightFraction);
                    rotationLight.setScaleX(scaleLightFraction);
                    rotationLight.setScaleY(scaleLightFraction);
                    // The image's own scale and tilt move on to the second quarter of their curve,
                    // starting where step 0 stopped.
                    turnFraction = interpolator.getInterpolation(0.25f + progress * 0.25f);
                    // The input runs from 0.5 down to 0, the second half of the downward offset,
                    // so the image reaches translation 0 at the end of this step.
                    float motionTurnFraction = interpolator.getInterpolation(1 - progress * 0.50f - 0.5f);
                    matrix.reset();
                    camera.save();
                    animImage.setScaleX(turnFraction * 0.65f + 1.0f);
                    animImage.setScaleY(turnFraction * 0.65f + 1.0f);
                    animImage.setTranslationY((animOffsetY * motionTurnFraction));
                    float width = animImage.getWidth() / 2.0f;
                    float height = animImage.getHeight() / 2.0f;
                    camera.rotateX(-20f * turnFraction);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-width, -height);
                    matrix.postTranslate(width, height);
                    animImage.setImageMatrix(matrix);
                }
                break;
            case 2:
                if (state == 0) {
                    // Pins the translation to 0, the value step 1's final frame leaves it at.
                    animImage.setTranslationY(0);
                } else if (state == 2) {
                } else {
                    // Halo and light take the second quarter of their curve, and the image scale
                    // and tilt below take the third quarter of theirs.
                    float turnFraction = interpolator.getInterpolation(0.25f + progress * 0.25f);
                    float scaleLightFraction = 0.4f + 0.6f * turnFraction;
                    haloBg.setScaleX(scaleLightFraction);
                    haloBg.setScaleY(scaleLightFraction);
                    rotationLight.setScaleX(scaleLightFraction);
                    rotationLight.setScaleY(scaleLightFraction);

                    turnFraction = interpolator.getInterpolation(0.5f + progress * 0.25f);
                    matrix.reset();
                    camera.save();
                    animImage.setScaleX(turnFraction * 0.65f + 1.0f);
                    animImage.setScaleY(turnFraction * 0.65f + 1.0f);

                    float width = animImage.getWidth() / 2.0f;
                    float height = animImage.getHeight() / 2.0f;
                    camera.rotateX(-20f * turnFraction);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-width, -height);
                    matrix.postTranslate(width, height);
                    animImage.setImageMatrix(matrix);
                }
                break;
            case 3:
                if (state == 0) {
                    // Step 3 brings in the particle image from zero scale. Over steps 3 to 6 it
                    // grows to 1.5 times its size, one quarter of the curve per step.
                    shopParticle.setScaleX(0.0f);
                    shopParticle.setScaleY(0.0f);
                    shopParticle.setVisibility(View.VISIBLE);
                } else if (state == 2) {
                    // The end of step 3 fixes the image at its peak, scale 1.65 and a tilt of -20
                    // degrees, which are the values step 4 starts from.
                    animImage.setScaleX(1.65f);
                    animImage.setScaleY(1.65f);
                    matrix.reset();
                    camera.save();
                    float width = animImage.getWidth() / 2.0f;
                    float height = animImage.getHeight() / 2.0f;
                    camera.rotateX(-20f);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-width, -height);
                    matrix.postTranslate(width, height);
                    animImage.setImageMatrix(matrix);

                } else {
                    //粒子聚变
                    float shopParticleFraction = interpolator.getInterpolation(progress * 0.25f);
                    shopParticle.setScaleX(1.5f * shopParticleFraction);
                    shopParticle.setScaleY(1.5f * shopParticleFraction);
                    // Third quarter of the halo and light curve; the image finishes its growth on
                    // the last quarter just below.
                    float scaleLightFraction = 0.4f + 0.6f * interpolator.getInterpolation(0.5f + progress * 0.25f);
                    haloBg.setScaleX(scaleLightFraction);
                    haloBg.setScaleY(scaleLightFraction);
                    rotationLight.setScaleX(scaleLightFraction);
                    rotationLight.setScaleY(scaleLightFraction);
                    float turnFraction = interpolator.getInterpolation(0.75f + progress * 0.25f);
                    matrix.reset();
                    camera.save();
                    animImage.setScaleX(turnFraction * 0.65f + 1.0f);
                    animImage.setScaleY(turnFraction * 0.65f + 1.0f);
                    float width = animImage.getWidth() / 2.0f;
                    float height = animImage.getHeight() / 2.0f;
                    camera.rotateX(-20f * turnFraction);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-width, -height);
                    matrix.postTranslate(width, height);
                    animImage.setImageMatrix(matrix);
                }
                break;
            case 4:
                if (state == 0) {
                    // Step 4 prepares the success badge at twice its size and fully transparent,
                    // so it can shrink and fade in during this step.
                    buySuccessImage.setScaleX(2.0f);
                    buySuccessImage.setScaleY(2.0f);
                    buySuccessImage.setImageAlpha(0);
                    buySuccessImage.setVisibility(View.VISIBLE);
                    buySuccessImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else if (state == 2) {
                    // The end of step 4 fixes the halo, light, badge and image at scale 1.0, the
                    // badge at full alpha, and the image tilt at +35 degrees, which is where step
                    // 5 starts.
                    haloBg.setScaleX(1.0f);
                    haloBg.setScaleY(1.0f);
                    rotationLight.setScaleX(1.0f);
                    rotationLight.setScaleY(1.0f);
                    buySuccessImage.setScaleX(1.0f);
                    buySuccessImage.setScaleY(1.0f);
                    buySuccessImage.setImageAlpha(255);
                    animImage.setScaleX(1.0f);
                    animImage.setScaleY(1.0f);
                    matrix.reset();
                    camera.save();
                    float width = animImage.getWidth() / 2.0f;
                    float height = animImage.getHeight() / 2.0f;
                    camera.rotateX(35f);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-width, -height);
                    matrix.postTranslate(width, height);
                    animImage.setImageMatrix(matrix);
                } else {
                    float shopParticleFraction = interpolator.getInterpolation(0.25f + progress * 0.25f);
                    shopParticle.setScaleX(1.5f * shopParticleFraction);
                    shopParticle.setScaleY(1.5f * shopParticleFraction);
                    // Last quarter of the halo and light curve, so they reach scale 1.0 in this
                    // step; the particle is on its second quarter.
                    float smallEffectFraction = interpolator.getInterpolation(0.75f + progress * 0.25f);
                    float scaleLightFraction = 0.4f + 0.6f * smallEffectFraction;
                    haloBg.setScaleX(scaleLightFraction);
                    haloBg.setScaleY(scaleLightFraction);
                    rotationLight.setScaleX(scaleLightFraction);
                    rotationLight.setScaleY(scaleLightFraction);
                    // Badge alpha and scale change linearly with progress: at 0.5 the alpha is
                    // (int) 127.5 = 127 and the scale 1.5.
                    buySuccessImage.setImageAlpha((int) (255 * progress));
                    buySuccessImage.setScaleX((2.0f - 1.0f * progress));
                    buySuccessImage.setScaleY((2.0f - 1.0f * progress));
                    // The image shrinks linearly from 1.65 back to 1.0 while its tilt swings from
                    // -20 to +35 degrees.
                    animImage.setScaleX(1.65f - 0.65f * progress);
                    animImage.setScaleY(1.65f - 0.65f * progress);
                    matrix.reset();
                    camera.save();
                    float width = animImage.getWidth() / 2.0f;
                    float height = animImage.getHeight() / 2.0f;
                    camera.rotateX(-20f + 55f * progress);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-width, -height);
                    matrix.postTranslate(width, height);
                    animImage.setImageMatrix(matrix);
                }
                break;
            case 5:
                if (state == 0) {
                    // Step 5 begins the result area, with texts and buttons starting transparent
                    // so they can fade in. At most one of the CD key row and the go-to-game button
                    // is made visible here, and neither is when the goods are of another type or
                    // the purchase ended through onError's success code.
                    giftNameResult.setAlpha(0f);
                    giftLookUpText.setAlpha(0f);
                    backShopButton.setAlpha(0f);
                    goGameButton.setAlpha(0f);
                    if (shouldShowCdKey()) {
                        cdKeyContainer.setAlpha(0f);
                        cdKeyContainer.setVisibility(View.VISIBLE);
                    } else if (hasRoleForBuy && isGameGoods()) {
                        goGameButton.setVisibility(View.VISIBLE);
                    }
                    giftLookUpText.setVisibility(View.VISIBLE);
                    giftNameResult.setVisibility(View.VISIBLE);
                    backShopButton.setVisibility(View.VISIBLE);
                } else if (state == 2) {
                    // The end of step 5 fixes the result views at full opacity and the image tilt
                    // at -20 degrees for step 6. The CD key row's alpha is changed only when that
                    // row is being shown.
                    giftNameResult.setAlpha(1f);
                    giftLookUpText.setAlpha(1f);
                    backShopButton.setAlpha(1f);
                    goGameButton.setAlpha(1f);
                    if (shouldShowCdKey()) {
                        cdKeyContainer.setAlpha(1f);
                    }

                    matrix.reset();
                    camera.save();
                    float width = animImage.getWidth() / 2.0f;
                    float height = animImage.getHeight() / 2.0f;
                    camera.rotateX(-20f);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-width, -height);
                    matrix.postTranslate(width, height);
                    animImage.setImageMatrix(matrix);
                } else {
                    // The particle keeps growing on its third quarter while its alpha falls from 1
                    // to 0.75 on the first half of a reversed curve.
                    float shopParticleFraction = interpolator.getInterpolation(0.5f + progress * 0.25f);
                    shopParticle.setScaleX(1.5f * shopParticleFraction);
                    shopParticle.setScaleY(1.5f * shopParticleFraction);
                    float motionTurnFraction = interpolator.getInterpolation(1 - progress * 0.50f - 0.0f);
                    shopParticle.setAlpha(motionTurnFraction);

                    // Result texts and buttons fade in linearly with the cycle fraction.
                    giftNameResult.setAlpha(progress);
                    giftLookUpText.setAlpha(progress);
                    backShopButton.setAlpha(progress);
                    goGameButton.setAlpha(progress);
                    if (shouldShowCdKey()) {
                        cdKeyContainer.setAlpha(progress);
                    }
                    matrix.reset();
                    camera.save();
                    float width = animImage.getWidth() / 2.0f;
                    float height = animImage.getHeight() / 2.0f;
                    // The image tilt swings back from +35 to -20 degrees.
                    camera.rotateX(35f - 55f * progress);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-width, -height);
                    matrix.postTranslate(width, height);
                    animImage.setImageMatrix(matrix);
                }
                break;
            case 6:
                if (state == 0) {
                } else if (state == 2) {
                    // The end of step 6 closes the reveal: it releases the four hardware layers
                    // set in earlier steps, hides the particle, and sets the image matrix to zero
                    // tilt.
                    buySuccessImage.setLayerType(View.LAYER_TYPE_NONE, null);
                    haloBg.setLayerType(View.LAYER_TYPE_NONE, null);
                    rotationLight.setLayerType(View.LAYER_TYPE_NONE, null);
                    animImage.setLayerType(View.LAYER_TYPE_NONE, null);

                    shopParticle.setVisibility(View.INVISIBLE);
                    matrix.reset();
                    camera.save();
                    float width = animImage.getWidth() / 2.0f;
                    float height = animImage.getHeight() / 2.0f;
                    camera.rotateX(0f);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-width, -height);
                    matrix.postTranslate(width, height);
                    animImage.setImageMatrix(matrix);
                    // setAnimateEnabled(false) is called and busy is cleared, so back and dismiss
                    // work again from here on.
                    setAnimateEnabled(false);
                    setBusy(false);
                } else {
                    // The particle finishes growing to scale 1.5 while its alpha drops from 0.75
                    // to 0 on the second half of the reversed curve.
                    float shopParticleFraction = interpolator.getInterpolation(0.75f + progress * 0.25f);
                    shopParticle.setScaleX(1.5f * shopParticleFraction);
                    shopParticle.setScaleY(1.5f * shopParticleFraction);
                    float motionTurnFraction = interpolator.getInterpolation(1 - progress * 0.50f - 0.5f);
                    shopParticle.setAlpha(motionTurnFraction);
                    matrix.reset();
                    camera.save();
                    float width = animImage.getWidth() / 2.0f;
                    float height = animImage.getHeight() / 2.0f;
                    // The image straightens from -20 degrees to 0 over the final cycle.
                    camera.rotateX(-20f + 20f * progress);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-width, -height);
                    matrix.postTranslate(width, height);
                    animImage.setImageMatrix(matrix);
                }
                break;
        }
    }

    /**
     * Animation listener that starts a given Animation on the dialog's animImage when the
     * animation it listens to ends. As a non-static inner class, it reads animImage from the
     * enclosing dialog.
     */
    public class ChainedAnimationListener implements Animation.AnimationListener {
        Animation nextAnimation;

        public ChainedAnimationListener(Animation next) {
            nextAnimation = next;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A null next animation ends the chain without starting anything.
            if (nextAnimation != null) {
                animImage.startAnimation(nextAnimation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Item being bought. The display code skips item details when it is null, and the buy button
     * then shows the no-role toast instead of purchasing.
     */
    private GoodsInfo goodsInfo;
    private List<GameRoleAbsInfo> roleList;
    /**
     * Role the purchase is sent for. It is set from the last-bought role in build() and replaced
     * in selectRole, and stays null when the goods bind no role or no stored role matches.
     */
    private GameRoleAbsInfo selectedRole;
    /**
     * Set false in build() when the goods bind a role but no last-bought role matched; it is true
     * in every other case.
     */
    public boolean hasValidRole = true;
    /**
     * Becomes true only when onBuySuccess receives a reply object, which happens through
     * onSuccess2. Step 5 of the reveal reads it, and that step begins on a later animator repeat,
     * after onBuySuccess has assigned it.
     */
    private boolean hasRoleForBuy = false;


    /**
     * Builds and wires a ConfirmBuyDialog. The setters store inputs and build() creates the
     * dialog. The builder's click handlers and shopCallback keep using its fields, such as dialog,
     * isPurchasing and the selection state, long after build() returns.
     */
    public static class ConfirmBuyBuilder {
        private Context context;
        ConfirmBuyDialog dialog;

        private AllUserInfoModel userInfo;
        private GoodsInfo goodsInfo;
        private IResultListener<BuySuccessResult> resultListener;
        private IShopInterface shopInterface;

        private List<GameRoleAbsInfo> roleList;
        /**
         * Area and partition of the role to mark as selected in the list. -1 means not chosen yet,
         * in which case build() copies them from the dialog's selected role; selectRole overwrites
         * them.
         */
        private int initArea = -1;
        private int initPartition = -1;

        TextView roleNameText;
        TextView roleInfoText;

        /**
         * Role item views keyed by the index stored in each item's role_index_tag; used to bring
         * the tapped item to the front.
         */
        private HashMap<Integer, ViewGroup> roleItemViews;
        private RelativeLayout roleListContainer;
        private RelativeLayout selectedRoleItem;
        /**
         * Area and partition of the currently selected role. A tap on an item with the same pair
         * does nothing.
         */
        private int selectedArea = 0;
        private int selectedPartition = 0;

        /**
         * Blocks a second purchase before the first has answered. The buy button sets it; it is
         * cleared when the buy is rejected locally, in onBuySuccess, and in onError's non-success
         * branch.
         */
        private boolean isPurchasing = false;

        public ConfirmBuyBuilder(Context context) {
            this.context = context;
            roleItemViews = new HashMap<>();
        }

        public ConfirmBuyBuilder setGoodsInfo(GoodsInfo goodsInfo) {
            this.goodsInfo = goodsInfo;
            return this;
        }

        public ConfirmBuyBuilder setUserInfo(AllUserInfoModel userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public ConfirmBuyBuilder setResultListener(IResultListener<BuySuccessResult> resultListener) {
            this.resultListener = resultListener;
            return this;
        }

        public ConfirmBuyBuilder setShopInterface(IShopInterface shopInterface) {
            this.shopInterface = shopInterface;
            return this;
        }

        /**
         * Passed to the result listener on success. Both fields are null when onError treats the
         * code as success, and assetRsp is null when either reply fails to parse.
         */
        public static class BuySuccessResult {
            public BuyGoodsInMallRequestBase.ResponseInfo responseInfo;
            public GetAssetRsp assetRsp;
        }

        /**
         * Finds the role last used for a purchase, falling back to the user's current platform and
         * partition when no value is stored. Returns null when roleList is null or empty, or when
         * no role matches both values.
         */
        private GameRoleAbsInfo getLastBoughtRole() {
            int area = userInfo.gamePlatform;
            int partition = userInfo.gamePartition;
            try {
                // onBuySuccess writes this value as "area_partition", so "3_1021" gives area 3 and
                // partition 1021.
                String roleInfo = SharePreferenceManager.getInstance().getUserSP().getString("shop_last_time_buy_role_info", "");
                if (!TextUtils.isEmpty(roleInfo)) {
                    String[] split = roleInfo.split("_");
                    // Values that do not split into exactly two parts are ignored. If the area
                    // fails to parse, the outer catch keeps both defaults; if only the partition
                    // fails, the parsed area is kept with the default partition.
                    if (split.length == 2) {
                        area = Integer.valueOf(split[0]);
                        try {
                            partition = Integer.valueOf(split[1]);
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
            }

            if (roleList != null && roleList.size() > 0) {
                for (final GameRoleAbsInfo roleAbsInfo : roleList) {
                    if (roleAbsInfo.getPartition() == partition && roleAbsInfo.getArea() == area) {
                        return roleAbsInfo;
                    }
                }
                return null;
            }
            return null;
        }

        /**
         * Returns null, creating nothing, when the context or the user model is missing. Otherwise
         * the order matters: roleList is read before getLastBoughtRole uses it, and the selected
         * role is settled before the role list is built from it.
         */
        public ConfirmBuyDialog build() {
            if (context == null || userInfo == null) {
                return null;
            }
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new ConfirmBuyDialog(context, R.style.common_dialog_no_animate);

            // Inflated with a null parent, so the root's XML layout parameters are not applied;
            // only the main container becomes the content view.
            final View rootLayout = inflater.inflate(R.layout.view_video_buy_comfirm_dialog, null);
            final View animatedView = rootLayout.findViewById(R.id.main_container);
            View mask = rootLayout.findViewById(R.id.mask);
            // Tapping the dimmed area asks the dialog to close, which dismiss() ignores while
            // busy.
            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.setAnimatedView(animatedView);
            dialog.setSlideFraction(.75f);
            RelativeLayout confirmContainer = (RelativeLayout) animatedView.findViewById(R.id.confirm_buy_container);
            RelativeLayout chooseRoleContainer = (RelativeLayout) animatedView.findViewById(R.id.choose_role_container);

            dialog.confirmBuyContainer = confirmContainer;
            dialog.chooseRoleContainer = chooseRoleContainer;

            // Empty listeners make both panels clickable, so taps inside them are consumed and do
            // not reach the mask behind.
            confirmContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            chooseRoleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            dialog.userInfoModel = userInfo;
            dialog.goodsInfo = goodsInfo;
            // roleList is assigned here, before getLastBoughtRole below searches it, and is shared
            // by the builder and the dialog.
            roleList = userInfo.getGameRoleAbsInfoList(101);
            dialog.roleList = roleList;
            confirmContainer.findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ImageView giftImage = (ImageView) confirmContainer.findViewById(R.id.gift_image);
            TextView giftNameText = (TextView) confirmContainer.findViewById(R.id.gift_name);
            TextView priceText = (TextView) confirmContainer.findViewById(R.id.price);
            TextView buyBtn = (TextView) confirmContainer.findViewById(R.id.confirm_buy);
            TextView describeText = (TextView) confirmContainer.findViewById(R.id.describe_confirm);

            priceText.setTypeface(FontUtils.getNumberTypeface(context));
            // The configured text holds literal backslash-n sequences, which are turned into real
            // line breaks.
            describeText.setText(ConfigUtil.getClientTextById(10018).replace("\\n", "\n"));
            if (goodsInfo != null) {
                // The confirm panel loads the middle-size image, while the reveal image loads the
                // big one later in build().
                ImageLoadManager.getInstance().loadImage(giftImage, ShopConfigUtil.getMiddleImageUrl(goodsInfo.getResourceName()), -1, -1, null);
                giftNameText.setText(goodsInfo.getName());
                priceText.setText("" + goodsInfo.getPrice());
            }

            RelativeLayout roleContainer = (RelativeLayout) confirmContainer.findViewById(R.id.role_container);
            roleNameText = (TextView) roleContainer.findViewById(R.id.role_name);
            roleInfoText = (TextView) roleContainer.findViewById(R.id.role_info);
            ImageView icon = (ImageView) roleContainer.findViewById(R.id.icon_go_choose_role);
            TextView noRole = (TextView) roleContainer.findViewById(R.id.no_role);
            final GameRoleAbsInfo lastBoughtRole = getLastBoughtRole();
            // Only goods whose bindGameRole is 1 show the role row. When no last-bought role
            // exists, the row shows the no-role text and gets no click handler, so the role list
            // cannot be opened.
            if (goodsInfo != null && goodsInfo.getBindGameRole() == 1) {
                roleContainer.setVisibility(View.VISIBLE);
                if (lastBoughtRole != null) {
                    roleNameText.setVisibility(View.VISIBLE);
                    roleInfoText.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);
                    noRole.setVisibility(View.INVISIBLE);

                    roleNameText.setText(lastBoughtRole.getRoleName());
                    // Row text is server name, trimmed grade name and level, separated by two
                    // spaces; the list items and selectRole use the same format.
                    roleInfoText.setText(String.format("%s  %s  %s", new Object[]{
                            ConfigUtil.getServerName(lastBoughtRole.getArea(), lastBoughtRole.getPartition()),
                            ConfigUtil.getLadderGradeNameTrimmed(lastBoughtRole.getGradeLevel(), true),
                            "Lv." + lastBoughtRole.getPvplevel()
                    }));
                    roleContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!dialog.isBusy()) {
                                MtaReporter.trackCustomEvent("me_mall_exchangeconf_rolechange");
                                dialog.showRoleChooser();
                            }
                        }
                    });
                    dialog.selectedRole = lastBoughtRole;
                    dialog.hasValidRole = true;
                } else {
                    roleNameText.setVisibility(View.INVISIBLE);
                    roleInfoText.setVisibility(View.INVISIBLE);
                    icon.setVisibility(View.INVISIBLE);
                    noRole.setVisibility(View.VISIBLE);
                    dialog.hasValidRole = false;
                }
            } else {
                roleContainer.setVisibility(View.INVISIBLE);
            }
            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    if (isPurchasing) {
                        return;
                    }
                    isPurchasing = true;

                    MtaReporter.trackCustomEvent("me_mall_exchangeconf_ok");
                    // The purchase goes ahead when the goods bind no role (0), or bind one (1) and
                    // a role is selected. Any other bindGameRole value also goes to the toast
                    // branch.
                    if (dialog.goodsInfo != null && ((dialog.selectedRole != null && dialog.goodsInfo.getBindGameRole() == 1) || dialog.goodsInfo.getBindGameRole() == 0)) {
                        try {
                            // Without a selected role, area and partition are sent as 0. The
                            // result comes back later through shopCallback, not as a return value.
                            shopInterface.BuyGoodsInMall(dialog.goodsInfo.getId(),
                                    (dialog.selectedRole != null ? dialog.selectedRole.getArea() : 0),
                                    (dialog.selectedRole != null ? dialog.selectedRole.getPartition() : 0),
                                    shopCallback);
                        } catch (RemoteException e) {
                            Logger.e("Logger", e.toString(), e);
                        }
                    } else {
                        // Clearing the flag lets the user try again after the toast.
                        isPurchasing = false;
                        CustomToastView.showToastView("没有角色无法购买");
                    }
                }
            });

            // The chooser is built only when roles exist and one is already selected, which in
            // build() means the goods bind a role and a last-bought role was found.
            if (roleList != null && roleList.size() > 0 && dialog.selectedRole != null) {
                int defRoleIndex = 0;
                // On the first build, the selection marker follows the last-bought role.
                if (initPartition == -1 || initArea == -1) {
                    initPartition = dialog.selectedRole.getPartition();
                    initArea = dialog.selectedRole.getArea();
                }
                ImageView backButton = (ImageView) chooseRoleContainer.findViewById(R.id.icon_back);
                roleListContainer = (RelativeLayout) chooseRoleContainer.findViewById(R.id.actionsheet_content);
                roleListContainer.removeAllViews();
                // The chooser's back icon returns to the confirm panel unless a slide is already
                // running.
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!dialog.isBusy()) {
                            dialog.showConfirmPanel();
                        }
                    }
                });

                // defRoleIndex becomes the position of the role that matches the user's current
                // platform and partition, or stays 0 when none matches; populateRoleList places
                // that role at the top.
                for (int i = 0, roleListSize = roleList.size(); i < roleListSize; i++) {
                    final GameRoleAbsInfo roleAbsInfo = roleList.get(i);
                    if (roleAbsInfo.getArea() == userInfo.gamePlatform && roleAbsInfo.getPartition() == userInfo.gamePartition) {
                        defRoleIndex = i;
                        break;
                    }
                }
                populateRoleList(inflater, defRoleIndex, dialog);
                if (selectedRoleItem != null) {
                    // The tag holds the item's key in roleItemViews, which populateRoleList set to
                    // match.
                    int index = (int) selectedRoleItem.getTag(R.id.role_index_tag);
                    ViewGroup itemRoot = roleItemViews.get(index);
                    View checkedIcon = itemRoot.findViewById(R.id.checkbox_checked_icon);
                    if (checkedIcon.getVisibility() != View.VISIBLE) {
                        checkedIcon.setVisibility(View.VISIBLE);
                    }
                    RelativeLayout yinyinContainer = (RelativeLayout) itemRoot.findViewById(R.id.content_container_yingyin);
                    // The highlight overlay is shown at 30% alpha, the same look selectRole gives
                    // a newly chosen item.
                    yinyinContainer.setAlpha(0.3f);
                    yinyinContainer.setVisibility(View.VISIBLE);
                    // Items are stacked in a RelativeLayout by top margin, so bringing the
                    // selected one to the front keeps it drawn above its neighbours.
                    itemRoot.bringToFront();
                }
            }

            // Reveal and result views are looked up in the animated view and handed to the dialog,
            // which uses them in playBuySuccessAnim and applyAnimFrame.
            dialog.haloBg = (ImageView) animatedView.findViewById(R.id.halo_bg);
            dialog.shopParticle = (ImageView) animatedView.findViewById(R.id.shop_particle);
            dialog.rotationLight = (SimpleRotationView) animatedView.findViewById(R.id.rotation_light);
            dialog.buySuccessImage = (ImageView) animatedView.findViewById(R.id.buy_success_img);
            dialog.giftNameResult = (TextView) animatedView.findViewById(R.id.gift_name_result);
            dialog.giftLookUpText = (TextView) animatedView.findViewById(R.id.gift_look_up);
            dialog.cdKeyContainer = (LinearLayout) animatedView.findViewById(R.id.cd_key_container);
            dialog.cdKeyText = (TextView) animatedView.findViewById(R.id.cd_key_text);
            dialog.copyCdKeyText = (TextView) animatedView.findViewById(R.id.copy_cd_key);
            dialog.backShopButton = (CommonButtonTextView) animatedView.findViewById(R.id.back_shop_btn);
            dialog.goGameButton = (CommonButtonTextView) animatedView.findViewById(R.id.go_game_btn);
            dialog.centerGap = animatedView.findViewById(R.id.center_gap);
            dialog.animImage = (RoundedImageView) animatedView.findViewById(R.id.anim_image);

            dialog.copyCdKeyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies whatever the CD key text currently shows, which onBuySuccess fills in
                    // for type-1 goods.
                    Utils.copyToClipBoard(dialog.cdKeyText.getText());
                    CustomToastView.showToastView("已复制");
                }
            });

            dialog.backShopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MtaReporter.trackCustomEvent("me_mall_exchangesuccess_back");
                    dialog.setAnimateEnabled(false);
                    dialog.dismiss();
                }
            });

            dialog.goGameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MtaReporter.trackCustomEvent("me_mall_exchangesuccess_go2see");
                    dialog.setAnimateEnabled(false);
                    dialog.dismiss();
                    // The dialog is dismissed before the launch, and the launch uses the user's
                    // current platform and open id, not the role chosen for the purchase.
                    SmobaLauncher.launchGame(ActivityManager.getInstance().currentActivity(), userInfo.gamePlatform, userInfo.getSmobaOpenId(), "solromex", false);
                }
            });
            dialog.backShopButton.setText("返回");

            if (goodsInfo != null) {
                ImageLoadManager.getInstance().loadImage(dialog.animImage, ShopConfigUtil.getBigImageUrl(goodsInfo.getResourceName()), -1, -1, null);
                dialog.giftNameResult.setText(goodsInfo.getName());
                // Type 1 and type 2 goods hide the gap, the CD key row and the go-to-game button
                // up front, while other types hide only the CD key row. Step 5 of the reveal can
                // still make the CD key row or the button visible.
                switch (goodsInfo.getGoodsType()) {
                    case 1:
                        dialog.giftLookUpText.setText("领取详情请在有乐小助手里查看");
                        dialog.centerGap.setVisibility(View.GONE);
                        dialog.cdKeyContainer.setVisibility(View.GONE);
                        dialog.goGameButton.setVisibility(View.GONE);
                        break;
                    case 2:
                        if (goodsInfo.getInnerPropId() == 101) {
                            dialog.giftLookUpText.setText("发布动态视频时，可以享受+10秒的特权哦！");
                        } else {
                            dialog.giftLookUpText.setText("领取详情请在有乐小助手里查看");
                        }
                        dialog.centerGap.setVisibility(View.GONE);
                        dialog.cdKeyContainer.setVisibility(View.GONE);
                        dialog.goGameButton.setVisibility(View.GONE);
                        break;
                    default:
                        dialog.cdKeyContainer.setVisibility(View.GONE);
                        break;
                }
            }
            // giftImage is handed over here; step 0 of the reveal measures its window position.
            dialog.giftImage = giftImage;
            dialog.setContentView(animatedView);
            return dialog;
        }

        /**
         * Inflates one item per role into roleListContainer and stacks them 71 dp apart by top
         * margin. Items other than defRoisListIndex get indexes 1, 2, 3 in list order, and the
         * default item gets 0. For roles A, B, C with B as the default: A gets index 1 and top 71
         * dp, B gets index 0 and top 0, C gets index 2 and top 142 dp. It also records the item
         * matching initArea and initPartition as the selected one.
         */
        private void populateRoleList(LayoutInflater inflater, int defRoisListIndex, final Dialog dlg) {
            int index = 0;
            for (int i = 0, roleListSize = roleList.size(); i < roleListSize; i++) {
                final GameRoleAbsInfo role = roleList.get(i);

                // index advances only for non-default items, so the default item uses no number of
                // its own.
                if (i != defRoisListIndex) {
                    index++;
                }
                ViewGroup roleItemView = (ViewGroup) inflater.inflate(R.layout.change_account_checkbox_shop_buy_item, null, false);
                TextView name = (TextView) roleItemView.findViewById(R.id.name_textview);
                TextView desc = (TextView) roleItemView.findViewById(R.id.role_info_text);

                ImageView checkIcon = (ImageView) roleItemView.findViewById(R.id.checkbox_checked_icon);
                RelativeLayout contentContainer = (RelativeLayout) roleItemView.findViewById(com.alterex.solromex.R.id.content_container);
                if (contentContainer.getLayoutParams() != null) {
                    // Each item's content is set to 70 dp high, one dp less than the 71 dp spacing
                    // between items.
                    contentContainer.getLayoutParams().height = ViewUtils.dpToPx(70);
                }
                RelativeLayout yinyinContainer = (RelativeLayout) roleItemView.findViewById(R.id.content_container_yingyin);

                contentContainer.setTag(role);
                if (i != defRoisListIndex) {
                    contentContainer.setTag(R.id.role_index_tag, index);
                } else {
                    contentContainer.setTag(R.id.role_index_tag, 0);
                }
                contentContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameRoleAbsInfo roleAbsInfo = (GameRoleAbsInfo) v.getTag();
                        // The role comes from the view tag set above, and tapping the already
                        // selected role does nothing.
                        if (roleAbsInfo.getArea() != selectedArea || roleAbsInfo.getPartition() != selectedPartition) {
                            selectRole(v, roleListContainer, checkIcon, yinyinContainer, roleAbsInfo);
                        }
                    }
                });

                name.setText(role.getRoleName());
                desc.setText(String.format("%s  %s  %s", new Object[]{
                        ConfigUtil.getServerName(role.getArea(), role.getPartition()),
                        ConfigUtil.getLadderGradeNameTrimmed(role.getGradeLevel(), true),
                        "Lv." + role.getPvplevel()
                }));

                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                param.leftMargin = 0;

                // Placement uses the user's current platform and partition, the same test that
                // chose defRoisListIndex in build(), so the default item goes to the top under key
                // 0.
                if (role.getArea() == userInfo.gamePlatform && role.getPartition() == userInfo.gamePartition) {
                    param.topMargin = 0;
                    roleItemViews.put(0, roleItemView);
                } else {
                    // Top margin in pixels is index × 71 multiplied by VitualDom.getDensity(),
                    // truncated to an int.
                    param.topMargin = (int) (index * 71 * VitualDom.getDensity());
                    roleItemViews.put(index, roleItemView);
                }
                // The item matching initArea and initPartition becomes selectedRoleItem and sets
                // the selected pair; if no item matches, selectedRoleItem keeps its previous
                // value.
                if (role.getArea() == initArea && role.getPartition() == initPartition) {
                    selectedRoleItem = contentContainer;
                    selectedArea = initArea;
                    selectedPartition = initPartition;
                }

                roleItemView.setLayoutParams(param);

                roleListContainer.addView(roleItemView);
            }
        }

        /**
         * Makes the tapped role the only checked item, copies it into the selection fields and the
         * dialog's selectedRole, updates the confirm panel's role row, and slides back to the
         * confirm panel.
         */
        private void selectRole(View tappedView, RelativeLayout roleListContainer, ImageView checkIcon, RelativeLayout yinyinContainer, GameRoleAbsInfo roleAbsInfo) {
            // Clears the check icon and overlay on every item before the tapped item's are turned
            // on.
            for (int i = 0; i < roleListContainer.getChildCount(); i++) {
                View child = roleListContainer.getChildAt(i);
                ImageView checked = (ImageView) child.findViewById(R.id.checkbox_checked_icon);
                checked.setVisibility(View.INVISIBLE);

                RelativeLayout yinyinContainer2 = (RelativeLayout) child.findViewById(R.id.content_container_yingyin);
                yinyinContainer2.setVisibility(View.INVISIBLE);
            }

            if (checkIcon.getVisibility() != View.VISIBLE) {
                checkIcon.setVisibility(View.VISIBLE);
            }
            yinyinContainer.setAlpha(0.3f);
            yinyinContainer.setVisibility(View.VISIBLE);

            // The tag's index is the tapped item's key in roleItemViews, so that item is drawn
            // above the items it overlaps.
            int index = (int) tappedView.getTag(R.id.role_index_tag);
            ViewGroup item = roleItemViews.get(index);
            item.bringToFront();

            // This second pass sets every check icon to GONE, and the tapped item's icon is then
            // made visible again, leaving exactly one visible check icon.
            for (int i = 0, roleListContainerChildCount = roleListContainer.getChildCount(); i < roleListContainerChildCount; i++) {
                View view = roleListContainer.getChildAt(i);
                ImageView checkedIcon = (ImageView) view.findViewById(R.id.checkbox_checked_icon);
                checkedIcon.setVisibility(View.GONE);
            }
            if (checkIcon.getVisibility() != View.VISIBLE) {
                checkIcon.setVisibility(View.VISIBLE);
            }
            // initArea and initPartition are updated too, so they keep pointing at the current
            // choice.
            selectedArea = roleAbsInfo.getArea();
            selectedPartition = roleAbsInfo.getPartition();
            initArea = roleAbsInfo.getArea();
            initPartition = roleAbsInfo.getPartition();
            dialog.selectedRole = roleAbsInfo;

            roleNameText.setText(roleAbsInfo.getRoleName());
            roleInfoText.setText(String.format("%s  %s  %s", new Object[]{
                    ConfigUtil.getServerName(roleAbsInfo.getArea(),
                            roleAbsInfo.getPartition()),
                    ConfigUtil.getLadderGradeNameTrimmed(roleAbsInfo.getGradeLevel(), true),
                    "Lv." + roleAbsInfo.getPvplevel()
            }));
            // Choosing a role always ends by sliding back to the confirm panel.
            dialog.showConfirmPanel();
        }

        /**
         * Binder callback for BuyGoodsInMall. Stub methods are called on a binder thread, so each
         * reply is posted to the "thread_ui" handler before views or builder state are touched.
         */
        IShopCallbackInterface shopCallback = new IShopCallbackInterface.Stub() {
            // Left empty; purchase completion is handled in onSuccess2.
            @Override
            public void onSuccess(final byte[] data) throws RemoteException {

            }

            @Override
            public void onSuccess2(final byte[] data, final byte[] data2) throws RemoteException {
                HandlerFactory.getHandler("thread_ui").post(new Runnable() {
                    @Override
                    public void run() {
                        BuyGoodsInMallRequestBase.ResponseInfo responseInfo = new BuyGoodsInMallRequestBase.ResponseInfo();
                        GetAssetRsp rsp = null;
                        try {
                            // data is the purchase reply and data2 the asset reply. If the first
                            // fails to parse, both results stay unset; if only the second fails,
                            // the purchase reply is kept. In every case onBuySuccess receives a
                            // non-null ResponseInfo.
                            responseInfo.response = BuyGoodsInMallRsp.parseFrom(data);
                            rsp = GetAssetRsp.parseFrom(data2);
                        } catch (InvalidProtocolBufferException e) {
                            Logger.e("Logger", e.toString(), e);
                            rsp = null;
                        }
                        onBuySuccess(responseInfo, rsp);
                    }
                });
            }

            @Override
            public void onError(final int errCode, final String errMsg) throws RemoteException {
                HandlerFactory.getHandler("thread_ui").post(new Runnable() {
                    @Override
                    public void run() {
                        // this error code is handled as a completed purchase
                        if (errCode == 1100021) {
                            onBuySuccess(null, null);
                        } else {
                            // Any other code shows a mapped message, reports to the listener, asks
                            // the dialog to close, and allows another purchase.
                            String msg = BuyConfirmDialog.getErrorMessage(errCode);
                            CustomToastView.showToastView(msg);
                            if (resultListener != null) {
                                resultListener.onError(errCode, errMsg);
                            }
                            dialog.dismiss();
                            isPurchasing = false;
                        }
                    }
                });
            }

            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
                    throws RemoteException {

            }

            //购买成功
            private void onBuySuccess(final BuyGoodsInMallRequestBase.ResponseInfo buyResponse, final GetAssetRsp assetResponse) {
                // Stores the chosen role as "area_partition", the format getLastBoughtRole parses,
                // so the next dialog preselects this role.
                if (dialog.selectedRole != null) {
                    SharePreferenceManager.getInstance().getUserSP().putString("shop_last_time_buy_role_info",
                            String.format("%d_%d", dialog.selectedRole.getArea(), dialog.selectedRole.getPartition()));
                }
                if (resultListener != null) {
                    // An anonymous subclass with an instance initializer fills the public fields
                    // from the two replies.
                    resultListener.onSuccess(new BuySuccessResult() {
                        {
                            this.responseInfo = buyResponse;
                            this.assetRsp = assetResponse;
                        }
                    });
                }

                // Replaces the window background with a fixed colour and turns off dimming for the
                // reveal.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e5171929")));
                    window.setDimAmount(0);
                }
                // A reply with goods details fills in the CD key text for type-1 goods.
                // buyResponse is null only on onError's success path, and then the result area is
                // reduced to the delivery message.
                if (buyResponse != null && buyResponse.response != null && buyResponse.response.getGoodsDetail() != null) {
                    if (buyResponse.response.getGoodsDetail().getGoodsType() == 1) {
                        dialog.cdKeyText.setText(buyResponse.response.getGoodsDetail().getCdkey() + "");
                    }
                } else if (buyResponse == null) {
                    dialog.centerGap.setVisibility(View.GONE);
                    dialog.cdKeyContainer.setVisibility(View.GONE);
                    dialog.goGameButton.setVisibility(View.GONE);
                    dialog.giftLookUpText.setText("礼包将在24小时内发送，请留意有乐小助手信息");
                }
                // hasRoleForBuy is assigned after the reveal starts, but it is first read at step
                // 5, which begins on a later animator repeat.
                dialog.playBuySuccessAnim();
                // Clearing the flag here ends the in-flight guard for a successful purchase.
                isPurchasing = false;

                dialog.hasRoleForBuy = !(buyResponse == null);
            }

        };
    }

}
