/*
 * RelativeLayout that binds a list of user ids through a MultiUserInfoViewWrapper and gets
 * per-position rendering back through IMultiUserInfoView. Attach and detach are forwarded, so the
 * wrapper listens for row changes only while attached.
 */
package com.tencent.solromex.social.core.widget.userinfo.multi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;

import java.util.List;

public class MultiUserInfoViewDemo extends RelativeLayout implements IMultiUserInfoView {


    private MultiUserInfoViewWrapper mUserInfoViewWrapper;

    public MultiUserInfoViewDemo(Context context) {
        super(context);
        init();
    }

    public MultiUserInfoViewDemo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiUserInfoViewDemo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor creates this before the view can be attached or given ids.
        mUserInfoViewWrapper = new MultiUserInfoViewWrapper(this);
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
     * 获取UserId列表
     */
    public List<Long> getUserIdList() {
        return mUserInfoViewWrapper.getUserIdList();
    }

    /**
     * 绑定用户 到View上
     */
    public void setUserIdList(List<Long> userIdList) {
        // Renders synchronously through the callbacks below. The wrapper copies the list, so later
        // changes to the caller's list are not seen.
        mUserInfoViewWrapper.setUserIdList(userIdList);
    }

    /**
     * 从UserInfo渲染View
     *
     * @param allUserInfoModel userInfo
     */
    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> allUserInfoModel) {
        // Entries line up with getUserIdList by index and may be null for ids without a loaded
        // row.
        for (int i=0; i<allUserInfoModel.size(); i++ ) {
            AllUserInfoModel model = allUserInfoModel.get(i);
            // todo 这里填充 ImageView 的逻辑

        }
    }

    /**
     * 页面是否为空
     */
    @Override
    public boolean isViewContentEmpty() {
        // Returning false means setUserIdList with an unchanged list is always skipped.
        return false;
    }

    @Override
    public void renderIfAdminUser(int index) {
        // todo 这里填充逻辑
    }

    @Override
    public void renderIfUidInvalid(int index) {
        // todo 这里填充逻辑
    }
}
