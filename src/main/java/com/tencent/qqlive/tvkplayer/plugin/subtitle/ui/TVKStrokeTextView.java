/*
 * Draws text with a dark outline by keeping a second TextView that is never added to a view
 * hierarchy, whose paint strokes glyphs in half-transparent black. That outline is painted onto
 * the same canvas just before the normal fill text. Setters that affect size, shape or line breaks
 * are forwarded to the outline view first, so both render with the same geometry. The outline's
 * text is synced and measured from onMeasure, laid out from onLayout with this view's bounds, and
 * drawn from onDraw.
 */
package com.tencent.qqlive.tvkplayer.plugin.subtitle.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class TVKStrokeTextView extends AppCompatTextView
{
    /**
     * Any overridden setter reached from the superclass constructor finds this null, which is why
     * every forwarder checks it; each constructor assigns it right after super().
     */
    private TextView borderText = null;

    public TVKStrokeTextView(Context context)
    {
        super(context);
        borderText = new TextView(context);
        init();
    }

    public TVKStrokeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        borderText = new TextView(context, attrs);
        init();
    }

    public TVKStrokeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        borderText = new TextView(context, attrs, defStyle);
        init();
    }
    @Override
    public void setGravity(int gravity)
    {
        if (borderText != null)
        {
            borderText.setGravity(gravity);
        }
        super.setGravity(gravity);
    }
    @Override
    public void setTypeface(Typeface tf)
    {
        if (borderText != null)
        {
            borderText.setTypeface(tf);
        }
        super.setTypeface(tf);
    }
    /**
     * Takes ints, so it overloads setLineSpacing(float, float) instead of overriding it; only
     * calls with this signature reach the outline view.
     */
    public void setLineSpacing(int add, int mult)
    {
        if (borderText != null)
        {
            borderText.setLineSpacing(add, mult);
        }
        super.setLineSpacing(add, mult);
    }
    @Override
    public void setTextSize(int unit, float size)
    {
        if (borderText != null)
        {
            borderText.setTextSize(unit, size);
        }
        super.setTextSize(unit, size);
    }
    /**
     * Gravity is copied here because the superclass constructor can set it before the outline view
     * exists.
     */
    public void init()
    {
        if (borderText != null)
        {
            TextPaint paint = borderText.getPaint();
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);
            borderText.setAlpha(0.5f);
            borderText.setTextColor(Color.BLACK);
            borderText.setGravity(getGravity());
        }
    }
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        if (borderText != null)
        {
            borderText.setLayoutParams(params);
        }
        super.setLayoutParams(params);
    }
    @Override
    public void setLines(int lines)
    {
        if (borderText != null)
        {
            borderText.setLines(lines);
        }
        super.setLines(lines);
    }
    @Override
    public void setEllipsize(TextUtils.TruncateAt where)
    {
        if (borderText != null)
        {
            borderText.setEllipsize(where);
        }
        super.setEllipsize(where);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (borderText != null)
        {
            CharSequence tt = borderText.getText();
            // Text set through plain setText skips the outline, so it is copied before measuring,
            // and postInvalidate schedules a redraw that shows the new outline.
            if (tt == null || !tt.equals(this.getText()))
            {
                borderText.setText(this.getText());
                postInvalidate();
            }
            // Measured with this view's own specs so both views wrap the text at the same width.
            borderText.measure(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (borderText != null)
        {
            // Gives the outline the same bounds as this view, so its text lays out in the same
            // box.
            borderText.layout(left, top, right, bottom);
        }
    }
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (borderText != null)
        {
            // The stroke goes first so the fill drawn by super.onDraw covers the stroke's inner
            // half and leaves only the outer edge visible.
            borderText.draw(canvas);
        }
        super.onDraw(canvas);
    }
    /**
     * 设置显示内容
     */
    public void setViewText(CharSequence sub)
    {
        // Both views are updated at once, so the outline already matches when onMeasure compares
        // the two texts.
        if (borderText != null)
        {
            borderText.setText(sub);
        }
        super.setText(sub);
    }
    /**
     * 以字符数组的一段设置显示内容
     */
    public void setViewText(char[] text, int start, int len)
    {
        if (borderText != null)
        {
            // Same range of the array as the fill text, keeping the two views' texts equal.
            borderText.setText(text, start, len);
        }
        super.setText(text, start, len);
    }
}
