/*
 * On show(), the view given to setAnimatedView slides up into place while a shadow image inserted
 * behind it fades in; on dismiss() or cancel() the same motion runs in reverse and the real
 * dismiss follows when it finishes. Both directions use one value from 0 (at rest) to 1 (moved
 * down by slideFraction of the view's height) and set the shadow to 0.7 × (1 − value). Without an
 * animated view, or with animation turned off, show and dismiss fall through to FullScreenDialog
 * unchanged.
 */
package com.tencent.solromex.social.module.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.solromex.R;
import com.tencent.solromex.widget.CommonAnimationUtil;
import com.zennoren.lib.view.FullScreenDialog;

/**
 * 从底部滑入的Dialog
 * 需要调用setAnimatedView设置做动画的view
 */

public class SlideUpDialog extends FullScreenDialog {

    private View contentView;
    private View shadowView;

    private boolean keepShadow = false;

    /**
     * Share of the content height the view travels; with the default 0.5 a 400 px panel starts 200
     * px below its rest position.
     */
    private float slideFraction = 0.5f;
    private boolean animateEnabled=true;

    public SlideUpDialog(Context context, int theme) {
        super(context, theme);
    }

    public SlideUpDialog(Context context) {
        this(context, R.style.common_dialog_no_animate_no_dim);
    }

    protected void setAnimatedView(View view) {
        contentView = view;
    }

    public void setSlideFraction(float fraction) {
        slideFraction = fraction;
    }

    public void setAnimateEnabled(boolean animateEnabled) {
        this.animateEnabled = animateEnabled;
    }

    @Override
    public void show() {
        super.show();
        if (contentView != null&&animateEnabled) {
            // The shadow is created once, on the first animated show, and inserted at index 0 of
            // the content's parent so it draws behind everything else there; it is skipped if the
            // content has no parent yet.
            if (shadowView == null) {
                ViewGroup viewGroup = (ViewGroup) contentView.getParent();
                if (viewGroup != null) {
                    shadowView = new ImageView(getContext());
                    ((ImageView) shadowView).setImageResource(R.drawable.common_dialog_shadow_bg_drawable);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    shadowView.setLayoutParams(params);
                    viewGroup.addView(shadowView, 0);
                }
            }
            if (shadowView != null) {
                shadowView.setVisibility(View.INVISIBLE);
            }
            // Content and shadow stay invisible until onAnimationStart positions them, so the
            // panel is not drawn at its rest position for a frame before sliding.
            contentView.setVisibility(View.INVISIBLE);
            showAnimator = ValueAnimator.ofFloat(1f, 0f);
            showAnimator.setInterpolator(CommonAnimationUtil.SlideUpAnimation.showInterpolator);
            showAnimator.setDuration(getAnimationDuration());
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Height 400, fraction 0.5 and value 0.5 give a translation of 100 px and a
                    // shadow alpha of 0.35.
                    float translationDistance = contentView.getHeight() * slideFraction;
                    float value = (float) animation.getAnimatedValue();
                    contentView.setTranslationY(translationDistance * value);
                    setViewAlpha(shadowView, 0.7f*(1-value));
                }
            });
            showAnimator.addListener(new AnimatorListenerAdapter() {
                // Cancelling, as dismiss() does, snaps the panel to rest with the shadow at the
                // full 0.7, so the dismiss animation starts from a consistent state.
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    contentView.setTranslationY(0);
                    setViewAlpha(shadowView, 0.7f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    contentView.setTranslationY(0);
                    setViewAlpha(shadowView, 0.7f);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    float translationDistance = contentView.getHeight() * slideFraction;
                    contentView.setTranslationY(translationDistance);
                    if (shadowView != null) {
                        setViewAlpha(shadowView, 0f);
                        shadowView.setVisibility(View.VISIBLE);
                    }
                    contentView.setVisibility(View.VISIBLE);
                }
            });
            // Starting on a posted runnable defers it until after the current main-thread work,
            // letting the new window lay out first; the height is read when the animation starts
            // and on each frame.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    showAnimator.start();
                }
            });
        }
    }

    ValueAnimator showAnimator;

    //ImageView设置图片透明度, 其他View设置自身透明度
    private static void setViewAlpha(View view, float alpha) {
        // Image alpha takes 0 to 255, so 0.7 becomes (int) 178.5 = 178.
        if (view != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageAlpha((int) (alpha * 255));
            } else {
                view.setAlpha(alpha);
            }
        }
    }

    ValueAnimator dismissAnimator;

    @Override
    public void dismiss() {
        // Cancelling a running show first, then returning if a dismiss animation exists, means
        // repeated dismiss() calls start only one animation.
        if (contentView != null&&animateEnabled) {
            if (showAnimator != null) {
                showAnimator.cancel();
            }
            if (dismissAnimator != null) {
                return;
            }
            dismissAnimator = ValueAnimator.ofFloat(0f, 1f);
            dismissAnimator.setInterpolator(CommonAnimationUtil.SlideUpAnimation.dismissInterpolator);
            // The distance is fixed when dismiss starts, unlike show, which rereads the height on
            // every frame.
            final float translationDistance = contentView.getHeight() * slideFraction;
            dismissAnimator.setDuration(getAnimationDuration());
            dismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    contentView.setTranslationY(translationDistance * value);
                    setViewAlpha(shadowView, 0.7f*(1-value));
                }
            });
            dismissAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    contentView.setTranslationY(translationDistance);
                    setViewAlpha(shadowView, 0f);
                    // The real dismiss runs on cancel as well as end, so the dialog always closes.
                    // dismissAnimator is cleared when the animation ends, so a later show then
                    // dismiss animates again.
                    SlideUpDialog.super.dismiss();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    contentView.setTranslationY(translationDistance);
                    setViewAlpha(shadowView, 0f);
                    dismissAnimator = null;
                    SlideUpDialog.super.dismiss();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    contentView.setTranslationY(0);
                    setViewAlpha(shadowView, 0.7f);
                }
            });
            dismissAnimator.start();
        } else {
            super.dismiss();
        }
    }

    /**
     * Routes cancellation through dismiss() so cancels animate the same way.
     */
    @Override
    public void cancel() {
        dismiss();
    }

    /**
     * Used for both directions; subclasses may override the 225 ms default.
     */
    protected long getAnimationDuration() {
        return 225;
    }
}
