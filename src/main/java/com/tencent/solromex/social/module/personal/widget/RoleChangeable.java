package com.tencent.solromex.social.module.personal.widget;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;

/**
 * A list of a user's roles of one game to pick the role shown (records, cards); the choice goes
 * to the callback as that game's role info (GameRoleAbsInfo, CfmRoleAbsInfo, ...).
 */
public interface RoleChangeable {

    interface RoleChangeCallback<T> {
        void onRoleChanged(T role);
    }

    /**
     * The role tapped is the one shown already.
     */
    interface NoRoleChangeNotifier {
        void onNoRoleChange();
    }

    void setRoleChangeListener(RoleChangeCallback roleChangeCallback);

    void setNoRoleChange(NoRoleChangeNotifier noRoleChangeNotifier);

    /**
     * Shows userInfo's roles with the one of partition/area/plat checked.
     */
    void changeRole(int partition, int area, int plat, AllUserInfoModel userInfo);

    void refresh();
}
