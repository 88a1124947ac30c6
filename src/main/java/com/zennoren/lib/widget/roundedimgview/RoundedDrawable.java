/*
 * Paints a bitmap through a BitmapShader, so shape and placement are handled separately.
 * updateShaderMatrix turns the scale type and current bounds into a shader matrix plus the
 * rectangle to fill. draw fills that rectangle as an oval, as a rounded rectangle patched with
 * square corners, or as a plain rectangle. The static helpers turn other drawables into this type,
 * recursing into layer drawables and rasterising non-bitmap ones. Every shape setter returns this
 * for chaining, and only bounds and scale type changes recompute the matrix.
 */
package com.zennoren.lib.widget.roundedimgview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

/**
 * Draws a bitmap clipped to a rounded rectangle (each corner may be left square) or to an oval,
 * placed in the bounds by the scale type like an ImageView does.
 */
public class RoundedDrawable extends Drawable {

    /**
     * Indices into mCornersRounded, in clockwise order from the top left.
     */
    public static final int CORNER_TOP_LEFT = 0;
    public static final int CORNER_TOP_RIGHT = 1;
    public static final int CORNER_BOTTOM_RIGHT = 2;
    public static final int CORNER_BOTTOM_LEFT = 3;

    private final Bitmap mBitmap;
    private final int mBitmapWidth;
    private final int mBitmapHeight;
    private final Paint mBitmapPaint;
    private final BitmapShader mBitmapShader;
    private final Matrix mShaderMatrix = new Matrix();
    private final RectF mBitmapRect = new RectF();
    private final RectF mBounds = new RectF();
    /**
     * The rectangle draw fills, set by updateShaderMatrix: for FIT_START, FIT_CENTER, FIT_END and
     * CENTER_INSIDE it is the bitmap's scaled rectangle, and for the other types the whole bounds.
     */
    private final RectF mDrawableRect = new RectF();
    private final RectF mSquareCornersRect = new RectF();

    private float mCornerRadius = 0f;
    // top left, top right, bottom right, bottom left
    private final boolean[] mCornersRounded = new boolean[]{true, true, true, true};
    private boolean mOval = false;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;

