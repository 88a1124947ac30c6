/*
 * A character span that switches the text paint to an outline of the given width and color, or
 * back to a solid fill.
 */
package com.tencent.solromex.social.core.widget;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class StrokeStyleSpan extends CharacterStyle {

    private float mWidth = 0.0f;
    private int mColor = 0;

    public StrokeStyleSpan(float width, int color) {
        mWidth = width;
        mColor = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
            if (mWidth > 0) {
                tp.setStyle(Paint.Style.STROKE);
                tp.setColor(mColor);
                tp.setStrokeWidth(mWidth);
            } else {
                // A width of zero or less restores the fill and leaves the paint's current color
                // unchanged.
                tp.setStyle(Paint.Style.FILL);
                tp.setStrokeWidth(0);
            }
    }
}
