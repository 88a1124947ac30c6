/*
 * Overlays a range of a SpannableString with replacement text drawn in one color. The text is
 * split across several ReplacementTextSpans so it spreads evenly over the range. Code points, not
 * chars, are counted, and pieces are cut with offsetByCodePoints, so a surrogate pair is never
 * split.
 */
package com.tencent.cymini.social.core.tools;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.melbelor.vitualdom.component.text.ReplacementTextSpan;

public class SpannableUtil {
    public static void replace2MultiColorSpan(SpannableString spanString, int color, int start, int end, String replacement, int segment) {

        // Empty or null inputs, a negative start, an end before start, or a segment of zero or
        // less return without setting any span.
        if (TextUtils.isEmpty(spanString) || TextUtils.isEmpty(replacement)) {
            return;
        }

        if (start < 0 || end < start || segment <= 0) {
            return;
        }

        // Clamps end to the text length so the last span stays in bounds.
        end = (end > spanString.length()) ? spanString.length() : end;

        // segmentSize is the number of spans, ceil(codePointCount / segment) but at most the range
        // length, so every span is non-empty; e.g. 10 code points and segment 3 gives 4 spans.
        int segmentSize = Math.min((int) Math.ceil(((float) replacement.codePointCount(0, replacement.length()) / segment)), Math.max(1, end - start));
        // Continuing the 10 code point, 4 span case over range 0 to 8: segmentLength is 2 and
        // segmentCodeNum is 2, giving spans 0-2, 2-4, 4-6 and 6-8. These carry 2, 2 and 2 code
        // points, then the remaining 4.
        int segmentLength = (int) ((end - start) / (float) segmentSize);
        int segmentCodeNum = (int) (replacement.codePointCount(0, replacement.length()) / (float) segmentSize);
        int startSpanIndex = 0;
        for (int i = 0; i < segmentSize; i++) {
            // span位置计算
            int spanStart = segmentLength * i + start;
            // The last span runs to end and takes all remaining text, absorbing what integer
            // division dropped.
            int spanEnd = (i == segmentSize - 1) ? end : segmentLength * (i + 1) + start;
            int bottomIndex = (i == (segmentSize - 1)) ? replacement.length() : replacement.offsetByCodePoints(startSpanIndex, segmentCodeNum);
            String replaceStr = replacement.substring(startSpanIndex, bottomIndex);
            ReplacementTextSpan replacementTextSpan = new ReplacementTextSpan(replaceStr, color);
            spanString.setSpan(replacementTextSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            startSpanIndex = bottomIndex;
        }

    }
}
