package com.tencent.solromex.social.core.tools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours a text in two colours: the parts between a start and an end separator get the inner
 * colour, the rest the outer colour; the separators are removed. For example with separator "[]",
 * "a[b]c" shows "abc" with only "b" in the inner colour.
 */
public class ColorPhrase {

    private final CharSequence pattern;
    private char separatorStart = '{';
    private char separatorEnd = '}';
    private int innerColor = 0xFFFF0000;
    private int outerColor = 0xFF000000;

    public static ColorPhrase from(CharSequence pattern) {
        return new ColorPhrase(pattern);
    }

    private ColorPhrase(CharSequence pattern) {
        this.pattern = pattern;
    }

    /**
     * @param separator two characters: the start and the end separator
     */
    public ColorPhrase withSeparator(String separator) {
        if (separator == null || separator.length() != 2) {
            throw new IllegalArgumentException("separator must be two characters");
        }
        separatorStart = separator.charAt(0);
        separatorEnd = separator.charAt(1);
        return this;
    }

    public ColorPhrase innerColor(int color) {
        innerColor = color;
        return this;
    }

    public ColorPhrase outerColor(int color) {
        outerColor = color;
        return this;
    }

    public CharSequence format() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (pattern == null) {
            return builder;
        }
        int segmentStart = 0;
        boolean inner = false;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (!inner && c == separatorStart) {
                appendColored(builder, pattern.subSequence(segmentStart, i), outerColor);
                segmentStart = i + 1;
                inner = true;
            } else if (inner && c == separatorEnd) {
                appendColored(builder, pattern.subSequence(segmentStart, i), innerColor);
                segmentStart = i + 1;
                inner = false;
            }
        }
        // An unclosed start separator colours the rest as inner text.
        appendColored(builder, pattern.subSequence(segmentStart, pattern.length()), inner ? innerColor : outerColor);
        return builder;
    }

    private static void appendColored(SpannableStringBuilder builder, CharSequence text, int color) {
        if (text.length() == 0) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
