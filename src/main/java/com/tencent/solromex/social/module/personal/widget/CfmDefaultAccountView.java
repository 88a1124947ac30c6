/*
 * Supplies the default-role picker base class with everything it needs for game 102. It reports
 * the game id, reads the stored default area, partition and plat from userInfo, and turns a
 * CfmRoleAbsInfo into a ShareInfo for display. It sends a role change to the cfm change-role
 * request in ProfileProtocolUtil and accepts only roles whose area passes
 * GameConfManager.isAndroidArea.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;

import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.config.CfmConfigUtil;

import solromex.CfmConf;
import solromex.CfmRoleInfoOuterClass;

/**
 * Default-role picker for cfm (game 102).
 */
public class CfmDefaultAccountView extends BaseChangeDefaultAccountView<CfmRoleInfoOuterClass.CfmRoleAbsInfo> {

    public CfmDefaultAccountView(Context context) {
        super(context);
    }

    @Override
    public int getGameId() {
        return 102;
    }

    @Override
    public ShareInfo toRoleInfo(CfmRoleInfoOuterClass.CfmRoleAbsInfo role) {
        // Copies the role's location and level as they are, then looks up the ladder name and
        // platform name from CfmConfigUtil.
        ShareInfo info = new ShareInfo();
        info.area = role.getArea();
        info.partition = role.getPartition();
        info.plat = role.getPlatId();
        info.name = role.getRoleName();
        info.level = role.getLevel();
        CfmConf.CfmLadderConf conf = CfmConfigUtil.getLadderConf(role.getTopLadderId());
        // A top ladder id without a ladder config gives an empty level name rather than null.
        info.levelName = conf != null ? conf.getLadderName() : "";
        info.areaInfo = CfmConfigUtil.getPlatformName(role.getArea(), role.getPartition(), role.getPlatId());
        return info;
    }

    @Override
    public int getDefaultArea() {
        // Without userInfo, the default area, partition and plat are all 0.
        return userInfo != null ? userInfo.cfmAreaCode : 0;
    }

    @Override
    public int getDefaultPartition() {
        return userInfo != null ? userInfo.cfmPartition : 0;
    }

    @Override
    public int getDefaultPlat() {
        return userInfo != null ? userInfo.cfmPlatfrom : 0;
    }

    @Override
    public void switchRole(int area, int partition, int plat, ProfileProtocolUtil.IChangeRoleListener listener) {
        // The listener is handed straight to the request, which reports the outcome through it.
        ProfileProtocolUtil.changeCfmGameRoleProxy(area, partition, plat, listener);
    }

    @Override
    public boolean isRoleAvailable(CfmRoleInfoOuterClass.CfmRoleAbsInfo role) {
        // Roles in any other area are reported as unavailable to the picker.
        return GameConfManager.isAndroidArea(role.getArea());
    }
}
