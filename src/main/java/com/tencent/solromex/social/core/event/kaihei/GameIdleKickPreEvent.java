/*
 * Pairs a route with a timeout in seconds before an idle kick; the value is stored unchecked.
 */
package com.tencent.solromex.social.core.event.kaihei;

import solromex.Common;

public class GameIdleKickPreEvent {
    public Common.RouteInfo routeInfo;
    public int timeoutSeconds;

    public GameIdleKickPreEvent(Common.RouteInfo routeInfo, int timeoutSeconds) {
        this.routeInfo = routeInfo;
        this.timeoutSeconds = timeoutSeconds;
    }
}
