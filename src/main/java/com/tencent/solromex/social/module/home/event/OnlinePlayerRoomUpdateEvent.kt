package com.tencent.solromex.social.module.home.event

/**
 * 房间号更新事件
 */
data class OnlinePlayerRoomUpdateEvent(val uid: Long, val roomId: Long, val gameId: Int, val inRoom: Boolean)
