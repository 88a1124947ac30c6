/*
 * An ImageView that shows a user's voice status icon. The icon is chosen from the speaking flag,
 * the micOn flag, the source value set by setFrom and the user's sex field. bindUserWithFlags
 * stores the flags and hands the user id to a UserInfoViewWrapper. It then draws at once from the
 * locally stored user info. When the wrapper later delivers user info, renderWithUserInfo redraws
 * with it. Attach and detach events are forwarded to the wrapper.
 */
package com.tencent.solromex.social.module.fm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.UserInfoManager;

public class SpeakingMicImageView extends ImageView implements IUserInfoView {

    private long userId;
    private boolean speaking;
    private boolean micOn;
    private UserInfoViewWrapper userInfoWrapper;
    /**
     * Compared against 1 in updateMicIcon to allow the listening icons. It defaults to 0 and is
     * changed only through setFrom.
     */
    private int source = 0;

    public SpeakingMicImageView(Context context) {
        super(context);
        initWrapper();
    }

    public SpeakingMicImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWrapper();
    }

    public SpeakingMicImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWrapper();
    }

    private void initWrapper() {
        userInfoWrapper = new UserInfoViewWrapper(this);
    }

    public void setFrom(int source) {
        this.source = source;
    }

    /**
     * Binds a user with micOn assumed true.
     */
    public void bindUser(long userId, boolean speaking) {
        bindUserWithFlags(userId, speaking, true);
    }

    public void bindUserWithFlags(long userId, boolean speaking, boolean micOn) {
        this.userId = userId;
        this.speaking = speaking;
        this.micOn = micOn;
        userInfoWrapper.setUserId(userId);
        // The local info may be null, and the icon is still drawn. renderWithUserInfo redraws it
        // once the wrapper supplies info.
        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(this.userId);
        updateMicIcon(userInfo);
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

    /**
     * Speaking always shows a _yuyin icon. Otherwise, listening icons (_tingtong open or
     * _tingtong_guanbi, by micOn) are used only when source is 1 and the config flag is on. All
     * other cases show _yuyin_guanbi. Each pair uses the _nan drawable when sex == 1 and the other
     * drawable for any other value or null info.
     */
    private void updateMicIcon(AllUserInfoModel userInfo) {
        if (speaking) {
            // 0xffffff has no alpha byte, so the background colour is fully transparent.
            setBackgroundColor(0xffffff);
            setImageResource(userInfo != null && userInfo.sex == 1 ? R.drawable.icon_yuyin_nan : R.drawable.icon_yuyin_nv);
        } else {
            if (source == 1 && ConfigUtil.isGangupMicrophoneEnabled()) {
                if (micOn) {
                    setBackgroundColor(0xffffff);
                    setImageResource(userInfo != null && userInfo.sex == 1 ? R.drawable.icon_tingtong__nan : R.drawable.icon_tingtong__nv);
                } else {
                    setBackgroundColor(0xffffff);
                    setImageResource(userInfo != null && userInfo.sex == 1 ? R.drawable.icon_tingtong_guanbi_nan : R.drawable.icon_tingtong_guanbi_nv);
                }
            } else {
                setBackgroundColor(0xffffff);
                setImageResource(userInfo != null && userInfo.sex == 1 ? R.drawable.icon_yuyin_guanbi_nan : R.drawable.icon_yuyin_guanbi_nv);
            }
        }
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderIfUidInvalid() {

    }

    @Override
    public void renderIfAdminUser() {

    }

    /**
     * Called by the wrapper with loaded user info. It redraws using the flags already stored by
     * bindUserWithFlags.
     */
    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        updateMicIcon(userInfo);
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }
}
