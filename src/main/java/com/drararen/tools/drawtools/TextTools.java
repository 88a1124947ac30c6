/*
 * Lays out and draws a TextNode's text on an Android Canvas with StaticLayout, leaving room for
 * optional drawables on its four sides. drawText narrows the bounds for the left and right
 * drawables and builds the layout. It then either cuts the text at maxLine and adds a colored
 * suffix, or shortens single-line text with a middle or tail ellipsis, before translating the
 * canvas for offset and alignment and drawing the text and each drawable. getTextLayout applies
 * the same layout and shortening rules against a maximum width without drawing. getLineEnd,
 * subSequence and setEmptyBounds are shared helpers for fitting the first line, clamping indices
 * and sizing zero-sized drawables.
 */
package com.drararen.tools.drawtools;

import android.graphics.Canvas;
import android.graphics.Color;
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
import com.drararen.node.TextNode;

public class TextTools {

    /**
     * Shared by every call of the three-argument getTextLayout. Each call resets typeface, style,
     * color, size and bold before use, so none of these settings carry over from an earlier call.
     */
    static TextPaint getTextPaint = new TextPaint();

    /**
     * Returns the layout that was drawn. It returns null when the node is null, when it has
     * neither text nor textSpannable, or when it lays out to empty text. All drawing happens
     * between canvas.save and canvas.restore, so the caller's canvas keeps no transform.
     */
    public static StaticLayout drawText(RectF boundsF, TextNode textNode, Canvas canvas, Paint paint) {
        if (textNode == null) {
            return null;
        }
        RectF contentRectF;
        double v;
        if (textNode.drawableLeft != null || textNode.drawableRight != null) {
            // Copies the bounds so that narrowing them for the drawables leaves the caller's
            // rectangle unchanged.
            contentRectF = new RectF(boundsF);
            //有左侧摆放图
            //有左侧图
            if (textNode.drawableLeft != null && textNode.drawableLeft.drawable != null) {
                // Gives a zero-sized drawable its scaled intrinsic bounds first, so the width
                // added below is not zero.
                setEmptyBounds(textNode.drawableLeft.drawable);
                contentRectF.left += textNode.drawableLeft.padding * VitualDom.getDensity();
                // A LayerDrawable is measured by its intrinsic width. Other drawables use the
                // right edge of their bounds, which equals their width when setEmptyBounds has
                // placed them at the origin.
                if (textNode.drawableLeft.drawable instanceof LayerDrawable) {
                    contentRectF.left += textNode.drawableLeft.drawable.getIntrinsicWidth();
                } else {
                    contentRectF.left += textNode.drawableLeft.drawable.getBounds().right;
                }
            }
            //有右侧摆放图
            //有右侧图
            if (textNode.drawableRight != null && textNode.drawableRight.drawable != null) {
                setEmptyBounds(textNode.drawableRight.drawable);
                contentRectF.right -= textNode.drawableRight.padding * VitualDom.getDensity();
                if (textNode.drawableRight.drawable instanceof LayerDrawable) {
                    contentRectF.right -= textNode.drawableRight.drawable.getIntrinsicWidth();
                } else {
                    contentRectF.right -= textNode.drawableRight.drawable.getBounds().right;
                }
            }
        } else {
            // With no side drawables, the caller's rectangle is used as is; nothing below writes
            // to contentRectF, so it is not changed.
            contentRectF = boundsF;
        }
        TextPaint textPaint = new TextPaint();
        //文字
        int alpha = paint.getAlpha();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(textNode.typeface);
        textPaint.setStyle(Paint.Style.FILL);
        //文本透明度叠加颜色自身的透明度
        float colorAlpha = (Color.alpha(textNode.textColor)) / 255f;
        textPaint.setColor(textNode.textColor);
        textPaint.setAlpha((int) (alpha * colorAlpha));
        textPaint.setFakeBoldText(textNode.bold);
        textPaint.setTextSize(textNode.textSizeDp * VitualDom.getDensity());
        StaticLayout layout = null;
        CharSequence sequence = null;
        // Plain text takes priority over textSpannable when both are set.
        if (textNode.text != null) {
            sequence = textNode.text;
        } else if (textNode.textSpannable != null) {
            sequence = textNode.textSpannable;
        }
        //文本布局处理
        if (sequence != null) {
            // Wraps at the ceiling of the content width. The extra line spacing is in dp, scaled
            // by density, and text past the limit ends with an ellipsis.
            layout =
                    new StaticLayout
                            (sequence, 0, sequence.length(), textPaint,
                                    (int) Math.ceil(contentRectF.width()),//文本宽度
                                    Layout.Alignment.ALIGN_NORMAL, 1.0f,
                                    textNode.lineSpaceAdd*VitualDom.getDensity(), false,  /*includepad*/
                                    TextUtils.TruncateAt.END,
                                    textNode.singleLine ? (int) Math.ceil(contentRectF.width()) : Integer.MAX_VALUE);
            if (textNode.singleLine) {
                // When single-line text still wraps, the layout is rebuilt with no line cap, so
                // the shrinking steps below work on every line of the text.
                if (layout.getLineCount() > 1) {
                    layout =
                            new StaticLayout
                                    (sequence, 0, sequence.length(), textPaint,
                                            (int) Math.ceil(contentRectF.width()),//文本宽度
                                            Layout.Alignment.ALIGN_NORMAL, 1.0f,
                                            textNode.lineSpaceAdd*VitualDom.getDensity(), false,  /*includepad*/
                                            TextUtils.TruncateAt.END,
                                            Integer.MAX_VALUE);
                }
            }
        } else {
            return null;
        }
        if (layout == null || TextUtils.isEmpty(layout.getText())) {
            return null;
        }
        // Width of the whole text laid out on one unbroken line. For multi-line text it is capped
        // to the layout width just below.
        float textWidth = StaticLayout.getDesiredWidth(layout.getText(), textPaint);

        //处理maxLine
        if (!textNode.singleLine) {
            //没超过单行宽度直接用最小值
            textWidth = Math.min(layout.getWidth(), textWidth);
        }
        if (!textNode.singleLine) {
            if (layout.getLineCount() > 1) {
                // When the text fits within maxLine, or no maxLine is set, the width used for
                // alignment is the fitted width of the first line, as found by getLineEnd, capped
                // at the layout width.
                if (textNode.maxLine == null || layout.getLineCount() <= textNode.maxLine.line) {
                    int lineEnd = getLineEnd(layout, textPaint);
                    CharSequence subSequence = subSequence(sequence, 0, lineEnd);
                    textWidth = Math.min(layout.getWidth(), StaticLayout.getDesiredWidth(subSequence, textPaint));
                } else {
                    //处理maxLine
                    int length = textNode.maxLine.text.length();
                    // Example: with maxLine.line = 2, the second line starting at 20 and the third
                    // starting at 45, lineStart is 20 and endIndex is 44.
                    int lineStart = layout.getLineStart(textNode.maxLine.line - 1);
                    int endIndex = layout.getLineStart(textNode.maxLine.line) - 1;
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                    // The cut point stays inside the last allowed line and leaves room for the
                    // suffix. With a 7-char suffix and the numbers above, the cut is at max(20, 44
                    // - 7) = 37, so characters 0 to 36 are kept and the suffix follows.
                    String tx = sequence.subSequence(0, Math.max(lineStart, endIndex - length)) + textNode.maxLine.text;
                    // Only a SpannableString is appended piece by piece, which keeps its spans.
                    // Any other text is appended as the plain string built above.
                    if (sequence instanceof SpannableString) {
                        spannableStringBuilder.append(sequence.subSequence(0, Math.max(lineStart, endIndex - length)));
                        spannableStringBuilder.append(textNode.maxLine.text);
                    } else {
                        spannableStringBuilder.append(tx);
                    }
                    // Colors just the suffix: from the cut point to the end, for example 37 to 44.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(textNode.maxLine.color), Math.max(lineStart, endIndex - length), tx.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Re-lays out the shortened text at the same width. Its first line then sets
                    // textWidth, as in the case where the text fits.
                    layout =
                            new StaticLayout
                                    (spannableStringBuilder, 0, spannableStringBuilder.length(), textPaint,
                                            (int) Math.ceil(contentRectF.width()),//文本宽度
                                            Layout.Alignment.ALIGN_NORMAL, 1.0f,
                                            textNode.lineSpaceAdd*VitualDom.getDensity(), false,  /*includepad*/
                                            TextUtils.TruncateAt.END,
                                            textNode.singleLine ? (int) Math.ceil(contentRectF.width()) : Integer.MAX_VALUE);
                    sequence = spannableStringBuilder;
                    int lineEnd = getLineEnd(layout, textPaint);
                    CharSequence subSequence = subSequence(sequence, 0, lineEnd);
                    textWidth = Math.min(layout.getWidth(), StaticLayout.getDesiredWidth(subSequence, textPaint));
                }

            }
        }
        //左侧图边距+宽度
        float leftPadding = 0;
        // These paddings are taken only when the drawable itself is set, as in the checks above.
        if (textNode.drawableLeft != null && textNode.drawableLeft.drawable != null) {
            leftPadding = (textNode.drawableLeft.drawable.getBounds().width() + textNode.drawableLeft.padding * VitualDom.getDensity());
        }
        //右侧图边距
        float rightPadding = 0;
        if (textNode.drawableRight != null && textNode.drawableRight.drawable != null) {
            rightPadding = (textNode.drawableRight.drawable.getBounds().width() + textNode.drawableRight.padding * VitualDom.getDensity());
        }
        //单行情况,进行裁剪
        if (textNode.singleLine && layout.getText().length() > 1) {
            v = Math.ceil(contentRectF.width());
            if (textWidth >= v) {
                //需要裁剪的情况直接处理裁剪
                boolean lua_cut = false;
                //尝试中间裁剪
                if (textNode.shrinkStart >= 0 && textNode.shrinkEnd > textNode.shrinkStart) {
                    //有中间裁剪
                    if (textNode.singleLine) {
                        // Middle shrinking works on the node's own text again, not on a
                        // maxLine-rewritten sequence.
                        if (textNode.text != null) {
                            sequence = textNode.text;
                        } else if (textNode.textSpannable != null) {
                            sequence = textNode.textSpannable;
                        }
                    }
                    // shrinkEnd is clamped to the text length. The subSequence helper also clamps
                    // shrinkStart, so ranges past the end give empty pieces.
                    int end = Math.min(sequence.length(), textNode.shrinkEnd);
                    CharSequence subSequence1 = subSequence(sequence, 0, textNode.shrinkStart);
                    CharSequence ellipseTxt = subSequence(sequence, textNode.shrinkStart, end);
                    CharSequence subSequence3 = subSequence(sequence, end, sequence.length());

                    //显示两边
                    float totalWidth = StaticLayout.getDesiredWidth(subSequence1, textPaint) + StaticLayout.getDesiredWidth(subSequence3, textPaint);

                    //中间部分可用宽度
                    int max = Math.max(0, (int) Math.ceil(contentRectF.width() - totalWidth));
                    // Lays out the middle piece in whatever width the kept head and tail leave,
                    // with a floor of 0.
                    StaticLayout subSequence2Layout =
                            new StaticLayout
                                    (ellipseTxt, 0, ellipseTxt.length(), textPaint,
                                            max,//文本宽度
                                            Layout.Alignment.ALIGN_NORMAL, 1.0f,
                                            textNode.lineSpaceAdd*VitualDom.getDensity(), false,  /*includepad*/
                                            TextUtils.TruncateAt.END,
                                            max);
                    getLineEnd(subSequence2Layout, textPaint);

                    //处理省略号显示
                    int dotCount = Math.min(textNode.shrinkEnd - textNode.shrinkStart, 3);
                    // The ellipsis is never longer than the hidden range. Example: shrinkStart 4
                    // and shrinkEnd 6 give dotCount 2, so the dots are "..".
                    String dot = "...";
                    if (dotCount == 3) {
                        dot = "...";
                    } else if (dotCount == 2) {
                        dot = "..";
                    } else if (dotCount == 1) {
                        dot = ".";
                    }
                    String result = ellipseTxt.toString() + dot;
                    //校验显示位数
                    String temp = ellipseTxt.toString();
                    // The trim loop counts code points rather than chars, so the index stays
                    // within offsetByCodePoints' valid range.
                    int valueLen = temp.codePointCount(0,
                            temp.length());

                    if (valueLen > 0) {

                        //检测中间宽度,处理去掉值
                        int index = 0;
                        // Removes one code point at a time from the end of the middle text, so
                        // surrogate pairs are never split. It stops once the middle plus dots fits
                        // the width left beside the two ends, or when every code point is gone.
                        while (StaticLayout.getDesiredWidth(result, textPaint) > max) {
                            index++;
                            result = temp.substring(0,
                                    temp.offsetByCodePoints(
                                            temp.length(), -index))+dot;
                            // Once every code point is gone, result is just the dots, and the loop
                            // stops even if they still do not fit.
                            if (index == valueLen) {
                                break;
                            }
                        }
                    }

                    //检测总宽度
                    float totalTxtWidth = StaticLayout.getDesiredWidth(subSequence1, textPaint)+StaticLayout.getDesiredWidth(result, textPaint) + StaticLayout.getDesiredWidth(subSequence3, textPaint);

                    //能显示
                    if (totalTxtWidth <= layout.getWidth()) {
                        // Builds the string head + trimmed middle + dots + tail. Joining into a
                        // String gives plain text, so spans of a spannable source are not carried
                        // over.
                        String totalTxt = "";
                        totalTxt += subSequence1;
                        totalTxt += result;
                        totalTxt += subSequence3;
                        lua_cut = true;
                        sequence = totalTxt;
                    }
                }

                // Falls back to a tail ellipsis when there is no middle range, or when the
                // middle-shrunk text still does not fit.
                if (!lua_cut) {

                    v = Math.ceil(contentRectF.width());
                    if (textWidth > v - leftPadding - rightPadding) {
                        // Starts from the code points that fit on the first line, adds "...", then
                        // drops one code point at a time from that point until the result fits the
                        // content width. Example: lineEnd 10 with index 3 keeps characters 0 to 6
                        // plus "...".
                        int lineEnd = getLineEnd(layout, textPaint);
                        CharSequence subSequence = subSequence(sequence, 0, lineEnd);
                        String show = subSequence.toString() + "...";
                        String temp = sequence.toString();
                        int valueLen = temp.codePointCount(0, lineEnd);
                        //检测总宽度的去掉值
                        int index = 0;
                        while (StaticLayout.getDesiredWidth(show, textPaint) > Math.ceil(contentRectF.width())) {
                            index++;
                            // Stops after all valueLen code points are removed. This keeps
                            // offsetByCodePoints from stepping before index 0.
                            if (index > valueLen) {
                                break;
                            }
                            show = subSequence(sequence, 0, Math.max(0, sequence.toString().offsetByCodePoints(
                                    lineEnd, -index))) + "...";
                        }
                        sequence = show;
                    }
                }
                // Rebuilds the layout from the shortened text. textWidth is measured again right
                // after, so alignment uses the width of the shortened text.
                layout =
                        new StaticLayout
                                (sequence, 0, sequence.length(), textPaint,
                                        (int) Math.ceil(contentRectF.width()),//文本宽度
                                        Layout.Alignment.ALIGN_NORMAL, 1.0f,
                                        textNode.lineSpaceAdd*VitualDom.getDensity(), false, /*includepad*/
                                        TextUtils.TruncateAt.END,
                                        (int) Math.ceil(contentRectF.width()));
                textWidth = StaticLayout.getDesiredWidth(layout.getText(), textPaint);
            }
        }
        // A missing alignment is written back to the node as TOP_LEFT, so later calls see it as
        // set.
        textNode.align = textNode.align != null ? textNode.align : TextNode.Align.TOP_LEFT;
        // Paired with the restore at the end, this undoes the offset, alignment and drawable
        // translations together.
        canvas.save();
        //布局偏移(对布局进行移动)
        canvas.translate(textNode.offsetX  * VitualDom.getDensity(), textNode.offsetY * VitualDom.getDensity());

        float xTrans = 1;
        float yTrans = 0.5f;
        // Moves the canvas so the text block sits inside contentRectF, measured from the canvas
        // origin. Example: TOP_RIGHT with width 300 and textWidth 120 shifts right by 180, and
        // CENTER shifts by 90 and by half the spare height.
        switch (textNode.align) {
            case TOP_LEFT:
                xTrans = 1;
                yTrans = 1;
                break;
            case TOP_RIGHT:
                //right 就用矩形的width
                canvas.translate((contentRectF.width() - textWidth), 0);
                xTrans = 1;
                yTrans = 1;
                break;
            case TOP_CENTER:
                canvas.translate((contentRectF.width() - textWidth) / 2, 0);
                xTrans = 0.5f;
                yTrans = 1;
                break;
            case BOTTOM_LEFT:
                canvas.translate(0, contentRectF.height() - layout.getHeight());
                xTrans = 1;
                yTrans = 1;
                break;
            case BOTTOM_CENTER:
                canvas.translate((contentRectF.width() - textWidth) / 2, contentRectF.height() - layout.getHeight());
                xTrans = 1;
                yTrans = 1;
                break;
            case CENTER_LEFT:
                canvas.translate(0, (contentRectF.height() - layout.getHeight()) / 2);
                xTrans = 1;
                yTrans = 0.5f;
                break;
            case CENTER_RIGHT:
                canvas.translate((contentRectF.width() - textWidth), (contentRectF.height() - layout.getHeight()) / 2);
                xTrans = 1;
                yTrans = 1;
                break;
            case CENTER:
                canvas.translate((contentRectF.width() - textWidth) / 2, (contentRectF.height() - layout.getHeight()) / 2);
                xTrans = 0.5f;
                yTrans = 0.5f;
                break;
            default:
                xTrans = 1;
                yTrans = 1;
                break;
        }

        //左侧图与顶部图占用的空间,按对齐比例偏移文本
        float drawableLeftWidth;
        // Reads the bounds that setEmptyBounds gave the left drawable at the top of this method,
        // so the same width is used here.
        if (textNode.drawableLeft != null && textNode.drawableLeft.drawable != null) {
            drawableLeftWidth = textNode.drawableLeft.drawable.getBounds().width() + textNode.drawableLeft.padding * VitualDom.getDensity();
        } else {
            drawableLeftWidth = 0;
        }
        float drawableTopHeight;
        if (textNode.drawableTop != null && textNode.drawableTop.drawable != null) {
            drawableTopHeight = textNode.drawableTop.drawable.getBounds().height() + textNode.drawableTop.padding * VitualDom.getDensity();
        } else {
            drawableTopHeight = 0;
        }
        // The text is pushed past the left and top drawables by the xTrans and yTrans fractions.
        // The reverse translate after drawing undoes the full amounts, so the drawables end up at
        // (xTrans - 1) and (yTrans - 1) times those sizes. For example, TOP_CENTER starts them
        // half a drawable width left of the centered text origin.
        canvas.translate(xTrans * drawableLeftWidth, yTrans * drawableTopHeight);

        //绘制文本
        layout.draw(canvas);
        //还原布局后处理摆放图显示
        canvas.translate(-drawableLeftWidth, -drawableTopHeight);
        // Drawables are placed around the text box of textWidth by layout height. The right
        // drawable is placed after the left drawable's space and the bottom one after the top
        // drawable's space, which is why each gets the opposite drawable as prevDrawable.
        drawTextDrawable(textNode.drawableLeft, 0, textWidth, layout.getHeight(), null, canvas, paint);
        drawTextDrawable(textNode.drawableTop, 1, textWidth, layout.getHeight(), null, canvas, paint);
        drawTextDrawable(textNode.drawableRight, 2, textWidth, layout.getHeight(), textNode.drawableLeft, canvas, paint);
        drawTextDrawable(textNode.drawableBottom, 3, textWidth, layout.getHeight(), textNode.drawableTop, canvas, paint);
        canvas.restore();
        textPaint.setAlpha(alpha);
        return layout;
    }


