package com.melbelor.vitualdom.component.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与text垂直居中的图标
 */

public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * Returns the drawable's right edge as the span width, or 0 without a drawable.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d != null) {
            Rect rect = d.getBounds();
            // 调整字体度量，使图标与文字垂直居中
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                // The line metrics are centered on the icon's half height, spanning a quarter of
                // the font height each way. For example, a 40px icon with a 20px font gives ascent
                // -25 and descent 15.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;
                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            return rect.right;
        }
        return 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b != null) {
            // The spare height is the line box height minus half the font's descent and the icon
            // height; the icon is moved down from top by half of it. The offset is clamped at 0, so a
            // tall icon never starts above the line top.
            float deltaHeight = bottom - top - paint.getFontMetricsInt().descent / 2f;
            float realTop = deltaHeight - b.getBounds().height();
            float sum = realTop / 2;
            canvas.save();
            float sux_ = Math.max(sum, 0);
            float canvTop = top + sux_;
            canvas.translate(x, canvTop);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
