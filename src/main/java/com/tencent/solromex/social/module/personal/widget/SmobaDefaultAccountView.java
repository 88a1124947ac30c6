/*
 * Adapts smoba roles (game id 101) to the default-account picker base class. Roles are mapped to
 * ShareInfo with grade and server names from ConfigUtil. The default is read from userInfo and a
 * pick is sent through the smoba proxy, with the platform always 0 and never sent. Availability is
 * judged from the area alone.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;

import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;

import solromex.GameRoleInfoOuterClass;

/**
 * Default-role picker for smoba (game 101): the role is identified by area and partition only.
 */
public class SmobaDefaultAccountView extends BaseChangeDefaultAccountView<GameRoleInfoOuterClass.GameRoleAbsInfo> {

    public SmobaDefaultAccountView(Context context) {
        super(context);
    }

    @Override
    public int getGameId() {
        return 101;
    }

    @Override
    public ShareInfo toRoleInfo(GameRoleInfoOuterClass.GameRoleAbsInfo role) {
        ShareInfo info = new ShareInfo();
        info.area = role.getArea();
        info.partition = role.getPartition();
        info.name = role.getRoleName();
        info.level = role.getPvplevel();
        // The grade name comes from the role's grade level, and the true flag is passed to
        // ConfigUtil as it stands.
        info.levelName = ConfigUtil.getLadderGradeName(role.getGradeLevel(), true);
        info.areaInfo = ConfigUtil.getServerNameWithZone(role.getArea(), role.getPartition());
        return info;
    }

    @Override
    public int getDefaultArea() {
        // The default area is read from the gamePlatform field, not from an area-named one. It is
        // 0 when no user info is loaded.
        return userInfo != null ? userInfo.gamePlatform : 0;
    }

    @Override
    public int getDefaultPartition() {
        return userInfo != null ? userInfo.gamePartition : 0;
    }

    @Override
    public int getDefaultPlat() {
        // Smoba roles carry no platform id, so 0 is returned even when user info exists.
        return 0;
    }

    @Override
    public void switchRole(int area, int partition, int plat, ProfileProtocolUtil.IChangeRoleListener listener) {
        // The plat argument is ignored, since the smoba proxy takes only area and partition.
        ProfileProtocolUtil.changeSmobaGameRoleProxy(area, partition, listener);
    }

    @Override
    public boolean isRoleAvailable(GameRoleInfoOuterClass.GameRoleAbsInfo role) {
        // Only the area decides availability; partition plays no part.
        return ConfigUtil.isAndroidServerType(role.getArea());
    }
}
