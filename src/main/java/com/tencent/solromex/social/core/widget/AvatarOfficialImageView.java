/*
 * Small badge image shown only for accounts whose record has officialCertification equal to 1.
 * init sets the badge drawable once, and every callback only toggles visibility. The view is
 * hidden for admin users, for invalid or not-ready uids, and for uncertified records. A
 * UserInfoViewWrapper created in init is tied to window attach and detach.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;

public class AvatarOfficialImageView extends AppCompatImageView implements IUserInfoView {

    private UserInfoViewWrapper mUserInfoViewWrapper;

    private int defaultResId = UserInfoViewWrapper.TRANSPRANCE_BG_ID;

    public AvatarOfficialImageView(Context context) {
        super(context);
        init(null);
    }

    public AvatarOfficialImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mUserInfoViewWrapper = new UserInfoViewWrapper(this);
        // The drawable is set only here; renders change only visibility, so isViewContentEmpty
        // sees this badge once it has loaded.
        setImageResource(R.drawable.xiaoxi_icon_guanfang_xiao);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mUserInfoViewWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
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
        return getDrawable() == null || getDrawable().getIntrinsicWidth() < 0 || getDrawable().getIntrinsicHeight() < 0;
    }

    @Override
    public void renderIfAdminUser() {
        // Admin users never show the badge, whatever their record says.
        setVisibility(GONE);
    }

    @Override
    public void renderIfUidInvalid() {
        setVisibility(GONE);
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel record) {
        // 官方认证账号才显示
        if (record != null && record.officialCertification == 1) {
            setVisibility(VISIBLE);
        } else {
            // Reached for a null record and for any officialCertification other than 1, such as 0
            // or 2.
            setVisibility(GONE);
        }
    }
}
