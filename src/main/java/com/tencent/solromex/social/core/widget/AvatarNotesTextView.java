/*
 * Shows a user's note name as text, with an optional caller-supplied text shown in place of the
 * default note. The text comes from UserInfoManager.getUserNotes2 on each renderWithUserInfo. The
 * admin, invalid and not-ready callbacks leave the current text unchanged. A UserInfoViewWrapper
 * created in init is tied to window attach and detach.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.user.UserInfoManager;

public class AvatarNotesTextView extends AppCompatTextView implements IUserInfoView {

    private UserInfoViewWrapper mUserInfoViewWrapper;
    /**
     * An empty value means no substitute; it is set by setUserIdWithDefaultNotes and kept for
     * later renders, including those for ids given through plain setUserId.
     */
    private String mCustomDefaultNotes = "";
    public AvatarNotesTextView(Context context) {
        super(context);
        init();
    }

    public AvatarNotesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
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

    /**
     * 当userId没有设置备注名时候，显示自定义备注名
     * @param userId
     * @param customDefaultNotes
     */
    public void setUserIdWithDefaultNotes(long userId, String customDefaultNotes){
        // Stored before setUserId, so a render that follows the new id already uses it.
        mCustomDefaultNotes = customDefaultNotes;
        setUserId(userId);
    }

    public long getUserId() {
        return mUserInfoViewWrapper.getUserId();
    }

    @Override
    public boolean isViewContentEmpty() {
        return TextUtils.isEmpty(getText());
    }

    @Override
    public void renderIfAdminUser() {

    }

    @Override
    public void renderIfUidInvalid() {

    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel record) {
        String notes = UserInfoManager.getUserNotes2(record);
        String target = UserInfoManager.defaultUserNotes;
        // The substitute is used only when the notes equal UserInfoManager.defaultUserNotes and
        // the substitute is non-empty. For example, default notes with custom "Team lead" show
        // "Team lead"; with custom "" they show the default.
        setText(notes.equals(target) && !TextUtils.isEmpty(mCustomDefaultNotes) ? mCustomDefaultNotes : notes);
    }
}
