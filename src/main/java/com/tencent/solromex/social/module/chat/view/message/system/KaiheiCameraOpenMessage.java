/*
 * Shows a system line saying a user turned on the camera and entered video singing mode, with the
 * user's name tinted. bindModel renders at once when the sender is the logged-in user, showing "我"
 * as the name. For anyone else it passes the uid to UserInfoViewWrapper. The wrapper then calls
 * back renderWithUserInfo, renderIfUidInvalid or renderIfUidNotReady to fill in the text. Attach
 * and detach events are forwarded so the wrapper can manage its lifecycle.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.tencent.solromex.logincore.api.ILoginCoreService;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;

public class KaiheiCameraOpenMessage extends SystemChatMessage implements IUserInfoView {

    /**
     * Created in initView; it resolves the sender's profile and calls back into the IUserInfoView
     * methods below.
     */
    UserInfoViewWrapper userInfoWrapper;

    @Override
    protected void initView() {
        super.initView();
        userInfoWrapper = new UserInfoViewWrapper(this);
    }

    @Override
    public void bindModel(BaseChatModel chatModel) {
        this.chatModel = chatModel;
        final long uid = chatModel.getSendUid();
        // The own-user case skips the profile lookup, so no callback will overwrite this text.
        if (uid == ServiceCenter.getService(ILoginCoreService.class).getUserId()) {
            SpannableString ss = new SpannableString("我" + "打开了摄像头，进入视频唱歌模式");
            // Only the single character "我" (range 0..1) gets the highlight color.
            ss.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_7), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            systemTextView.setText(ss);
        } else {
            userInfoWrapper.setUserId(uid);
        }
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        if (userInfo != null) {
            SpannableString ss = new SpannableString(userInfo.getShowName() + "打开了摄像头，进入视频唱歌模式");
            // The tinted range is the display name's length; for a name "Lee" that is characters
            // 0..3.
            ss.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_7), 0, userInfo.getShowName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            systemTextView.setText(ss);
        }
    }

    @Override
    public void renderIfUidInvalid() {
        if (chatModel != null) {
            SpannableString ss = new SpannableString(chatModel.getSendUid() + "打开了摄像头，进入视频唱歌模式");
            // When no profile is available, the raw uid is the name. The span covers its decimal
            // digits; uid 12345 tints characters 0..5.
            ss.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_7), 0, ("" + chatModel.getSendUid()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            systemTextView.setText(ss);
        }
    }

    @Override
    public void renderIfUidNotReady() {
        // A uid that is not ready yet shows the same uid-based text as an invalid one.
        renderIfUidInvalid();
    }

    @Override
    public void renderIfAdminUser() {
    }

    public KaiheiCameraOpenMessage(Context context) {
        super(context);
    }

    @Override
    public boolean isViewContentEmpty() {
        // Always reports content, so this message is never treated as empty.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guards against lifecycle events arriving before initView has created the wrapper.
        if (userInfoWrapper != null) {
            userInfoWrapper.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (userInfoWrapper != null) {
            userInfoWrapper.onDetachedFromWindow();
        }
    }
}
