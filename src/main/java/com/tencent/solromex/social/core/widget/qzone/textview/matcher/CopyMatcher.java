/*
 * Turns each regex match into a clickable CopyCell drawn in the app's first text colour; match
 * tracking comes from TextMatcher, and this override ignores lineHeight and isLastLine.
 */
package com.tencent.solromex.social.core.widget.qzone.textview.matcher;

import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.qzone.textview.CopyCell;
import com.tencent.solromex.social.core.widget.qzone.textview.TextCell;

import java.util.regex.Pattern;

public class CopyMatcher extends TextMatcher {
    public CopyMatcher(Pattern pattern) {
        super(pattern);
    }

    @Override
    public TextCell getTextCell(int lineHeight, boolean isLastLine) {
        CopyCell cell = new CopyCell(0, this.matchedText);
        cell.setTextColor(ResUtils.sAppTxtColor_1);
        cell.setClickable(true);
        return cell;
    }
}
