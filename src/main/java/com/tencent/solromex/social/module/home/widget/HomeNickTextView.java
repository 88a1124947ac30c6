/*
 * Avatar text view that shows a user's nickname, cut to a maximum number of code points. bindUser
 * shows the uin as text until user info arrives, and renderWithUserInfo then replaces it with the
 * show name, using the same limit.
 */
package com.tencent.solromex.social.module.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.AvatarTextView;

public class HomeNickTextView extends AvatarTextView {

    private int maxLength;

    public HomeNickTextView(Context context) {
        super(context);
    }

    public HomeNickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindUser(long uin, int maxLen) {
        this.maxLength = maxLen;
        setDefaultText(truncateNick("" + uin, maxLen));
        setUserId(uin);
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        // getText holds the truncated form, so a name longer than the limit never equals it and is
        // set again on every call.
        if (userInfo != null && !TextUtils.equals(getText(), userInfo.getShowName())) {
            setText(truncateNick(userInfo.getShowName(), maxLength));
        }
    }

    private CharSequence truncateNick(String showName, int maxLen) {
        // Counting code points keeps surrogate pairs, such as emoji, whole. A longer name keeps
        // maxLen - 1 code points plus "...", so with maxLen 5, "abcdefg" becomes "abcd...". A
        // maxLen below 1 makes offsetByCodePoints throw.
        int len = showName.codePointCount(0, showName.length());
        if (len <= maxLen) {
            return showName;
        }
        int endIndex = showName.offsetByCodePoints(0, maxLen - 1);
        return showName.substring(0, endIndex) + "...";
    }
}
