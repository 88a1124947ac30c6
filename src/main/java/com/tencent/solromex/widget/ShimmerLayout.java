/*
 * A ValueAnimator moves progress from 0 to 1 every 1.5 s, repeating forever. Each update stores
 * the value and invalidates the view. dispatchDraw then draws the children into an offscreen layer
 * and paints a translated gradient band over them. A negative progress means idle, and the
 * children are drawn plainly. Stopping or detaching cancels the animator, and stopping also resets
 * progress.
 */
package com.tencent.solromex.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * Frame that runs a light sweep across its content (a "shimmer") while its animation is started.
 * The sweep is drawn only over the children's pixels.
 */
public class ShimmerLayout extends FrameLayout {

    private static final long DURATION = 1500;
    private static final int SHIMMER_COLOR = 0x66FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private ValueAnimator animator;
    /**
     * -1 marks no shimmer; dispatchDraw tests progress < 0 to draw without the band.
     */
    private float progress = -1;

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clears the will-not-draw flag that a ViewGroup has by default.
        setWillNotDraw(false);
        // SRC_ATOP keeps the layer's alpha, so the full-size rect lights only pixels the children
        // drew, and transparent areas stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public void startShimmerAnimation() {
        // A running animator is kept, so a repeated start does not restart the sweep from the
        // left.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopShimmerAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = -1;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A view with zero width or height has no layer to draw into, so it takes the plain path.
        if (progress < 0 || width <= 0 || height <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The offscreen layer holds only the children, so SRC_ATOP composes against them rather
        // than against what lies behind the view. restoreToCount then blends the layer back.
        int save = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        // A band a third as wide as the view, moving from left outside to right outside.
        float band = width / 3f;
        LinearGradient gradient = new LinearGradient(0, 0, band, 0,
                new int[]{0x00FFFFFF, SHIMMER_COLOR, 0x00FFFFFF}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        // The band starts at -band and ends at width, so it enters and leaves fully outside the
        // view. For width 300, band is 100 and the offset runs from -100 at progress 0 to 300 at
        // progress 1. CLAMP keeps the transparent end colours beyond the band.
        shaderMatrix.setTranslate(-band + progress * (width + band), 0);
        gradient.setLocalMatrix(shaderMatrix);
        paint.setShader(gradient);
        canvas.drawRect(0, 0, width, height, paint);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the infinite animator from invalidating a view that is no longer in a
        // window.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
