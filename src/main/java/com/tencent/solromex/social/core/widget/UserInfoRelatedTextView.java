/*
 * Text view that shows a user's display name between an optional prefix and suffix. setUid first
 * renders from the locally cached user info, then hands the uid to a UserInfoViewWrapper. The
 * IUserInfoView callbacks that follow all pass through render, so the prefix and suffix stored by
 * setUid apply to every update.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.user.UserInfoManager;

/**
 * 显示用户昵称的TextView
 */
public class UserInfoRelatedTextView extends AppCompatTextView implements IUserInfoView {

    private UserInfoViewWrapper mUserInfoViewWrapper;
    private String preFix;
    private String endFix;

    public UserInfoRelatedTextView(Context context) {
        super(context);
        init();
    }

    public UserInfoRelatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserInfoRelatedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mUserInfoViewWrapper = new UserInfoViewWrapper(this);
    }

    public void setUid(long uid, String preFix, String endFix) {
        this.preFix = preFix;
        this.endFix = endFix;
        // Renders before the wrapper gets the uid, so cached info shows at once; with no cached
        // info only the prefix and suffix show.
        render(UserInfoManager.getLocalUserInfo(uid));
        mUserInfoViewWrapper.setUserId(uid);
    }

    @Override
    public boolean isViewContentEmpty() {
        // Always reports that content is present.
        return false;
    }

    @Override
    public void renderIfUidInvalid() {
        render(null);
    }

    /**
     * Leaves the current text unchanged for admin users.
     */
    @Override
    public void renderIfAdminUser() {

    }

    private void render(AllUserInfoModel userInfo) {
        // Null or empty pieces become empty strings: prefix "@" with no user gives just "@", and
        // prefix "[", name "nick" and suffix "]" give "[nick]".
        setText(new StringBuilder().append(TextUtils.isEmpty(preFix) ? "" : preFix).append(userInfo == null ? "" : userInfo.getShowName()).append(TextUtils.isEmpty(endFix) ? "" : endFix).toString());
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        render(userInfo);
    }

    @Override
    public void renderIfUidNotReady() {
        render(null);
    }
}
