/*
 * Pairs a SmobaRoomInfo with an Int background type. Both fields are var, so equality and hash
 * follow any reassignment.
 */
package com.tencent.solromex.social.module.room.roomlist

import solromex.RoomProxy

data class SmobaRoomItem(var data: RoomProxy.SmobaRoomInfo, var bgType: Int) {
    override fun toString(): String = "SmobaRoomInfoItemWrapper(data=$data, bgType=$bgType)"
}
