/*
 * Single-line name label bound to a user id through a UserInfoViewWrapper that receives its attach
 * and detach events. When user info arrives it shows the user's display name, optionally coloured
 * by sex. For an invalid or not-ready uid it shows the configured default text, or else the uid
 * digits. An optional click listener opens the user's personal page.
 */
package com.tencent.solromex.social.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.PersonalFragment;

public class AvatarTextView extends AppCompatTextView implements IUserInfoView {

    /**
     * Read from styleable index 0. When set, every render with user info, and a null one, also
     * updates the text colour.
     */
    private boolean changeTextColorBySex = false;
    private CharSequence defaultText;
    private UserInfoViewWrapper mUserInfoViewWrapper;

    private boolean clickJumpPersonalPage = false;

    public AvatarTextView(Context context) {
        super(context);
        init(null);
    }

    public AvatarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mUserInfoViewWrapper = new UserInfoViewWrapper(this);

        // Runs after the super constructor has applied XML attributes, so any maxLines or
        // ellipsize given in XML is overridden.
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AvatarTextView);
            if (typedArray != null) {
                // Indices 0 to 2 follow the AvatarTextView styleable order: colour flag, click
                // flag, default text.
                clickJumpPersonalPage = typedArray.getBoolean(1, false);
                changeTextColorBySex = typedArray.getBoolean(0, false);
                defaultText = typedArray.getString(2);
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

    /**
     * 设置是否点击跳转个人主页，建议使用xml配置. ture：跳转，false：不跳转
     */
    public void setClickJumpPersonalPage(boolean clickJumpPersonalPage) {
        this.clickJumpPersonalPage = clickJumpPersonalPage;
        //点击跳转个人主页
        if (clickJumpPersonalPage) {
            setOnClickListener(jumpPersonalPageListener);
        } else {
            setOnClickListener(null);
        }
    }

    /**
     * 设置当uid非法或者UserInfo拿不到的时候默认显示的内容，默认为UID
     */
    public void setDefaultText(CharSequence text) {
        defaultText = text;
        // The new default is shown immediately only when uid <= 0. With a valid uid it is used at
        // the next invalid or not-ready render.
        if (getUserId() <= 0) {
            renderIfUidInvalid();
        }
    }

    @Override
    public boolean isViewContentEmpty() {
        return TextUtils.isEmpty(getText());
    }

    @Override
    public void renderIfUidInvalid() {
        // Example: empty defaultText with uid 12345 shows "12345", and with uid 0 shows "". A
        // defaultText of "Guest" is shown whatever the uid.
        setText(TextUtils.isEmpty(defaultText) ? "" + ((getUserId() > 0) ? getUserId() : "") : defaultText);
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    /**
     * Admin users leave the current text and colour untouched.
     */
    @Override
    public void renderIfAdminUser() {

    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        if (userInfo != null) {
            if (changeTextColorBySex) {
                setTextColor(ResUtils.getTextColorBySex(userInfo.sex));
            }
            // Skips setText when the name is unchanged, avoiding a needless text reset and
            // relayout.
            if (!TextUtils.equals(getText(), userInfo.getShowName())) {
                setText(userInfo.getShowName());
            }
        } else {
            // With null info only the colour is reset, to the one ResUtils gives for sex 0; the
            // text stays as it was.
            if (changeTextColorBySex) {
                setTextColor(ResUtils.getTextColorBySex(0));
            }
        }
    }

    /**
     * When the context is itself a BaseFragmentActivity, the listener uses the static sTopActivity
     * rather than that context. It launches the personal page for the current uid and logs if no
     * BaseFragmentActivity is found.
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