    /**
     * Uses the shared static paint. The returned layout refers to that paint, and the next call
     * changes its settings.
     */
    public static StaticLayout getTextLayout(TextNode textNode, float maxWidth, boolean needShrink) {
        return getTextLayout(textNode, maxWidth, needShrink, getTextPaint);
    }

    /**
     * Returns a layout for measuring, no wider than maxWidth, or narrower when the text needs
     * less. It applies the maxLine cut and, when needShrink is set, single-line shrinking,
     * following the same rules as drawText. The given paint is changed in place.
     */
    public static StaticLayout getTextLayout(TextNode textNode, float maxWidth, boolean needShrink, TextPaint textPaint) {
        StaticLayout layout;
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(textNode.typeface);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textNode.textColor);
        textPaint.setFakeBoldText(textNode.bold);
        textPaint.setTextSize(textNode.textSizeDp * VitualDom.getDensity());
        CharSequence sequence = "";
        if (textNode.text != null) {
            sequence = textNode.text;
        } else if (textNode.textSpannable != null) {
            sequence = textNode.textSpannable;
        }
        // The first layout is as wide as the text on one line, with a cap at maxWidth. Text
        // shorter than maxWidth therefore gets a layout exactly its own width.
        float desiredWidth = StaticLayout.getDesiredWidth(sequence, textPaint);
        //文本布局处理
        layout =
                new StaticLayout
                        (sequence, 0, sequence.length(), textPaint,
                                (int) Math.ceil(Math.min(maxWidth, desiredWidth)),//文本宽度
                                Layout.Alignment.ALIGN_NORMAL, 1.0f,
                                textNode.lineSpaceAdd*VitualDom.getDensity(), false,  /*includepad*/
                                TextUtils.TruncateAt.END,
                                Integer.MAX_VALUE);

