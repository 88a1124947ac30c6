/*
 * Caps an edit field's text at a weighted length. Each call weighs the kept text before and after
 * the replaced range, plus the incoming text. If the total is over MAX_EN, the incoming text is
 * cut to the longest prefix that still fits.
 */
package com.tencent.solromex.social.core.tools;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomNameLengthFilter implements InputFilter {

    int MAX_EN;
    String regEx = "";

    public CustomNameLengthFilter(int en) {
        // The limit is stored doubled so that characters costing two units fit the same budget; a
        // constructor argument of 5 gives 10.
        MAX_EN = en * 2;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {

        int destCount;

        CharSequence StrB = dest.subSequence(0, dstart);
        CharSequence StrA = dest.subSequence(dend, dest.length());
        int counterOfDestB = 0;
        if (StrB != null) {
            counterOfDestB = StrB.toString().length() + getChineseCount(StrB.toString());
        }

        int counterOfDestA = 0;
        if (StrA != null) {
            counterOfDestA = StrA.toString().length() + getChineseCount(StrA.toString());
        }

        CharSequence S = source.subSequence(start, end);
        int counterOfSource = 0;
        if (S != null) {
            counterOfSource = getChineseCount(S.toString()) + S.toString().length();
        }

        destCount = counterOfSource + counterOfDestB + counterOfDestA;
        // Only input that pushes the combined weight past the limit is walked and trimmed;
        // anything else is returned unchanged.
        if (destCount > MAX_EN) {
            // count: weighted length of the kept input, keep: number of characters walked
            int count = 0;
            int keep = 0;
            String inputString = S.toString();
            String tmp = "";
            char[] ch = inputString.toCharArray();
            for (int i = 0; i < ch.length; i++) {
                keep++;
                // Characters in this range cost two units, all others one.
                if (ch[i] >= '\u4e00' && ch[i] <= '\u9fbb') {
                    count += 2;
                } else {
                    count++;
                }
                if ((count + counterOfDestB + counterOfDestA) > MAX_EN) {
                    break;
                }
            }
            if ((count + counterOfDestB + counterOfDestA) > MAX_EN) {
                // The loop breaks on the first character that overflows, so only the keep - 1
                // characters before it fit. Example: surrounding weight 8, limit 10, input "abc"
                // gives counts 9, 10 and 11, breaking at keep 3 and keeping "ab".
                tmp = keep >= 1 ? inputString.substring(0, keep - 1) : "";
                source = source.subSequence(start, start + tmp.length());
            }
        }

        return source;
    }

    private int getChineseCount(String str) {
        int sum = 0;
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                sum++;
            }
        }
        return sum;
    }

}
