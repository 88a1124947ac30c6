/*
 * Base for the per-game decoders that turn one server battle action into listener calls.
 * Subclasses implement handleBattleAction and report through notifyListener or notifyScheme, which
 * both attach the stored route info and do nothing when no listener was given.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Battle;
import solromex.Common;

public abstract  class BattleActionHandler {
    private static final  String TAG = "g";

    protected int gameType;
    protected Common.GamePara gamePara;
    protected Battle.BattleRouteInfo routeInfo;
    protected AppGameLogic.Listener listener;

    public BattleActionHandler(int gameType, Common.GamePara gamePara, Battle.BattleRouteInfo routeInfo, AppGameLogic.Listener listener) {
        this.gameType = gameType;
        this.gamePara = gamePara;
        this.routeInfo = routeInfo;
        this.listener = listener;
    }

    /**
     * Returns whether the action was accepted; AppGameLogic does not use the value.
     */
    protected abstract boolean handleBattleAction(Battle.BattleAction battleAction);

    protected abstract String getLogTag();

    protected void notifyListener(Object data) {
        if (listener != null) {
            listener.onBattleAction(routeInfo, data);
        }
    }

    // Only forwards schemes addressed to the current user
    protected void notifyScheme(String scheme, long uid) {
        if (uid == AccountManager.getInstance().getUserId2() && listener != null) {
            listener.onScheme(scheme);
        }
    }

}
