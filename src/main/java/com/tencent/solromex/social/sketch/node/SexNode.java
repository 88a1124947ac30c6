/*
 * Shows a user's sex icon in an image node with CENTER_LEFT gravity. UserInfoViewWrapper holds the
 * user id, follows attach and detach, and calls the render methods here; renderWithUserInfo picks
 * the drawable from the model's sex, then relayouts.
 */
package com.tencent.solromex.social.sketch.node;

import com.drararen.node.ImageNode;
import com.drararen.property.Gravity;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;

public class SexNode extends ImageNode implements IUserInfoView {

    /**
     * Built with this node as its view, so its render callbacks land here.
     */
    private UserInfoViewWrapper mUserInfoViewWrapper = new UserInfoViewWrapper(this);

    public SexNode() {
        super();
        gravity = Gravity.CENTER_LEFT;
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

    public void setUserId(long uid) {
        mUserInfoViewWrapper.setUserId(uid);
    }

    public long getUserId() {
        return mUserInfoViewWrapper.getUserId();
    }

    @Override
    public boolean isViewContentEmpty() {
        // A uid of 0 counts as empty.
        return getUserId() == 0;
    }

    @Override
    public void renderIfAdminUser() {

    }

    @Override
    public void renderIfUidInvalid() {

    }

    @Override
    public void renderIfUidNotReady() {
        // Not-ready and invalid ids are handled the same way, and that leaves the current drawable
        // unchanged.
        this.renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel allUserInfoModel) {
        if (allUserInfoModel != null) {
            drawable = ResUtils.getSexDrawable(allUserInfoModel.sex);
        } else {
            // A null model clears the icon.
            drawable = null;
        }
        callYoga();
    }
}
