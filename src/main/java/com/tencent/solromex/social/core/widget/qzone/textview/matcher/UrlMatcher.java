package com.tencent.solromex.social.core.widget.qzone.textview.matcher;

import android.util.Patterns;

import com.tencent.solromex.social.core.widget.qzone.textview.TextCell;

import java.util.regex.Pattern;

/**
 * Turns each web address into a link cell, or into plain text when links are not wanted.
 */
public class UrlMatcher extends TextMatcher {

    public static final Pattern WEB_URL = Patterns.WEB_URL;

    public UrlMatcher(Pattern pattern) {
        super(pattern);
    }

    @Override
    public TextCell getTextCell(int lineHeight, boolean parseUrlCell) {
        return new TextCell(parseUrlCell ? TextCell.TYPE_URL : TextCell.TYPE_TEXT, this.matchedText);
    }
}
