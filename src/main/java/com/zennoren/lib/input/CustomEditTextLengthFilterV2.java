package com.zennoren.lib.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomEditTextLengthFilterV2 implements InputFilter {

    int MAX_LENGTH;

    private static final String regExSpecial = "[\\u0000-\\u0fc6]";
    private static final String regExUpperCase = "[\\u0041-\\u005a]";
    private static final String regExLowerCase = "[\\u0061-\\u007a]";
    private static final String regExNum = "[\\u0030-\\u0039]";
    private static final String regExChinese = "[\\u2e80-\\uffef]";
    private static final String regExEmoji = "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udd00-\\ud83e\\udfff]|[\\u2600-\\u27ff]";

    /**
     * 构造过滤器类。
     *
     * @param max 限制字节数，一个汉字算2个字节
     */
    public CustomEditTextLengthFilterV2(int max) {

        MAX_LENGTH = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        //获取目标字符串提交内容
        CharSequence beforeDa = dest.subSequence(0, dstart);
        CharSequence afterDa = dest.subSequence(dend, dest.length());

        float destCount = 0;
        if (beforeDa != null) {
            destCount += getShownLength(beforeDa.toString(), false);
        }

        if (afterDa != null) {
            destCount += getShownLength(afterDa.toString(), false);
        }

        CharSequence sourceDa = source.subSequence(start, end);
        float sourceCount = sourceDa != null ? getShownLength(sourceDa.toString(), false) : 0;

        float allCount = destCount + sourceCount;
        //可处理目标和源提交的 end
        if (allCount > MAX_LENGTH) {

            String newSource = sourceDa.toString();

            char[] sourceArray = newSource.toCharArray();


            int count = 0;
            float sumByte = 0;
            for (int i = 0; i < sourceArray.length; i++) {
                count++;
                if (sourceArray[i] >= 0x2E80 && sourceArray[i] <= 0xFFEF) {
                    sumByte += 1;
                } else if (sourceArray[i] >= 0x61 && sourceArray[i] <= 0x7A) {
                    sumByte += 0.5f;
                } else if (sourceArray[i] >= 0x41 && sourceArray[i] <= 0x5A) {
                    sumByte += 0.5f;
                } else if (sourceArray[i] >= 0x30 && sourceArray[i] <= 0x39) {
                    sumByte += 0.5f;
                } else if (sourceArray[i] >= 0 && sourceArray[i] <= 0xFC6) {
                    sumByte += 0.5f;
                } else {
                    sumByte += 1;
                }
                if (sumByte + destCount > MAX_LENGTH) {
                    break;
                }
            }

            if (sumByte + destCount > MAX_LENGTH) {

                count--;
                if (count >= 1 && Character.isHighSurrogate(newSource.charAt(count - 1))) {
                    count--;
                }
                String s = "";
                if (count >= 1) {
                    s = newSource.substring(0, count);
                }

                return source.subSequence(start, start + s.length());
            } else {
                return source;
            }
        }
        //复制内容
        return source;
    }


    /*
     * 获取特定正则表达式包含的字数
     */
    private static int getSpecialCharCount(String sourceSre, String regExString) {


        String regEx = regExString;

        Pattern p = Pattern.compile(regEx);

        Matcher m = p.matcher(sourceSre);

        int count = 0;
        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }

    public static float getShownLength(final String string, boolean round) {
        if (TextUtils.isEmpty(string)) {
            return 0;
        }

        float originLength = 0f;
        originLength += getSpecialCharCount(string, regExChinese);
        originLength += getSpecialCharCount(string, regExSpecial) / 2.0f;
        originLength += getSpecialCharCount(string, regExEmoji) * 2;
        return round ? Math.round(originLength) : originLength;
    }
}
