/*
 * Adapts snake roles (game id 103) to the default-account picker base class. Each role becomes a
 * ShareInfo whose name is the nick and whose grade and area texts come from RoleTextHelper. The
 * default comes from the snake fields of userInfo, and a pick is sent through the snake proxy with
 * area, partition and platform.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;

import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.common.RoleTextHelper;

import solromex.SnakeRoleInfoOuterClass;

/**
 * Default-role picker for snake (game 103).
 */
public class SnakeDefaultAccountView extends BaseChangeDefaultAccountView<SnakeRoleInfoOuterClass.SnakeRoleAbsInfo> {

    public SnakeDefaultAccountView(Context context) {
        super(context);
    }

    @Override
    public int getGameId() {
        return 103;
    }

    @Override
    public ShareInfo toRoleInfo(SnakeRoleInfoOuterClass.SnakeRoleAbsInfo role) {
        ShareInfo info = new ShareInfo();
        info.area = role.getArea();
        info.partition = role.getPartition();
        info.plat = role.getPlatId();
        info.name = role.getNick();
        info.level = role.getLevel();
        // The grade name needs both the grade and the level, so two roles with the same grade can
        // read differently.
        info.levelName = RoleTextHelper.getGradeName(role.getGrade(), role.getLevel());
        info.areaInfo = RoleTextHelper.getAreaInfo(role.getArea(), role.getPartition(), role.getPlatId());
        return info;
    }

    @Override
    public int getDefaultArea() {
        // Reports 0 when user info is missing, as the partition and platform getters below do too.
        return userInfo != null ? userInfo.snakeAreaCode : 0;
    }

    @Override
    public int getDefaultPartition() {
        return userInfo != null ? userInfo.snakePartition : 0;
    }

    @Override
    public int getDefaultPlat() {
        return userInfo != null ? userInfo.snakePlatfrom : 0;
    }

    @Override
    public void switchRole(int area, int partition, int plat, ProfileProtocolUtil.IChangeRoleListener listener) {
        // All three ids go to the snake proxy; the listener receives its result.
        ProfileProtocolUtil.changeSnakeGameRoleProxy(area, partition, plat, listener);
    }

    @Override
    public boolean isRoleAvailable(SnakeRoleInfoOuterClass.SnakeRoleAbsInfo role) {
        // Availability is decided by GameConfManager from the area alone; the partition and
        // platform ids are not consulted.
        return GameConfManager.isAndroidArea(role.getArea());
    }
}
