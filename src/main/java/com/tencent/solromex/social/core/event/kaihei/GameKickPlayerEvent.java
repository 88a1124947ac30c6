/*
 * Pairs a route with a message text for a kicked player; both are stored as given.
 */
package com.tencent.solromex.social.core.event.kaihei;

import solromex.Common;

public class GameKickPlayerEvent {
    public Common.RouteInfo routeInfo;
    public String message;

    public GameKickPlayerEvent(Common.RouteInfo routeInfo, String message) {
        this.routeInfo = routeInfo;
        this.message = message;
    }
}
