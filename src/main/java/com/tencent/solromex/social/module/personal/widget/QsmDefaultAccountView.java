/*
 * Adapts qsm roles (game id 104) to the default-account picker base class. Each role becomes a
 * ShareInfo for display. The current default is read from the qsm fields of userInfo. A pick is
 * sent through the qsm role-change proxy with area, partition and platform, and isRoleAvailable
 * answers from QsmConfigUtil.isAndroidOs on the same three ids.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;

import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.module.config.QsmConfigUtil;

import solromex.QsmConf;
import solromex.QsmRoleInfoOuterClass;

/**
 * Default-role picker for qsm (game 104).
 */
public class QsmDefaultAccountView extends BaseChangeDefaultAccountView<QsmRoleInfoOuterClass.QsmRoleAbsInfo> {

    public QsmDefaultAccountView(Context context) {
        super(context);
    }

    @Override
    public int getGameId() {
        return 104;
    }

    @Override
    public ShareInfo toRoleInfo(QsmRoleInfoOuterClass.QsmRoleAbsInfo role) {
        ShareInfo info = new ShareInfo();
        info.area = role.getArea();
        info.partition = role.getPartition();
        info.plat = role.getPlatId();
        info.name = role.getRoleName();
        info.level = role.getPlayerLevel();
        // The ladder entry is looked up by both ladder id and score, so two roles on the same
        // ladder can get different grade names.
        QsmConf.QSMLadderConf conf = QsmConfigUtil.findLadderConf(role.getLadderId(), role.getLadderScore());
        // When no ladder entry matches, the grade name is left as an empty string rather than
        // null.
        info.levelName = conf != null ? conf.getGradeName() : "";
        info.areaInfo = QsmConfigUtil.getPlatformName(role.getArea(), role.getPartition(), role.getPlatId());
        return info;
    }

    @Override
    public int getDefaultArea() {
        // With no user info loaded, 0 is reported for area, as it is for partition and platform
        // below.
        return userInfo != null ? userInfo.qsmAreaCode : 0;
    }

    @Override
    public int getDefaultPartition() {
        return userInfo != null ? userInfo.qsmPartition : 0;
    }

    @Override
    public int getDefaultPlat() {
        return userInfo != null ? userInfo.qsmPlatfrom : 0;
    }

    @Override
    public void switchRole(int area, int partition, int plat, ProfileProtocolUtil.IChangeRoleListener listener) {
        // All three ids are forwarded, unlike the smoba picker, whose proxy takes no platform.
        ProfileProtocolUtil.changeQsmGameRoleProxy(area, partition, plat, listener);
    }

    @Override
    public boolean isRoleAvailable(QsmRoleInfoOuterClass.QsmRoleAbsInfo role) {
        return QsmConfigUtil.isAndroidOs(role.getArea(), role.getPartition(), role.getPlatId());
    }
}
