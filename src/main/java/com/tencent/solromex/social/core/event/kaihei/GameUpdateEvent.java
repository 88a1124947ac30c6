/*
 * Single-field event holding a route info reference, stored as given.
 */
package com.tencent.solromex.social.core.event.kaihei;

import solromex.Common;

/**
 * 游戏开始/更新事件
 */
public class GameUpdateEvent {
    public Common.RouteInfo routeInfo;

    public GameUpdateEvent(Common.RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }
}
