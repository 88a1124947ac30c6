package com.tencent.solromex.social.core.tools;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.melbelor.vitualdom.component.text.ReplacementTextSpan;

public class SpannableUtil {

    /**
     * Splits replaceString into chunks of at most maxLetter characters (larger chunks when the
     * range is shorter than the chunk count, so that every span is non-empty) and spreads them as
     * replacement spans over [start, end). Invalid input is ignored.
     */
    public static void replace2MultiColorSpan(SpannableString spannableString, int applyFlag, int start, int end, String replaceString, int maxLetter) {
        if (TextUtils.isEmpty(spannableString) || TextUtils.isEmpty(replaceString) || start < 0 || end < start || maxLetter <= 0) {
            return;
        }
        // end is clamped to the text length; start is not checked against the length.
        end = end > spannableString.length() ? spannableString.length() : end;
        // For example, 10 letters with maxLetter 4 gives 3 spans. On a range of 7 each span is 2
        // wide and holds 3 letters; the last span takes the remainder, covering 4 to 7 with 4
        // letters.
        int spanCount = Math.min((int) Math.ceil(replaceString.length() * 1.f / maxLetter), Math.max(1, end - start));
        int spanDist = (int) Math.floor((end - start) * 1.f / spanCount);
        int spanLetterCount = (int) Math.floor(replaceString.length() * 1.f / spanCount);
        for (int i = 0; i < spanCount; i++) {
            int curSpanStart = start + i * spanDist;
            // The last span runs to end, so rounding down never leaves characters at the tail
            // uncovered.
            int curSpanEnd = (i == spanCount - 1 ? end : start + (i + 1) * spanDist);
            String tempReplaceString = replaceString.substring(i * spanLetterCount, i == spanCount - 1 ? replaceString.length() : (i + 1) * spanLetterCount);
            spannableString.setSpan(new ReplacementTextSpan(tempReplaceString, applyFlag), curSpanStart, curSpanEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }


}
