/*
 * A View that draws a precomputed text Layout instead of laying out text itself. Callers set the
 * scene and widths with initTxtScene and the size and color with initTextSizeColor or XML
 * attributes, then call setText. setText fetches a cached layout from CustomTextLayoutManager and
 * passes it to setLayout, which requests a new measure only when the layout's size changes.
 * onMeasure and onDraw then size and paint the view from that layout plus padding. A private
 * helper maps a touch point to a clickable span or to the view's click listener.
 */
package com.zennoren.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class CustomTextLayoutView extends View {

    /**
     * Null until the first setLayout; while it is null, onMeasure uses the default View measure
     * and onDraw draws nothing.
     */
    private Layout mLayout = null;

    private String mText;

    private int mTextScene;

    private float mTextSize;

    private int mTextColor;

    private int mWantWidth;

    private int mMaxWidth;

    private int mGravity;

    private int mMaxLines;

    private int mLayoutWidth;

    /**
     * width and height hold the size of the last layout, so setLayout can skip requestLayout when
     * a new layout has the same size.
     */
    private int width;

    private int height;

    public CustomTextLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public CustomTextLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomTextLayoutView(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // The getters below read by position in this array, so reordering it changes which
            // attribute each field receives.
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] { android.R.attr.textSize,
                    android.R.attr.textColor, android.R.attr.gravity, android.R.attr.layout_width,
                    android.R.attr.maxLines });
            // Defaults to 10 pixels when the attribute is absent.
            mTextSize = a.getDimensionPixelSize(0, 10);
            mTextColor = a.getColor(1, 0);

            mGravity = a.getInt(2, Gravity.LEFT);

            // Falls back to WRAP_CONTENT when layout_width is missing.
            mLayoutWidth = a.getInt(3, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 marks "no line limit given".
            mMaxLines = a.getInt(4, -1);
            a.recycle();
        }
    }

    /**
     * Must run before setText, because setText passes these values to the manager, and a layout
     * already cached for the same scene and text ignores them.
     */
    public void initTxtScene(int textScene, int wantWidth, int maxWidth) {
        mTextScene = textScene;
        mWantWidth = wantWidth;
        mMaxWidth = maxWidth;
    }

    public void initTextSizeColor(float textSize, int textColor) {
        mTextSize = textSize;
        mTextColor = textColor;
    }

    public void setText(String _text) {
        // _text must be non-null because equals is called on it. Passing the current text again
        // returns at once, so size or color changes made afterwards only take effect when the text
        // changes.
        if (_text.equals(mText)) {
            return;
        }
        mText = _text;
        // Always asks for caching, so each distinct scene and text pair is measured once and then
        // shared.
        Layout tmpLayout = CustomTextLayoutManager.getInstance().getTextLayout(getContext(), mTextScene, mText,
                mTextSize, mTextColor, mWantWidth, mMaxWidth, mGravity, mMaxLines, true);
        setLayout(tmpLayout);
    }

    public void setLayout(Layout _layout) {
        // Compares references; setting the same text in another view of the same scene gets the
        // same cached object.
        if (_layout == mLayout) {
            return;
        }

        mLayout = _layout;
        // If the old layout was 200x40 and the new one is 200x40, only invalidate runs; if the new
        // one is 180x40, requestLayout runs as well.
        if (!((mLayout.getWidth() == width) && (mLayout.getHeight() == height))) {
            width = mLayout.getWidth();
            height = mLayout.getHeight();
            requestLayout();
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // save and restore keep the padding translation from affecting anything drawn after this
        // view.
        canvas.save();
        if (mLayout != null) {
            canvas.translate(getPaddingLeft(), getPaddingTop());
            // No highlight path and no cursor offset, so only the text itself is drawn.
            mLayout.draw(canvas,  null, null, 0);
        }
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mLayout != null) {
            int mMeasuredWidth;
            int mMeasuredHeight;

            int mode = MeasureSpec.getMode(widthMeasureSpec);
            int size = MeasureSpec.getSize(widthMeasureSpec);

            // The content width of the layout plus the horizontal padding is used only for
            // UNSPECIFIED. For EXACTLY or AT_MOST the parent's size is taken as it is, so AT_MOST
            // 500 with a 120-pixel layout measures 500.
            mMeasuredWidth = mLayout.getWidth() + getPaddingLeft() + getPaddingRight();
            if ((mode == MeasureSpec.EXACTLY) || (mode == MeasureSpec.AT_MOST)) {
                mMeasuredWidth = size;
            }

            // Height ignores heightMeasureSpec: a 40-pixel layout with 8 pixels of padding at the
            // top and bottom measures 56.
            mMeasuredHeight = mLayout.getHeight() + getPaddingTop() + getPaddingBottom();

            setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // A separate copy of the listener is kept so updateSelection can call it directly when a
        // touch hits no link.
        mOnClickListener = l;
    }

    private OnClickListener mOnClickListener = null;


    /**
     * Handles only ACTION_DOWN and ACTION_UP and returns true when a link or the click listener
     * takes the event.
     */
    private boolean updateSelection(MotionEvent event, Spannable buffer, Layout layout) {

        boolean bSelected = false;

        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates into layout coordinates by removing the padding offset
            // used in onDraw and adding the scroll offset.
            x -= getPaddingLeft();
            y -= getPaddingTop();

            x += getScrollX();
            y += getScrollY();

            // A point above or below the text maps to the first or last line, and a point beyond a
            // line's end maps to that line's end offset.
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Only spans that cover the touched offset are returned; when several overlap, the
            // first one is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                // DOWN highlights the span's range through Selection, and UP fires the span's
                // onClick.
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(this);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }
                bSelected = true;
            } else {
                // Clears any link highlight left from an earlier DOWN. DOWN also returns true when
                // a listener exists, so the UP that follows can reach the listener.
                Selection.removeSelection(buffer);

                if (mOnClickListener != null) { // 如果有点击事件
                    if (action == MotionEvent.ACTION_UP) {
                        mOnClickListener.onClick(this);
                    }

                    bSelected = true;
                }
            }
        }

        return bSelected;

    }
}
