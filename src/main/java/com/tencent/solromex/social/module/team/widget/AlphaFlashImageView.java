/*
 * Draws the base image with a second drawable over it whose alpha steps by 8 per frame between 0
 * and 255, giving a pulsing overlay. setDrawables must supply both drawables, and onDraw then
 * reschedules itself every 16 ms (1000/60 in integer maths).
 */
package com.tencent.solromex.social.module.team.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class AlphaFlashImageView extends ImageView {
    int alpha = 0;
    final int defaultStep = 8;
    int alphaStep = defaultStep;

    public AlphaFlashImageView(Context context) {
        super(context);
    }

    private Drawable drawable;
    private Drawable alphaDrawable;

    public void setDrawables(Drawable drawable, Drawable alphaDrawable){
        this.drawable = drawable;
        this.alphaDrawable = alphaDrawable;
        setImageDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawable != null && alphaDrawable != null) {
            alpha += alphaStep;
            int drawAlpha = alpha;
            // The counter overshoots before turning: it climbs 0, 8, ... 256, drawn as 255, then
            // falls to -8, drawn as 0, and climbs again.
            if (alpha > 255) {
                drawAlpha = 255;
                alphaStep = -defaultStep;
            } else if (alpha < 0) {
                drawAlpha = 0;
                alphaStep = defaultStep;
            }
            alphaDrawable.setAlpha(drawAlpha);
            alphaDrawable.draw(canvas);
            postInvalidateDelayed(1000/60);
        }

    }
}
