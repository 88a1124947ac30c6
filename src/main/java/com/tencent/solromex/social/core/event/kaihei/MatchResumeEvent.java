/*
 * Holds only the route info for resuming a match, stored as given.
 */
package com.tencent.solromex.social.core.event.kaihei;

import solromex.Common;

public class MatchResumeEvent {
    public Common.RouteInfo mRouteInfo;

    public MatchResumeEvent(Common.RouteInfo routeInfo) {
        mRouteInfo = routeInfo;
    }
}
