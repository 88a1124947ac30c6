/*
 * Static view animations for the truth game: a pop-in scale, a short fade-out, a rotating blink
 * across a list of views and a timed Lottie effect. Each takes an optional Runnable that its end
 * and cancel paths run after the same cleanup, so callers can chain steps whichever way the
 * animation stops. The two list methods do nothing for a null or empty list, and then their
 * callback never runs.
 */
package com.tencent.solromex.social.module.anchor.game.truth;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.zennoren.lib.thread.ThreadPool;

import java.util.List;

public class TruthAnimUtil {

    /**
     * Runs 330 ms. The animated value v drives alpha directly and scale in two linear pieces: up
     * to v = 0.606 the scale rises to 1.07 (v = 0.303 gives 0.535), then it falls back to 1.0 by v
     * = 1 (v = 0.803 gives 1.035).
     */
    public static void showWithScaleAnim(final View view, Runnable onEnd) {
        Runnable endRunable = onEnd;
        final View targetView = view;
        // Starting from zero scale and alpha avoids a full-size frame before the first update; the
        // view becomes visible only in onAnimationStart.
        view.setVisibility(View.INVISIBLE);
        view.setScaleX(0);
        view.setScaleY(0);
        view.setAlpha(0f);

        //先放大到endValue，再回落到restValue
        final float boundary = 0.606f;
        float endValue = 1.07f;
        float restValue = 1.0f;
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(330);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                float targetValue = 0;
                if (value <= boundary) {
                    targetValue = (value / boundary) * endValue;
                } else {
                    targetValue = endValue - ((value - boundary) / (1 - boundary)) * (endValue - restValue);
                }

                targetView.setScaleX(targetValue);
                targetView.setScaleY(targetValue);
                targetView.setAlpha(value);
            }
        });

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                targetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Exact final values are forced because the last update may not land on 1 and a
                // cancel can stop the animation part way.
                targetView.setScaleX(1f);
                targetView.setScaleY(1f);
                targetView.setAlpha(1f);
                if (endRunable != null) {
                    endRunable.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                targetView.setScaleX(1f);
                targetView.setScaleY(1f);
                targetView.setAlpha(1f);
                if (endRunable != null) {
                    endRunable.run();
                }
            }
        });
        va.start();
    }

    /**
     * A 150 ms alpha fade through ViewCompat. On end or cancel the listener is removed from the
     * view's shared property animator so it does not fire for a later animation on the same view,
     * the view is hidden, and alpha returns to 1 so a later show starts from a known value.
     */
    public static void fadeOut(final View view, final Runnable onEnd) {
        final View targetView = view;
        ViewCompat.animate(view).alpha(0).setDuration(150).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View v) {
                targetView.setVisibility(View.VISIBLE);
                targetView.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(View v) {
                ViewCompat.animate(targetView)
                        .setListener(null);
                targetView.setVisibility(View.INVISIBLE);
                targetView.setAlpha(1f);
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationCancel(View v) {
                ViewCompat.animate(targetView)
                        .setListener(null);
                targetView.setVisibility(View.INVISIBLE);
                targetView.setAlpha(1f);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        })
        .start();
    }

    /**
     * 依次闪烁各个视图 view1 -> view2 -> view3 -> view1 -> ...
     */
    public static void playBlinkAnimation(final List<LottieAnimationView> views, Runnable onEnd) {
        // All views are shown blank first. The animator makes 21 passes of 130 ms (one plus 20
        // repeats, 2730 ms). onAnimationStart lights view 0, the first repeat only raises index to
        // 1, and each later repeat blanks view (index - 1) % size, raises index, then lights the
        // new (index - 1) % size. With three views, view 0 stays lit for passes 1 and 2, then view
        // 1, view 2, view 0 and so on.
        if (views != null && views.size() > 0) {

            for (int i = 0; i < views.size(); i++) {
                final LottieAnimationView view = views.get(i);
                view.setImageResource(0);
                view.setVisibility(View.VISIBLE);
            }

            ValueAnimator va = ValueAnimator.ofFloat(0f, 1.0f)
                    .setDuration(130);
            va.setRepeatCount(20);
            va.setRepeatMode(ValueAnimator.RESTART);
            va.addListener(new AnimatorListenerAdapter() {
                int index = 0;

                @Override
                public void onAnimationStart(Animator animation) {
                    int startIndex = index % views.size();
                    final LottieAnimationView startView = views.get(startIndex);
                    startView.setImageResource(R.drawable.lv_da);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (index != 0) {
                        int frontIndex = (index - 1) % views.size();
                        final LottieAnimationView frontView = views.get(frontIndex);
                        frontView.setImageResource(0);
                        index++;

                        int endIndex = (index - 1) % views.size();
                        final LottieAnimationView endView = views.get(endIndex);
                        endView.setImageResource(R.drawable.lv_da);
                    } else {
                        index++;
                    }
                }

                // Every view ends blank and GONE, not just INVISIBLE, before onEnd runs.
                @Override
                public void onAnimationEnd(Animator animation) {
                    for (int i = 0; i < views.size(); i++) {
                        final LottieAnimationView view = views.get(i);
                        view.setImageDrawable(null);
                        view.setVisibility(View.GONE);
                    }

                    if (onEnd != null) {
                        onEnd.run();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    for (int i = 0; i < views.size(); i++) {
                        final LottieAnimationView view = views.get(i);
                        view.setImageDrawable(null);
                        view.setVisibility(View.GONE);
                    }

                    if (onEnd != null) {
                        onEnd.run();
                    }
                }
            });
            va.start();
        }
    }

    /**
     * Starts the Lottie asset on every view at once with padding removed, then after delayTime ms
     * pauses and hides them all, sets a 10 dp padding on every side and runs onStop. The posted
     * task is not returned, so callers cannot cancel it.
     */
    public static void playChosenEffectDelayed(final List<LottieAnimationView> views, long delayTime, Runnable onStop) {
        if (views != null && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                final LottieAnimationView view = views.get(i);
                view.setPadding(0, 0, 0, 0);
                view.setVisibility(View.VISIBLE);
                view.useHardwareAcceleration();
                // The Lottie animation repeats without end. Only the delayed pause stops it.
                view.setRepeatCount(LottieDrawable.INFINITE);
                view.setRepeatMode(ValueAnimator.RESTART);
                view.setAnimation("lottie/truth_choosen/EffectAnima_UserChoosen_play.json");
                view.setImageAssetsFolder("lottie/truth_choosen/images");
                view.playAnimation();
            }

            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    for(int i = 0; i < views.size(); i ++) {
                        LottieAnimationView animationView = views.get(i);
                        animationView.pauseAnimation();
                        animationView.setVisibility(View.GONE);
                        animationView.setPadding(ViewUtils.dpToPx(10), ViewUtils.dpToPx(10), ViewUtils.dpToPx(10), ViewUtils.dpToPx(10));
                    }
                    if (onStop != null) {
                        onStop.run();
                    }
                }
            }, delayTime);
        }
    }

}
