/*
 * Static animation helpers for the game scene, each working on views the caller passes in.
 * playScaleIn pops a view in with a slight overshoot, fadeOut hides one, playChoosingBlink moves a
 * highlight image round-robin across several views, and playChosenHighlight loops a Lottie effect
 * for a fixed time. Each takes a callback that runs when the effect ends; the scale-in, fade and
 * blink also run it on cancel, after restoring their views to a resting state.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.truthgame;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.zennoren.lib.thread.ThreadPool;

import java.util.List;

public class SceneAnimator {

    //缩放动画
    public static void playScaleIn(View view, Runnable onEnd) {
        // The view starts hidden, shrunk to zero and transparent, and becomes visible only when
        // the animator starts, so no full-size frame flashes first.
        view.setVisibility(View.INVISIBLE);
        view.setScaleX(0.0f);
        view.setScaleY(0.0f);
        view.setAlpha(0.0f);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(330);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Over 330 ms the scale rises from 0 to 1.07 during the first 60.6% of the run,
                // then eases back to 1 over the remaining 39.4%, while alpha follows the fraction
                // linearly. For example, fraction 0.303 gives scale 0.535, and fraction 0.803
                // gives (0.803 - 0.606) / 0.394 = 0.5, so scale is 1.07 - 0.035 = 1.035.
                float fraction = (float) animation.getAnimatedValue();
                float scale;
                if (fraction <= 0.606f) { //放大到1.07
                    float fraction1 = fraction / 0.606f;
                    scale = fraction1 * 1.07f;
                } else { //缩放到1
                    float fraction1 = (fraction - 0.606f) / 0.394f;
                    scale = 1.07f - fraction1 * 0.07f;
                }
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setAlpha(fraction);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Forces the final values so a cancelled run leaves the view fully shown rather
                // than mid-scale.
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setAlpha(1.0f);
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setAlpha(1.0f);
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    public static void fadeOut(View target, Runnable onEnd) {
        ViewCompat.animate(target)
                .alpha(0)
                .setDuration(150)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        // Starts from full opacity even if the view was partly faded or hidden
                        // before.
                        target.setVisibility(View.VISIBLE);
                        target.setAlpha(1.0f);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // ViewCompat.animate returns the animator kept for this view, so the
                        // listener is cleared here or it would fire again for later animations of
                        // the same view.
                        ViewCompat.animate(target).setListener(null);
                        target.setVisibility(View.INVISIBLE);
                        // Alpha goes back to 1 after hiding so the view is opaque the next time it
                        // is made visible.
                        target.setAlpha(1.0f);
                        if (onEnd != null) {
                            onEnd.run();
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        ViewCompat.animate(target).setListener(null);
                        target.setVisibility(View.INVISIBLE);
                        target.setAlpha(1.0f);
                        if (onEnd != null) {
                            onEnd.run();
                        }
                    }
                }).start();
    }

    /**
     * A null or empty list returns at once without running onEnd, so a caller waiting on onEnd
     * must handle that case. Every view is cleared and made visible before the cycle starts.
     */
    public static void playChoosingBlink(List<SafeLottieAnimationView> views, Runnable onEnd) {
        if (views == null || views.size() <= 0) {
            return;
        }

        for (int j = 0; j < views.size(); j++) {
            SafeLottieAnimationView safeLottieAnimationView = views.get(j);
            safeLottieAnimationView.setImageResource(0);
            safeLottieAnimationView.setVisibility(View.VISIBLE);
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(130);
        // The 130 ms cycle runs 21 times in all (one run plus 20 repeats), about 2730 ms.
        animator.setRepeatCount(20);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addListener(new AnimatorListenerAdapter() {
            // Kept in the listener so the position survives across callbacks; it advances once per
            // repeat.
            int index = 0;

            @Override
            public void onAnimationStart(Animator animation) {
                int curIndex = index % views.size();
                SafeLottieAnimationView v = views.get(curIndex);
                v.setImageResource(R.drawable.lv_da);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                int curIndex = index % views.size();
                SafeLottieAnimationView v = views.get(curIndex);
                v.setImageResource(0);
                index++;
                int nextIndex = index % views.size();
                SafeLottieAnimationView v2 = views.get(nextIndex);
                v2.setImageResource(R.drawable.lv_da);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (int j = 0; j < views.size(); j++) {
                    SafeLottieAnimationView safeLottieAnimationView = views.get(j);
                    safeLottieAnimationView.setImageDrawable(null);
                    safeLottieAnimationView.setVisibility(View.GONE);
                }

                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (int j = 0; j < views.size(); j++) {
                    SafeLottieAnimationView safeLottieAnimationView = views.get(j);
                    safeLottieAnimationView.setImageDrawable(null);
                    safeLottieAnimationView.setVisibility(View.GONE);
                }

                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });

        animator.start();
    }

    /**
     * A null or empty list returns without ever calling onDone. The loop plays until playTime ms
     * later, and no handle is returned, so it cannot be stopped early from here.
     */
    public static void playChosenHighlight(List<SafeLottieAnimationView> views, long playTime, Runnable onDone) {
        if (views == null || views.size() <= 0) {
            return;
        }

        for (int i = 0; i < views.size(); i++) {
            SafeLottieAnimationView safeLottieAnimationView = views.get(i);
            // Padding is removed while the effect plays so the animation fills the view; the
            // delayed task puts back 10 dp on each side afterward.
            safeLottieAnimationView.setPadding(0, 0, 0, 0);
            safeLottieAnimationView.setVisibility(View.VISIBLE);
            safeLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            safeLottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
            safeLottieAnimationView.setAnimation("lottie/truth_choosen/EffectAnima_UserChoosen_play.json");
            safeLottieAnimationView.setImageAssetsFolder("lottie/truth_choosen/images");
            safeLottieAnimationView.playAnimation();
        }

        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < views.size(); i++) {
                    SafeLottieAnimationView safeLottieAnimationView = views.get(i);
                    safeLottieAnimationView.pauseAnimation();
                    safeLottieAnimationView.setVisibility(View.GONE);
                    safeLottieAnimationView.setPadding(ViewUtils.dpToPx(10.0f), ViewUtils.dpToPx(10.0f), ViewUtils.dpToPx(10.0f), ViewUtils.dpToPx(10.0f));
                }
                if (onDone != null) {
                    onDone.run();
                }
            }
        }, playTime);

    }

}
