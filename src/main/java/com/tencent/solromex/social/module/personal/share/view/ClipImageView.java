/*
 * Draws only a bitmap drawable, scaled from its full bounds into a caller-chosen rectangle, in
 * place of the usual ImageView rendering. setImageBitmap and setImageDrawable record the source
 * rectangle, and setDrawRect records the target and marks it dirty. onDraw then builds the target
 * rectangle and paints, but only once both rectangles exist and the current drawable is a
 * BitmapDrawable.
 */
package com.tencent.solromex.social.module.personal.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class ClipImageView extends ImageView {

    /**
     * Full bounds of the last bitmap set; it keeps its old value when a non-bitmap drawable is
     * set.
     */
    private Rect sourceRect = null;
    private Rect destRect = null;
    /**
     * Set by setDrawRect so that the next onDraw rebuilds destRect from the new coordinates.
     */
    private boolean dirty = false;
    private Paint paint = new Paint();

    private int drawX;
    private int drawY;
    private int drawWidth;
    private int drawHeight;

    public ClipImageView(Context context) {
        super(context);
    }

    public void setDrawRect(int drawX, int drawY, int drawWidth, int drawHeight) {
        this.drawX = drawX;
        this.drawY = drawY;
        this.drawWidth = drawWidth;
        this.drawHeight = drawHeight;
        dirty = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // Draws the whole bitmap stretched into the rect given by setDrawRect
    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is built only once the view has a nonzero size; for example
        // setDrawRect(10, 20, 100, 50) gives left 10, top 20, right 110 and bottom 70.
        if (getWidth() > 0 && getHeight() > 0 && (destRect == null || dirty)) {
            destRect = new Rect(drawX, drawY, drawX + drawWidth, drawY + drawHeight);
        }
        // super.onDraw is not called, so nothing at all is drawn when any of these checks fails.
        if (sourceRect != null && destRect != null && getDrawable() != null && getDrawable() instanceof BitmapDrawable) {
            canvas.drawBitmap(((BitmapDrawable) getDrawable()).getBitmap(), sourceRect, destRect, paint);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            updateSourceRect(bm);
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable instanceof BitmapDrawable) {
            updateSourceRect(((BitmapDrawable) drawable).getBitmap());
        }
    }

    private void updateSourceRect(Bitmap bm) {
        sourceRect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
    }

}
