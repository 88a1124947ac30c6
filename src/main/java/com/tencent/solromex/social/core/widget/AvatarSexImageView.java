/*
 * Small icon showing a user's sex, bound to a user id through a UserInfoViewWrapper that receives
 * the view's attach and detach events. When user info arrives, ResUtils.getSexDrawable picks the
 * icon. Every other render path clears the image and sets the view GONE, so it takes no layout
 * space. An optional click listener opens the user's personal page.
 */
package com.tencent.solromex.social.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.PersonalFragment;

public class AvatarSexImageView extends AppCompatImageView implements IUserInfoView {

    private UserInfoViewWrapper mUserInfoViewWrapper;
    private boolean clickJumpPersonalPage = false;

    public AvatarSexImageView(Context context) {
        super(context);
        init(null);
    }

    public AvatarSexImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mUserInfoViewWrapper = new UserInfoViewWrapper(this);
        if (attrs != null) {
            // Reuses the AvatarTextView styleable, so index 1 is the same click-to-profile
            // attribute used by AvatarTextView.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AvatarTextView);
            if (typedArray != null) {
                clickJumpPersonalPage = typedArray.getBoolean(1, false);
                typedArray.recycle();
            }
        }

        //点击跳转个人主页
        if (clickJumpPersonalPage) {
            setOnClickListener(jumpPersonalPageListener);
        }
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

    public void setUserId(long uid) {
        mUserInfoViewWrapper.setUserId(uid);
    }

    public long getUserId() {
        return mUserInfoViewWrapper.getUserId();
    }

    @Override
    public boolean isViewContentEmpty() {
        // Emptiness depends only on the uid being 0, not on whether an icon is shown; a negative
        // uid counts as non-empty.
        return getUserId() == 0;
    }

    @Override
    public void renderIfAdminUser() {
        // Admin users get no sex icon and the view leaves the layout.
        setImageDrawable(null);
        setVisibility(GONE);
    }

    /**
     * 设置是否点击跳转个人主页，建议使用xml配置. ture：跳转，false：不跳转
     */
    public void setClickJumpPersonalPage(boolean clickJumpPersonalPage) {
        // Passing false removes any click listener on the view, including one set from outside.
        this.clickJumpPersonalPage = clickJumpPersonalPage;
        //点击跳转个人主页
        if (clickJumpPersonalPage) {
            setOnClickListener(jumpPersonalPageListener);
        } else {
            setOnClickListener(null);
        }
    }

    @Override
    public void renderIfUidInvalid() {
        // GONE is not permanent: a later renderWithUserInfo with a non-null drawable makes the
        // view visible again.
        setImageDrawable(null);
        setVisibility(GONE);
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        if (userInfo != null) {
            Drawable sexDrawable = ResUtils.getSexDrawable(userInfo.sex);
            // A sex value for which ResUtils returns no drawable hides the view instead of showing
            // an empty slot.
            setVisibility(sexDrawable != null ? VISIBLE : GONE);
            setImageDrawable(sexDrawable);
        } else {
            // Missing user info is treated like an invalid uid.
            setImageDrawable(null);
            setVisibility(GONE);
        }
    }


    /**
     * When the context is itself a BaseFragmentActivity, the listener navigates with the static
     * sTopActivity rather than that context. If no BaseFragmentActivity is found, it only logs.
     */
    private View.OnClickListener jumpPersonalPageListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseFragmentActivity baseFragmentActivity = null;
            if (getContext() != null && getContext() instanceof BaseFragmentActivity) {
                baseFragmentActivity = BaseFragmentActivity.sTopActivity;
            } else {
                Activity topActivity = ActivityManager.getInstance().currentActivity();
                if (topActivity != null && topActivity instanceof BaseFragmentActivity) {
                    baseFragmentActivity = (BaseFragmentActivity) topActivity;
                }
            }
            if (baseFragmentActivity != null) {
                PersonalFragment.launchByUid(getUserId(), baseFragmentActivity);
            } else {
                Logger.e("AvatarTextView", "jumpPersonalPage baseFragmentActivity is null, context = " + getContext());
            }
        }
    };

}
