/*
 * StrokeTextView draws this text view beneath its own text as an outline. Its only addition is
 * widening every compound padding by the stroke width, which gives the stroke room inside the
 * view.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@Deprecated
public class StrokeShadowTextView extends TextView{
    private float strokeWidth = 0.0f;
    public StrokeShadowTextView(Context context) {
        super(context);
    }

    public StrokeShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeShadowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    @Override
    public int getCompoundPaddingLeft() {
        // Adding strokeWidth to all four sides matches StrokeTextView's own paddings, so both
        // views place their text at the same spot; the sum is truncated to an int.
        return (int) (super.getCompoundPaddingLeft() + strokeWidth);
    }

    @Override
    public int getCompoundPaddingRight() {
        return (int) (super.getCompoundPaddingRight() + strokeWidth);
    }

    @Override
    public int getCompoundPaddingTop() {
        return (int) (super.getCompoundPaddingTop() + strokeWidth);
    }

    @Override
    public int getCompoundPaddingBottom() {
        return (int) (super.getCompoundPaddingBottom() + strokeWidth);
    }

}
