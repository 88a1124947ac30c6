/*
 * Draws outlined text by pairing this view with a private StrokeShadowTextView that this class
 * never adds to the view hierarchy. The helper holds the same text in stroke style and stroke
 * color. This view keeps the helper in step by copying its text, gravity, padding, enabled state,
 * visibility, background and layout params, and it measures and lays out the helper alongside
 * itself. It draws the helper onto its own canvas before drawing its own fill on top. On API 18
 * (JELLY_BEAN_MR2) the helper is never created and every stroke step is skipped.
 */
package com.tencent.solromex.social.core.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.zennoren.lib.utils.FontUtils;

/**
 * shadow textview
 */
public class StrokeTextView extends TextView {

    private StrokeShadowTextView borderText = null;
    private int strokeColor = 0xFFFFFF;
    private float strokeWidth = 0.0f;

    /**
     * When this flag is true, borderText stays null, so every use of borderText is guarded by this
     * flag or by a null check.
     */
    public static final boolean S_IS_JELLY_BEAN_MR2 = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2;

    public StrokeTextView(Context context) {
        super(context);
        // Attributes are read before the helper exists and before init runs, so updateStroke in
        // init already sees the stroke width from XML.
        initAttrs(null);

        if (!S_IS_JELLY_BEAN_MR2) {
            borderText = new StrokeShadowTextView(context);
        }

        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);

        if (!S_IS_JELLY_BEAN_MR2) {
            borderText = new StrokeShadowTextView(context, attrs);
        }

        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);

        if (!S_IS_JELLY_BEAN_MR2) {
            borderText = new StrokeShadowTextView(context, attrs, defStyle);
        }

        init();
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            // The XML stroke width is in dp and is scaled by display density; for example, 2 at
            // density 3 gives 6 px. Missing attributes keep width 0 and color 0xFFFFFF.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
            // index 1: stroke width, index 0: stroke color
            strokeWidth = ta.getFloat(1, 0.0f)
                    * getResources().getDisplayMetrics().density;
            strokeColor = ta.getColor(0, 0xFFFFFF);
            ta.recycle();
        }
    }

    public void init() {
        updateStroke();
        if (!isInEditMode()) {
            setTypeface(FontUtils.getTypeface(getContext()));
            if (!S_IS_JELLY_BEAN_MR2) {
                borderText.setTypeface(FontUtils.getTypeface(getContext()));
            }
        }
    }

    @Override
    public void setTextColor(int textColor) {
        super.setTextColor(textColor);
        updateStroke();
    }

    public void setStroke(int color, float width) {
        strokeColor = color;
        // The width is in dp and is converted the same way as the XML value.
        strokeWidth = width * getResources().getDisplayMetrics().density;
        updateStroke();
    }

    public void updateStroke() {
        if (S_IS_JELLY_BEAN_MR2) {
            return;
        }
        // Puts the helper's paint into stroke style and passes the width to the helper as extra
        // padding. The shadow uses the stroke width as its blur radius.
        TextPaint paint = borderText.getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        borderText.setStrokeWidth(strokeWidth);
        borderText.setTextColor(strokeColor);
        borderText.setGravity(getGravity());
        // Text and shadow are not set in the layout editor.
        if (!isInEditMode()) {
            borderText.setText(getText().toString());
            borderText.setShadowLayer(strokeWidth, 0, 0, getResources().getColor(R.color.almost_transparent));
        }
        // Only this view is invalidated, because the helper is drawn from this view's onDraw.
        invalidate();
    }

    /*
     * sync some props for borderText
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (null != borderText) {
            borderText.setEnabled(enabled);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (null != borderText) {
            borderText.setVisibility(visibility);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (null != borderText) {
            borderText.setBackgroundColor(color);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setBackground(Drawable drawable) {
        super.setBackground(drawable);
        if (null != borderText) {
            borderText.setBackground(drawable);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        if (null != borderText) {
            borderText.setBackgroundResource(resid);
        }
    }

    @Override
    public int getCompoundPaddingLeft() {
        // Applies the same widening as the helper, so this view's fill text lands exactly over the
        // helper's outline.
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

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (!S_IS_JELLY_BEAN_MR2) {
            borderText.setLayoutParams(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (S_IS_JELLY_BEAN_MR2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Before measuring, copies the current text to the helper if it differs, so both views
        // measure the same string with the same specs.
        CharSequence borderTextSequence = borderText.getText();
        String text = null;
        if (getText() != null) {
            text = getText().toString();
        }

        if (!isInEditMode() && (borderTextSequence == null || !borderTextSequence.toString().equals(text))) {
            borderText.setText(text);
            postInvalidate();
        }


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        borderText.measure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (S_IS_JELLY_BEAN_MR2) {
            return;
        }
        borderText.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // Copies this view's padding and bounds onto the helper, so its text wraps and aligns the
        // same way.
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!S_IS_JELLY_BEAN_MR2) {
            if (strokeWidth > 0.0f) {
                // The text is synced again here because it can change after the last measure. A
                // zero stroke width skips the outline entirely.
                if (null != getText() && !getText().equals(borderText.getText())) {
                    borderText.setText(getText());
                }
                // The helper is drawn first and super.onDraw second, so the fill paints over the
                // inner half of the stroke.
                borderText.draw(canvas);
            }
        }
        super.onDraw(canvas);
    }
}
