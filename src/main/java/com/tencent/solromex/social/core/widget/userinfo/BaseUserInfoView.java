/*
 * Abstract RelativeLayout base that hands user binding to a UserInfoViewWrapper, which calls back
 * into the subclass's IUserInfoView render methods. Attach and detach are forwarded, so the
 * wrapper observes database updates only while the view is in a window.
 */
package com.tencent.solromex.social.core.widget.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseUserInfoView extends RelativeLayout implements IUserInfoView {


    private UserInfoViewWrapper mUserInfoViewWrapper;

    public BaseUserInfoView(Context context) {
        super(context);
        init();
    }

    public BaseUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor calls this, so the wrapper exists before any lifecycle call or setter
        // reaches it.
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
     * 绑定用户Id
     *
     */
    public void setUserId(long userId) {
        mUserInfoViewWrapper.setUserId(userId);
    }

    public long getUserId() {
        return mUserInfoViewWrapper.getUserId();
    }



}
