package com.tencent.solromex.social.core.widget.qzone.textview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.solromex.social.core.widget.qzone.textview.matcher.TextMatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Text view drawn by TextCellLayout from text cells: plain text, emoji pictures, links and copy
 * pieces, with a line limit and per-cell taps. A tap on a link opens it, a tap on a copy piece
 * copies it, any other tap is a click of the view; a long press is the view's long click, or copies
 * the text when the view has no long-click listener.
 */
public class CellTextView extends View implements TextLayoutBase {

    /**
     * What can be done with the text after a long press.
     */
    public interface OnTextOperater {
        void onCopy();

        void onCancle();
    }

    private static final int MSG_LONG_CLICK = 0;
    private static final long LONG_CLICK_TIME = 600;

    private final TextCellLayout mLayout;
    private boolean mLongClickTrig;
    private OnLongClickListener mLongClickListener;

    private final Handler mLongClickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LONG_CLICK) {
                setLongClickTrig(true);
                onLongPressed();
            }
        }
    };

    public CellTextView(Context context) {
        this(context, null);
    }

    public CellTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayout = new TextCellLayout(this);
        mLayout.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public TextCellLayout getTextLayout() {
        return mLayout;
    }

    public void setText(String text) {
        mLayout.setText(text == null ? "" : text);
        requestLayout();
        invalidate();
    }

    /**
     * Parses text into cells (emoji, links, and whatever the extra matchers find) and shows them.
     */
    public void setRichText(CharSequence text, List<TextMatcher> matchers) {
        ArrayList<TextCell> cells = TextCellParser.parseContent(this, text, mLayout.getFontHeight(mLayout.getTextSize()),
                true, matchers == null, matchers);
        // The parser may hand out cached cells; the layout splits and marks its own copies.
        ArrayList<TextCell> own = new ArrayList<>(cells.size());
        for (TextCell cell : cells) {
            own.add(cell.copy());
        }
        mLayout.setText(own);
        requestLayout();
        invalidate();
    }

    public void setRichText(CharSequence text) {
        setRichText(text, null);
    }

    public void setTextSize(float size) {
        mLayout.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public float getTextSize() {
        return mLayout.getTextSize();
    }

    public void setTextColor(int color) {
        mLayout.setTextColor(color);
        invalidate();
    }

    public void setTextColorLink(int color) {
        mLayout.setTextColorLink(color);
        invalidate();
    }

    public void setMaxLine(int maxLine) {
        mLayout.setMaxLine(maxLine);
        mLayout.requestLayout();
        requestLayout();
    }

    public void setLineSpace(int space) {
        mLayout.setLineSpace(space);
        mLayout.requestLayout();
        requestLayout();
    }

    public void setMaxWidth(int maxWidth) {
        mLayout.setMaxWidth(maxWidth);
        mLayout.requestLayout();
        requestLayout();
    }

    public void setMeasuredTextCacheEnabled(boolean enabled) {
        mLayout.setMeasuredTextCacheEnabled(enabled);
    }

    public void setCellClickable(boolean clickable) {
        mLayout.setCellClickable(clickable);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        mLayout.setClickable(clickable);
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
        mLayout.setLongclickable(longClickable);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        mLongClickListener = l;
    }

    /**
     * Heights of the measured lines, top to bottom.
     */
    public List<Integer> getLineHeights() {
        return mLayout.lineHeights;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mLayout.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        mLayout.measure(widthMeasureSpec, heightMeasureSpec);
        int width = Math.max(mLayout.getMeausredWidth(), getSuggestedMinimumWidth());
        int height = Math.max(mLayout.getMeausredHeight(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mLayout.draw(this, canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        return mLayout.onTouchEvent(event, mLongClickHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLongClickHandler.removeMessages(MSG_LONG_CLICK);
        mLayout.clearTouchTarget();
    }

    private void onLongPressed() {
        if (mLongClickListener != null) {
            performLongClick();
        } else if (isLongClickable()) {
            mLayout.copyText(mLayout.getCopiedText());
        }
        mLayout.clearTouchTarget();
    }

    // ---- TextLayoutBase ----

    @Override
    public boolean isLongClickTrig() {
        return mLongClickTrig;
    }

    @Override
    public void setLongClickTrig(boolean trig) {
        mLongClickTrig = trig;
    }

    /**
     * Called by the layout when a press starts: the long press fires if the finger stays down.
     */
    @Override
    public void performCellLongClick() {
        mLongClickHandler.removeMessages(MSG_LONG_CLICK);
        mLongClickHandler.sendEmptyMessageDelayed(MSG_LONG_CLICK, LONG_CLICK_TIME);
    }

    /**
     * @param textCell the tapped cell, or null for a tap outside any clickable cell
     */
    @Override
    public void performCellClick(TextCell textCell) {
        if (textCell instanceof CopyCell) {
            mLayout.copyText(textCell.getText());
        } else if (textCell != null && textCell.type == TextCell.TYPE_URL) {
            String url = textCell.getText();
            if (url != null && !url.contains("://")) {
                url = "http://" + url;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (Exception e) {
                performClick();
            }
        } else {
            performClick();
        }
    }

    @Override
    public void postRequestLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                mLayout.requestLayout();
                requestLayout();
            }
        });
    }

    @Override
    public void requestLayout() {
        if (mLayout != null) {
            mLayout.requestLayout();
        }
        super.requestLayout();
    }
}
