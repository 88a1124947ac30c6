/*
 * An image view that shows a title badge for a user id. It hands user id tracking and attach and
 * detach events to a UserInfoViewWrapper, which receives this view as its IUserInfoView.
 * renderWithUserInfo takes the drawable from getTitleDrawable for the user's uid, or clears the
 * image when the data is null.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;

public class AvatarTitleImageView extends AppCompatImageView implements IUserInfoView {

    /**
     * Static, so both drawables load once when the class is initialised and are shared by every
     * instance.
     */
    private static Drawable nvshenDrawable = VitualDom.getDrawable(R.drawable.xianbai_nvshen);
    private static Drawable carryDrawable = VitualDom.getDrawable(R.drawable.xianbai_carry);

    /**
     * As written this returns null for every uid, so renderWithUserInfo leaves the view with no
     * image.
     */
    public static Drawable getTitleDrawable(long uid) {
        return null;
    }

    private UserInfoViewWrapper mUserInfoViewWrapper;

    public AvatarTitleImageView(Context context) {
        super(context);
        init(null);
    }

    public AvatarTitleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * attrs is not read. Both constructors end here, so the wrapper exists before any attach call
     * or setUserId call uses it.
     */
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

    /**
     * 设置头像的Uid
     *
     * @param uid 头像的Uid
     */
    public void setUserId(long uid) {
        mUserInfoViewWrapper.setUserId(uid);
    }

    public long getUserId() {
        return mUserInfoViewWrapper.getUserId();
    }

    @Override
    public boolean isViewContentEmpty() {
        // A uid of 0 counts as empty; the id comes from the wrapper, not from this view.
        return getUserId() == 0;
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel data) {
        if (data!=null) {
            setImageDrawable(getTitleDrawable(data.uid));
        }else{
            setImageDrawable(null);
        }
    }

    @Override
    public void renderIfUidNotReady() {
        // A uid that is not ready is handled like an invalid one, and both leave the current image
        // as it is.
        renderIfUidInvalid();
    }

    @Override
    public void renderIfUidInvalid() {

    }

    @Override
    public void renderIfAdminUser() {

    }
}
