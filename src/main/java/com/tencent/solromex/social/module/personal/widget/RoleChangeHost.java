/*
 * Lets a role view report region switches, loaded role data with cache and more-data flags, and
 * loading-state changes to a single listener.
 */
package com.tencent.solromex.social.module.personal.widget;

import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;

public interface RoleChangeHost {

    public interface RoleChangeListener {
        void onRoleChanged(int area, int partition);

        void onRoleInfoLoaded(GameRoleInfoModel roleInfo, boolean fromCache, boolean hasMore);

        void onLoadingChanged(boolean isRefreshing);
    }

    void setOnRoleChangeListener(RoleChangeListener listener);
}
