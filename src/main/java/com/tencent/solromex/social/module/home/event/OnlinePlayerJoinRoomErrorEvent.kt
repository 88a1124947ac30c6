/*
 * Data event pairing an integer error code with a room id.
 */
package com.tencent.solromex.social.module.home.event

data class OnlinePlayerJoinRoomErrorEvent(val errorCode: Int, val roomId: Long)
