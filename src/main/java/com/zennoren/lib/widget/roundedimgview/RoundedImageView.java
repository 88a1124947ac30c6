/*
 * Keeps the rounding settings in the view and pushes them into the current RoundedDrawable. Each
 * image setter wraps its input through RoundedDrawable's factories, applies scale type, oval flag
 * and radii, then hands the result to the superclass. Each settings setter reapplies them and
 * redraws. Because the setters are overrides, any image the superclass sets through them is
 * wrapped the same way.
 */
package com.zennoren.lib.widget.roundedimgview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Network image view whose image is drawn with rounded corners (or as an oval): every drawable
 * set on it is wrapped in a RoundedDrawable that follows the view's scale type.
 */
public class RoundedImageView extends NetworkImageView {

    /**
     * Stored clockwise as top left, top right, bottom right, bottom left, which is the argument
     * order of RoundedDrawable.setCornerRadius.
     */
    private float[] mCornerRadii = new float[]{0f, 0f, 0f, 0f};
    private boolean mIsOval = false;
    /**
     * The drawable last given to the superclass. It stays a plain drawable when wrapping returned
     * the input unchanged, and then the rounding settings are not applied.
     */
    private Drawable mDrawable;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Loads the url, showing the given image while loading and when loading fails.
     */
    public void setImageUrl(String url, int defaultImageResId) {
        setDefaultImageResId(defaultImageResId);
        setErrorImageResId(defaultImageResId);
        setImageUrl(url);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        mDrawable = RoundedDrawable.fromDrawable(drawable);
        updateDrawableAttrs();
        super.setImageDrawable(mDrawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mDrawable = RoundedDrawable.fromBitmap(bm);
        updateDrawableAttrs();
        super.setImageDrawable(mDrawable);
    }

    @Override
    public void setImageResource(int resId) {
        Drawable drawable = null;
        // An id of 0 or a failed lookup gives a null drawable, which clears the image.
        if (resId != 0) {
            try {
                drawable = getResources().getDrawable(resId);
            } catch (Exception e) {
                drawable = null;
            }
        }
        setImageDrawable(drawable);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // Passes the drawable the superclass loaded back through setImageDrawable so it gets
        // wrapped; fromDrawable leaves an already wrapped one as it is.
        setImageDrawable(getDrawable());
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        updateDrawableAttrs();
        invalidate();
    }

    public float getCornerRadius() {
        // The largest radius, which is the one RoundedDrawable actually draws.
        return Math.max(Math.max(mCornerRadii[0], mCornerRadii[1]), Math.max(mCornerRadii[2], mCornerRadii[3]));
    }

    public void setCornerRadius(float radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    /**
     * Radii in pixels of the top left, top right, bottom left and bottom right corners.
     */
    public void setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        if (mCornerRadii[0] == topLeft && mCornerRadii[1] == topRight && mCornerRadii[2] == bottomRight
                && mCornerRadii[3] == bottomLeft) {
            return;
        }
        mCornerRadii = new float[]{topLeft, topRight, bottomRight, bottomLeft};
        updateDrawableAttrs();
        invalidate();
    }

    public boolean isOval() {
        return mIsOval;
    }

    public void setOval(boolean oval) {
        mIsOval = oval;
        updateDrawableAttrs();
        invalidate();
    }

    private void updateDrawableAttrs() {
        if (mDrawable instanceof RoundedDrawable) {
            // mCornerRadii is null if the superclass constructor calls an overridden setter,
            // because this class's field initialisers have not run yet, so zero radii are used in
            // that case.
            float[] radii = mCornerRadii != null ? mCornerRadii : new float[]{0f, 0f, 0f, 0f};
            ((RoundedDrawable) mDrawable)
                    .setScaleType(getScaleType())
                    .setOval(mIsOval)
                    .setCornerRadius(radii[0], radii[1], radii[2], radii[3]);
        }
    }
}
