/*
 * Draws the image viewer's opening and closing animation itself. transformIn and transformOut only
 * set the state and a start flag; the next onDraw that can compute the geometry in initTransform
 * starts a ValueAnimator. Each frame interpolates the clip rectangle, the bitmap scale and the
 * background alpha between the thumbnail values and the full-view values, then invalidates so
 * onDraw redraws with them. The geometry is rebuilt whenever setOriginalInfo or a new bitmap
 * clears it. After a transform in, ImageView's normal drawing takes over.
 */
package com.zennoren.lib.imageviewer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

/**
 * Full-screen image that grows from (transformIn) or shrinks back to (transformOut) the bounds of
 * the thumbnail it was opened from, over a black background that fades in or out. The thumbnail
 * is shown cropped (center crop), the full screen image fitted (fit center).
 */
public class SmoothImageView extends ImageView {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    /**
     * Length in milliseconds of both transforms.
     */
    private static final long DURATION = 300;

    public interface TransformListener {
        /**
         * @param mode STATE_TRANSFORM_IN or STATE_TRANSFORM_OUT
         */
        void onTransformComplete(int mode);
    }

    /**
     * Start, end and current scale and clip rectangle of a transform.
     */
    public static class Transfrom {
        float startScale;
        float endScale;
        float scale;
        RectF startRect;
        RectF endRect;
        RectF rect;

        /**
         * Copies the start rectangle, so the animation moves rect while startRect and endRect stay
         * fixed as endpoints.
         */
        void initStartIn() {
            scale = startScale;
            rect = new RectF(startRect);
        }

        void initStartOut() {
            scale = endScale;
            rect = new RectF(endRect);
        }
    }

    private int mOriginalWidth;
    private int mOriginalHeight;
    private int mOriginalLocationX;
    private int mOriginalLocationY;
    private int mState = STATE_NORMAL;
    /**
     * Set by transformIn and transformOut and cleared by the first onDraw that starts the
     * animator, so a transform requested before layout or before a bitmap exists waits instead of
     * being lost.
     */
    private boolean mTransformStart = false;
    private int mBgAlpha = 0;
    private final Paint mPaint = new Paint();
    private final Matrix mSmoothMatrix = new Matrix();
    private TransformListener mTransformListener;

    /**
     * The bitmap being transformed; taken from the drawable when not set.
     */
    public Bitmap mBitmap;
    /**
     * The current transform; null makes the next transform compute it again (e.g. after the
     * bitmap changed).
     */
    public Transfrom mTransfrom;

    public SmoothImageView(Context context) {
        super(context);
        init();
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmoothImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Size and position on screen, in pixels, of the thumbnail the image starts from or returns
     * to.
     */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        mOriginalLocationX = locationX;
        mOriginalLocationY = locationY;
        // Clearing the transform makes initTransform rebuild the start rectangle from the new
        // thumbnail.
        mTransfrom = null;
    }

    public void transformIn() {
        mState = STATE_TRANSFORM_IN;
        mTransformStart = true;
        invalidate();
    }

    public void transformOut() {
        mState = STATE_TRANSFORM_OUT;
        mTransformStart = true;
        invalidate();
    }

