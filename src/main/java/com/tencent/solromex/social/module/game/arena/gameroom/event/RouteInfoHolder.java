/*
 * Holds one arena team route info message, set in the constructor and exposed by a getter with no
 * setter.
 */
package com.tencent.solromex.social.module.game.arena.gameroom.event;

import solromex.Common;

public class RouteInfoHolder {
    private Common.CArenaTeamRouteInfo routeInfo;

    public RouteInfoHolder(Common.CArenaTeamRouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }

    public Common.CArenaTeamRouteInfo getRouteInfo() {
        return routeInfo;
    }
}
