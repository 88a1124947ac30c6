/*
 * Draws a list of text items onto one view, placing each from ratios of the view's size.
 * layoutTexts builds each item's bounds and TextProp once both data and a nonzero size exist,
 * whether setData or onSizeChanged comes last. onDraw then hands those to TextTools for each
 * non-null item. Text wider than its box gets the box widened evenly to both sides.
 */
package com.tencent.solromex.social.module.personal.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.utils.FontUtils;

import java.util.List;

public class DrawTextView extends View {

    private TextPaint textPaint;

    int viewWidth;

    int viewHeight;

    public DrawTextView(Context context) {
        super(context);
        initPaint();
    }

    public DrawTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DrawTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Kept so onSizeChanged can lay the same items out again at the new size.
     */
    private List<TextItem> textItems;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        layoutTexts(textItems);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing is skipped until the view has a size and items; by then layoutTexts has filled
        // every non-null item's bounds.
        if (viewWidth > 0 && viewHeight > 0 && textItems != null && textItems.size() > 0) {
            for (int i = 0; i < textItems.size(); i++) {
                TextItem text = textItems.get(i);
                if (text != null) {
                    TextTools.drawText(text.bounds, text.textProp, canvas, textPaint);
                }
            }
        }
    }

    public void setData(List<TextItem> data) {
        textItems = data;
        layoutTexts(data);
    }

    private void layoutTexts(List<TextItem> texts) {
        if (texts != null && texts.size() > 0 && viewWidth > 0 && viewHeight > 0) {
            for (int i = 0; i < texts.size(); i++) {
                TextItem text = texts.get(i);
                if (text != null) {
                    float left = text.leftRatio * viewWidth;
                    // A rightRatio of 0 or less means the box runs to the view's right edge.
                    float right = text.rightRatio > 0 ? text.rightRatio * viewWidth : viewWidth;
                    float top = text.topRatio * viewHeight;
                    float paddingBottom = VitualDom.getDensity() * 2;
                    // fontSize is an int halved into dp with integer division, so 27 gives 13.
                    // With fontSize 28 and density 3, bottom is 14 * 3 + 6 = 48 pixels.
                    float bottom = text.fontSize / 2 * VitualDom.getDensity() + paddingBottom;
                    // The box starts at 0; the vertical position goes in offsetY, in dp, instead.
                    text.bounds = new RectF(left, 0, right, bottom);
                    text.textProp = new TextProp();
                    text.textProp.align = parseAlign(text.align);
                    text.textProp.offsetY = top / VitualDom.getDensity();
                    text.textProp.offsetX = left / VitualDom.getDensity();
                    text.textProp.text = text.text;
                    // textColor must be a string Color.parseColor accepts, such as "#FF8800", or
                    // the call throws.
                    text.textProp.textColor = Color.parseColor(text.textColor);
                    text.textProp.textSizeDp = text.fontSize / 2;
                    // Only "number" changes the typeface; any other family keeps the paint's
                    // default.
                    if (TextUtils.equals(text.fontFamily, "number")) {
                        text.textProp.typeface = FontUtils.getNumberTypeface(BaseAppLike.getGlobalContext());
                    }


                    // 文字宽度超出区域时，向左右两侧均匀扩展
                    float measureWidth = TextTools.getTextLayout(text.textProp, viewWidth, false).getWidth() - text.bounds.width();
                    // With a 100-pixel box from 200 to 300 and text 140 pixels wide, the excess 40
                    // is split. That gives a box from 180 to 320, with offsetX at 180 divided by
                    // the density.
                    if (measureWidth > 0) {
                        measureWidth = measureWidth / 2;
                        float newOffsetX = left - measureWidth;
                        text.bounds.left = newOffsetX;
                        text.bounds.right = right + measureWidth;
                        text.textProp.offsetX = newOffsetX / VitualDom.getDensity();
                    }
                }
            }
        }
    }

    /**
     * align must not be null, since a switch on a null String throws. Unknown values fall back to
     * top left.
     */
    private TextProp.Align parseAlign(String align) {
        switch (align) {
            case "center":
                return TextProp.Align.CENTER;
            case "left":
                return TextProp.Align.TOP_LEFT;
            case "right":
                return TextProp.Align.TOP_RIGHT;
            default:
                return TextProp.Align.TOP_LEFT;
        }
    }

    public static class TextItem {
        public String align = "left";
        public String text;
        public String textColor;
        public float leftRatio;
        public float rightRatio;
        public float topRatio;
        public int fontSize;
        public String fontFamily = "system";

        /**
         * Rebuilt on every layoutTexts pass from the public fields above.
         */
        private RectF bounds;
        private TextProp textProp;
    }
}
