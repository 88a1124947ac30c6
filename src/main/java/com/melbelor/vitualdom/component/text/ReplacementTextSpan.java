/*
 * Draws a fixed replacement string, in its own color, in place of whatever characters the span
 * covers.
 */
package com.melbelor.vitualdom.component.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

public class ReplacementTextSpan extends ReplacementSpan
{
    public String replaceText;
    private int textColor;
    Rect bounds = new Rect( );

    public ReplacementTextSpan( String replaceText, int textColor )
    {
        this.replaceText = replaceText;
        this.textColor = textColor;
    }

    @Override
    public int getSize( Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm )
    {
        // The width is the right edge of the replacement's tight ink bounds under the given paint,
        // not its advance, and fm is left untouched so line height comes from the surrounding
        // text.
        paint.getTextBounds( replaceText, 0,  replaceText.length(), bounds );
        return bounds.right;
    }

    @Override
    public void draw( Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint )
    {
        // The paint is shared with the rest of the text, so its color is put back after drawing.
        int color = paint.getColor( );
        paint.setColor( textColor );
        canvas.drawText( replaceText, x, y, paint );
        paint.setColor( color );
    }
}