        if (!textNode.singleLine) {
            // The maxLine cut here is the same arithmetic as in drawText, but this branch runs
            // only when the line count exceeds maxLine.line.
            if (textNode.maxLine != null && layout.getLineCount() > textNode.maxLine.line) {
                //处理maxLine
                int length = textNode.maxLine.text.length();
                int lineStart = layout.getLineStart(textNode.maxLine.line - 1);
                int endIndex = layout.getLineStart(textNode.maxLine.line) - 1;
                // Left at 0 unless the source is a SpannableString. In that case it is the
                // measured width of the cut text plus suffix, capped at maxWidth. The rebuilt
                // layout is at least as wide as the first one.
                float descWidth = 0;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                String txt = sequence.subSequence(0, Math.max(lineStart, endIndex - length)) + textNode.maxLine.text;
                if (sequence instanceof SpannableString) {
                    spannableStringBuilder.append(sequence.subSequence(0, Math.max(lineStart, endIndex - length)));
                    spannableStringBuilder.append(textNode.maxLine.text);
                    descWidth = StaticLayout.getDesiredWidth(txt, textPaint);
                    descWidth = Math.min(descWidth, maxWidth);
                } else {
                    spannableStringBuilder.append(txt);
                }

                spannableStringBuilder.setSpan(new ForegroundColorSpan(textNode.maxLine.color), Math.max(lineStart, endIndex - length), txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                layout =
                        new StaticLayout
                                (spannableStringBuilder, 0, spannableStringBuilder.length(), textPaint,
                                        (int) Math.max(descWidth, layout.getWidth()),//文本宽度
                                        Layout.Alignment.ALIGN_NORMAL, 1.0f,
                                        textNode.lineSpaceAdd*VitualDom.getDensity(), false,  /*includepad*/
                                        TextUtils.TruncateAt.END,
                                        Integer.MAX_VALUE);
                sequence = spannableStringBuilder;

            } else {
                // Text wider than maxWidth is re-laid out at the width of the code points that fit
                // on the first line. The layout width then matches the text that is actually
                // shown, not maxWidth.
                if (desiredWidth > maxWidth) {
                    int lineEnd = getLineEnd(layout, textPaint);
                    CharSequence subSequence = subSequence(sequence, 0, lineEnd);
                    float textWidth = StaticLayout.getDesiredWidth(subSequence, textPaint);
                    layout =
                            new StaticLayout
                                    (sequence, 0, sequence.length(), textPaint,
                                            (int) Math.ceil(textWidth),//文本宽度
                                            Layout.Alignment.ALIGN_NORMAL, 1.0f,
                                            textNode.lineSpaceAdd*VitualDom.getDensity(), false,  /*includepad*/
                                            TextUtils.TruncateAt.END,
                                            Integer.MAX_VALUE);
                }

            }

        }
        //处理文本裁剪
        if (needShrink && textNode.singleLine && layout.getText().length() > 1) {
            // For single-line text, the layout width is at most maxWidth, so this is true when the
            // full text would overflow it.
            if (desiredWidth > layout.getWidth()) {
                boolean lua_cut = false;
                //尝试中间裁剪
                if (textNode.shrinkStart >= 0 && textNode.shrinkEnd > textNode.shrinkStart) {
                    //有中间裁剪

                    int end = Math.min(sequence.length(), textNode.shrinkEnd);
                    // As in drawText, these calls clamp the indices to the text length.
                    CharSequence subSequence1 = subSequence(sequence, 0, textNode.shrinkStart);


                    CharSequence ellipseTxt = subSequence(sequence, textNode.shrinkStart, end);
                    CharSequence subSequence3 = subSequence(sequence, end, sequence.length());

                    float totalWidth = StaticLayout.getDesiredWidth(subSequence1, textPaint) + StaticLayout.getDesiredWidth(subSequence3, textPaint);

                    //中间部分可用宽度
                    int max = Math.max(0, (int) Math.ceil(maxWidth - totalWidth));
                    StaticLayout subSequence2Layout =
                            new StaticLayout
                                    (ellipseTxt, 0, ellipseTxt.length(), textPaint,
                                            max,//文本宽度
                                            Layout.Alignment.ALIGN_NORMAL, 1.0f,
                                            0, false, TextUtils.TruncateAt.END, max);
                    // Unlike drawText, the middle piece is first cut to the code points that fit
                    // its width, so the trim loop starts nearer the answer.
                    int end1 = getLineEnd(subSequence2Layout, textPaint);

                    //处理省略号显示
                    int dotCount = Math.min(textNode.shrinkEnd - textNode.shrinkStart, 3);
                    String dot = "...";
                    if (dotCount == 3) {
                        dot = "...";
                    } else if (dotCount == 2) {
                        dot = "..";
                    } else if (dotCount == 1) {
                        dot = ".";
                    }
                    // Example: with end1 = 5 and the middle "abcdefgh", the trimming starts from
                    // "abcde" plus dots.
                    String result = ellipseTxt.subSequence(0, end1).toString() + dot;
                    //校验显示位数
                    String temp = ellipseTxt.subSequence(0, end1).toString();
                    int valueLen = temp.codePointCount(0,
                            temp.length());
                    if (valueLen > 0) {
                        //检测中间宽度,处理去掉值
                        int index = 0;
                        while (StaticLayout.getDesiredWidth(result, textPaint) > max) {
                            index++;
                            result = temp.substring(0,
                                    temp.offsetByCodePoints(
                                            temp.length(), -index))+dot;
                            if (index == valueLen) {
                                break;
                            }
                        }
                    }


                    //检测总宽度
                    float totalTxtWidth = StaticLayout.getDesiredWidth(subSequence1, textPaint)+StaticLayout.getDesiredWidth(result, textPaint) + StaticLayout.getDesiredWidth(subSequence3, textPaint);

                    //能显示
                    if (totalTxtWidth <= layout.getWidth()) {
                        // The shrunk text is used only if head, trimmed middle and tail together
                        // fit the current layout width.
                        String totalTxt = "";
                        totalTxt += subSequence1;
                        totalTxt += result;
                        totalTxt += subSequence3;
                        lua_cut = true;
                        sequence = totalTxt;
                    }

                }
                // Tail ellipsis. Unlike drawText it runs without a second width check, because the
                // outer condition already found the text too wide.
                if (!lua_cut) {
                    int lineEnd = getLineEnd(layout, textPaint);
                    CharSequence subSequence = subSequence(sequence, 0, lineEnd);
                    String show = subSequence.toString() + "...";
                    String temp = sequence.toString();
                    int valueLen = temp.codePointCount(0, lineEnd);
                    //检测总宽度的去掉值
                    int index = 0;
                    // Trims against maxWidth itself, not the layout width, because the final
                    // layout below is built at maxWidth.
                    while (StaticLayout.getDesiredWidth(show, textPaint) > maxWidth) {
                        index++;
                        if (index > valueLen) {
                            break;
                        }
                        show = subSequence(sequence, 0, Math.max(0, sequence.toString().offsetByCodePoints(
                                lineEnd, -index))) + "...";
                    }
                    sequence = show;

                }
                // The shortened single-line text is laid out at the ceiling of maxWidth, whatever
                // width was chosen earlier.
                layout =
                        new StaticLayout
                                (sequence, 0, sequence.length(), textPaint,
                                        (int) Math.ceil(maxWidth),//文本宽度
                                        Layout.Alignment.ALIGN_NORMAL, 1.0f,
                                        textNode.lineSpaceAdd*VitualDom.getDensity(), false,  /*includepad*/
                                        TextUtils.TruncateAt.END,
                                        (int) Math.ceil(maxWidth));
            }

        }
        return layout;
    }

