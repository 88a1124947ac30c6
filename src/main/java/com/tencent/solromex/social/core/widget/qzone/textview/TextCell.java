package com.tencent.solromex.social.core.widget.qzone.textview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One run of text laid out by TextCellLayout: plain text, a link or another kind (see the TYPE
 * constants). Text cells may be broken across lines; the pieces are copies that share
 * linebreakSeq. Subclasses draw other content (EmoCell).
 */
public class TextCell {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_EMO = 1;
    public static final int TYPE_URL = 2;
    public static final int TYPE_CUSTOM = 3;

    public int type;
    public String text;
    /**
     * Same for every piece split from one source cell (set by TextCellLayout).
     */
    public int linebreakSeq;
    public boolean isPresseding;
    public boolean isDrawableLoaded;

    private boolean canCopy = true;
    private boolean clickable;
    /**
     * 0 means the layout's text colour (or link colour when clickable) is used.
     */
    private int textColor;

    public TextCell(int type, String text) {
        this.type = type;
        this.text = text;
        this.clickable = type == TYPE_URL;
    }

    public String getText() {
        return text;
    }

    public int getLength() {
        return text == null ? 0 : text.length();
    }

    public boolean canBreak() {
        return true;
    }

    public boolean isEmo() {
        return false;
    }

    public boolean canCopy() {
        return canCopy;
    }

    public void setCanCopy(boolean canCopy) {
        this.canCopy = canCopy;
    }

    public boolean clickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * A new cell with the same content and state, used when the layout splits this one.
     */
    public TextCell copy() {
        TextCell cell = newInstance();
        copyTo(cell);
        return cell;
    }

    protected TextCell newInstance() {
        return new TextCell(type, text);
    }

    protected void copyTo(TextCell cell) {
        cell.type = type;
        cell.text = text;
        cell.linebreakSeq = linebreakSeq;
        cell.isPresseding = isPresseding;
        cell.isDrawableLoaded = isDrawableLoaded;
        cell.canCopy = canCopy;
        cell.clickable = clickable;
        cell.textColor = textColor;
    }

    /**
     * Height of a text line in paint's font (top to descent, rounded up).
     */
    public int getHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top);
    }

    public float getWidth(Paint paint) {
        return text == null ? 0 : paint.measureText(text);
    }

    /**
     * Widths of count chars from start into widths; returns how many were written.
     */
    public int getWidths(Paint paint, int start, int count, float[] widths) {
        if (text == null || count <= 0 || start >= text.length()) {
            return 0;
        }
        int end = Math.min(text.length(), start + count);
        return paint.getTextWidths(text, start, end, widths);
    }

    /**
     * Draws the text in rect, on the line's baseline (lines are bottom aligned, so taller cells on
     * the same line do not lift it).
     */
    public void draw(Canvas canvas, Paint paint, int lineHeight, Rect rect, int defaultTextColor, int linkTextColor) {
        if (text == null || text.length() == 0) {
            return;
        }
        int originColor = paint.getColor();
        if (textColor != 0) {
            paint.setColor(textColor);
        } else {
            paint.setColor(clickable ? linkTextColor : defaultTextColor);
        }
        String drawText = text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
        float baseline = rect.top + lineHeight - paint.getFontMetrics().descent;
        canvas.drawText(drawText, rect.left, baseline, paint);
        paint.setColor(originColor);
    }
}
