/*
 * Render callbacks for a view showing several users by position. The list passed to
 * renderWithUserInfo matches the bound id list in order, and the index methods refer to those
 * positions.
 */
package com.tencent.solromex.social.core.widget.userinfo.multi;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;

import java.util.List;

public interface IMultiUserInfoView {


    /**
     * 该位置的UserId是管理员
     * @param index 位置
     */
    void renderIfAdminUser(int index);

    void renderIfUidInvalid(int index);

    /**
     * 从UserInfo渲染View
     *
     * @param allUserInfoModel userInfo
     */
    void renderWithUserInfo(List<AllUserInfoModel> allUserInfoModel);

    /**
     * 页面是否为空
     */
    boolean isViewContentEmpty();
}
