/*
 * Turns a char sequence into a list of cells: runs of plain text become type-0 cells, and spans
 * found by emoji, URL or caller-given matchers become the cells those matchers build. parseContent
 * rejects empty input, builds a hash key, and may return a result from UiElementFixedCache before
 * calling getRichCells. getRichCells scans left to right, and at each position the first matcher
 * in its list that matches wins. toPlainText reuses this parse and joins the cell texts.
 */
package com.tencent.solromex.social.core.widget.qzone.textview;

import android.text.TextUtils;

import com.tencent.solromex.social.core.widget.qzone.textview.matcher.EmoMatcher;
import com.tencent.solromex.social.core.widget.qzone.textview.matcher.TextMatcher;
import com.tencent.solromex.social.core.widget.qzone.textview.matcher.UrlMatcher;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.chat.message.EmojiCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Splits a char sequence into plain-text cells and matcher-produced cells such as emoji and URLs,
 * with an optional cache keyed by content and options.
 */
public class TextCellParser {
    /**
     * Emoji size floor in pixels, 20dp converted; parseContent raises any smaller size to this
     * value.
     */
    public static final int DEFAULT_EMOJI_HEIGHT = ViewUtils.dpToPx(20.0f);

    public static class ParseOption {
        public int atColor;
        public Object listenerAttachObj;
        public int fontHeight = DEFAULT_EMOJI_HEIGHT;
        public boolean parseUrl = true;
        public int urlColor = -14392957;
        public int nickNameColor = -14392957;

        public ParseOption() {
            this.atColor = -14392957;
            this.listenerAttachObj = null;
            // Runs last, so atColor ends up equal to nickNameColor.
            this.atColor = this.nickNameColor;
        }
    }

    /**
     * Defaults needCache to true.
     */
    public static ArrayList<TextCell> parseContent(TextLayoutBase layout, CharSequence content, int defaultEmojiSize, boolean parseUrlCell) {
        return parseContent(layout, content, defaultEmojiSize, parseUrlCell, true);
    }

    public static ArrayList<TextCell> parseContent(TextLayoutBase layout, CharSequence content, int defaultEmojiSize, boolean parseUrlCell, boolean needCache) {
        // Passes no extra matchers, so only the emoji and URL matchers run.
        return parseContent(layout, content, defaultEmojiSize, parseUrlCell, needCache, null);
    }

    public static ArrayList<TextCell> parseContent(TextLayoutBase layout, CharSequence content, int defaultEmojiSize, boolean parseUrlCell, boolean needCache, List<TextMatcher> matchers) {
        if (TextUtils.isEmpty(content)) {
            return new ArrayList();
        }
        // The cache key covers the content and each option that changes the cells; two different
        // contents whose keys are equal still share one cached result.
        int hash = Objects.hash(content, Math.max(defaultEmojiSize, DEFAULT_EMOJI_HEIGHT), parseUrlCell, matchers);
        if (needCache) {
            ArrayList<TextCell> cachedData = UiElementFixedCache.getInstance().getTextCells(hash);
            // An empty cached list counts as a miss, so that content is parsed again.
            if (cachedData != null && !cachedData.isEmpty()) {
                return cachedData;
            }
        }
        ArrayList<TextCell> textCells = new ArrayList();
        ArrayList<TextCell> richCells = getRichCells(layout, content, Math.max(defaultEmojiSize, DEFAULT_EMOJI_HEIGHT), parseUrlCell, matchers);
        if (needCache) {
            UiElementFixedCache.getInstance().putTextCells(hash, richCells);
        }
        return richCells;
    }

    public static String toPlainText(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        // URL cells are off here, and the null layout is passed on to EmoMatcher.
        ArrayList<TextCell> parseContent = parseContent(null, content, DEFAULT_EMOJI_HEIGHT, false);
        StringBuilder sb = new StringBuilder();
        Iterator cellIterator = parseContent.iterator();
        while (cellIterator.hasNext()) {
            String text = ((TextCell) cellIterator.next()).getText();
            // Cells with null text add nothing to the result.
            if (text != null) {
                sb.append(text);
            }
        }
        return sb.toString();
    }

    private static ArrayList<TextCell> getRichCells(TextLayoutBase layout, CharSequence text, int fontHeight, boolean parseUrlCell, List<TextMatcher> matchers) {
        ArrayList<TextCell> textCells = new ArrayList();
        ArrayList<TextMatcher> matcherLst = new ArrayList(1);
        // List order sets priority: emoji, then URL, then caller matchers, and the first match at
        // a position wins.
        matcherLst.add(new EmoMatcher(layout, EmojiCache.emojiPattern));
        matcherLst.add(new UrlMatcher(UrlMatcher.WEB_URL));
        if (matchers != null) {
            matcherLst.addAll(matchers);
        }
        Iterator matcherIterator = matcherLst.iterator();
        while (matcherIterator.hasNext()) {
            ((TextMatcher) matcherIterator.next()).setText(text.toString());
        }
        int textLen = text.length();
        StringBuilder b = new StringBuilder(textLen);
        for (int i = 0; i < textLen; i++) {
            boolean matched = false;
            Iterator positionMatcherIterator = matcherLst.iterator();
            while (positionMatcherIterator.hasNext()) {
                TextMatcher mr = (TextMatcher) positionMatcherIterator.next();
                // For "ab" with a match over 2..5, "ab" is flushed as a plain cell, the matcher's
                // cell follows, and i resumes at 5.
                if (mr.isMatched(i)) {
                    if (b.length() > 0) {
                        textCells.add(new TextCell((byte) 0, b.toString()));
                        b.delete(0, b.length());
                    }
                    textCells.add(mr.getTextCell(fontHeight, parseUrlCell));
                    // continue scanning right after the matched span
                    i = mr.getMatchedEndPos() - 1;
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                b.append(text.charAt(i));
            }
        }
        // Flushes trailing plain text that no later match closed.
        if (b.length() > 0) {
            textCells.add(new TextCell((byte) 0, b.toString()));
        }
        return textCells;
    }
}