    /**
     * Returns the char index after the last code point of the text that still fits the layout
     * width on one line. It starts from the layout's own first-line break and goes further when
     * more code points fit. Example: width 100, line break at 8 measuring 90, adding the 9th
     * measures 98 and the 10th 104, so it returns 9. For empty text it returns the layout's first
     * line end.
     */
    private static int getLineEnd(StaticLayout layout, TextPaint textPaint) {
        int lineEnd = layout.getLineEnd(0);
        String txt;
        if (TextUtils.isEmpty(layout.getText())) {
            txt = "";
        } else {
            txt = layout.getText().toString();
        }
        CharSequence subSequence = subSequence(txt, 0, lineEnd);
        float textWidth = StaticLayout.getDesiredWidth(subSequence, textPaint);
        // Adds one whole code point at a time, so a surrogate pair is never split. It stops at the
        // end of the text or at the first code point that would go past the width.
        while (textWidth < layout.getWidth()) {
            if (lineEnd >= txt.length()) {
                break;
            }
            int offsetByCodePoints = txt.offsetByCodePoints(lineEnd, 1);
            subSequence = subSequence(txt, 0, offsetByCodePoints);
            textWidth = StaticLayout.getDesiredWidth(subSequence, textPaint);
            if (textWidth > layout.getWidth()) {
                break;
            } else {
                lineEnd = offsetByCodePoints;
            }
        }
        return lineEnd;
    }


