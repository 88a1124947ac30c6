/*
 * Render callbacks a UserInfoViewWrapper picks from by the bound uid. renderWithUserInfo can run
 * more than once per id as local and updated rows arrive, and isViewContentEmpty lets an unchanged
 * id re-render.
 */
package com.tencent.solromex.social.core.widget.userinfo;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;

public interface IUserInfoView {
    /**
     * uid 不存在或者本地数据未准备好
     */
    void renderIfUidNotReady();

    /**
     * uid 无效
     */
    void renderIfUidInvalid();

    /**
     * 当前UserId是管理员
     */
    void renderIfAdminUser();

    /**
     * 从UserInfo渲染View
     *
     * @param allUserInfoModel userInfo
     */
    void renderWithUserInfo(AllUserInfoModel allUserInfoModel);

    /**
     * 页面是否为空
     */
    boolean isViewContentEmpty();
}
