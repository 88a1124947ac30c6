/*
 * Handles a game that needs no action decoding: it rejects every battle action and never calls the
 * listener, so polling still runs but nothing is forwarded.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import solromex.Battle;
import solromex.Common;

public class EmptyActionHandler extends BattleActionHandler {

    public EmptyActionHandler(int gameType, Common.GamePara gamePara, Battle.BattleRouteInfo routeInfo, AppGameLogic.Listener listener) {
        super(gameType, gamePara, routeInfo, listener);
    }

    @Override
    protected String getLogTag() {
        return EmptyActionHandler.class.getSimpleName();
    }

    @Override
    public boolean handleBattleAction(Battle.BattleAction battleAction) {
        return false;
    }
}