    /**
     * The bitmap must be non-null, since its size is read here; fromBitmap is the null-tolerant
     * entry point. CLAMP tiling fills any part of the drawn rectangle outside the bitmap with the
     * bitmap's edge pixels.
     */
    public RoundedDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        mBitmapWidth = bitmap.getWidth();
        mBitmapHeight = bitmap.getHeight();
        mBitmapRect.set(0, 0, mBitmapWidth, mBitmapHeight);
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapPaint = new Paint();
        mBitmapPaint.setStyle(Paint.Style.FILL);
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setShader(mBitmapShader);
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap != null ? new RoundedDrawable(bitmap) : null;
    }

    /**
     * Wraps bitmap drawables (also inside layer drawables); colours and already rounded drawables
     * are returned as they are, other drawables are painted into a bitmap first.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        if (drawable == null || drawable instanceof RoundedDrawable || drawable instanceof ColorDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            // setDrawableByLayerId replaces the first layer that carries the id. So each layer in
            // turn gets an id no layer has, is replaced through it, and then gets back its own id,
            // which targets exactly layer i even when layers share ids or have none. The
            // LayerDrawable passed in is changed and returned.
            int tempId = unusedLayerId(ld);
            for (int i = 0; i < ld.getNumberOfLayers(); i++) {
                int id = ld.getId(i);
                ld.setId(i, tempId);
                ld.setDrawableByLayerId(tempId, fromDrawable(ld.getDrawable(i)));
                ld.setId(i, id);
            }
            return ld;
        }
        Bitmap bm = drawableToBitmap(drawable);
        return bm != null ? new RoundedDrawable(bm) : drawable;
    }

    private static int unusedLayerId(LayerDrawable ld) {
        // Starts at 1 and restarts the scan after every clash: ids {1, 2} move id to 2, then to 3,
        // and the next full pass finds no match, so 3 is returned.
        int id = 1;
        for (int i = 0; i < ld.getNumberOfLayers(); i++) {
            if (ld.getId(i) == id) {
                id++;
                i = -1;
            }
        }
        return id;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic sizes are -1 for drawables without one, so each side is at least 2 px. The
        // drawable's bounds are reset to the bitmap size as a side effect.
        int width = Math.max(drawable.getIntrinsicWidth(), 2);
        int height = Math.max(drawable.getIntrinsicHeight(), 2);
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }

    public Bitmap getSourceBitmap() {
        return mBitmap;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mBounds.set(bounds);
        updateShaderMatrix();
    }

    private void updateShaderMatrix() {
        float scale;
        float dx;
        float dy;
        mShaderMatrix.reset();
        switch (mScaleType) {
            case CENTER:
                mDrawableRect.set(mBounds);
                // The bitmap keeps its size and is centred by a whole-pixel shift while the whole
                // bounds are filled: a 60 px wide bitmap in 100 px moves (100 - 60) * 0.5 + 0.5 =
                // 20.5, truncated to 20 px right.
                mShaderMatrix.setTranslate((int) ((mDrawableRect.width() - mBitmapWidth) * 0.5f + 0.5f),
                        (int) ((mDrawableRect.height() - mBitmapHeight) * 0.5f + 0.5f));
                break;
            case CENTER_CROP:
                mDrawableRect.set(mBounds);
                dx = 0;
                dy = 0;
                // Compares aspect ratios by cross-multiplying, scales the side that would not
                // overflow to fit, and centres the other. A 400 by 200 bitmap in 100 by 100 bounds
                // gets scale 0.5 and dx = -50, showing its middle half.
                if (mBitmapWidth * mDrawableRect.height() > mDrawableRect.width() * mBitmapHeight) {
                    scale = mDrawableRect.height() / (float) mBitmapHeight;
                    dx = (mDrawableRect.width() - mBitmapWidth * scale) * 0.5f;
                } else {
                    scale = mDrawableRect.width() / (float) mBitmapWidth;
                    dy = (mDrawableRect.height() - mBitmapHeight * scale) * 0.5f;
                }
                mShaderMatrix.setScale(scale, scale);
                mShaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
                break;
            case CENTER_INSIDE:
                // Never enlarges: a 50 by 50 bitmap in 100 by 200 bounds keeps scale 1, is shifted
                // by (25, 75) and fills (25, 75, 75, 125).
                if (mBitmapWidth <= mBounds.width() && mBitmapHeight <= mBounds.height()) {
                    scale = 1.0f;
                } else {
                    scale = Math.min(mBounds.width() / (float) mBitmapWidth, mBounds.height() / (float) mBitmapHeight);
                }
                dx = (int) ((mBounds.width() - mBitmapWidth * scale) * 0.5f + 0.5f);
                dy = (int) ((mBounds.height() - mBitmapHeight * scale) * 0.5f + 0.5f);
                mShaderMatrix.setScale(scale, scale);
                mShaderMatrix.postTranslate(dx, dy);
                // The bitmap's rectangle is mapped to find the area drawn, then the matrix is
                // rebuilt as a FILL mapping onto that area, which gives the same transform. The
                // FIT cases below follow the same pattern.
                mDrawableRect.set(mBitmapRect);
                mShaderMatrix.mapRect(mDrawableRect);
                mShaderMatrix.setRectToRect(mBitmapRect, mDrawableRect, Matrix.ScaleToFit.FILL);
                break;
            case FIT_END:
                mDrawableRect.set(mBitmapRect);
                mShaderMatrix.setRectToRect(mBitmapRect, mBounds, Matrix.ScaleToFit.END);
                mShaderMatrix.mapRect(mDrawableRect);
                mShaderMatrix.setRectToRect(mBitmapRect, mDrawableRect, Matrix.ScaleToFit.FILL);
                break;
            case FIT_START:
                mDrawableRect.set(mBitmapRect);
                mShaderMatrix.setRectToRect(mBitmapRect, mBounds, Matrix.ScaleToFit.START);
                mShaderMatrix.mapRect(mDrawableRect);
                mShaderMatrix.setRectToRect(mBitmapRect, mDrawableRect, Matrix.ScaleToFit.FILL);
                break;
            case FIT_XY:
            case MATRIX:
                // Stretches the bitmap over the whole bounds; MATRIX is drawn the same way.
                mDrawableRect.set(mBounds);
                mShaderMatrix.setRectToRect(mBitmapRect, mDrawableRect, Matrix.ScaleToFit.FILL);
                break;
            case FIT_CENTER:
            default:
                mDrawableRect.set(mBitmapRect);
                mShaderMatrix.setRectToRect(mBitmapRect, mBounds, Matrix.ScaleToFit.CENTER);
                mShaderMatrix.mapRect(mDrawableRect);
                mShaderMatrix.setRectToRect(mBitmapRect, mDrawableRect, Matrix.ScaleToFit.FILL);
                break;
        }
        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        // The oval takes precedence over the corner radius, and a zero radius gives a plain
        // rectangle.
        if (mOval) {
            canvas.drawOval(mDrawableRect, mBitmapPaint);
        } else if (mCornerRadius > 0) {
            canvas.drawRoundRect(mDrawableRect, mCornerRadius, mCornerRadius, mBitmapPaint);
            redrawSquareCorners(canvas);
        } else {
            canvas.drawRect(mDrawableRect, mBitmapPaint);
        }
    }

    /**
     * Paints the corners that are not rounded back as squares over the rounded rectangle.
     */
    private void redrawSquareCorners(Canvas canvas) {
        if (mCornersRounded[0] && mCornersRounded[1] && mCornersRounded[2] && mCornersRounded[3]) {
            return;
        }
        float left = mDrawableRect.left;
        float top = mDrawableRect.top;
        float right = left + mDrawableRect.width();
        float bottom = top + mDrawableRect.height();
        float radius = mCornerRadius;
        // Each square corner is a radius-sized rectangle filled with the same shader, so the
        // bitmap covers the curve that the rounded rectangle cut away.
        if (!mCornersRounded[CORNER_TOP_LEFT]) {
            mSquareCornersRect.set(left, top, left + radius, top + radius);
            canvas.drawRect(mSquareCornersRect, mBitmapPaint);
        }
        if (!mCornersRounded[CORNER_TOP_RIGHT]) {
            mSquareCornersRect.set(right - radius, top, right, top + radius);
            canvas.drawRect(mSquareCornersRect, mBitmapPaint);
        }
        if (!mCornersRounded[CORNER_BOTTOM_RIGHT]) {
            mSquareCornersRect.set(right - radius, bottom - radius, right, bottom);
            canvas.drawRect(mSquareCornersRect, mBitmapPaint);
        }
        if (!mCornersRounded[CORNER_BOTTOM_LEFT]) {
            mSquareCornersRect.set(left, bottom - radius, left + radius, bottom);
            canvas.drawRect(mSquareCornersRect, mBitmapPaint);
        }
    }

    @Override
    public int getOpacity() {
        // Rounded or oval output leaves transparent pixels, so the drawable is never reported
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getAlpha() {
        return mBitmapPaint.getAlpha();
    }

    @Override
    public void setAlpha(int alpha) {
        mBitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mBitmapPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        mBitmapPaint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        mBitmapPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmapHeight;
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    public RoundedDrawable setCornerRadius(float radius) {
        return setCornerRadius(radius, radius, radius, radius);
    }

    /**
     * Only one radius is drawn: the corners given 0 stay square, the others get the largest of
     * the given radii.
     */
    public RoundedDrawable setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Example: (0, 8, 16, 0) draws a 16 px radius at the top right and bottom right, with
        // square top left and bottom left corners. Zero or negative inputs mean square, and the
        // radius never goes below 0. The shader matrix does not depend on the radius, so only a
        // redraw is requested.
        float radius = Math.max(Math.max(topLeft, topRight), Math.max(bottomRight, bottomLeft));
        mCornersRounded[CORNER_TOP_LEFT] = topLeft > 0;
        mCornersRounded[CORNER_TOP_RIGHT] = topRight > 0;
        mCornersRounded[CORNER_BOTTOM_RIGHT] = bottomRight > 0;
        mCornersRounded[CORNER_BOTTOM_LEFT] = bottomLeft > 0;
        mCornerRadius = Math.max(radius, 0);
        invalidateSelf();
        return this;
    }

    public boolean isOval() {
        return mOval;
    }

    public RoundedDrawable setOval(boolean oval) {
        mOval = oval;
        invalidateSelf();
        return this;
    }

    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    public RoundedDrawable setScaleType(ImageView.ScaleType scaleType) {
        // Null counts as FIT_CENTER. The matrix is rebuilt only on a real change, using the bounds
        // last set, which are empty until onBoundsChange has run.
        if (scaleType == null) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        if (mScaleType != scaleType) {
            mScaleType = scaleType;
            updateShaderMatrix();
            invalidateSelf();
        }
        return this;
    }

    public Bitmap toBitmap() {
        // This is not a BitmapDrawable, so it is drawn into a new bitmap of the source size.
        // Setting its bounds there recomputes the shader matrix for those bitmap-sized bounds, and
        // they stay until the next setBounds.
        return drawableToBitmap(this);
    }
}
