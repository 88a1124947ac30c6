/*
 * Draws one line of text with a fill paint of the given color and size, turning the anchor (x, y)
 * into a left edge and baseline according to the chosen TextType.
 */
package com.tencent.solromex.social.core.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CanvasUtils {
    public enum TextType {
        TOP,                //水平左对齐，垂直居上
        CENTER_X_TOP,       //水平居中，垂直居上
        CENTER_Y,           //垂直居中，水平左对齐
        CENTER,                 //中心点
        ABSOLUTE                //绝对坐标(y为顶部)
    }

    public static void drawText(String text, int textSize, int color, float x, float y, TextType type, Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);    //设置实心
        paint.setColor(color);
        paint.setTextSize(textSize);

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        switch (type) {
            case TOP:
                // top is negative, so subtracting it moves the baseline down until the font's top
                // line sits at y; with top -30 and y 10 the baseline is 40.
                canvas.drawText(text, x, (int) (y - fontMetricsInt.top), paint);
                break;
            case CENTER_X_TOP: {
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                int baseline = (int) (y - fontMetricsInt.top);
                // x is an offset from the canvas's horizontal center: on a 200-wide canvas, x 0
                // and a 40-wide text start at 80.
                canvas.drawText(text, canvas.getWidth() / 2 + x - bounds.width() / 2.0F, baseline, paint);
                break;
            }
            case CENTER_Y: {
                // This equals y - (bottom + top) / 2, which centers the top-to-bottom box on y:
                // top -30, bottom 8 and y 100 give baseline 111, spanning 81 to 119.
                int baseline = (int) ((2 * y - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top);
                canvas.drawText(text, x, baseline, paint);
                break;
            }
            case CENTER: {
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                int baseline = (int) ((2 * y - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top);
                canvas.drawText(text, canvas.getWidth() / 2 + x - bounds.width() / 2.0F, baseline, paint);
                break;
            }
            case ABSOLUTE:
                // Same baseline as TOP, with y as the font's top line.
                canvas.drawText(text, x, (int) (y - fontMetricsInt.top), paint);
                break;
            default:
                break;
        }
    }

}
