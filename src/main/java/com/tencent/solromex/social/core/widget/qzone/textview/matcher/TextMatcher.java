/*
 * Walks a regex over a text in step with a caller that asks about one position at a time. setText
 * and reset find the first match, isMatched consumes a match when asked at its start and stores
 * its text and end, and subclasses turn matchedText into a TextCell. Positions must be asked in
 * increasing order.
 */
package com.tencent.solromex.social.core.widget.qzone.textview.matcher;

import com.tencent.solromex.social.core.widget.qzone.textview.TextCell;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TextMatcher {
    private int endPos;
    private boolean isFound = true;
    private int lastFound = -1;
    protected String matchedText;
    private Matcher matcher;
    private Pattern pattern;
    private String text;

    public abstract TextCell getTextCell(int i, boolean z);

    protected TextMatcher(Pattern pattern) {
        this.pattern = pattern;
    }

    public void setText(String text) {
        this.text = text;
        this.matcher = this.pattern.matcher(this.text);
        findNext();
    }

    private void findNext() {
        if (this.isFound) {
            this.isFound = this.matcher.find();
            if (this.isFound) {
                this.lastFound = this.matcher.start();
            }
        }
    }

    public boolean isMatched(int position) {
        if (this.text == null || this.matcher == null || this.lastFound > position || !this.isFound) {
            return false;
        }
        if (this.lastFound == position) {
            this.matchedText = this.matcher.group();
            this.endPos = this.matcher.end();
            findNext();
            return true;
        }
        // The pending match started before this position, so it is dropped and the next one is
        // found; false is returned even if that next match starts exactly here.
        findNext();
        return false;
    }

    public int getMatchedEndPos() {
        return this.endPos;
    }

    public void reset() {
        this.lastFound = -1;
        this.isFound = true;
        this.matcher.reset();
        findNext();
    }
}
