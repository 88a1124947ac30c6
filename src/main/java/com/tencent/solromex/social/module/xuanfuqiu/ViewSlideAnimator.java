/*
 * Animates a switch between two stacked views: one call moves the panel in from the right while
 * the content drifts left, and the other reverses it. Each call reads both views' current widths,
 * sets their start positions, then runs a 0-to-1 animator whose update listener turns the fraction
 * into translations. The start, end and cancel listeners force the same fixed positions and
 * visibilities, so a cancelled run ends in the same state as a finished one. Because widths are
 * read when the call is made, a view that has not been laid out yet (width 0) will not move.
 */
package com.tencent.solromex.social.module.xuanfuqiu;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Executes animation for two overlaying views that should switch.
 */
public class ViewSlideAnimator {
    protected View panelView;
    protected View contentView;
    /**
     * Set true when an animation starts and false when it ends or is cancelled.
     */
    private boolean animating = false;
    private Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Share of the content view's width that the content moves left while the panel is shown. For
     * example, with the default 0.4 and a 1000 px wide content view, the offset is -400 px.
     */
    private float offsetRatio = 0.4f;

    public ViewSlideAnimator(View contentView, View panelView) {
        this.panelView = panelView;
        this.contentView = contentView;
    }

    /**
     * Takes effect on the next slide call, because the offset is computed when the slide starts,
     * not stored ahead of time.
     */
    public void setOffsetRatio(float ratio) {
        this.offsetRatio = ratio;
    }

    /**
     * Slides the panel view in from the right while the content view moves out to the left.
     */
    public void slideInPanel() {
        // Hides the panel before it is moved off-screen, so it is not drawn at its old position
        // before onAnimationStart makes it visible at the right edge.
        panelView.setVisibility(View.INVISIBLE);

        // Negative so the content moves left. For example, 1000 px * 0.4 * -1 = -400 px.
        final float contentOffset = contentView.getWidth() * offsetRatio * -1;
        final float panelWidth = panelView.getWidth();

        panelView.setTranslationX(panelWidth);

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(interpolator);
        animator.setDuration(getDuration());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setTranslationX(0);
                panelView.setVisibility(View.VISIBLE);
                panelView.setTranslationX(panelWidth);
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Snaps to the final layout rather than relying on the last update frame. The
                // content is then hidden behind the panel.
                panelView.setTranslationX(0);
                contentView.setTranslationX(contentOffset);
                contentView.setVisibility(View.INVISIBLE);
                setAnimating(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                panelView.setTranslationX(0);
                contentView.setTranslationX(contentOffset);
                contentView.setVisibility(View.INVISIBLE);
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction runs from 0 to 1. For example, at 0.5 with a -400 px offset and a
                // 600 px panel, the content sits at -200 and the panel at 300, so both reach their
                // targets together.
                float value = animation.getAnimatedFraction();
                contentView.setTranslationX(value * contentOffset);
                panelView.setTranslationX((1 - value) * panelWidth);
            }
        });
        animator.start();
    }

    /**
     * Slides the panel view out to the right while the content view moves back into place.
     */
    public void slideInContent() {
        // Mirror of slideInPanel. The content starts hidden at its left offset, and
        // onAnimationStart shows it there with the panel at 0 before any frame moves them.
        contentView.setVisibility(View.INVISIBLE);

        final float contentOffset = contentView.getWidth() * offsetRatio * -1;
        final float panelWidth = panelView.getWidth();

        contentView.setTranslationX(contentOffset);


        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(interpolator);
        animator.setDuration(getDuration());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setTranslationX(contentOffset);
                panelView.setVisibility(View.VISIBLE);
                panelView.setTranslationX(0);
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel is parked one full width to the right and hidden, which is the state
                // slideInPanel expects to start from.
                panelView.setTranslationX(panelWidth);
                panelView.setVisibility(View.INVISIBLE);
                contentView.setTranslationX(0);
                contentView.setVisibility(View.VISIBLE);
                setAnimating(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                panelView.setTranslationX(panelWidth);
                panelView.setVisibility(View.INVISIBLE);
                contentView.setTranslationX(0);
                contentView.setVisibility(View.VISIBLE);
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The panel moves from 0 to its width while the content moves from the offset back
                // to 0. For example, at 0.25 with a 600 px panel and a -400 px offset, the panel
                // is at 150 and the content at -300.
                float value = animation.getAnimatedFraction();
                panelView.setTranslationX(value * panelWidth);
                contentView.setTranslationX((1 - value) * contentOffset);
            }
        });
        animator.start();
    }

    private void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * A fixed 150 ms is used for both directions.
     */
    private long getDuration() {
        return 150L;
    }
}
