/*
 * Replaces a run of text with the same text drawn in its own color on a rounded rectangle of fixed
 * height. getSize measures the run, adds padding at both ends and stores the width; draw reuses
 * that stored width, so it depends on getSize having run first for the same run.
 */
package com.tencent.solromex.social.core.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;

public class RoundBackgroundColorSpan extends ReplacementSpan {
    private int bgColor;
    private int textColor;
    private int padding;
    private int corner;
    private int width;
    private int lineSpaceExtra;
    private int bgHeight;

    /**
     * Converts the dp arguments to pixels with truncation; for example, padding 3 at density 1.5
     * gives 4 px.
     */
    public RoundBackgroundColorSpan(int textColor, int bgColor, int corner, int padding, int lineSpaceExtra, int bgHeight) {//圆角、间距、高度参数以dp为单位
        super();
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.corner = (int) (corner * VitualDom.getDensity());
        this.padding = (int) (padding * VitualDom.getDensity());
        this.lineSpaceExtra = (int) (lineSpaceExtra * VitualDom.getDensity());
        this.bgHeight = (int) (bgHeight * VitualDom.getDensity());
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // For example, a padding of 8 px and text measuring 50 px give a width of 66 px.
        width = (int) (padding * 2 + paint.measureText(text, start, end));//测量text宽度，加上两端矩形的padding
        return width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int paintColor = paint.getColor();//记录paint颜色，方便后续还原

        paint.setColor(bgColor);//设置矩形背景的颜色

        Paint.FontMetrics fm = paint.getFontMetrics();
        float height = fm.descent - fm.ascent;
        // Centers the background on the font's ascent-to-descent box: with ascent -30, descent 8
        // and bgHeight 30, the height is 38 and the rectangle spans y-26 to y+4.
        float backgroundTop = y + (height - bgHeight) / 2f + fm.ascent;

        float backgroundBottom = backgroundTop + bgHeight;

        RectF rect = new RectF(x, backgroundTop, x + width, backgroundBottom);//绘制圆角矩形
        canvas.drawRoundRect(rect, corner, corner, paint);

        paint.setColor(textColor);
        // The text starts one padding in from the left edge and stays on the original baseline.
        canvas.drawText(text, start, end, x + padding, y, paint);

        paint.setColor(paintColor);//还原颜色，注意一定要还原颜色，否则后续绘制的文本颜色都会跟随改变
    }
}
