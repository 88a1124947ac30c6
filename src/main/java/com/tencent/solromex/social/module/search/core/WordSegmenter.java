/*
 * Splits text at the line-break boundaries of a Chinese-locale BreakIterator and joins the pieces
 * with spaces, so the FTS simple tokenizer sees them as separate tokens. The single instance
 * reuses one buffer and one iterator for every call.
 */
package com.tencent.solromex.social.module.search.core;

import android.text.TextUtils;

import java.text.BreakIterator;
import java.util.Locale;

/**
 * 分词实现类
 */
public class WordSegmenter {

    private StringBuilder buffer = new StringBuilder();
    private BreakIterator breakIterator = BreakIterator.getLineInstance(Locale.CHINA);

    public static final WordSegmenter getInstance(){
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        public static final WordSegmenter instance = new WordSegmenter();
    }

    /**
     * Each piece keeps any trailing whitespace. For example, "ab cd" has boundaries 0, 3 and 5,
     * giving "ab " and "cd", which are joined as "ab  cd" with two spaces. Null or empty input is
     * returned unchanged.
     */
    public String segment(final String source){
        if(TextUtils.isEmpty(source)){
            return source;
        }

        if(buffer.length()>0){
            buffer.delete(0,buffer.length());
        }

        breakIterator.setText(source);

        int start = breakIterator.first();
        for (int end = breakIterator.next();
             end != BreakIterator.DONE;
             start = end, end = breakIterator.next()) {

            if(buffer.length() >0){
                buffer.append(" ");
            }
            buffer.append(source.substring(start,end));

        }

        String result = buffer.toString();

        return result;
    }

}
