/*
 * Shows its image center-cropped and, on each draw, paints a translucent dark rectangle over the
 * whole canvas after the image.
 */
package com.tencent.solromex.social.module.personal.widget.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleBackgroundView extends ImageView {
    Paint overlayPaint;

    public ScaleBackgroundView(Context context) {
        super(context);
        initPaint();
    }

    public ScaleBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    void initPaint() {
        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // In ARGB the alpha 0x66 is 102 of 255, so the image shows through; drawing after
        // super.onDraw puts the tint on top.
        overlayPaint.setColor(0x660e0b1e);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), overlayPaint);
    }
}
