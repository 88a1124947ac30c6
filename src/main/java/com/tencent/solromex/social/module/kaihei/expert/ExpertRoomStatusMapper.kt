/*
 * Maps a room status to a code: teaming gives 1, gaming gives 3, any other status gives 0.
 */
package com.tencent.solromex.social.module.kaihei.expert

import solromex.Room

object ExpertRoomStatusMapper {

    fun mapStatusToCode(roomStatus: Room.RoomStatus) = when (roomStatus) {
        Room.RoomStatus.kRoomStatusTeaming -> 1
        Room.RoomStatus.kRoomStatusGaming -> 3
        else -> {
            0
        }
    }
}
