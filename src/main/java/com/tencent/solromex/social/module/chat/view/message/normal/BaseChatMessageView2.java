/*
 * Chat message view base that holds off drawing until the sender's user info is known. bindModel
 * stores the model and either reuses the cached userInfo or hands the sender uid to a
 * UserInfoViewWrapper. The IUserInfoView callbacks then fill userInfo and call the inherited
 * renderMessage. The wrapper follows the view's window attach and detach.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.user.UserInfoManager;

public abstract class BaseChatMessageView2 extends BaseChatMessageView implements IUserInfoView {
    protected AllUserInfoModel userInfo;
    private UserInfoViewWrapper userInfoWrapper;

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void renderIfUidInvalid() {

    }

    public BaseChatMessageView2(Context context) {
        super(context);
        init();
    }

    private void init() {
        userInfoWrapper = new UserInfoViewWrapper(this);
    }

    @Override
    public void bindModel(BaseChatModel chatModel) {
        this.chatModel = chatModel;
        // A null cache or a different sender uid means the held userInfo can't be reused, so
        // nothing is drawn here; drawing comes later from renderWithUserInfo or renderIfAdminUser.
        if (userInfo == null || userInfo.uid != chatModel.getSendUid()) {
            userInfoWrapper.setUserId(this.chatModel.getSendUid());
        } else {
            renderMessage(chatModel);
        }
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
        renderMessage(chatModel);
    }

    @Override
    public void renderIfAdminUser() {
        // Admin senders get info built by UserInfoManager from the uid instead of a loaded
        // profile.
        userInfo = UserInfoManager.createAdminUserInfo(chatModel.getSendUid());
        renderMessage(chatModel);
    }

    @Override
    public void renderIfUidNotReady() {
        // Delegates to renderIfUidInvalid, which draws nothing unless a subclass overrides it.
        renderIfUidInvalid();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        userInfoWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoWrapper.onDetachedFromWindow();
    }
}
