/*
 * A text leaf node. Its Yoga measure function builds a StaticLayout through TextTools at the
 * available width and reports the size back in dp. Drawing delegates to TextTools.drawText and
 * keeps the returned layout. Touch handling uses that stored layout to map touches onto
 * ClickableSpans in textSpannable, so links respond only after at least one draw.
 */
package com.drararen.node;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;

import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.tools.drawtools.TextTools;

public class TextNode extends ViewNode {

    public String text;
    public float textSizeDp;
    public Spannable textSpannable;
    public int textColor;
    public float lineSpaceAdd;
    public int shrinkStart = -1;
    public int shrinkEnd = -1;
    public TextDrawable drawableLeft;
    public TextDrawable drawableTop;
    public TextDrawable drawableRight;
    public TextDrawable drawableBottom;
    public Typeface typeface;
    public boolean singleLine = true;
    public boolean bold = false;
    public MaxLine maxLine;
    public Align align;
    public float offsetX, offsetY;

    public StaticLayout layout;

    public TextNode() {
        // Yoga passes the width in dp; it is converted to pixels for TextTools, and the result is
        // divided by density back to dp.
        setMeasureFunction(new YogaMeasureFunction() {
            @Override
            public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
                StaticLayout staticLayout = TextTools.getTextLayout(TextNode.this, width * VitualDom.getDensity(), false);
                // With no layout, the node measures as 0x0.
                if (staticLayout == null) {
                    return YogaMeasureOutput.make(0, 0);
                }
                float finalHeight;
                if (TextNode.this.singleLine) {
                    if (staticLayout.getLineCount() > 0) {
                        finalHeight = staticLayout.getLineTop(1);
                    } else {
                        finalHeight = staticLayout.getHeight();
                    }
                } else {
                    finalHeight = staticLayout.getHeight();
                }
                return YogaMeasureOutput.make(staticLayout.getWidth() / VitualDom.getDensity(), finalHeight / VitualDom.getDensity());
            }
        });
    }

    @Override
    protected void drawInherit(YogaLayout layout, Canvas mCanvas, Paint mPaint) {
        super.drawInherit(layout, mCanvas, mPaint);
        // The text rect is in canvas pixels and is offset by the node's own layout position.
        RectF rect = new RectF(getLayoutX() * VitualDom.getDensity(),
                getLayoutY() * VitualDom.getDensity(),
                (getLayoutX() + getLayoutWidth()) * VitualDom.getDensity(),
                (getLayoutY() + getLayoutHeight()) * VitualDom.getDensity());
        // Kept for updateSelection; it stays null until the first draw, so touches before then
        // never hit a span.
        this.layout = TextTools.drawText(rect, this, mCanvas, mPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e, float offsetX, float offsetY) {
        boolean result = false;
        // Non-clickable nodes return false without consulting super. For clickable nodes, spans
        // take priority and super handles only touches that miss a span.
        if (clickable) {
            result = updateSelection(e, offsetX, offsetY, this, layout);
            if (!result) {
                result = super.dispatchTouchEvent(e, offsetX, offsetY);
            }
        }
        return result;
    }

    /**
     * Reacts only to DOWN and UP. DOWN selects the touched span's range and UP calls its onClick
     * with a null view; any other action returns false.
     */
    private boolean updateSelection(MotionEvent event, float left, float top, TextNode node, Layout layout) {
        if (node.textSpannable == null || layout == null) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts the touch into layout-local pixels by removing the parent offset and the
            // node position; the int truncation drops sub-pixel precision.
            x -= left + (getLayoutX() * VitualDom.getDensity());
            y -= top + (getLayoutY() * VitualDom.getDensity());
            // Only TOP_CENTER corrects x for the centring offset; every other alignment maps
            // touches as if the text were left-aligned.
            switch (node.align != null ? node.align : Align.TOP_LEFT) {
                case TOP_CENTER:
                    // horizontally centred text: remove the centring offset from the touch x
                    TextPaint textPaint1 = new TextPaint();
                    textPaint1.setTypeface(node.typeface);
                    textPaint1.setColor(node.textColor);
                    textPaint1.setFakeBoldText(node.bold);
                    textPaint1.setTextSize(node.textSizeDp * VitualDom.getDensity());
                    float width = StaticLayout.getDesiredWidth(layout.getText(), textPaint1);
                    float layoutWidth1;
                    // Multi-line text cannot be wider than the layout. For example, layout width
                    // 300 and text width 200 shift x by 50.
                    if (!node.singleLine) {
                        layoutWidth1 = Math.min((float) layout.getWidth(), width);
                    } else {
                        layoutWidth1 = width;
                    }
                    x -= (layout.getWidth() - layoutWidth1) / 2.0f;
                    break;
            }
            int line = layout.getLineForVertical(y);
            // Clamping to the line start keeps the offset inside the touched line.
            int off = Math.max(layout.getOffsetForHorizontal(line, x),
                    layout.getLineStart(line));
            // Looks for spans covering the single character at off and acts on the first one
            // found.
            ClickableSpan[] link = node.textSpannable.getSpans(off, off + 1,
                    ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(null);
                } else {
                    Selection.setSelection(node.textSpannable,
                            node.textSpannable.getSpanStart(link[0]),
                            node.textSpannable.getSpanEnd(link[0]));
                }
                return true;
            } else {
                // A touch that misses every span clears any selection left by an earlier DOWN.
                Selection.removeSelection(node.textSpannable);
            }
        }
        return false;
    }

    public enum Align {
        TOP_LEFT, TOP_CENTER, TOP_RIGHT,
        CENTER_LEFT, CENTER, CENTER_RIGHT,
        BOTTOM_LEFT, BOTTOM_CENTER
    }

    public static class MaxLine {
        public int line;
        public String text;
        public int color;
    }

    public static class TextDrawable {
        public Drawable drawable;
        public Align align = Align.CENTER;
        public float padding;

        public enum Align {
            START,
            CENTER,
            END
        }
    }

    @Override
    public void addChild(ViewNode viewNode) {
        throw new RuntimeException("textnode cannot add child");
    }

    @Override
    public void addChildAt(YogaNode child, int index) {
        super.addChildAt(child, index);
        throw new RuntimeException("textnode cannot add child");
    }


}
