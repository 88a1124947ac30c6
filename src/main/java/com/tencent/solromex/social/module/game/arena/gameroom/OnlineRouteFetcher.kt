/*
 * Starts an online-route request, and RouteInfoListener handles its reply.
 */
package com.tencent.solromex.social.module.game.arena.gameroom

import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestUtil

object OnlineRouteFetcher {
    fun fetchRouteInfo() {
        GetOnlineRouteInfoRequestUtil.GetOnlineRouteInfo(RouteInfoListener())
    }
}
