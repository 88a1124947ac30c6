package com.tencent.solromex.social.core.widget.qzone.textview;

import android.util.LruCache;

import java.util.ArrayList;

/**
 * Process-wide caches for text layout: the cells parsed from a text (by a hash of the text and its
 * parse options) and the lines measured for a text at a width and text size, so list items showing
 * the same text are parsed and measured once.
 */
public class UiElementFixedCache {

    private static final int MAX_TEXT_CELLS = 200;
    private static final int MAX_MEASURED = 200;

    private static volatile UiElementFixedCache sInstance;

    private final LruCache<Integer, ArrayList<TextCell>> textCells = new LruCache<>(MAX_TEXT_CELLS);
    private final LruCache<String, MeasuredTextResult> measuredResults = new LruCache<>(MAX_MEASURED);

    public static UiElementFixedCache getInstance() {
        if (sInstance == null) {
            synchronized (UiElementFixedCache.class) {
                if (sInstance == null) {
                    sInstance = new UiElementFixedCache();
                }
            }
        }
        return sInstance;
    }

    private UiElementFixedCache() {
    }

    public ArrayList<TextCell> getTextCells(int hash) {
        return textCells.get(hash);
    }

    public void putTextCells(int hash, ArrayList<TextCell> cells) {
        if (cells != null) {
            textCells.put(hash, cells);
        }
    }

    /**
     * Returns a copy, since the layout goes on to change the lists it is given.
     */
    public MeasuredTextResult getMeasuredLines(int width, int textSize, String text) {
        MeasuredTextResult result = text == null ? null : measuredResults.get(key(width, textSize, text));
        return result == null ? null : new MeasuredTextResult(result.measuredLines, result.lineHeights, result.measuredWidth);
    }

    public void putMeasuredCells(int width, int textSize, String text, MeasuredTextResult result) {
        if (text != null && result != null) {
            measuredResults.put(key(width, textSize, text), result);
        }
    }

    private static String key(int width, int textSize, String text) {
        return width + "|" + textSize + "|" + text;
    }

    /**
     * What one measuring pass produced. Copies of the lists are kept, so the layout that made them
     * may go on changing its own.
     */
    public static class MeasuredTextResult {
        public final ArrayList<TextCellLayout.MeasuredLine> measuredLines;
        public final ArrayList<Integer> lineHeights;
        public final int measuredWidth;

        public MeasuredTextResult(ArrayList<TextCellLayout.MeasuredLine> measuredLines, ArrayList<Integer> lineHeights, int measuredWidth) {
            this.measuredLines = new ArrayList<>(measuredLines);
            this.lineHeights = new ArrayList<>(lineHeights);
            this.measuredWidth = measuredWidth;
        }
    }
}
