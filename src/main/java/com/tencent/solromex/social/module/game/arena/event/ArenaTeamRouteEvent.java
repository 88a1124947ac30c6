/*
 * Event carrying one arena team route info message in a package-private field, so only code in
 * this package can read it.
 */
package com.tencent.solromex.social.module.game.arena.event;

import com.tencent.solromex.social.core.event.BaseEvent;

import solromex.Common;

public class ArenaTeamRouteEvent extends BaseEvent {
    Common.CArenaTeamRouteInfo routeInfo;

    public ArenaTeamRouteEvent(Common.CArenaTeamRouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }
}
