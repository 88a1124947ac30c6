/*
 * Full-screen reward popup shown after a draw. Builder inflates the result layout, fills the
 * title, description, reward name and reward image from a Shop.LotteryInfo, then hands the view to
 * setContentView. setContentView finds the close and OK views, which both dismiss. It also starts
 * an endless rotation of the light image and plays a Lottie effect. rotationStopped links the
 * window callbacks: detaching cancels the rotation and sets the flag, and a later attach restarts
 * the rotation only when the flag is set.
 */
package com.tencent.solromex.social.module.lottery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alterex.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.tools.LottieUtils;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.zennoren.lib.view.FullScreenDialog;

import solromex.Shop;

/**
 * 抽奖奖品弹窗
 */
public class LotteryResultDialog extends FullScreenDialog {

    private View closeButton;
    private TextView okText;
    private ImageView rotationLight;
    private SafeLottieAnimationView lottieView;
    /**
     * True only between a detach that cancelled the rotation and the next attach. It keeps
     * onAttachedToWindow from starting a second rotation on the first show, when setContentView
     * has already started one.
     */
    private boolean rotationStopped;

    /**
     * One shared listener for the close image and the OK text, so both simply dismiss without
     * reporting anything.
     */
    private View.OnClickListener dismissClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public LotteryResultDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // rotationLight is null if setContentView was never called, and then there is nothing to
        // restart.
        if (rotationStopped && rotationLight != null) {
            rotationStopped = false;
            startRotation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (rotationLight != null) {
            rotationStopped = true;
            // The listener is removed before cancel because cancelling ends the animation. Without
            // that, the end callback would call startRotation and spin the light again right after
            // the detach.
            rotationLight.animate().setListener(null).cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Overridden because the views are looked up only after a view is supplied; the layout must
     * contain all four ids or the listener setup throws.
     */
    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        closeButton = view.findViewById(R.id.close_image);
        closeButton.setOnClickListener(dismissClick);
        okText = view.findViewById(com.tencent.solromex.R.id.ok_text);
        okText.setOnClickListener(dismissClick);
        rotationLight = view.findViewById(com.tencent.solromex.R.id.rotation_light);
        lottieView = view.findViewById(com.tencent.solromex.R.id.lottie_ani);

        // The rotation starts as soon as content is set, even before the dialog is shown.
        startRotation();

        LottieUtils.play(
                lottieView,
                "lottie/lottery_result",
                "EffectsAnima_Drawget_play.json",
                "images"
        );
    }

    /**
     * Restarts on every end so the light turns 360 degrees every 10 seconds while the dialog is shown.
     * Resetting to 0 first lets each pass animate a full turn again.
     */
    private void startRotation() {
        rotationLight.setRotation(0);
        rotationLight.animate()
                .rotation(360)
                .setDuration(10 * 1000)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Each restart installs a fresh listener, so the loop runs until
                        // onDetachedFromWindow removes the listener.
                        startRotation();
                    }
                })
                .start();
    }

    /**
     * The dialog is created only in build, so one Builder can build several dialogs from the same
     * info.
     */
    public static class Builder {
        private Context context;
        private Shop.LotteryInfo info;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setInfo(Shop.LotteryInfo info) {
            this.info = info;
            return this;
        }

        /**
         * A null info leaves the layout's default texts and image in place.
         */
        public LotteryResultDialog build() {
            LotteryResultDialog dialog = new LotteryResultDialog(context, com.tencent.solromex.R.style.common_dialog_fade_animate);
            // Inflated with no parent. The reward fields are filled before setContentView, which
            // looks up only the close, OK, light and Lottie views.
            View contentView = LayoutInflater.from(context).inflate(com.tencent.solromex.R.layout.dialog_do_lottery_result, null);
            if (info != null) {
                ((TextView) contentView.findViewById(com.tencent.solromex.R.id.lottery_title)).setText(info.getRewardTipsTitle());
                ((TextView) contentView.findViewById(com.tencent.solromex.R.id.lottery_desc)).setText(info.getRewardTipsText());
                // The image address is a fixed CDN base followed by getRewardImg(), and the same
                // string is passed to both load and cdnStrategy.
                GlideApp.with(GlideUtils.getContext())
                        .asBitmap()
                        .load("https://cdn.app.example/business/" + info.getRewardImg())
                        .cdnStrategy("https://cdn.app.example/business/" + info.getRewardImg())
                        .into((ImageView) contentView.findViewById(com.tencent.solromex.R.id.lottery_image));
                ((TextView) contentView.findViewById(com.tencent.solromex.R.id.lottery_value)).setText(info.getRewardName());
            }
            // This calls the override above, so the dismiss handlers and both animations are set
            // up as part of build.
            dialog.setContentView(contentView);
            return dialog;
        }
    }
}
