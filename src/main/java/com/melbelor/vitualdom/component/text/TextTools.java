/*
 * Lays out text described by a TextProp and either draws it into a rectangle on a Canvas or only
 * measures it against a maximum width. drawText narrows the area for left and right drawables,
 * builds a StaticLayout, cuts multi-line text to maxLine with a colored suffix, shortens
 * overflowing single-line text, then shifts the canvas for offset and alignment, draws the layout
 * and places up to four drawables around it. getTextLayout repeats the width and shortening steps
 * against maxWidth and returns the layout without drawing. getLineEnd, subSequence and
 * setEmptyBounds are shared helpers; setEmptyBounds must run before a drawable's bounds are read,
 * because widths and positions are taken from those bounds.
 */
package com.melbelor.vitualdom.component.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.melbelor.vitualdom.config.VitualDom;

/**
 * <p>Description:字符工具
 */
public class TextTools {


    /**
     * Returns null when textProp is null or the final text is empty; otherwise draws and returns
     * the last layout built. All drawing sits between canvas.save and canvas.restore, so the
     * caller's canvas matrix is unchanged afterwards. Padding, text size, line spacing and offsets
     * are all multiplied by VitualDom.getDensity().
     */
    public static StaticLayout drawText(RectF area, TextProp textProp, Canvas canvas, Paint tempPaint) {
        if (textProp == null) {
            return null;
        }
        RectF newArea;

        // A copy of area is narrowed so the caller's RectF is not changed. Example: area 0..200,
        // left padding 4 with density 2 and a drawable 24 wide gives left = 0 + 8 + 24 = 32.
        if (textProp.drawableLeft != null || textProp.drawableRight != null) {
            newArea = new RectF(area);
            if (textProp.drawableLeft != null && textProp.drawableLeft.drawable != null) {
                setEmptyBounds(textProp.drawableLeft.drawable);
                newArea.left = newArea.left + textProp.drawableLeft.padding * VitualDom.getDensity();
                // A LayerDrawable is measured by its intrinsic width, any other drawable by its
                // bounds' right edge; empty bounds are first set as drawTextDrawable sets them.
                if (textProp.drawableLeft.drawable instanceof LayerDrawable) {
                    newArea.left += textProp.drawableLeft.drawable.getIntrinsicWidth();
                } else {
                    newArea.left += textProp.drawableLeft.drawable.getBounds().right;
                }
            }
            if (textProp.drawableRight != null && textProp.drawableRight.drawable != null) {
                setEmptyBounds(textProp.drawableRight.drawable);
                // The right edge mirrors the left: it is pulled in by the scaled padding, then by
                // the drawable's width.
                newArea.right = newArea.right - textProp.drawableRight.padding * VitualDom.getDensity();
                if (textProp.drawableRight.drawable instanceof LayerDrawable) {
                    newArea.right -= textProp.drawableRight.drawable.getIntrinsicWidth();
                } else {
                    newArea.right -= textProp.drawableRight.drawable.getBounds().right;
                }
            }
        } else {
            newArea = area;
        }

        int textAlpha = tempPaint.getAlpha();

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(textProp.typeface);
        textPaint.setStyle(Paint.Style.FILL);
        // Paint.setColor replaces the alpha with the color's own alpha channel. In this branch the
        // color is set last, so the color's alpha wins. In the other branch textProp.alpha is set
        // after the color and overrides it.
        if(textProp.alpha == 255){
            textPaint.setAlpha(textProp.alpha);
            textPaint.setColor(textProp.textColor);

        }else{
            textPaint.setColor(textProp.textColor);
            textPaint.setAlpha(textProp.alpha);
        }
        textPaint.setFakeBoldText(textProp.bold);
        textPaint.setTextSize(textProp.textSizeDp * VitualDom.getDensity());

        CharSequence charSequence = null;
        // text takes precedence over textSpannable. If both are null, charSequence stays null, no
        // layout is built and the method returns null.
        if (textProp.text != null) {
            charSequence = textProp.text;
        } else if (textProp.textSpannable != null) {
            charSequence = textProp.textSpannable;
        }
        StaticLayout layout = null;
        if (charSequence != null) {
            // The ellipsized width is the area width only in single-line mode. Multi-line text
            // passes Integer.MAX_VALUE.
            layout = new StaticLayout(charSequence, 0, charSequence.length(), textPaint,
                    (int) Math.ceil(newArea.width()),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false, TextUtils.TruncateAt.END,
                    textProp.singleLine ? (int) Math.ceil(newArea.width()) : Integer.MAX_VALUE);

            // Single-line text that still wraps is cut to the longest prefix that fits the first
            // line's width, as found by getLineEnd. The layout is then rebuilt from that prefix
            // alone.
            if (textProp.singleLine && layout.getLineCount() > 1) {
                int singleLineEnd = getLineEnd(layout, textPaint);
                charSequence = charSequence.subSequence(0, singleLineEnd);
                layout = new StaticLayout(charSequence, 0, charSequence.length(), textPaint,
                        (int) Math.ceil(newArea.width()),
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false, TextUtils.TruncateAt.END,
                        textProp.singleLine ? (int) Math.ceil(newArea.width()) : Integer.MAX_VALUE);
            }

        }
        if (layout == null || TextUtils.isEmpty(layout.getText())) {
            return null;
        }
        // textWidth starts as the unwrapped width of the whole text. For multi-line text it is
        // capped at the layout width, because wrapped lines can't be wider than that.
        float textWidth = StaticLayout.getDesiredWidth(layout.getText(), textPaint);
        if (!textProp.singleLine) {
            textWidth = Math.min(layout.getWidth(), textWidth);
        }

        if (!textProp.singleLine && layout.getLineCount() > 1) {
            if (textProp.maxLine != null && layout.getLineCount() > textProp.maxLine.line) {
                int textLength = textProp.maxLine.text.length();
                int textStart = layout.getLineStart(textProp.maxLine.line - 1);
                int textEnd = layout.getLineStart(textProp.maxLine.line) - 1;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // temp has the same length as the builder's content in either branch, so
                // temp.length() is a valid span end for both.
                String temp = charSequence.subSequence(0, Math.max(textStart, textEnd - textLength)) + textProp.maxLine.text;
                // Only a SpannableString source keeps its spans, because it is appended as a
                // CharSequence. Any other type is flattened into the String temp.
                if (charSequence instanceof SpannableString) {
                    spannableStringBuilder.append(charSequence.subSequence(0, Math.max(textStart, textEnd - textLength)));
                    spannableStringBuilder.append(textProp.maxLine.text);
                } else {
                    spannableStringBuilder.append(temp);
                }
                spannableStringBuilder.setSpan(new ForegroundColorSpan(textProp.maxLine.color), Math.max(textStart, textEnd - textLength), temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                charSequence = spannableStringBuilder;
                // This rebuild is the only one that applies lineSpaceAdd.
                layout = new StaticLayout(charSequence, 0, charSequence.length(), textPaint,
                        (int) Math.ceil(newArea.width()),
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, textProp.lineSpaceAdd * VitualDom.getDensity(), false, TextUtils.TruncateAt.END,
                        textProp.singleLine ? (int) Math.ceil(newArea.width()) : Integer.MAX_VALUE);
            }
            // For multi-line text the width used for alignment becomes the measured width of the
            // fitting prefix of the first line, capped at the layout width.
            final int lineEnd = getLineEnd(layout, textPaint);
            textWidth = Math.min(layout.getWidth(), StaticLayout.getDesiredWidth(subSequence(charSequence, 0, lineEnd), textPaint));
        }


        // 左右图标占用的宽度
        float leftDrawableWidth = textProp.drawableLeft != null && textProp.drawableLeft.drawable != null ?
                (textProp.drawableLeft.drawable.getBounds().width() + textProp.drawableLeft.padding * VitualDom.getDensity()) : 0;
        // This width and leftDrawableWidth are used only to decide below whether single-line text
        // needs end truncation.
        float rightDrawableWidth = textProp.drawableRight != null && textProp.drawableRight.drawable != null ?
                (textProp.drawableRight.drawable.getBounds().width() + textProp.drawableRight.padding * VitualDom.getDensity()) : 0;

        // 计算单行显示
        if (textProp.singleLine && layout.getText().length() > 1 && textWidth >= Math.ceil(newArea.width())) {
            //存在放缩起始位置，强制走放缩逻辑
            boolean shrinkResult = false;
            // The shrink range [shrinkStart, shrinkEnd) is shortened so the prefix and suffix stay
            // whole. It always restarts from the untruncated source text. Both ends are capped at
            // the text length.
            if (textProp.shrinkStart >= 0 && textProp.shrinkEnd > textProp.shrinkStart) {
                charSequence = textProp.singleLine ? (textProp.text != null ? textProp.text :
                        (textProp.textSpannable != null ? textProp.textSpannable : charSequence)) : charSequence;
                int textLength = charSequence.length();
                int shrinkEnd = Math.min(textLength, textProp.shrinkEnd);
                CharSequence sb_1 = subSequence(charSequence, 0, textProp.shrinkStart);
                CharSequence sb_2 = subSequence(charSequence, textProp.shrinkStart, shrinkEnd);
                // A plain subSequence is enough for the suffix, because shrinkEnd is already
                // capped at the text length.
                CharSequence sb_3 = charSequence.subSequence(shrinkEnd, charSequence.length());
                float textWidth_1 = StaticLayout.getDesiredWidth(sb_1, textPaint);
                float textWidth_3 = StaticLayout.getDesiredWidth(sb_3, textPaint);

                // The width left for the middle part is the area width minus the prefix and suffix
                // widths, floored at 0. Example: area 200, prefix 60, suffix 50 gives 90.
                int sb_2_lineWidth = Math.max(0, (int) Math.ceil(newArea.width() - textWidth_1 - textWidth_3));
                StaticLayout tmplayout = new StaticLayout(sb_2, 0, sb_2.length(), textPaint,
                        sb_2_lineWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false, TextUtils.TruncateAt.END, sb_2_lineWidth);
                // tmpLineEnd counts how many characters of the middle part fit within that
                // leftover width.
                int tmpLineEnd = getLineEnd(tmplayout, textPaint);
                int maxDotNum = 3;
                // The dot count is taken from textProp's own range length, capped at 3. A
                // 2-character range gets "..", and a 1-character range gets ".".
                int realDotNum = Math.min(textProp.shrinkEnd - textProp.shrinkStart, maxDotNum);

                String strDot = "";
                if (realDotNum == 3) {
                    strDot = "...";
                } else if (realDotNum == 2) {
                    strDot = "..";
                } else {
                    strDot = ".";
                }
                String sb_2_str = sb_2.subSequence(0, tmpLineEnd).toString();
                String sb_2_final = sb_2_str + strDot;
                int sb_2_codePointCount = sb_2_str.codePointCount(0, sb_2_str.length());
                // 边界插值
                if (sb_2_codePointCount > 0) {
                    // Code points are dropped from the end of the middle part until it plus the
                    // dots fits the width left beside the prefix and suffix. Stepping by code
                    // point keeps surrogate pairs intact.
                    for (int j = 0; j <= sb_2_codePointCount; j++) {
                        // Each pass measures the candidate left by the pass before. So pass j
                        // tests the middle part with j - 1 code points removed. When j reaches the
                        // code point count, the candidate is the dots alone and the loop stops
                        // without measuring it.
                        float sb_2_textWidth = StaticLayout.getDesiredWidth(sb_2_final, textPaint);
                        if (sb_2_textWidth <= sb_2_lineWidth) {
                            break;
                        }
                        sb_2_final = sb_2_str.substring(0, sb_2_str.offsetByCodePoints(sb_2_str.length(), -j)) + strDot;
                        if (j == sb_2_codePointCount) {
                            break;
                        }
                    }
                }
                // 最后整体要保证不超
                float sb_2_textWidth = StaticLayout.getDesiredWidth(sb_2_final, textPaint);
                // The whole line is checked against the layout width. If it fails, shrinkResult
                // stays false and end truncation runs instead. Joining the parts through string
                // concatenation drops any spans.
                if ((textWidth_1 + textWidth_3 + sb_2_textWidth) <= layout.getWidth()) {
                    charSequence = ("" + sb_1 + sb_2_final + sb_3);
                    shrinkResult = true;
                }
            }
            if (!shrinkResult) {
                // End truncation runs only when the text is wider than the area less both drawable
                // widths. Example: area 200, drawables 32 and 20, so text wider than 148 is cut.
                if (textWidth > Math.ceil(newArea.width()) - leftDrawableWidth - rightDrawableWidth) {
                    int lineEnd = getLineEnd(layout, textPaint);
                    // Starts from the fitting first-line prefix plus "..." and removes one more
                    // code point, counted back from lineEnd, on each pass until the result fits
                    // the area width. Math.max keeps the cut index at 0 or above. The
                    // concatenation produces a String, so spans are lost.
                    CharSequence etc = charSequence.subSequence(0, lineEnd) + "...";
                    int codePointCount = charSequence.toString().codePointCount(0, lineEnd);
                    for (int j = 0; j < codePointCount; j++) {
                        float etcWidth = StaticLayout.getDesiredWidth(etc, textPaint);
                        if (etcWidth <= Math.ceil(newArea.width())) {
                            break;
                        }
                        etc = charSequence.subSequence(0, Math.max(0, charSequence.toString().offsetByCodePoints(lineEnd, -(j + 1)))) + "...";
                    }
                    charSequence = etc;
                }
            }

            // The final single-line layout uses the area width as both its width and its
            // ellipsized width. textWidth is then re-measured from the shortened text.
            layout = new StaticLayout(charSequence, 0, charSequence.length(), textPaint,
                    (int) Math.ceil(newArea.width()),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false,
                    TextUtils.TruncateAt.END, (int) Math.ceil(newArea.width()));
            textWidth = StaticLayout.getDesiredWidth(layout.getText(), textPaint);
        }
        // These are the left drawable's width and the top drawable's height, each plus scaled
        // padding, or 0 when that drawable is absent.
        final float bounds_L_Width = textProp.drawableLeft != null && textProp.drawableLeft.drawable != null ?
                textProp.drawableLeft.drawable.getBounds().width() + textProp.drawableLeft.padding * VitualDom.getDensity() : 0;

        final float bounds_T_Height = textProp.drawableTop != null && textProp.drawableTop.drawable != null ?
                textProp.drawableTop.drawable.getBounds().height() + textProp.drawableTop.padding * VitualDom.getDensity() : 0;

        // A null align is replaced by TOP_LEFT and written back into textProp.
        textProp.align = textProp.align != null ? textProp.align : TextProp.Align.TOP_LEFT;

        canvas.save();

        canvas.translate(textProp.offsetX * VitualDom.getDensity(), textProp.offsetY * VitualDom.getDensity());

        // alignX and alignY are the fractions of the left drawable width and top drawable height
        // by which the text is shifted. CENTER_X shifts by half the left width and the full top
        // height. Aligns not listed shift by both in full. Every case overwrites these initial
        // values.
        float alignX = 1;
        float alignY = 0.5f;
        switch (textProp.align) {
            case CENTER_X:
                alignX = 0.5f;
                alignY = 1;
                break;
            case CENTER:
                alignX = 0.5f;
                alignY = 0.5f;
                break;
            case CENTER_Y:
                alignX = 1;
                alignY = 0.5f;
                break;
            default:
                alignX = 1;
                alignY = 1;
                break;
        }

        canvas.translate(alignX * bounds_L_Width, alignY * bounds_T_Height);
        // Places the text inside newArea using textWidth and the layout height. TOP_LEFT and any
        // align not listed add no offset. These offsets are relative to the current canvas origin;
        // newArea's left and top are not added.
        switch (textProp.align) {
            case TOP_RIGHT:
                canvas.translate(newArea.width() - textWidth, 0);
                break;
            case CENTER_X:
                canvas.translate((newArea.width() - textWidth) / 2f, 0);
                break;
            case CENTER:
                canvas.translate((newArea.width() - textWidth) / 2f, (newArea.height() - layout.getHeight()) / 2f);
                break;
            case CENTER_Y:
                canvas.translate(0, (newArea.height() - layout.getHeight()) / 2f);
                break;
            case BOTTOM_LEFT:
                canvas.translate(0, newArea.height() - layout.getHeight());
                break;
            case BOTTOM_CENTER_X:
                canvas.translate((newArea.width() - textWidth) / 2f, newArea.height() - layout.getHeight());
                break;
            case CENTER_RIGHT:
                canvas.translate(newArea.width() - textWidth, (newArea.height() - layout.getHeight()) / 2f);
                break;
        }
        layout.draw(canvas);
        // Subtracts the full left width and top height whatever alignX and alignY were, and the
        // drawables are placed from this origin.
        canvas.translate(-bounds_L_Width, -bounds_T_Height);
        // Index 0 to 3 is left, top, right, bottom. Right and bottom receive the left or top
        // drawable as last, so that drawable's size and padding are stepped over.
        drawTextDrawable(textProp.drawableLeft, 0, textWidth, layout.getHeight(), null, canvas, tempPaint);
        drawTextDrawable(textProp.drawableTop, 1, textWidth, layout.getHeight(), null, canvas, tempPaint);
        drawTextDrawable(textProp.drawableRight, 2, textWidth, layout.getHeight(), textProp.drawableLeft, canvas, tempPaint);
        drawTextDrawable(textProp.drawableBottom, 3, textWidth, layout.getHeight(), textProp.drawableTop, canvas, tempPaint);
        canvas.restore();

        textPaint.setAlpha(textAlpha);
        return layout;

    }


    /**
     * Shared by the three-argument overload, and every call through it reconfigures this one
     * instance.
     */
    static TextPaint getTextPaint = new TextPaint();
    public static StaticLayout getTextLayout(TextProp textProp, float maxWidth, boolean isNeedFixRect) {

        return getTextLayout(textProp,maxWidth,isNeedFixRect,getTextPaint);
    }

    /**
     * Returns null only for a null textProp. When both text fields are null, the layout is built
     * over an empty string. The supplied paint is reconfigured in place. The first layout's width
     * is min(maxWidth, natural width) rounded up, and its ellipsized width is Integer.MAX_VALUE.
     */
    public static StaticLayout getTextLayout(TextProp textProp, float maxWidth, boolean isNeedFixRect,TextPaint textPaint) {
        if (textProp == null) {
            return null;
        }

        TextPaint textPaint1 = textPaint;
        textPaint1.setAntiAlias(true);
        textPaint1.setTypeface(textProp.typeface);
        textPaint1.setStyle(Paint.Style.FILL);
        textPaint1.setColor(textProp.textColor);
        textPaint1.setFakeBoldText(textProp.bold);
        textPaint1.setTextSize(textProp.textSizeDp * VitualDom.getDensity());

        CharSequence charSequence = "";
        if (textProp.text != null) {
            charSequence = textProp.text;
        } else if (textProp.textSpannable != null) {
            charSequence = textProp.textSpannable;
        }
        float calcTextWidth = StaticLayout.getDesiredWidth(charSequence, textPaint1);
        StaticLayout tmplayout = new StaticLayout(charSequence, 0, charSequence.length(), textPaint1,
                (int) Math.ceil(Math.min(maxWidth, calcTextWidth)),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false, TextUtils.TruncateAt.END, Integer.MAX_VALUE);
        // Multi-line text wider than maxWidth is relaid at the width of the fitting prefix of its
        // first line, so the layout hugs the wrapped text. Example: maxWidth 100 where the first
        // line's fitting prefix measures 96 gives width 96.
        if (!textProp.singleLine && calcTextWidth > maxWidth) {
            int tmpLineEnd = getLineEnd(tmplayout, textPaint1);
            calcTextWidth = StaticLayout.getDesiredWidth(charSequence.subSequence(0, tmpLineEnd), textPaint1);
            tmplayout = new StaticLayout(charSequence, 0, charSequence.length(), textPaint1,
                    (int) Math.ceil(calcTextWidth),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false,
                    TextUtils.TruncateAt.END, Integer.MAX_VALUE);
        }
        // Shortening runs only with isNeedFixRect, in single-line mode, and for text longer than
        // one character. Single-line text skips the rewrap above, so the layout width is the
        // rounded-up min(maxWidth, natural width). calcTextWidth exceeding it means the text
        // overflows maxWidth.
        if (isNeedFixRect && textProp.singleLine && tmplayout.getText().length() > 1) {
            //还在跑单行显示
            if (calcTextWidth > tmplayout.getWidth()) {
                //存在极限拉伸逻辑，强制走拉伸逻辑
                boolean shrinkResult = false;
                if (textProp.shrinkStart >= 0 && textProp.shrinkEnd > textProp.shrinkStart) {
                    //存在放缩起始位置，最后检验下
                    int textLength = charSequence.length();
                    int shrinkEnd = Math.min(textLength, textProp.shrinkEnd);
                    CharSequence sb_1 = subSequence(charSequence, 0, textProp.shrinkStart);
                    CharSequence sb_2 = subSequence(charSequence, textProp.shrinkStart, shrinkEnd);
                    CharSequence sb_3 = charSequence.subSequence(shrinkEnd, charSequence.length());
                    float textWidth_1 = StaticLayout.getDesiredWidth(sb_1, textPaint1);
                    float textWidth_3 = StaticLayout.getDesiredWidth(sb_3, textPaint1);
                    // Here the leftover width is taken from maxWidth, since no drawables are
                    // involved.
                    int sb_2_lineWidth = Math.max(0, (int) Math.ceil(maxWidth - textWidth_1 - textWidth_3));
                    StaticLayout sb_2_layout = new StaticLayout(sb_2, 0, sb_2.length(), textPaint1,
                            sb_2_lineWidth,
                            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false, TextUtils.TruncateAt.END, sb_2_lineWidth);
                    int tmpLineEnd = getLineEnd(sb_2_layout, textPaint1);

                    // 省略点的个数取放缩区间的长度，最多3个
                    int maxDotNum = 3;
                    int realDotNum = Math.min(textProp.shrinkEnd - textProp.shrinkStart, maxDotNum);

                    String strDot = "";
                    if (realDotNum == 3) {
                        strDot = "...";
                    } else if (realDotNum == 2) {
                        strDot = "..";
                    } else {
                        strDot = ".";
                    }
                    String sb_2_str = sb_2.subSequence(0, tmpLineEnd).toString();
                    String sb_2_final = sb_2_str + strDot;
                    int sb_2_codePointCount = sb_2_str.codePointCount(0, sb_2_str.length());
                    // 边界处理
                    if (sb_2_codePointCount > 0) {
                        for (int j = 0; j <= sb_2_codePointCount; j++) {
                            float sb_2_textWidth = StaticLayout.getDesiredWidth(sb_2_final, textPaint1);
                            // The middle part must fit its own leftover width (sb_2_lineWidth),
                            // as in drawText.
                            if (sb_2_textWidth <= sb_2_lineWidth) {
                                break;
                            }
                            sb_2_final = sb_2_str.substring(0, sb_2_str.offsetByCodePoints(sb_2_str.length(), -j)) + strDot;
                            if (j == sb_2_codePointCount) {
                                break;
                            }
                        }
                    }
                    // 最后整体要保证不超
                    float sb_2_textWidth = StaticLayout.getDesiredWidth(sb_2_final, textPaint1);
                    // tmplayout's width at this point is maxWidth rounded up, because the text was
                    // found to be wider than maxWidth.
                    if ((textWidth_1 + textWidth_3 + sb_2_textWidth) <= tmplayout.getWidth()) {
                        charSequence = ("" + sb_1 + sb_2_final + sb_3);
                        shrinkResult = true;
                    }
                }
                if (!shrinkResult) {
                    // Same end truncation as in drawText, but the result is compared with
                    // maxWidth.
                    int lineEnd = getLineEnd(tmplayout, textPaint1);
                    CharSequence etc = charSequence.subSequence(0, lineEnd) + "...";
                    int codePointCount = charSequence.toString().codePointCount(0, lineEnd);
                    for (int j = 0; j < codePointCount; j++) {
                        float etcWidth = StaticLayout.getDesiredWidth(etc, textPaint1);
                        if (etcWidth <= maxWidth) {
                            break;
                        }
                        etc = charSequence.subSequence(0, Math.max(0, charSequence.toString().offsetByCodePoints(lineEnd, -(j + 1)))) + "...";
                    }
                    charSequence = etc;
                }
                // The returned layout is always maxWidth wide, rounded up, even when the shortened
                // text is narrower.
                tmplayout = new StaticLayout(charSequence, 0, charSequence.length(), textPaint1,
                        (int) Math.ceil(maxWidth),
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false,
                        TextUtils.TruncateAt.END, (int) Math.ceil(maxWidth));
            }
        }
        return tmplayout;
    }




    /**
     * Starts from the end of the layout's first line and grows one code point at a time while the
     * measured prefix stays within the layout width. It returns the index of the longest such
     * prefix and never goes below the first line's end. Example: width 100, first line ends at 8
     * measuring 92; adding a 9th character gives 98 and is kept; a 10th gives 105, so 9 is
     * returned.
     */
    private static int getLineEnd(StaticLayout layout, TextPaint paint) {
        int lineEnd = layout.getLineEnd(0);
        // Empty layout text becomes "", so the measuring below works on a real String.
        String text = TextUtils.isEmpty(layout.getText()) ? "" : layout.getText().toString();
        float textWidth = StaticLayout.getDesiredWidth(text.subSequence(0, lineEnd), paint);
        while (textWidth < layout.getWidth() && lineEnd < text.length()) {
            int offset = 1;
            int tempLineEnd = text.offsetByCodePoints(lineEnd, offset);
            textWidth = StaticLayout.getDesiredWidth(text.subSequence(0, tempLineEnd), paint);
            if (textWidth > layout.getWidth()) {
                break;
            }
            lineEnd = tempLineEnd;
        }
        return lineEnd;
    }


    /**
     * Does nothing when the TextDrawable or its drawable is null. A CENTER align centers the
     * drawable on the text box and END puts it at the far edge; any other align uses 0. Left and
     * right drawables use only the vertical offset, and top and bottom ones only the horizontal
     * offset.
     */
    private static void drawTextDrawable(TextProp.TextDrawable drawable, int index, float textWidth, int textHeight, TextProp.TextDrawable last, Canvas canvas, Paint tempPaint) {
        if (drawable == null || drawable.drawable == null) {
            return;
        }
        Drawable padDrawable = drawable.drawable;
        // Bounds must be set before they are read for the offsets and size.
        setEmptyBounds(padDrawable);

        canvas.save();
        float offsetX = 0;
        float offsetY = 0;
        switch (drawable.align) {
            case CENTER:
                offsetX = (textWidth - padDrawable.getBounds().width()) / 2f;
                offsetY = (textHeight - padDrawable.getBounds().height()) / 2f;
                break;
            case END:
                offsetX = textWidth - padDrawable.getBounds().width();
                offsetY = textHeight - padDrawable.getBounds().height();
                break;
            default:
                offsetX = 0;
                offsetY = 0;
                break;
        }
        switch (index) {
            case 0: {
                canvas.translate(0, offsetY);
                break;
            }
            case 1: {
                canvas.translate(offsetX, 0);
                break;
            }
            case 2: {
                // The right drawable starts after the left drawable and its padding, the text
                // width, and its own padding. Example: left 24 + 8, text 100, padding 8 gives x =
                // 140.
                canvas.translate((last != null && last.drawable != null ? (last.drawable.getBounds().width() + last.padding * VitualDom.getDensity()) : 0) + textWidth + (drawable.padding * VitualDom.getDensity()), offsetY);
                break;
            }
            case 3: {
                // The bottom drawable starts below the top drawable and its padding, the text
                // height, and its own scaled padding.
                canvas.translate(offsetX, (last != null && last.drawable != null ? (last.drawable.getBounds().height() + last.padding * VitualDom.getDensity()) : 0) + textHeight + (drawable.padding * VitualDom.getDensity()));
                break;
            }
        }
        padDrawable.draw(canvas);
        canvas.restore();

    }


    /**
     * Both indices are capped at the text length, so a shrink range past the end yields empty
     * parts instead of an index error.
     */
    private static CharSequence subSequence(CharSequence charSequence, int start, int end) {
        return charSequence.subSequence(Math.min(start, charSequence.length()), Math.min(end, charSequence.length()));
    }

    /**
     * Only a drawable with zero width or height gets new bounds. Its intrinsic size is divided by
     * VitualDom.getOriginDensity() and multiplied by VitualDom.getDensity(). Example: intrinsic
     * 48, origin 3, density 2 gives 32.
     */
    private static void setEmptyBounds(Drawable drawable) {
        if (drawable.getBounds().width() == 0 || drawable.getBounds().height() == 0) {
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / VitualDom.getOriginDensity() * VitualDom.getDensity()), (int) (drawable.getIntrinsicHeight() / VitualDom.getOriginDensity() * VitualDom.getDensity()));
        }
    }
}
