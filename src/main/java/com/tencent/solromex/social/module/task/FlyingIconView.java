/*
 * Moves one bitmap icon along a cubic Bezier curve from a start point to an end point over 800 ms,
 * while fading it in and out and pulsing its scale, then removes the view from its parent. The
 * constructor fixes the endpoints and the two control points. start() loads the bitmap and runs a
 * ValueAnimator whose BezierEvaluator writes currentX and currentY and invalidates the view.
 * onDraw turns wall-clock time since startTime into alpha and scale, then draws through a matrix.
 * onDraw draws nothing until start() has set startTime, so start() must be called before the icon
 * can appear.
 */
package com.tencent.solromex.social.module.task;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import androidx.core.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.BezierUtil;

public class FlyingIconView extends View {
    private int        alpha;
    private Paint      paint;
    private Matrix     matrix;
    private Bitmap     bitmap;
    private float      scale;
    private float      currentX, currentY;
    private int   pivotX, pivotY;
    private float startX, startY, endX, endY;
    private float control1X, control1Y, control2X, control2Y;
    private long startTime;

    public FlyingIconView(Context context, float sx, float sy, float ex, float ey) {
        super(context);
        startX = sx;
        startY = sy;
        endX = ex;
        endY = ey;
        // Control points are fractions of the way from start to end. The X values are built from
        // sx and ex, and the Y values from sy and ey.
        control1X = sx + (ex - sx) * 0.0f;
        // Worked example: with start (0,1000) and end (500,0), control1 is (0,240) and control2 is
        // (100,10), so the curve first drops almost straight down and then bends sideways near the
        // end.
        control1Y = sy + (ey - sy) * 0.76f;
        control2X = sx + (ex - sx) * 0.2f;
        control2Y = sy + (ey - sy) * 0.99f;

    }

    public void start(long delay) {
        // onDraw measures its own elapsed time from this wall-clock value instead of reading it
        // from the animator, so the fade and scale timeline starts after the same delay as the
        // movement.
        startTime = System.currentTimeMillis() + delay;
        matrix = new Matrix();
        paint = new Paint();
        // The cast needs this drawable to be a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        bitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icon_heibei_xiao)).getBitmap();
        // The pivot is the bitmap centre, so onDraw scales the icon about its middle rather than
        // its top-left corner.
        pivotX = bitmap.getWidth() / 2;
        pivotY = bitmap.getHeight() / 2;
        // The animated value goes from the start point to the end point, with the two fixed
        // control points shaping the curve between them.
        ValueAnimator anim = ValueAnimator.ofObject(new BezierEvaluator(new PointF(control1X, control1Y), new PointF(control2X, control2Y)), new PointF(startX, startY),
                new PointF(endX, endY));
        // 800 ms matches the window in onDraw, so the position, fade and scale timelines end
        // together.
        anim.setDuration(800);
        anim.setStartDelay(delay);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                // Coordinates are truncated to whole pixels. The end check below uses the animated
                // fraction, so the icon is removed on the last frame whatever the end coordinates.
                currentX = (int) pointF.x;
                currentY = (int) pointF.y;
                invalidate();
                if (animation.getAnimatedFraction() >= 1f) {
                    // The removal is posted, so it runs after this update callback returns rather
                    // than while the animator is still dispatching it.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The view may already have been detached by then, so removal happens
                            // only while it still has a parent.
                            if (getParent() != null) {
                                ((ViewGroup) getParent()).removeView(FlyingIconView.this);
                            }
                        }
                    });
                }
            }
        });
        // This is the same easing curve onDraw uses for alpha and scale, here applied to progress
        // along the path.
        anim.setInterpolator(PathInterpolatorCompat.create(0.51f, 0.19f, 0.49f, 0.89f));
        anim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before start() has been called (startTime is 0) or while the start
        // delay is still running.
        if (startTime > 0 && System.currentTimeMillis() >= startTime) {

            long currentTime = System.currentTimeMillis() - startTime;
            // From 800 ms on nothing is drawn, so the icon vanishes even if the posted removal has
            // not run yet.
            if (currentTime < 800) {
                Interpolator interpolator = PathInterpolatorCompat.create(0.51f, 0.19f, 0.49f, 0.89f);
                if (currentTime >= 0 && currentTime <= 150) {
                    // The icon fades in over the first 150 ms. For example, at 150 ms the input is
                    // 1, so alpha reaches 255.
                    alpha = (int) (interpolator.getInterpolation(currentTime / 150f) * 255);
                } else if (currentTime > 150 && currentTime <= 650) {
                    alpha = 255;
                } else if (currentTime > 650 && currentTime <= 800) {
                    // The icon fades out over the last 150 ms. At 725 ms the input is 0.5, and
                    // alpha is 255 minus the eased value times 255.
                    alpha = 255 - (int) (interpolator.getInterpolation((currentTime - 650) / 150f) * 255);
                } else if (currentTime > 800) {
                    alpha = 0;
                }
                if (currentTime >= 0 && currentTime <= 400) {
                    // Scale grows from 1 to 1.1 over the first 400 ms. At 200 ms it is 1 plus the
                    // eased value of 0.5 times 0.1.
                    scale = 1 + interpolator.getInterpolation((currentTime) / 400f) * (1.1f - 1f);
                } else if (currentTime > 400 && currentTime <= 800) {
                    // Scale shrinks from 1.1 back toward 1 over the next 400 ms, mirroring the
                    // growth.
                    scale = 1.1f - interpolator.getInterpolation((currentTime - 400) / 400f) * (1.1f - 1f);
                } else if (currentTime > 800) {
                    scale = 1;
                }
                // Scaling comes first, about the bitmap centre, and the translate follows. The
                // animated point therefore marks where the unscaled bitmap's top-left corner sits,
                // not its centre.
                matrix.reset();
                matrix.postScale(scale, scale, pivotX, pivotY);
                matrix.postTranslate(currentX, currentY);
                paint.setAlpha(alpha);
                canvas.drawBitmap(bitmap, matrix, paint);

            }
        }
    }

    /**
     * Keeps the two control points fixed. The animator supplies the two endpoints as start and end
     * values, and both must be PointF because of the casts.
     */
    public static class BezierEvaluator implements TypeEvaluator {
        private PointF control1;
        private PointF control2;

        public BezierEvaluator(PointF control1, PointF control2) {
            this.control1 = control1;
            this.control2 = control2;

        }


        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return calculatePoint(fraction, (PointF) startValue, (PointF) endValue);

        }

        /**
         * Hands t to BezierUtil with the four points in order: p0, control1, control2, p3.
         */
        public PointF calculatePoint(float t, PointF p0, PointF p3) {
            return BezierUtil.CalculateBezierPointForCubic(t, p0, control1, control2, p3);

        }

    }
}
