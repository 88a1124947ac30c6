/*
 * Wraps another drawable and draws only a pie-shaped slice of it, starting at twelve o'clock and
 * sweeping clockwise by a fraction taken from the drawable level (0 to 10000). Bounds, state,
 * level, alpha and colour filter are passed through to the wrapped drawable. The wrapped drawable
 * invalidates and schedules through this wrapper's callback, so the host only deals with the
 * wrapper. draw builds a clip path from the centre through the corners already passed to a far
 * point on the sweep ray, then draws the wrapped drawable inside it.
 */
package com.tencent.solromex.social.module.anchor.bgm.widget;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Make drawable like a wiping transition
 */

public class WipeDrawable extends Drawable implements Drawable.Callback {
    /**
     * Apart from the constructor, every method calls this drawable without a null check, so a
     * non-null drawable is required.
     */
    private Drawable drawable;
    private Path path;
    /**
     * Sweep fraction, set only from the level: 0 leaves nothing visible and 1 shows the whole
     * drawable.
     */
    private float progress;

    public WipeDrawable(Drawable drawable) {
        this.path = new Path();
        this.drawable = drawable;
        if (drawable != null) {
            // Registers this wrapper as the inner drawable's callback, so its invalidations and
            // scheduling pass through the three methods at the end of this class.
            drawable.setCallback(this);
        }
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations()
                | drawable.getChangingConfigurations();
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
        path.reset();
        RectF rect = new RectF(getBounds());
        // Uses the diagonal length, so the sweep end point always falls outside the bounds; 30x40
        // bounds give 50. The centre and corners include any left or top offset of the bounds.
        double distance = Math.pow(Math.pow(rect.width(), 2) + Math.pow(rect.height(), 2), 0.5);
        path.moveTo(rect.centerX(), rect.centerY());
        path.lineTo(rect.centerX(), rect.top);
        // Each corner is added once the sweep passes it; the thresholds are eighths of a turn,
        // where the ray from the centre meets the corners of square bounds. At 0.5 the path runs
        // centre, top middle, top right, bottom right, then to a point straight below the centre,
        // clipping to the right half.
        if (progress > 0.125f) {
            path.lineTo(rect.right, rect.top);
        }
        if (progress > 0.375f) {
            path.lineTo(rect.right, rect.bottom);
        }
        if (progress > 0.625f) {
            path.lineTo(rect.left, rect.bottom);
        }
        if (progress > 0.875f) {
            path.lineTo(rect.left, rect.top);
        }
        // Far end of the ray at progress times 360 degrees clockwise from up: sin gives x, and
        // minus cos gives y because screen y grows downwards.
        path.lineTo((float) (rect.centerX() + Math.sin(progress * 2 * Math.PI) * distance), (float) (rect.centerY() - Math.cos(progress * 2 * Math.PI) * distance));
        path.close();

        // Outside 0 to 1 nothing is drawn; inside, the clip limits the wrapped drawable to the
        // swept slice.
        if (progress >= 0 && progress <= 1.0f) {
            canvas.save();
            canvas.clipPath(path);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return 0xff;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        drawable.setColorFilter(cf);
    }

    @Override
    public void setTintList(ColorStateList tint) {
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
    }

    @Override
    public int getOpacity() {
        // Clipping leaves the unswept part transparent, so an opaque inner drawable is reported as
        // translucent.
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
        // Level 0 to 10000 maps to progress 0 to 1, so 2500 becomes 0.25, a quarter sweep;
        // returning true tells the caller the appearance changed.
        progress = level / 10000.0f;
        invalidateSelf();
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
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
    public void invalidateDrawable(Drawable who) {
        // Re-targets the request at this wrapper, since the host's callback is registered for the
        // wrapper rather than the inner drawable.
        final Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }
}
