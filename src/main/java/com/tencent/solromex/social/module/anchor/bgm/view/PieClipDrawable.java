/*
 * Wraps another drawable and draws only a pie-shaped wedge of it, starting at 12 o'clock and
 * growing clockwise with the level. onLevelChange turns the level into a progress from 0 to 1,
 * which draw uses to build a clip path. Bounds, state, alpha and color filter are passed to the
 * wrapped drawable, and its invalidate and schedule requests are relayed to this drawable's own
 * callback.
 */
package com.tencent.solromex.social.module.anchor.bgm.view;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class PieClipDrawable extends Drawable implements Drawable.Callback {
    private Drawable drawable;
    private float progress;
    private Path clipPath = new Path();

    public PieClipDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null) {
            // Registering as the callback routes the inner drawable's invalidate and schedule
            // requests through the three methods at the end of this class.
            drawable.setCallback(this);
        }
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | drawable.getChangingConfigurations();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return drawable.getPadding(padding);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        drawable.setVisible(visible, restart);
        return super.setVisible(visible, restart);
    }

    @Override
    public void draw(Canvas canvas) {
        clipPath.reset();
        RectF bounds = new RectF(getBounds());
        // The radius is the full diagonal, about 33.9 for 24x24 bounds. This puts the end point
        // outside the box, so the wedge edge reaches past the border.
        double radius = Math.pow(Math.pow(bounds.width(), 2) + Math.pow(bounds.height(), 2), 1 / 2.0);
        // The centre and corners are taken from the bounds, including any left or top offset.
        clipPath.moveTo(bounds.centerX(), bounds.centerY());
        clipPath.lineTo(bounds.centerX(), bounds.top);

        // Each corner is added once progress passes it, so the polygon follows the box edge. For
        // square bounds, 0.125, 0.375, 0.625 and 0.875 are the angles of the top-right,
        // bottom-right, bottom-left and top-left corners.
        if (progress > 0.125f) {
            clipPath.lineTo(bounds.right, bounds.top);
        }

        if (progress > 0.375f) {
            clipPath.lineTo(bounds.right, bounds.bottom);
        }

        if (progress > 0.625f) {
            clipPath.lineTo(bounds.left, bounds.bottom);
        }

        if (progress > 0.875f) {
            clipPath.lineTo(bounds.left, bounds.top);
        }

        // Ends on the ray at angle 2π·progress, measured clockwise from up. For progress 0.5 the
        // path runs centre, top middle, top-right, bottom-right, then (cx, cy + r) below the
        // bottom middle, so closing it clips the right half.
        clipPath.lineTo((float) (bounds.centerX() + radius * Math.sin(2 * Math.PI * progress)), (float) (bounds.centerY() - radius * Math.cos(2 * Math.PI * progress)));

        clipPath.close();

        // Progress outside 0 to 1 draws nothing, even though the path is built before this check.
        if (progress < 0 || progress > 1) return;

        canvas.save();
        canvas.clipPath(clipPath);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // An opaque inner drawable is reported as translucent, because the clip leaves the rest of
        // the bounds uncovered.
        return drawable.getOpacity() == PixelFormat.OPAQUE ? PixelFormat.TRANSLUCENT : drawable.getOpacity();
    }

    @Override
    public boolean isStateful() {
        return drawable.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return drawable.setState(state);
    }

    @Override
    protected boolean onLevelChange(int level) {
        drawable.setLevel(level);
        // Levels run from 0 to 10000, so 2500 gives 0.25, a quarter wedge. invalidateSelf asks the
        // host to redraw with the new wedge.
        progress = level / 10000f;
        invalidateSelf();
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Keeps the inner drawable in the same rectangle the clip path is built from.
        drawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getAlpha() {
        // Always reports 255, whatever value setAlpha passed on.
        return 255;
    }

    @Override
    public void setTintList(ColorStateList tint) {

    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {

    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Passes this wrapper rather than the inner drawable, so the host sees the drawable it
        // actually holds.
        final Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        final Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        final Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }

}
