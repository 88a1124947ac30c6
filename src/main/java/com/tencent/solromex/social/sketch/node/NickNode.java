/*
 * Shows a user's display name as text, with "--" when the uid is invalid or not ready. Attach,
 * detach and the user id go to a UserInfoViewWrapper built around this node, and each render
 * method that changes the text ends with callYoga.
 */
package com.tencent.solromex.social.sketch.node;

import android.text.TextUtils;

import com.drararen.node.TextNode;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;

public class NickNode extends TextNode implements IUserInfoView {

    private UserInfoViewWrapper mUserInfoViewWrapper = new UserInfoViewWrapper(this);

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mUserInfoViewWrapper.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mUserInfoViewWrapper.onDetachedFromWindow();
    }

    public void setUserId(long userId) {

        mUserInfoViewWrapper.setUserId(userId);
    }

    public long getUserId() {

        return mUserInfoViewWrapper.getUserId();
    }

    @Override
    public boolean isViewContentEmpty() {
        // Null or empty text counts as empty, unlike the avatar and medal nodes, which always
        // report content.
        return TextUtils.isEmpty(text);
    }

    /**
     * Does nothing for admin users, so the text stays as it was.
     */
    @Override
    public void renderIfAdminUser() {

    }

    @Override
    public void renderIfUidInvalid() {
        text = "--";
        callYoga();
    }

    @Override
    public void renderIfUidNotReady() {
        // A uid that is not ready shows the same "--" placeholder as an invalid one.
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        // A null userInfo keeps the previous text but still calls callYoga.
        if (userInfo != null) {
            text = userInfo.getShowName();
        }
        callYoga();
    }
}