    /**
     * Draws one side drawable relative to the text box of width by height. direction 0 is left, 1
     * top, 2 right and 3 bottom. prevDrawable is the drawable on the opposite side, whose size and
     * padding push the right and bottom drawables further out.
     */
    private static void drawTextDrawable(TextNode.TextDrawable textDrawable, int direction, float width, int height, TextNode.TextDrawable prevDrawable, Canvas canvas, Paint paint) {
        if (textDrawable == null) {
            return;
        }
        if (textDrawable.drawable != null) {

            Drawable drawable = textDrawable.drawable;
            setEmptyBounds(drawable);

            canvas.save();
            float drawableXTrans = 0;
            float drawableYTrans = 0;
            // Any align value other than CENTER and END keeps the drawable at the start of its
            // side. END puts it at the right or bottom edge of the text box.
            switch (textDrawable.align) {
                case CENTER:
                    drawableXTrans = (width - drawable.getBounds().width()) / 2;
                    drawableYTrans = (height - drawable.getBounds().height()) / 2;
                    break;
                case END:
                    drawableXTrans = width - drawable.getBounds().width();
                    drawableYTrans = (height - drawable.getBounds().height());
                    break;
                default:
                    break;
            }
            // Left and right drawables use only the vertical alignment offset, and top and bottom
            // drawables use only the horizontal one. Any other direction value draws at the
            // current origin.
            switch (direction) {
                case 0:
                    canvas.translate(0, drawableYTrans);
                    break;
                case 1:
                    canvas.translate(drawableXTrans, 0);
                    break;
                case 2:
                    // Right drawable x is the text width, plus the left drawable's width and
                    // padding, plus its own padding. Example: 120 + (24 + 8) + 8 = 160 pixels.
                    canvas.translate(width + (prevDrawable != null && prevDrawable.drawable != null ? (prevDrawable.drawable.getBounds().width() + prevDrawable.padding * VitualDom.getDensity()) : 0) + textDrawable.padding * VitualDom.getDensity(), drawableYTrans);
                    break;
                case 3:
                    // The bottom offset adds the previous drawable's height.
                    canvas.translate(drawableXTrans, height + (prevDrawable != null && prevDrawable.drawable != null ? (prevDrawable.drawable.getBounds().height() + prevDrawable.padding * VitualDom.getDensity()) : 0) + textDrawable.padding * VitualDom.getDensity());
                    break;
            }
            drawable.draw(canvas);
            canvas.restore();
        }
    }


    /**
     * Clamps both indices to the text length, so an index past the end gives a shorter or empty
     * piece instead of throwing. A start index greater than the end index is not clamped.
     */
    private static CharSequence subSequence(CharSequence charSequence, int startIndex, int endIndex) {
        return charSequence.subSequence(Math.min(startIndex, charSequence.length()), Math.min(endIndex, charSequence.length()));
    }

    /**
     * Only a drawable with zero width or height gets new bounds. Bounds the caller has already set
     * are left as they are.
     */
    private static void setEmptyBounds(Drawable drawable) {
        if (drawable.getBounds().width() == 0 || drawable.getBounds().height() == 0) {
            // Rescales the intrinsic size from the origin density to the current density. Example:
            // intrinsic 48 at origin density 3 on a density-2 screen gives 48 / 3 * 2 = 32 pixels.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / VitualDom.getOriginDensity() * VitualDom.getDensity()), (int) (drawable.getIntrinsicHeight() / VitualDom.getOriginDensity() * VitualDom.getDensity()));
        }
    }
}
