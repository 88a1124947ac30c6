/*
 * Handles the online-route reply: when the route status is 7, it opens the arena game room on the
 * current top activity, passing the reply's team route info. A null reply, a missing route info,
 * any other status and every error all do nothing.
 */
package com.tencent.solromex.social.module.game.arena.gameroom

import com.tencent.solromex.StartFragment
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestBase
import com.tencent.solromex.social.module.base.BaseFragmentActivity

class RouteInfoListener : IResultListener<GetOnlineRouteInfoRequestBase.ResponseInfo> {

    override fun onSuccess(info : GetOnlineRouteInfoRequestBase.ResponseInfo?) {
        if (info == null) return
        val rsp = info.response?.routeInfo ?: return
        // 路由状态 7 时进入赏金竞技场房间
        if (rsp.routeStatus == 7) {
            StartFragment.launchTreasureGameRoomFragment(BaseFragmentActivity.sTopActivity, rsp.arenaTeamRouteInfo)
        }
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
    }
}
