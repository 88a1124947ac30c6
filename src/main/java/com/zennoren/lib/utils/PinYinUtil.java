package com.zennoren.lib.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Chinese text to toneless lower-case pinyin (through the platform's ICU Han-Latin
 * transliteration), for searching names by their spelling.
 */
public class PinYinUtil {

    private static Transliterator sTransliterator;

    /**
     * Pinyin of the single characters converted so far.
     */
    private static final HashMap<String, String> sCharCache = new HashMap<>();

    private static synchronized Transliterator getTransliterator() {
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return sTransliterator;
    }

    private static String charToPinYin(Transliterator transliterator, String character) {
        synchronized (sCharCache) {
            String pinyin = sCharCache.get(character);
            if (pinyin == null) {
                pinyin = transliterator.transliterate(character).trim();
                sCharCache.put(character, pinyin);
            }
            return pinyin;
        }
    }

    /**
     * Drops the cached conversions and the transliterator, e.g. when the user logs out.
     */
    public static synchronized void clearAll() {
        synchronized (sCharCache) {
            sCharCache.clear();
        }
        sTransliterator = null;
    }

    private static boolean isHan(int codePoint) {
        return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN;
    }

    /**
     * Each Chinese character becomes its pinyin, set apart from what surrounds it by the
     * separator; other characters stay as they are, e.g. ("张三abc", " ") gives "zhang san abc".
     * The input itself when it cannot be converted.
     */
    public static String convertToPinYin(String text, String separator) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String sep = separator != null ? separator : "";
        try {
            Transliterator transliterator = getTransliterator();
            StringBuilder sb = new StringBuilder(text.length() * 4);
            boolean lastWasHan = false;
            for (int i = 0; i < text.length(); ) {
                int codePoint = text.codePointAt(i);
                int count = Character.charCount(codePoint);
                String part = text.substring(i, i + count);
                boolean han = isHan(codePoint);
                if (han) {
                    if (sb.length() > 0) {
                        sb.append(sep);
                    }
                    sb.append(charToPinYin(transliterator, part));
                } else {
                    if (lastWasHan) {
                        sb.append(sep);
                    }
                    sb.append(part);
                }
                lastWasHan = han;
                i += count;
            }
            return sb.toString();
        } catch (Throwable e) {
            return text;
        }
    }
}