    public void setOnTransformListener(TransformListener listener) {
        mTransformListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Only a bitmap drawable holding a different bitmap replaces mBitmap and drops the
        // transform; any other drawable leaves mBitmap as it was.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != mBitmap) {
            mBitmap = ((BitmapDrawable) drawable).getBitmap();
            mTransfrom = null;
        }
    }

    private boolean initTransform() {
        // No geometry can be computed without a live bitmap and a laid out view; onDraw then only
        // paints the background.
        if (mBitmap == null || mBitmap.isRecycled() || getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        if (mTransfrom != null) {
            return true;
        }
        int[] location = new int[2];
        // The view's own screen position is subtracted from the thumbnail's screen position to get
        // the start rectangle in this view's coordinates.
        getLocationOnScreen(location);
        float bitmapWidth = mBitmap.getWidth();
        float bitmapHeight = mBitmap.getHeight();
        Transfrom transfrom = new Transfrom();
        // start: the thumbnail, center cropped
        float originalWidth = mOriginalWidth > 0 ? mOriginalWidth : getWidth();
        float originalHeight = mOriginalHeight > 0 ? mOriginalHeight : getHeight();
        // The larger ratio makes the bitmap cover the thumbnail, and the clip crops the rest: a
        // 1000 x 500 bitmap in a 200 x 200 thumbnail gives max(0.2, 0.4) = 0.4, drawn 400 x 200
        // with 100 px cut off each side.
        transfrom.startScale = Math.max(originalWidth / bitmapWidth, originalHeight / bitmapHeight);
        float startLeft = mOriginalLocationX - location[0];
        float startTop = mOriginalLocationY - location[1];
        transfrom.startRect = new RectF(startLeft, startTop, startLeft + originalWidth, startTop + originalHeight);
        // end: the whole view, fit center
        transfrom.endScale = Math.min(getWidth() / bitmapWidth, getHeight() / bitmapHeight);
        float endWidth = bitmapWidth * transfrom.endScale;
        float endHeight = bitmapHeight * transfrom.endScale;
        float endLeft = (getWidth() - endWidth) / 2f;
        float endTop = (getHeight() - endHeight) / 2f;
        transfrom.endRect = new RectF(endLeft, endTop, endLeft + endWidth, endTop + endHeight);
        transfrom.rect = new RectF();
        mTransfrom = transfrom;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mState == STATE_NORMAL) {
            super.onDraw(canvas);
            return;
        }
        if (!initTransform()) {
            // nothing to animate yet: wait for the bitmap
            canvas.drawColor(Color.argb(mState == STATE_TRANSFORM_IN ? 0 : 255, 0, 0, 0));
            return;
        }
        // The animator starts here rather than in transformIn or transformOut, so the view has its
        // size and both endpoints exist when it begins.
        if (mTransformStart) {
            mTransformStart = false;
            if (mState == STATE_TRANSFORM_IN) {
                mTransfrom.initStartIn();
                mBgAlpha = 0;
            } else {
                mTransfrom.initStartOut();
                mBgAlpha = 255;
            }
            startTransform(mState);
        }
        // The black fill over the whole view uses the animated alpha and is drawn before the
        // image, so it sits behind it.
        mPaint.setAlpha(mBgAlpha);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);

        int saveCount = canvas.save();
        RectF rect = mTransfrom.rect;
        canvas.clipRect(rect);
        float bitmapWidth = mBitmap.getWidth() * mTransfrom.scale;
        float bitmapHeight = mBitmap.getHeight() * mTransfrom.scale;
        mSmoothMatrix.reset();
        mSmoothMatrix.setScale(mTransfrom.scale, mTransfrom.scale);
        // The bitmap is scaled and then centred on the clip rectangle's centre, so the clip crops
        // it evenly on opposite sides.
        mSmoothMatrix.postTranslate(rect.centerX() - bitmapWidth / 2f, rect.centerY() - bitmapHeight / 2f);
        canvas.drawBitmap(mBitmap, mSmoothMatrix, null);
        canvas.restoreToCount(saveCount);
    }

    private void startTransform(final int state) {
        final int fromAlpha = state == STATE_TRANSFORM_IN ? 0 : 255;
        final int toAlpha = state == STATE_TRANSFORM_IN ? 255 : 0;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // initTransform runs on every frame so that a transform cleared mid-animation is
                // rebuilt; if it cannot be rebuilt, only the alpha keeps changing.
                if (initTransform()) {
                    Transfrom transfrom = mTransfrom;
                    RectF from = state == STATE_TRANSFORM_IN ? transfrom.startRect : transfrom.endRect;
                    RectF to = state == STATE_TRANSFORM_IN ? transfrom.endRect : transfrom.startRect;
                    float fromScale = state == STATE_TRANSFORM_IN ? transfrom.startScale : transfrom.endScale;
                    float toScale = state == STATE_TRANSFORM_IN ? transfrom.endScale : transfrom.startScale;
                    transfrom.scale = fromScale + (toScale - fromScale) * f;
                    transfrom.rect.set(from.left + (to.left - from.left) * f, from.top + (to.top - from.top) * f,
                            from.right + (to.right - from.right) * f, from.bottom + (to.bottom - from.bottom) * f);
                }
                // Alpha follows the same eased fraction: halfway through a transform in, 0 + 255 *
                // 0.5 gives 127.
                mBgAlpha = (int) (fromAlpha + (toAlpha - fromAlpha) * f);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a transform in returns to STATE_NORMAL so ImageView draws the image; after
                // a transform out the view keeps drawing the thumbnail-sized frame on a
                // transparent background. The listener is told in both cases.
                if (state == STATE_TRANSFORM_IN) {
                    mState = STATE_NORMAL;
                    invalidate();
                }
                if (mTransformListener != null) {
                    mTransformListener.onTransformComplete(state);
                }
            }
        });
        animator.start();
    }
}
