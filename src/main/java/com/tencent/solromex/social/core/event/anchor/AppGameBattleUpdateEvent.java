/*
 * Event wrapping a Battle.BattleRouteInfo reference exactly as the caller passes it.
 */
package com.tencent.solromex.social.core.event.anchor;

import solromex.Battle;

public class AppGameBattleUpdateEvent {

    public Battle.BattleRouteInfo routeInfo;

    public AppGameBattleUpdateEvent(Battle.BattleRouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }
}
