/*
 * Shows a user's main medal as a small network image, and hides it unless the user info gives a
 * positive medal id whose medal config has images. The node passes window attach, detach and the
 * user id to a UserInfoViewWrapper built around itself. Its IUserInfoView render methods set url
 * and visibility, then end with callYoga.
 */
package com.tencent.solromex.social.sketch.node;

import com.drararen.node.LayoutSetter;
import com.drararen.node.NetImageNode;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.ConfigUtil;

public class AvatarMedalNode extends NetImageNode implements IUserInfoView {

    private UserInfoViewWrapper mUserInfoViewWrapper = new UserInfoViewWrapper(this);

    public AvatarMedalNode() {

        // Starts from the wrapper's empty drawable, not an avatar placeholder, so nothing
        // medal-like shows before a url is set.
        defaultDrawable = UserInfoViewWrapper.DEFAULT_EMPTY_DRAWABLE;
    }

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
    public void renderIfAdminUser() {

        // Admin users get no medal: the url is cleared and the node hidden, the same as for an
        // invalid uid.
        url = null;
        LayoutSetter.setVisible(this, false);
        callYoga();
    }

    @Override
    public void renderIfUidInvalid() {

        url = null;
        LayoutSetter.setVisible(this, false);
        callYoga();
    }

    @Override
    public void renderIfUidNotReady() {
        // A uid that is not ready is handled as invalid, so the medal stays hidden.
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {

        // All three checks must pass. For example, a mainMedalId of 0, or a medal config without
        // images, takes the else branch and hides the node. The small medal url depends on both
        // the medal id and sex.
        if (userInfo != null && userInfo.mainMedalId > 0 && ConfigUtil.hasMedalImages(ConfigUtil.getUserMedalConf(userInfo.mainMedalId))) {
            url = CDNConstant.getMedalImgSmallUrl(userInfo.mainMedalId, userInfo.sex);
            LayoutSetter.setVisible(this, true);
        } else {
            url = null;
            LayoutSetter.setVisible(this, false);
        }
        callYoga();
    }

    @Override
    public boolean isViewContentEmpty() {
        // Reports content as never empty, even while the medal is hidden.
        return false;
    }

}
