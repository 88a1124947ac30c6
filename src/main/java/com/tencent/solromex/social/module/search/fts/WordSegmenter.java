/*
 * Splits text at the break points of a Chinese-locale line BreakIterator and joins the pieces with
 * single spaces. The FTS4 simple tokenizer can then see each piece as a separate word. FtsManager
 * uses it when indexing and FtsSearcher uses it when building queries, so stored and searched text
 * are split the same way.
 */
package com.tencent.solromex.social.module.search.fts;

import android.text.TextUtils;

import java.text.BreakIterator;
import java.util.Locale;

public class WordSegmenter {
    private BreakIterator breakIterator;
    private StringBuilder buffer;

    public WordSegmenter() {
        buffer = new StringBuilder();
        breakIterator = BreakIterator.getLineInstance(Locale.CHINA);
    }

    public static final WordSegmenter getInstance() {
        return WordSegmenterHolder.instance;
    }

    /**
     * Each piece keeps its trailing whitespace, so "hello world" splits into "hello " and "world"
     * and comes back as "hello  world"; the tokenizer ignores the extra space.
     */
    public String segment(String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        // The singleton's buffer is shared by every call and is emptied before each use.
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        breakIterator.setText(source);
        int start = breakIterator.first();
        // Walks consecutive break positions, and each [start, end) range becomes one piece until
        // next() returns DONE.
        for (int end = breakIterator.next(); end != BreakIterator.DONE; start = end,
                end = breakIterator.next()) {
            if (buffer.length() > 0) {
                buffer.append(" ");
            }
            buffer.append(source.substring(start, end));
        }
        return buffer.toString();
    }

    private static final class WordSegmenterHolder {
        public static final WordSegmenter instance = new WordSegmenter();
    }
}
