/*
 * Shows a single picture, optionally cross-fading from the previous one, and draws a white arc
 * over it for progress. setContent swaps the drawable, wrapping the old and new pictures in a
 * TransitionDrawable when a fade is asked for. setProgress clamps the value and requests a redraw.
 * onDraw paints the image first and then the arc on top of it.
 */
package com.tencent.solromex.social.module.kaihei;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melbelor.vitualdom.config.VitualDom;

/**
 * The round face of the floating room window: the room's current picture (game icon or avatar),
 * cross-faded when it changes, with a progress ring (0..1) drawn around it.
 */
public class RoomWindowView extends ImageView {

    /**
     * Length of the cross-fade in milliseconds.
     */
    private static final int TRANSITION_MS = 300;

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF progressBounds = new RectF();
    /**
     * Fraction of the ring to draw, kept within 0 to 1; at 0 no arc is drawn.
     */
    private float progress = 0;

    public RoomWindowView(Context context) {
        this(context, null);
    }

    public RoomWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp, converted to pixels through the display density.
        progressPaint.setStrokeWidth(2 * VitualDom.getDensity());
        progressPaint.setColor(Color.WHITE);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setContent(BitmapDrawable content, boolean transition) {
        Drawable current = getDrawable();
        // A fade needs both an old and a new picture; otherwise the drawable is set directly, so
        // passing null clears the image.
        if (transition && current != null && content != null) {
            // A finished transition is replaced by its last layer, so transitions do not nest.
            if (current instanceof TransitionDrawable && ((TransitionDrawable) current).getNumberOfLayers() > 1) {
                // Layer 1 is the picture the previous call faded in, so A to B followed by C fades
                // from B to C, dropping A even if the earlier fade has not finished.
                current = ((TransitionDrawable) current).getDrawable(1);
            }
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{current, content});
            // Without cross-fade the first layer stays fully drawn beneath the second instead of
            // fading out.
            transitionDrawable.setCrossFadeEnabled(true);
            setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(TRANSITION_MS);
        } else {
            setImageDrawable(content);
        }
    }

    public void setProgress(float progress) {
        // Out-of-range values are clamped, e.g. 1.4 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress > 0) {
            // The stroke is centred on the arc's path, so insetting by half its width keeps it
            // inside the view; at density 3 the stroke is 6 px and the inset 3 px.
            float inset = progressPaint.getStrokeWidth() / 2;
            progressBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // The arc starts at -90 degrees (the top) and sweeps clockwise, e.g. progress 0.25
            // draws a 90 degree quarter.
            canvas.drawArc(progressBounds, -90, 360 * progress, false, progressPaint);
        }
    }
}
