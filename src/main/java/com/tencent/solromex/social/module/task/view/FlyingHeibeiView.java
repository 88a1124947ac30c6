/*
 * A sprite view that moves a bitmap from a start point to an end point over 750 ms, then removes
 * itself from its parent. fly() must run before anything is drawn, because it creates the matrix
 * and paint and sets the start time that onDraw checks. fly() builds a ValueAnimator whose
 * BezierEvaluator turns the eased fraction into a point; each update stores that point and calls
 * invalidate(). onDraw works from elapsed wall-clock time instead: it fades the alpha over the
 * last 250 ms and steps through 20 frames. Frames come from a static cache shared by every
 * instance.
 */
package com.tencent.solromex.social.module.task.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.BezierUtil;

public class FlyingHeibeiView extends View {

    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private float control1X;
    private float control1Y;
    private float control2X;
    private float control2Y;
    private int pivotX;
    private int pivotY;


    private int alpha;
    private float scale;
    private float currentX;
    private float currentY;


    private Paint paint;
    private Matrix matrix;

    /**
     * Slot i holds frame i (0 to 19). loadFrame fills slots lazily, and nothing clears them.
     */
    private static Bitmap[] frameCache = new Bitmap[20];
    private Bitmap frame;

    /**
     * 500 ms at full opacity plus a 250 ms fade. The same value sets the animator's duration and
     * the point where onDraw stops drawing.
     */
    private long TOTAL_DURATION = 500 + 250;
    /**
     * Wall-clock time at which drawing begins. It stays 0 until fly() runs, and onDraw treats 0 as
     * not started.
     */
    private long startTime;

    public FlyingHeibeiView(Context context, float startX, float startY, float endX, float endY) {
        super(context);
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;

        // The factors 0.00 and 1.00 put control1 exactly on the start point and control2 exactly
        // on the end point.
        control1X = startX + (endX - startX) * 0.00f;
        control1Y = startY + (endY - startY) * 0.00f;
        control2X = startX + (endX - startX) * 1.00f;
        control2Y = startY + (endY - startY) * 1.00f;

    }

    /**
     * An in-range index is served from the cache, or looked up by resource name on first use and
     * then stored. An out-of-range index returns frame 00000 directly, without caching it.
     */
    private static Bitmap loadFrame(Context context, int index) {
        if (index < 0 || index >= frameCache.length) {
            return ((BitmapDrawable)context.getResources().getDrawable(R.drawable.heibei_00000)).getBitmap();
        }
        Bitmap result = frameCache[index];
        if (result != null) {
            return result;
        }
        Resources res = context.getResources();
        // The name is built from the index. For example, index 7 gives "heibei_00007" and index 19
        // gives "heibei_00019".
        int id = res.getIdentifier("heibei_000"+String.format("%02d", index), "drawable", context.getPackageName());
        result = ((BitmapDrawable)res.getDrawable(id)).getBitmap();
        frameCache[index] = result;
        return result;
    }

    /**
     * The animator calls evaluate with a fraction its interpolator has already eased. The
     * evaluator maps that fraction to a point on the cubic defined by the start, the two fixed
     * control points and the end.
     */
    public static class BezierEvaluator implements TypeEvaluator {
        private PointF control1;
        private PointF control2;
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (PointF) startValue, (PointF) endValue);
        }

        public BezierEvaluator(PointF control1, PointF control2) {
            this.control1 = control1;
            this.control2 = control2;
        }

        public PointF interpolate(float time, PointF startPoint, PointF endPoint){
            return BezierUtil.CalculateBezierPointForCubic(time, startPoint, control1, control2, endPoint);
        }

    }

    public void fly(long delay) {
        // This matches setStartDelay below, so the elapsed time onDraw measures lines up with the
        // animator's own start.
        startTime = System.currentTimeMillis() + delay;
        matrix = new Matrix();
        paint = new Paint();
        frame = loadFrame(getContext(), 0);
        // The centre of frame 0 becomes the scale origin in onDraw. Every frame is assumed to
        // share frame 0's size.
        pivotX = frame.getWidth()/2;
        pivotY = frame.getHeight()/2;
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(new PointF(control1X, control1Y), new PointF(control2X, control2Y)),
                new PointF(startX, startY),new PointF(endX, endY));
        valueAnimator.setDuration(TOTAL_DURATION);//动画时间
        valueAnimator.setStartDelay(delay);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {//监听
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                // Positions are truncated to whole pixels. Removal below fires once the animation
                // reaches its final frame.
                currentX = (int) pointF.x;
                currentY = (int) pointF.y;
                invalidate();
                // Removal is posted to a later message-loop pass instead of running inside the
                // animator callback. The parent check skips a view that has already been detached.
                if (animation.getAnimatedFraction() >= 1f) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (getParent() != null) {
                                ((ViewGroup)getParent()).removeView((FlyingHeibeiView.this));
                            }
                        }
                    });
                }
            }
        });
        // onDraw uses this same curve for the fade. Here it reshapes the time fraction, so speed
        // varies along the path.
        valueAnimator.setInterpolator(PathInterpolatorCompat.create(0.57f, 0.01f, 0.51f, 0.98f));
        valueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before fly() has run, during the start delay, or once 750 ms have
        // passed.
        if (startTime <= 0) {
            return;
        }

        if (System.currentTimeMillis() < startTime) {
            return;
        }
        long pastTime = System.currentTimeMillis() - startTime;
        if (pastTime >= TOTAL_DURATION) {
            return;
        }

        Interpolator PATH = PathInterpolatorCompat.create(0.57f, 0.01f, 0.51f, 0.98f);

        // For example, pastTime 625 gives a fade input of (625 - 500) / 250 = 0.5. Alpha is then
        // 255 minus 255 times the curve's value at 0.5.
        if (pastTime >= 0 && pastTime <= 500) {
            alpha = 255;
        } else if (pastTime > 500 && pastTime <= 500+250) {
            alpha = 255 - (int) (255 * PATH.getInterpolation((pastTime-500)/250f));
        } else if (pastTime > 500+250) {
            alpha = 0;
        }
        scale = 1.0f;

        int frameIndex = 0;
        if (pastTime >= 0 && pastTime < TOTAL_DURATION) {
            // 750 ms divided by 37.5 gives 20 frame slots. For example, 100 ms gives frame 2 and
            // 749 ms gives frame 19. The clamp keeps the index inside the cache.
            frameIndex = (int) (pastTime / 37.5f);
            frameIndex = Math.min(19, Math.max(0, frameIndex));
        }

        matrix.reset();
        matrix.postScale(scale, scale, pivotX, pivotY);
        // The scale is applied about the centre first, then the translate puts the bitmap's
        // top-left corner at the current path point.
        matrix.postTranslate(currentX, currentY);
        paint.setAlpha(alpha);
        canvas.drawBitmap(loadFrame(getContext(), frameIndex), matrix, paint);
    }
}
