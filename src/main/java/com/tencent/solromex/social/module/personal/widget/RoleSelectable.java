package com.tencent.solromex.social.module.personal.widget;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;

/**
 * A list of a user's roles of one game to pick the default account from (the account dialog
 * shows one per game).
 */
public interface RoleSelectable {

    /**
     * The role tapped is already the default one; nothing is sent.
     */
    interface NoRoleChangeCallback {
        void onNoRoleChange();
    }

    void setAndroidOnly(boolean androidOnly);

    void setRoleChangeListener(ProfileProtocolUtil.IChangeRoleListener listener);

    void setNoRoleChange(NoRoleChangeCallback noRoleChangeCallback);

    void setData(AllUserInfoModel userInfo);
}
