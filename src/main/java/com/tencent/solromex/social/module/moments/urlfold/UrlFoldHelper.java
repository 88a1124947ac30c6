package com.tencent.solromex.social.module.moments.urlfold;

import android.text.Spannable;
import android.util.Patterns;
import android.view.View;

import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.browser.BrowserFragment;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Folds the web links of a text into a short label and makes each label open its link. Use in
 * order: parseUrls on the original text, collapseUrls to get the folded text, then applySpans on
 * the spannable built from the folded text.
 */
public class UrlFoldHelper {

    public static final String FOLD_LABEL = "网页链接";

    /**
     * One link: start and end in the original text, foldStart and foldEnd of its label in the
     * folded text.
     */
    public static class UrlMatch {
        public int start;
        public int end;
        public String url;
        public int foldStart = -1;
        public int foldEnd = -1;
    }

    private final List<UrlMatch> urlMatches = new ArrayList<>();

    public List<UrlMatch> getUrlMatches() {
        return urlMatches;
    }

    /**
     * Finds the web links of text; earlier results are dropped.
     */
    public void parseUrls(String text) {
        urlMatches.clear();
        if (text == null) {
            return;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();
            // Only links with a scheme are folded, so plain words with a dot stay as written.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                continue;
            }
            UrlMatch match = new UrlMatch();
            match.start = matcher.start();
            match.end = matcher.end();
            match.url = url;
            urlMatches.add(match);
        }
    }

    /**
     * The text given to parseUrls with each link replaced by the label.
     */
    public String collapseUrls(String text) {
        if (text == null || urlMatches.isEmpty()) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        int last = 0;
        for (UrlMatch match : urlMatches) {
            if (match.start < last || match.end > text.length()) {
                continue;
            }
            builder.append(text, last, match.start);
            match.foldStart = builder.length();
            builder.append(FOLD_LABEL);
            match.foldEnd = builder.length();
            last = match.end;
        }
        builder.append(text.substring(last));
        return builder.toString();
    }

    /**
     * Puts a clickable span on each label. foldedText is the text collapseUrls returned, placed in
     * spannable at offset.
     */
    public void applySpans(Spannable spannable, String foldedText, int offset) {
        if (spannable == null) {
            return;
        }
        for (final UrlMatch match : urlMatches) {
            if (match.foldStart < 0) {
                continue;
            }
            int start = offset + match.foldStart;
            int end = offset + match.foldEnd;
            if (start < 0 || end > spannable.length()) {
                continue;
            }
            spannable.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (BaseFragmentActivity.sTopActivity != null) {
                        BrowserFragment.start(BaseFragmentActivity.sTopActivity, BrowserUrlHelper.buildUrlArgs(match.url));
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
