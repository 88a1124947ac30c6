package com.tencent.solromex.social.core.tools;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomEditTextLengthFilter implements InputFilter {

    int MAX_LENGTH;

    private static final String regExChinese = "[\\u2e80-\\uffef]";
    private static final String regExSpecial = "";
    private static final String regExNum = "";
    private static final String regExUpperCase = "";
    private static final String regExLowerCase = "";

    public CustomEditTextLengthFilter(int max) {
        MAX_LENGTH = max * 2;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {

        int destCount = 0;

        CharSequence charBefore = dest.subSequence(0, dstart);
        CharSequence charAfter = dest.subSequence(dend, dest.length());
        int lengthBefore = 0;
        if (charBefore != null) {
            lengthBefore = charBefore.toString().length()
                    + getSpecialCharCount(charBefore.toString(), regExChinese)
                    + getSpecialCharCount(charBefore.toString(), regExSpecial);
        }

        int lengthAfter = 0;
        if (charAfter != null) {
            lengthAfter = charAfter.toString().length()
                    + getSpecialCharCount(charAfter.toString(), regExChinese)
                    + getSpecialCharCount(charAfter.toString(), regExSpecial);
        }

        CharSequence sequence = source.subSequence(start, end);
        int inputLength = 0;
        if (sequence != null) {
            int chineseCharCount = getSpecialCharCount(sequence.toString(), regExChinese);
            int specialCharCount = getSpecialCharCount(sequence.toString(), regExSpecial);
            inputLength = sequence.toString().length() + chineseCharCount + specialCharCount;
        }

        destCount = inputLength + lengthBefore + lengthAfter;
        if (destCount > MAX_LENGTH) {
            // count: weighted length of the kept input, keep: number of characters walked
            int count = 0;
            int keep = 0;
            int lastLen = 1;
            String inputString = sequence.toString();
            String tmp = "";
            char[] ch = inputString.toCharArray();
            for (int i = 0; i < ch.length; i++) {
                keep++;
                lastLen = 1;
                if (Character.isHighSurrogate(ch[i]) && i + 1 < ch.length
                        && Character.isLowSurrogate(ch[i + 1])) {
                    keep++;
                    lastLen = 2;
                    i++;
                    count += 2;
                } else if (ch[i] >= '\u2e80' && ch[i] <= '\uffef' || ch[i] >= 97 && ch[i] <= 122 ||
                        ch[i] >= 65 && ch[i] <= 90 || ch[i] >= 48 && ch[i] <= 57
                        || ch[i] >= '\u0000' && ch[i] <= '\u0fc6') {
                    count += 2;
                } else {
                    count++;
                }
                if ((count + lengthBefore + lengthAfter) > MAX_LENGTH) {
                    break;
                }
            }
            if ((count + lengthBefore + lengthAfter) > MAX_LENGTH) {
                tmp = keep >= lastLen ? inputString.substring(0, keep - lastLen) : "";
                source = source.subSequence(start, start + tmp.length());
            }
        }

        return source;
    }

    private static int getSpecialCharCount(String str, String regEx) {
        int sum = 0;
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        while (m.find()) {
            if (m.end() == m.start()) {
                continue;
            }
            for (int i = 0; i <= m.groupCount(); i++) {
                sum++;
            }
        }
        return sum;
    }

    public static int getShownLength(String str) {
        int count = 0;
        if (!TextUtils.isEmpty(str)) {
            count += str.length()
                    + getSpecialCharCount(str, regExChinese)
                    + getSpecialCharCount(str, regExSpecial);
            return Math.round(count / 2.0F);
        } else {
            return count;
        }
    }
}
