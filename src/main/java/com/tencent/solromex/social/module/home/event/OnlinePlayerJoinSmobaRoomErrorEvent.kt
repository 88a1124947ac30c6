/*
 * Data event pairing an integer error code with a Common.RouteInfo.
 */
package com.tencent.solromex.social.module.home.event

import solromex.Common

data class OnlinePlayerJoinSmobaRoomErrorEvent(val errorCode: Int, val routeInfo: Common.RouteInfo)
