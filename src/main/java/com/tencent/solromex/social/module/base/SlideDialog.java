/*
 * Full-screen dialog that slides a chosen view in and out vertically. A subclass registers the
 * view with setSlideView. show() hides it, then on the next frame runs an animator from 1 to 0
 * that moves it up from slideFraction of its height to rest. dismiss() runs the reverse from 0 to
 * 1 and calls the base dismiss from the end or cancel callbacks. cancel() goes through dismiss(),
 * and with no slide view or with animation off both fall back to the base behavior at once.
 */
package com.tencent.solromex.social.module.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.tencent.solromex.R;
import com.zennoren.lib.view.FullScreenDialog;

public class SlideDialog extends FullScreenDialog {

    private boolean unusedFlag = false;

    private View    contentView;
    private View    dimView;

    /**
     * Share of the view's height used as the slide distance, e.g. 0.5 with a height of 800 px
     * starts and ends the slide 400 px down; no range check is applied.
     */
    private float slideFraction = 0.5f;
    private boolean animated = true;
    private Interpolator interpolator = new DecelerateInterpolator();

    public SlideDialog(Context context, int style) {
        super(context, style);
    }

    public SlideDialog(Context context) {
        this(context, R.style.common_dialog_no_animate);
    }

    /**
     * 子类调用，设置animate的view
     */
    protected void setSlideView(View view) {
        // Must be set before show(), because show() and dismiss() animate only when this view is
        // non-null.
        this.contentView = view;

    }

    /**
     * 指定dialog view所占高度的百分比.default 0.5
     */
    public void setSlideFraction(float slideFraction) {
        this.slideFraction = slideFraction;
    }

    /**
     * 显示和消失时是否有动画效果
     *
     * @param animated true 有
     */
    public void setAnimated(boolean animated) {
        // When false, show() and dismiss() skip all animation and act like the base dialog.
        this.animated = animated;
    }

    //动画
    ValueAnimator showAnimator;

    @Override
    public void show() {
        super.show();
        if (contentView != null && animated) {
            if (dimView != null) {
                dimView.setVisibility(View.INVISIBLE);
            }
            // INVISIBLE rather than GONE keeps the view in layout, so its height is measured
            // before the animator reads it.
            contentView.setVisibility(View.INVISIBLE);

            // The value goes from 1 to 0 and scales the start offset, e.g. a height of 800 and
            // fraction 0.5 give 400 px at 1, 200 px at 0.5 and 0 at the end.
            showAnimator = ValueAnimator.ofFloat(1f, 0f);
            showAnimator.setInterpolator(interpolator);
            showAnimator.setDuration(getAnimDuration());
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float height = contentView.getHeight();
                    float translationY = height * slideFraction;

                    float currentRatio = (float) animation.getAnimatedValue();
                    contentView.setTranslationY(translationY * currentRatio);

                    if (dimView != null) {
                        dimView.setAlpha(1 - currentRatio);
                    }
                }
            });
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The height is read again at start, since it may only become known after
                    // layout.
                    float height = contentView.getHeight();
                    float translationY = height * slideFraction;
                    contentView.setTranslationY(translationY);

                    if (dimView != null) {
                        dimView.setAlpha(0f);
                        dimView.setVisibility(View.VISIBLE);
                    }

                    contentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    contentView.setTranslationY(0);

                    if (dimView != null) {
                        dimView.setAlpha(1);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // A dismiss that cancels the slide-in leaves the view at rest, which is also
                    // where the slide-out begins.
                    contentView.setTranslationY(0);

                    if (dimView != null) {
                        dimView.setAlpha(1);
                    }
                }
            });
            // Posting defers the start until after the view's layout pass, so getHeight() returns
            // a real value.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    showAnimator.start();
                }
            });
        }

    }

    ValueAnimator dismissAnimator;

    @Override
    public void dismiss() {
        if (contentView != null && animated) {
            if (showAnimator != null) {
                // Stops the slide-in so two animators never write the translation at the same
                // time.
                showAnimator.cancel();
            }
            // A second dismiss() or cancel() while the slide is running does nothing. The animator
            // is built only once per slide, so the real dismiss happens only once.
            if (dismissAnimator == null) {

                dismissAnimator = ValueAnimator.ofFloat(0f, 1f);
                dismissAnimator.setInterpolator(interpolator);

                // The height is captured once, so the slide-out distance stays fixed even if the
                // layout changes during the animation.
                final float height = contentView.getHeight();
                final float endTranslationY = height * slideFraction;
                dismissAnimator.setDuration(getAnimDuration());
                dismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float currentRatio = (float) animation.getAnimatedValue();
                        contentView.setTranslationY(endTranslationY * currentRatio);

                        if (dimView != null) {
                            dimView.setAlpha(1 - currentRatio);
                        }
                    }
                });
                dismissAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        contentView.setTranslationY(0);

                        if (dimView != null) {
                            dimView.setAlpha(1);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        contentView.setTranslationY(endTranslationY);

                        if (dimView != null) {
                            dimView.setAlpha(0);
                        }
                        // Cleared so the next show and dismiss cycle builds a fresh slide-out.
                        dismissAnimator = null;
                        // Calls the base dismiss directly; calling this override instead would
                        // start a new slide-out, because dismissAnimator was just cleared.
                        SlideDialog.super.dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        contentView.setTranslationY(endTranslationY);

                        if (dimView != null) {
                            dimView.setAlpha(0);
                        }
                        SlideDialog.super.dismiss();
                    }
                });
                dismissAnimator.start();
            }
        } else {
            // Without a slide view or with animation off, the dialog closes immediately.
            super.dismiss();
        }
    }

    @Override
    public void cancel() {
        // Routes through the slide-out, so back-press and outside-touch cancels animate too; the
        // base cancel, which would notify an OnCancelListener, is not called.
        dismiss();
    }

    /**
     * Shared by the show and dismiss animators; a subclass can override it to change both at once.
     */
    protected long getAnimDuration() {
        return 300;
    }

}
