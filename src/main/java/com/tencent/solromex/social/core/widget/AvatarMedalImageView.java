/*
 * Shows a user's main medal as a small image, and hides itself unless the user has a positive
 * medal id whose medal config has images. A UserInfoViewWrapper created in init is tied to window
 * attach and detach. The IUserInfoView callbacks either hide the view and reset it to the
 * transparent default image, or load the medal image from a URL built from the medal id and sex.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;

public class AvatarMedalImageView extends AppCompatImageView implements IUserInfoView {

    private UserInfoViewWrapper mUserInfoViewWrapper;

    /**
     * Used as both the placeholder and the error image while loading, and set directly when the
     * uid is invalid or the user is an admin.
     */
    private int defaultResId = UserInfoViewWrapper.TRANSPRANCE_BG_ID;

    public AvatarMedalImageView(Context context) {
        super(context);
        init(null);
    }

    public AvatarMedalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mUserInfoViewWrapper = new UserInfoViewWrapper(this);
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
        // Counts as empty with no drawable, or with one that has no intrinsic size (negative width
        // or height, as color drawables report).
        return getDrawable() == null || getDrawable().getIntrinsicWidth() < 0 || getDrawable().getIntrinsicHeight() < 0;
    }

    @Override
    public void renderIfAdminUser() {
        // Admin users get no medal: the image is reset to the default and the view hidden.
        setImageResource(defaultResId);
        setVisibility(GONE);
    }

    @Override
    public void renderIfUidInvalid() {
        setImageResource(defaultResId);
        setVisibility(GONE);
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel record) {
        // Hidden for a null record, a medal id of 0 or below, or a medal whose config has no
        // images; no load is started in these cases.
        if(record == null || record.mainMedalId <= 0 || !ConfigUtil.hasMedalImages(ConfigUtil.getUserMedalConf(record.mainMedalId))){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            String icon = CDNConstant.getMedalImgSmallUrl(record.mainMedalId, record.sex);
            ImageLoadManager.getInstance().loadImage(this, icon, defaultResId, defaultResId,
                    new ImageLoadManager.ImageLoadCallback() {
                        @Override
                        public void onLoadSuccess() {
                            // Runs a pre-draw pass after the image arrives, so pre-draw listeners
                            // on this view tree see the new drawable.
                            getViewTreeObserver().dispatchOnPreDraw();
                        }

                        @Override
                        public void onLoadFail() {

                        }
                    });
        }

    }
}
