package com.tencent.solromex.social.core.widget.qzone.textview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * An emoji: its code text (copied as text) drawn as a picture sized to the line. It is never
 * broken across lines. isDrawableLoaded tells whether emoDrawable is the emoji itself or still the
 * placeholder.
 */
public class EmoCell extends TextCell {

    public Drawable emoDrawable;

    public EmoCell(String text, Drawable drawable) {
        super(TYPE_EMO, text);
        this.emoDrawable = drawable;
    }

    @Override
    public boolean canBreak() {
        return false;
    }

    @Override
    public boolean isEmo() {
        return true;
    }

    @Override
    protected TextCell newInstance() {
        return new EmoCell(text, emoDrawable);
    }

    @Override
    protected void copyTo(TextCell cell) {
        super.copyTo(cell);
        ((EmoCell) cell).emoDrawable = emoDrawable;
    }

    @Override
    public int getHeight(Paint paint) {
        return emoDrawable == null ? super.getHeight(paint) : emoDrawable.getBounds().height();
    }

    @Override
    public float getWidth(Paint paint) {
        return emoDrawable == null ? 0 : emoDrawable.getBounds().width();
    }

    @Override
    public int getWidths(Paint paint, int start, int count, float[] widths) {
        // Not breakable: the whole emoji is one unit.
        return 0;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int lineHeight, Rect rect, int defaultTextColor, int linkTextColor) {
        if (emoDrawable == null) {
            return;
        }
        int top = rect.top + (lineHeight - emoDrawable.getBounds().height()) / 2;
        canvas.save();
        canvas.translate(rect.left, top);
        emoDrawable.draw(canvas);
        canvas.restore();
    }
}
