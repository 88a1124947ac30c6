/*
 * Collects the room-type numbers listed in a tab config and tests whether a chat room's
 * resRoomType is among them. Instances come only from create, which always returns a new filter.
 */
package com.tencent.solromex.social.module.room.mixed

import solromex.Common
import solromex.RoomTabConfOuterClass.RoomTabConf

class RoomTypeFilter private constructor(roomTab: RoomTabConf) {
    private val roomTypes = mutableListOf<Int>()

    init {
        for (type in roomTab.roomTypeListList) {
            roomTypes.add(type.number)
        }
    }

    fun containsRoomType(data: Common.RoomTabChatRoomInfo): Boolean {
        return roomTypes.contains(data.resRoomType)
    }

    companion object {
        fun create(roomTab: RoomTabConf): RoomTypeFilter? {
            return RoomTypeFilter(roomTab)
        }
    }
}
