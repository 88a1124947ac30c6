/*
 * Static single-slot holder that shares the current battle's init info between callers; null until
 * set.
 */
package com.tencent.solromex.social.module.game.singlebattle;

import solromex.Common;

public class BattleInitInfoHolder {
    private static Common.CBattleInitInfo battleInitInfo = null;

    public static Common.CBattleInitInfo getBattleInitInfo() {
        return battleInitInfo;
    }

    public static void setBattleInitInfo(Common.CBattleInitInfo battleInitInfo) {
        BattleInitInfoHolder.battleInitInfo = battleInitInfo;
    }
}
