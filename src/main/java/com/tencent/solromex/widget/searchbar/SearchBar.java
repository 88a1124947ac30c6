/*
 * Custom-drawn search bar: onSizeChanged derives an inset rounded field rectangle and a full-size
 * text rectangle from the view size. onDraw then paints a full background, the rounded field, a
 * search icon near the field's left edge and the vertically centred hint text. setSearchHintTxt
 * swaps the hint and redraws.
 */
package com.tencent.solromex.widget.searchbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.tencent.common.widget.R;
import com.tencent.solromex.widget.util.FontUtils;
import com.tencent.solromex.widget.util.ScreenManager;

public class SearchBar extends RelativeLayout {

    private RectF   mRectF;
    private RectF   mTextRectF;
    private float   mDensity;
    private Paint      mPaint;
    private Drawable   iconDrawable;

    private String searchHintTxt = "搜索";

    public SearchBar(Context context) {
        super(context);
        mPaint = new Paint();
        init();
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        init();
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        init();
    }

    private void init() {
        // A view group skips onDraw by default; clearing this flag lets the custom drawing below
        // run.
        setWillNotDraw(false);
        mDensity = ScreenManager.getDensity();

        mPaint.setAntiAlias(true);
        mPaint.setTypeface(FontUtils.getTypeface(getContext()));

        iconDrawable = getContext().getResources().getDrawable(R.drawable.xiaoxi_icon_sousuo);
        // Bounds start at the origin at intrinsic size; onDraw moves the canvas instead of the
        // bounds to place the icon.
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The field is inset 16dp on the left and right, 2dp at the top and 6dp at the bottom. At
        // density 3 with a 1080 by 132 view it spans 48,6 to 1032,114, and onDraw reads these
        // rectangles.
        mRectF = new RectF(16 * mDensity, 2 * mDensity, w - 16 * mDensity, h - 6 * mDensity);
        mTextRectF = new RectF(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.color_10));

        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x0dffffff);
        canvas.drawRoundRect(mRectF, 8 * mDensity, 8 * mDensity, mPaint);

        canvas.save();
        // The icon sits 10dp inside the field and is centred vertically: with the field above and
        // a 60px icon, top is 6 + (108 - 60) / 2 = 30.
        canvas.translate(
                mRectF.left + 10 * ScreenManager.getDensity(),
                mRectF.top + (mRectF.height() - iconDrawable.getBounds().height()) / 2);
        iconDrawable.draw(canvas);
        canvas.restore();

        mPaint.setStyle(Paint.Style.FILL);
        // The hint is laid out over the whole view rectangle, centred vertically and shifted by
        // the fixed offsets, so it does not depend on the field inset.
        TextTools.drawText(mTextRectF, new TextProp(){{
            text = searchHintTxt;

            textSizeDp = 16;
            textColor = getResources().getColor(R.color.color_7);
            typeface = FontUtils.getTypeface(getContext());
            align = TextProp.Align.CENTER_Y;
            offsetX = 50;
            offsetY = -2;
        }}, canvas, mPaint);
    }

    /**
     * The view is invalidated, so the new hint shows on the next frame.
     */
    public void setSearchHintTxt(String searchHintTxt) {
        this.searchHintTxt = searchHintTxt;
        invalidate();
    }

}
